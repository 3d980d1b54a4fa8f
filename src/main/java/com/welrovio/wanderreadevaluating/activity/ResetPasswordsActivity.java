/*
 * Shows a two-field password reset form. It takes the phone number, code and code id from the
 * launching Intent, checks that both passwords match, and posts them through
 * ResetPasswordsControl. onCreate binds the views, reads the extras and builds the control, then
 * sizes the layout. The reset button runs validation and a connection check before posting and
 * showing a progress dialog. mHandler receives the result, dismisses the dialog, reports the
 * outcome and closes the screen on success.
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
import com.welrovio.wanderreadevaluating.control.ResetPasswordsControl;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;
import com.welrovio.wanderreadevaluating.tool.StringDispose;

public class ResetPasswordsActivity extends BaseActivity implements View.OnClickListener {

    private ResetPasswordsControl resetPasswordsControl;
    private ImageView imgIcon;
    private LinearLayout llInputArea;
    private RelativeLayout rltPasswordInputArea, rltVerifyPasswordInputArea;
    private EditText extPasswordInput, extVerifyPasswordInput;

    private TextView txtPassword, txtVerifyPassword;

    private Button btnReset;
    private Intent intent;
    /**
     * Set once from the Intent extras "phone", "code" and "code_id". An extra that is absent
     * leaves its field null, and the values are posted unchanged.
     */
    private String phone, code, codeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_passwors);
        txtTitle.setText("密码重置");
        initView();
        initData();
        fitScreen();
    }

    private void initView() {

        imgIcon = (ImageView) findViewById(R.id.img_icon);
        llInputArea = (LinearLayout) findViewById(R.id.ll_InputArea);
        rltPasswordInputArea = (RelativeLayout) findViewById(R.id.rlt_passwordInputArea);
        txtPassword = (TextView) findViewById(R.id.txt_password);
        extPasswordInput = (EditText) findViewById(R.id.ext_passwordInput);
        rltVerifyPasswordInputArea = (RelativeLayout) findViewById(R.id.rlt_verifypasswordInputArea);
        txtVerifyPassword = (TextView) findViewById(R.id.txt_verifypassword);
        extVerifyPasswordInput = (EditText) findViewById(R.id.ext_verifypasswordInput);
        btnReset = (Button) findViewById(R.id.btn_reset);
        btnReset.setOnClickListener(this);

    }

    /**
     * Passes fixed numeric layout values to the inherited smg helper; it must run after initView
     * has found these views.
     */
    private void fitScreen() {


        smg.RelativeLayoutParams(imgIcon, 160, 160, 100, 0, 0, 0);

        smg.RelativeLayoutParams(llInputArea, 500, 0, 50, 0, 0, 0);

        smg.LinearLayoutParams(rltPasswordInputArea, 500, 80, 10, 0, 0, 0);

        smg.LinearLayoutParams(rltVerifyPasswordInputArea, 500, 80, 10, 0, 0, 0);

        smg.LinearLayoutParams(btnReset, 500, 80, 100, 0, 0, 0);
    }

    private void initData() {
        intent = getIntent();
        if (null != intent) {
            phone = intent.getStringExtra("phone");
            code = intent.getStringExtra("code");
            codeId = intent.getStringExtra("code_id");

        }
        // mHandler is a field initializer, so it already exists when the control is built here and
        // can receive the control's result.
        resetPasswordsControl = new ResetPasswordsControl(context, mHandler);

    }


    String password, verifyPassword;

    @Override
    public void onClick(View v) {
        // Both passwords pass through StringDispose.removalBlank before validation, and they are
        // re-read on every click.
        password = StringDispose.removalBlank(extPasswordInput.getText().toString());
        verifyPassword = StringDispose.removalBlank(extVerifyPasswordInput.getText().toString());
        switch (v.getId()) {
            case R.id.btn_reset:
                if (improveUserInformation(password, verifyPassword)) {
                } else {
                    return;
                }
                if (CustomConfig.checkNet(context)) {
                    // Sends verifyPassword, which validation has just shown to equal password,
                    // together with the phone and code values taken from the Intent.
                    resetPasswordsControl.post(this, phone, verifyPassword, codeId, code);
                    showDialog("数据提交中...");
                } else {
                    showToast("请检查网络连接");
                }

                break;
        }
    }


    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissing first clears the submit dialog whatever the outcome, including status
            // codes that no case handles.
            dismissDialog();
            switch (msg.what) {
                case CustomConfig.JSON_EXACTT:
                    String success = (String) msg.obj;
                    if (!TextUtils.isEmpty(success) & !TextUtils.equals(success, "")) {
                        showToast(success);
                    }
                    // Success always closes the screen, after toasting the server text if there is
                    // any; failures leave the form open for another attempt.
                    finish();
                    break;
                case CustomConfig.JSON_ERROR:
                    showToast("数据解析异常");
                    break;
                case CustomConfig.CONNECT_ERROR:
                    showToast("服务器请求失败,请稍后再试");
                    break;
                case CustomConfig.JSON_EXACTF:
                    String failure = (String) msg.obj;
                    if (!TextUtils.isEmpty(failure) & !TextUtils.equals(failure, "")) {
                        showToast((String) msg.obj);
                    }
                    break;
            }
        }
    };

    /**
     * 校验两次输入的密码，有效时返回 true，否则提示并返回 false
     */
    public boolean improveUserInformation(String password, String verifyPassword) {

        // Checks stop at the first failure. For example, an empty first field reports the missing
        // password even when the second field is also empty.
        if (TextUtils.equals(password, "")) {
            showToast("请输入密码");
            return false;
        }
        if (TextUtils.equals(verifyPassword, "")) {
            showToast("请输入确认密码");
            return false;
        }
        if (!TextUtils.equals(password, verifyPassword)) {
            showToast("两次输入密码不正确，请重新输入");
            return false;
        }
        return true;
    }
}
