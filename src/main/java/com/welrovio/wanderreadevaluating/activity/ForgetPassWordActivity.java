/*
 * Runs the first step of password recovery: the user enters a phone number, requests a
 * verification code, then types the code before moving on. The request button checks the number
 * and the network, sends the request through GetVersionCodeControl and starts a countdown of 60
 * via CustomRxjava, whose callbacks relabel the button and unlock it when the countdown ends. The
 * reply arrives on versioncodHandler, which keeps the returned VersionCode object or shows the
 * failure as a toast. The next-step button proceeds only once that object is held, passing the
 * phone, the typed code and the object's id to ResetPasswordsActivity and closing this screen.
 */
package com.welrovio.wanderreadevaluating.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.base.BaseActivity;
import com.welrovio.wanderreadevaluating.bean.VersionCode;
import com.welrovio.wanderreadevaluating.control.GetVersionCodeControl;
import com.welrovio.wanderreadevaluating.control.PostUserInformationControl;
import com.welrovio.wanderreadevaluating.custominterface.RxJavaInterface;
import com.welrovio.wanderreadevaluating.tool.CustomRxjava;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;
import com.welrovio.wanderreadevaluating.tool.StringDispose;

/**
 * 项目的忘记密码界面
 */

public class ForgetPassWordActivity extends BaseActivity implements View.OnClickListener, RxJavaInterface {

    private ImageView imgIcon;
    private LinearLayout llInputArea;
    private RelativeLayout rltPhoneInputArea;
    private TextView txtPhone;
    private EditText extPhoneInput;
    private RelativeLayout rltVerificationCode;
    private RelativeLayout rltVerificationCodeInputArea;
    private TextView txtVerificationCode;
    private EditText extVerificationCodeInput;
    private RelativeLayout llVerificationCode;
    private Button btnGetVerificationCode, btnNextStep;

    /**
     * Null until versioncodHandler receives a successful reply; improveUserInformation uses that
     * null to block the next step.
     */
    VersionCode versionCode;//获取验证码
    private GetVersionCodeControl versionCodeControl;
    private CustomRxjava customRxjava;
    String verificationCode;
    private PostUserInformationControl postUserInformationControl;
    String phone;
    Intent intent = new Intent();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to come before initView, whose findViewById calls need the inflated
        // layout, and fitScreen in turn needs the views that initView has bound.
        setContentView(R.layout.activity_forget_password);
        txtTitle.setText("忘记密码");
        initView();
        initData();
        fitScreen();
    }

    private void initView() {
        imgIcon = (ImageView) findViewById(R.id.img_icon);
        llInputArea = (LinearLayout) findViewById(R.id.ll_InputArea);
        rltPhoneInputArea = (RelativeLayout) findViewById(R.id.rlt_phoneinputarea);
        txtPhone = (TextView) findViewById(R.id.txt_phone);
        extPhoneInput = (EditText) findViewById(R.id.ext_phoneInput);
        rltVerificationCode = (RelativeLayout) findViewById(R.id.rlt_verificationcode);
        rltVerificationCodeInputArea = (RelativeLayout) findViewById(R.id.rlt_verificationcodeInputArea);
        txtVerificationCode = (TextView) findViewById(R.id.txt_verificationcode);
        extVerificationCodeInput = (EditText) findViewById(R.id.ext_verificationcodeInput);
        btnGetVerificationCode = (Button) findViewById(R.id.btn_getverificationcode);
        btnNextStep = (Button) findViewById(R.id.btn_nextstep);
        btnGetVerificationCode.setOnClickListener(this);
        btnNextStep.setOnClickListener(this);
    }

    /**
     * Applies fixed size and margin numbers to each view through smg, so every field it touches
     * must already be bound.
     */
    private void fitScreen() {

        smg.RelativeLayoutParams(imgIcon, 160, 160, 100, 0, 0, 0);
        smg.RelativeLayoutParams(llInputArea, 500, 0, 50, 0, 0, 0);
        smg.LinearLayoutParams(rltPhoneInputArea, 500, 80, 0, 0, 0, 0);
        smg.LinearLayoutParams(rltVerificationCode, 500, 80, 10, 0, 0, 0);
        smg.RelativeLayoutParams(rltVerificationCodeInputArea, 315, 60, 0, 0, 0, 0);
        smg.RelativeLayoutParams(btnGetVerificationCode, 180, 60, 0, 0, 0, 0);
        smg.LinearLayoutParams(btnNextStep, 500, 80, 100, 0, 0, 0);
    }

    private void initData() {
        // The control reports back on versioncodHandler; field initializers run before onCreate,
        // so the handler already exists when it is passed here.
        versionCodeControl = new GetVersionCodeControl(versioncodHandler);
        // CustomRxjava is given this activity as its RxJavaInterface, which is how the timerOn
        // callbacks below are reached.
        customRxjava = new CustomRxjava(this);
    }

    @Override
    public void onClick(View view) {
        phone = extPhoneInput.getText().toString();
        // Both inputs are re-read on every click, so the checks and the hand-off use what is on
        // screen at that moment; only the code is passed through StringDispose.removalBlank, and
        // the phone is used exactly as typed.
        verificationCode = StringDispose.removalBlank(extVerificationCodeInput.getText().toString());


        switch (view.getId()) {
            case R.id.btn_getverificationcode:
                // An empty number is rejected first, then any number whose length differs from
                // CustomConfig.TELEPHONENUMBERLENGTH, so no request is sent for either.
                if (phone == null || TextUtils.equals(phone, "")) {
                    showToast("请输入手机号");
                    return;
                }
                if (phone.length() != CustomConfig.TELEPHONENUMBERLENGTH) {
                    showToast("请输入正确手机号");
                    return;
                }
                // The countdown starts and the button is disabled as soon as the request is sent,
                // not when it succeeds; after a failed request the button stays locked until the
                // timer's completion or error callback re-enables it.
                if (CustomConfig.checkNet(context)) {
                    versionCodeControl.get(this, phone);
                    customRxjava.timer(60);//时间间隔
                    btnGetVerificationCode.setEnabled(false);
                } else {
                    showToast("请检查网络连接");
                }
                break;
            case R.id.btn_nextstep:
                // improveUserInformation shows its own toast when it fails, so this branch just
                // returns.
                if (!improveUserInformation(phone, verificationCode)) {
                    return;
                }
                intent.setClass(context, ResetPasswordsActivity.class);
                intent.putExtra("phone", phone);
                intent.putExtra("code", verificationCode);
                // versionCode cannot be null here, because improveUserInformation returns true
                // only when it is set.
                intent.putExtra("code_id",versionCode.getId());
                startActivity(intent);
                // Finishing removes this screen from the back stack, so Back from the reset screen
                // does not come back to code entry.
                this.finish();
                break;
        }
    }

    /**
     * Created on the main thread, so the versionCode write and every toast happen there.
     */
    Handler versioncodHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CustomConfig.JSON_EXACTT:
                    // A later successful reply replaces any earlier object, so the id passed on
                    // belongs to the most recent reply.
                    versionCode = (VersionCode) msg.obj;
                    break;
                case CustomConfig.JSON_EXACTF:
                    String failCause = (String) msg.obj;

                    // A null or empty failure cause shows nothing; only a non-empty message from
                    // the reply is toasted.
                    if (!TextUtils.isEmpty(failCause) & !TextUtils.equals(failCause, "")) {
                        showToast(failCause);
                    }
                    break;
                case CustomConfig.JSON_ERROR:
                    showToast("数据解析异常");

                    break;
                case CustomConfig.CONNECT_ERROR:
                    showToast("服务器请求失败,请稍后再试");

                    break;
            }
        }
    };


    //验证码每一秒的回调
    @Override
    public void timerOnNext(Long value) {
        // Shows the current tick value with an "s" suffix, so a value of 42 reads "42s".
        btnGetVerificationCode.setText(value + "s");
    }

    //验证码完成的回调
    @Override
    public void timerOnCompleted() {
        btnGetVerificationCode.setText("获取验证码");
        btnGetVerificationCode.setEnabled(true);
    }

    //验证码失败的回调
    @Override
    public void timerOnError(Throwable e) {
        // An error ends the countdown the same way completion does, so a timer failure leaves the
        // button usable again.
        btnGetVerificationCode.setText("获取验证码");
        btnGetVerificationCode.setEnabled(true);
    }



    //判断手机号和验证码是否已输入、验证码是否已获取（验证码由服务器核对）
    public boolean improveUserInformation(String phone, String verificationCode) {
        if (TextUtils.equals(phone, "")) {
            showToast("请输入手机号");
            return false;
        } else if (TextUtils.equals(verificationCode, "")) {
            showToast("请输入验证码");
            return false;
        } else if (versionCode == null) {
            showToast("验证码错误,请确认后再输入。");
            return false;
        }

        return true;
    }

}
