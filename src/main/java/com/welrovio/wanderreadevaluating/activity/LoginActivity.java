/*
 * Phone-and-password login screen. A login tap checks the inputs, the agreement checkbox and the
 * network, then calls loginControl.get and shows a progress dialog. LoginControl, built with
 * loginHandler, answers with Messages. On success the handler stores the user JSON in userSp and
 * the typed phone and password through UserSp, then finishes. On failure it shows a toast, and
 * every message closes the progress dialog. onResume refills the phone field from the saved name.
 * The remaining links open WebViewActivity, ForgetPassWordActivity or RegisterActivity through a
 * shared Intent.
 */
package com.welrovio.wanderreadevaluating.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.base.BaseActivity;
import com.welrovio.wanderreadevaluating.control.LoginControl;
import com.welrovio.wanderreadevaluating.customsharedpreferences.UserSp;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imgIcon;

    private LinearLayout llInputArea;
    private RelativeLayout rltPhoneInputArea;
    private TextView txtPhone;
    private EditText extPhoneInput;

    private RelativeLayout rltPasswordInputArea;
    private TextView txtPassword;
    private EditText extPasswordInput;
    private TextView txtLostPassword;

    private Button btnLogin;
    private TextView txtRegister;

    private LinearLayout llAgreement;
    private CheckBox checkBoxXieYi;
    private TextView txtAgreement;
    private TextView txtPrivacyPolicy;
    private String accountNumber;
    private String password;
    private String userJson;

    private LoginControl loginControl;
    /**
     * One Intent is reused by every link, so extras put for a web page stay on it when it is later
     * pointed at the register or forgot-password screens.
     */
    Intent intent = new Intent();

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, the
     * main thread, so handleMessage can touch views and show toasts.
     */
    Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CustomConfig.JSON_EXACTT: // 登录成功，obj 为用户数据
                    // The success case expects msg.obj to be the user JSON as a String.
                    userJson = (String) msg.obj;
                    userSp.save(userJson);
                    userSp.get();
                    // accountNumber and password hold the values captured in onClick at submit
                    // time, not the current field contents.
                    UserSp.saveUserName(context, accountNumber);
                    UserSp.saveUserPSW(context, password);
                    finish();
                    break;
                case CustomConfig.JSON_EXACTF: // 登录失败，obj 为提示信息
                    String message = (String) msg.obj;
                    // TextUtils.isEmpty is true for null as well as "", so a failure with no
                    // message closes the dialog without a toast.
                    if (!TextUtils.isEmpty(message) & !TextUtils.equals(message, "")) {
                        showToast(message);
                    }
                    break;
                case CustomConfig.JSON_ERROR:
                    showToast("数据解析异常");
                    break;
                case CustomConfig.CONNECT_ERROR:
                    showToast("服务器请求失败,请稍后再试");
                    break;
            }
            // Runs after every case, unknown what values included, so the progress dialog opened
            // in onClick is always closed once a message arrives.
            dismissDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        txtTitle.setText("登录");
        // txtTitle and imgGoBack come from BaseActivity's title bar; the back arrow is hidden on
        // this screen.
        imgGoBack.setVisibility(View.GONE);
        initView();
        initData();
        // fitScreen resizes views found in initView, so it must come after it.
        fitScreen();
    }

    private void initView() {
        imgIcon =(ImageView) findViewById(R.id.img_icon);

        llInputArea = (LinearLayout) findViewById(R.id.ll_InputArea);
        rltPhoneInputArea = (RelativeLayout) findViewById(R.id.rlt_phoneinputarea);
        txtPhone = (TextView) findViewById(R.id.txt_phone);
        extPhoneInput = (EditText) findViewById(R.id.ext_phoneInput);

        rltPasswordInputArea = (RelativeLayout) findViewById(R.id.rlt_passwordInputArea);
        txtPassword = (TextView) findViewById(R.id.txt_password);
        extPasswordInput = (EditText) findViewById(R.id.ext_passwordInput);
        txtLostPassword = (TextView) findViewById(R.id.txt_lostpassword);

        btnLogin = (Button) findViewById(R.id.btn_login);
        txtRegister = (TextView) findViewById(R.id.txt_register);
 llAgreement = (LinearLayout) findViewById(R.id.ll_agreement);
        checkBoxXieYi = (CheckBox) findViewById(R.id.checkbox_xieyi);
        txtAgreement = (TextView) findViewById(R.id.txt_agreement);
        txtPrivacyPolicy = (TextView) findViewById(R.id.txt_privacypolicy);


        txtLostPassword.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        txtRegister.setOnClickListener(this);
        txtAgreement.setOnClickListener(this);
        txtPrivacyPolicy.setOnClickListener(this);
    }

    public void initData() {
        // LoginControl gets the handler so it can post its results back as Messages with the
        // CustomConfig codes handled above.
        loginControl = new LoginControl(context, loginHandler);
    }

    private void fitScreen() {
        smg.RelativeLayoutParams(imgIcon,160,160,100,0,0,0);

        smg.RelativeLayoutParams(llInputArea,500,0,100,0,0,0);
        smg.LinearLayoutParams(rltPhoneInputArea,500,80,0,0,0,0);
        smg.LinearLayoutParams(rltPasswordInputArea,500,80,0,0,0,0);
        smg.LinearLayoutParams(txtLostPassword,0,0,20,0,30,0);

        smg.LinearLayoutParams(btnLogin,500,80,100,0,0,0);
        smg.LinearLayoutParams(txtRegister,0,0,10,0,0,0);


        smg.LinearLayoutParams(llAgreement,0,0,0,0,0,20);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the register or forgot-password screens
        // refreshes the field, and an empty saved name clears it.
        String userName = UserSp.getUserName(context);
        if (!TextUtils.isEmpty(userName)) {
            extPhoneInput.setText(userName);
        } else {
            extPhoneInput.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Checks run in a fixed order and only the first failure is reported: empty phone,
                // length other than CustomConfig.TELEPHONENUMBERLENGTH, empty password, unticked
                // agreement, then no network. Only the length of the phone is checked, not its
                // characters.
                accountNumber = extPhoneInput.getText().toString();
                password = extPasswordInput.getText().toString();
                if (TextUtils.equals(accountNumber,"")){
                    showToast("请输入手机号");
                } else if (accountNumber.length() != CustomConfig.TELEPHONENUMBERLENGTH){
                    showToast("请输入正确手机号");
                } else if (TextUtils.equals(password,"")){
                    showToast("请输入密码");
                } else if (!checkBoxXieYi.isChecked()){
                    showToast("请先阅读并同意用户协议和隐私政策。");
                } else {
                    if(CustomConfig.checkNet(context)){
                        // The request is started before the progress dialog is shown; the dialog
                        // is closed by loginHandler when a result message arrives.
                        loginControl.get(LoginActivity.this, accountNumber, password);
                        showDialog("数据加载中....");
                    }else {
                        showToast("请检查网络连接");
                    }
                }
                break;
            case R.id.txt_agreement:
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("webTitle", "用户协议");
                intent.putExtra("webUrl", "http://reading.example/userAgreement.html");
                startActivity(intent);
                break;
            case R.id.txt_lostpassword:
                intent.setClass(context, ForgetPassWordActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_register:
                intent.setClass(context, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_privacypolicy:
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("webTitle", "隐私政策");
                intent.putExtra("webUrl", "http://reading.example/privacyPolicy.html");
                startActivity(intent);
                break;
        }

    }
}
