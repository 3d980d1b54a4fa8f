/*
 * Runs the sign-up screen. onCreate binds the views, starts a grade-list download and sizes the
 * layout. After that, every click first copies all text inputs into fields and then acts on them.
 * Requesting a verification code sends the phone number, disables the button and runs a countdown
 * through the timer callbacks. The VersionCode delivered to versioncodHandler is kept and later
 * paired with the typed code. Registering needs that stored VersionCode plus valid inputs.
 * userInformationHandler then saves the phone and password and closes the screen on success.
 */
package com.welrovio.wanderreadevaluating.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.adapter.MySpinnerAdapter;
import com.welrovio.wanderreadevaluating.base.BaseActivity;
import com.welrovio.wanderreadevaluating.bean.Grade;
import com.welrovio.wanderreadevaluating.bean.VersionCode;
import com.welrovio.wanderreadevaluating.control.GetGradeControl;
import com.welrovio.wanderreadevaluating.control.GetVersionCodeControl;
import com.welrovio.wanderreadevaluating.control.PostUserInformationControl;
import com.welrovio.wanderreadevaluating.custominterface.RxJavaInterface;
import com.welrovio.wanderreadevaluating.customsharedpreferences.UserSp;
import com.welrovio.wanderreadevaluating.tool.CustomRxjava;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;
import com.welrovio.wanderreadevaluating.tool.StringDispose;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for three views, and as the RxJavaInterface receiver of the
 * countdown that customRxjava drives.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, RxJavaInterface {

    private GetVersionCodeControl versionCodeControl;
    private GetGradeControl gradeControl;
    private PostUserInformationControl postUserInformationControl;
    /**
     * Built with this activity as its callback target, so its timer reports to timerOnNext,
     * timerOnCompleted and timerOnError below.
     */
    private CustomRxjava customRxjava;

    private ImageView imgIcon;
    private LinearLayout llInputArea;
    private RelativeLayout rltPhoneInputArea, rltVerificationCodeInputArea, rltNameInputArea, rltAgeInputArea
            , rltGradeInputArea, rltPasswordInputArea, rltVerifyPasswordInputArea;
    private EditText extPhoneInput, extVerificationCodeInput, extPasswordInput, extVerifyPasswordInput, extNameInput, extAgeInput;

    private RelativeLayout rltVerificationCode;

    private TextView txtPhone, txtVerificationCode, txtName, txtAge, txtGrade, txtPassword, txtVerifyPassword;

    private Button btnGetVerificationCode, btnRegister;
    private ImageView imgRefresh;
    private Spinner spnGrade;

    /**
     * This one list instance is shared by the spinner adapter and gradeControl. It has to be
     * changed in place rather than reassigned, or the adapter would keep showing the old list.
     */
    private List<Grade> listGrade = new ArrayList<>();
    private MySpinnerAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        txtTitle.setText("注册");
        // initView must run before initData and fitScreen, because the handlers and the sizing
        // code use the view fields and myAdapter that it fills in.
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
        rltNameInputArea = (RelativeLayout) findViewById(R.id.rlt_nameInputArea);
        txtName = (TextView) findViewById(R.id.txt_name);
        extNameInput = (EditText) findViewById(R.id.ext_nameInput);
        rltAgeInputArea = (RelativeLayout) findViewById(R.id.rlt_ageInputArea);
        txtAge = (TextView) findViewById(R.id.txt_age);
        extAgeInput = (EditText) findViewById(R.id.ext_ageInput);
        rltGradeInputArea = (RelativeLayout) findViewById(R.id.rlt_gradeInputArea);
        txtGrade = (TextView) findViewById(R.id.txt_grade);
        spnGrade = (Spinner) findViewById(R.id.spn_grade);
        imgRefresh = (ImageView) findViewById(R.id.img_refresh);
        rltPasswordInputArea = (RelativeLayout) findViewById(R.id.rlt_passwordInputArea);
        txtPassword = (TextView) findViewById(R.id.txt_password);
        extPasswordInput = (EditText) findViewById(R.id.ext_passwordInput);
        rltVerifyPasswordInputArea = (RelativeLayout) findViewById(R.id.rlt_verifypasswordInputArea);
        txtVerifyPassword = (TextView) findViewById(R.id.txt_verifypassword);
        extVerifyPasswordInput = (EditText) findViewById(R.id.ext_verifypasswordInput);
        btnRegister = (Button) findViewById(R.id.btn_register);
        btnGetVerificationCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        imgRefresh.setOnClickListener(this);
        // The adapter wraps listGrade by reference, so later changes to that list appear once
        // notifyDataSetChanged is called.
        myAdapter = new MySpinnerAdapter(RegisterActivity.this, listGrade);
        spnGrade.setAdapter(myAdapter);
        spnGrade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Keeps the id of the chosen Grade, which is the grade value that registration
                // posts. position indexes listGrade directly, and gradeValues stays null until the
                // spinner reports a selection.
                gradeValues = listGrade.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    /**
     * Passes fixed numeric layout values for each view to the inherited smg helper. It depends on
     * initView having filled these fields.
     */
    private void fitScreen() {

        smg.RelativeLayoutParams(imgIcon, 160, 160, 100, 0, 0, 0);

        smg.RelativeLayoutParams(llInputArea, 500, 0, 50, 0, 0, 0);

        smg.LinearLayoutParams(rltPhoneInputArea, 500, 80, 0, 0, 0, 0);

        smg.LinearLayoutParams(rltVerificationCode, 500, 80, 10, 0, 0, 0);

        smg.RelativeLayoutParams(rltVerificationCodeInputArea, 315, 60, 0, 0, 0, 0);
        smg.RelativeLayoutParams(btnGetVerificationCode, 180, 60, 0, 0, 0, 0);
        smg.LinearLayoutParams(rltNameInputArea, 500, 80, 10, 0, 0, 0);
        smg.LinearLayoutParams(rltAgeInputArea, 500, 80, 10, 0, 0, 0);
        smg.LinearLayoutParams(rltGradeInputArea, 500, 80, 10, 0, 0, 0);
        smg.LinearLayoutParams(rltPasswordInputArea, 500, 80, 10, 0, 0, 0);
        smg.LinearLayoutParams(rltVerifyPasswordInputArea, 500, 80, 10, 0, 0, 0);
        smg.LinearLayoutParams(btnRegister, 500, 80, 100, 0, 0, 0);
        smg.RelativeLayoutParams(imgRefresh, 50, 50, 0, 30, 10, 0);
    }

    private void initData() {
        // Each control receives the handler that gets its result Message. gradeControl also
        // receives listGrade, the list the adapter displays.
        gradeControl = new GetGradeControl(context, gradeHandler, listGrade);
        versionCodeControl = new GetVersionCodeControl(versioncodHandler);
        postUserInformationControl = new PostUserInformationControl(userInformationHandler);
        customRxjava = new CustomRxjava(this);

        // Grades are requested at start-up only when a connection is available. Otherwise the
        // spinner stays empty until img_refresh is tapped.
        if (CustomConfig.checkNet(context)) {
            gradeControl.get(this);
        } else {
            showToast("请检查网络连接");
        }
    }


    /**
     * These fields are overwritten from the inputs on every click. userInformationHandler later
     * reads phone and password from them, so the saved credentials are the values from the most
     * recent click.
     */
    String phone, verificationCode, name, age, password, verifyPassword, gradeNumber;
    private String gradeValues;
    /**
     * versionCode stays null until versioncodHandler receives a successful response, and
     * registration is refused while it is null.
     */
    VersionCode versionCode;

    @Override
    public void onClick(View v) {
        // All inputs are read before the switch, whichever view was tapped. phone and name are
        // kept as typed, while the others pass through StringDispose.removalBlank.
        phone = extPhoneInput.getText().toString();
        verificationCode = StringDispose.removalBlank(extVerificationCodeInput.getText().toString());
        name = extNameInput.getText().toString();
        age = StringDispose.removalBlank(extAgeInput.getText().toString());
        password = StringDispose.removalBlank(extPasswordInput.getText().toString());
        verifyPassword = StringDispose.removalBlank(extVerifyPasswordInput.getText().toString());
        switch (v.getId()) {
            case R.id.btn_getverificationcode:
                if (null == phone || TextUtils.equals(phone, "")) {
                    showToast("请输入手机号");
                    return;
                }
                // Only the length is compared with CustomConfig.TELEPHONENUMBERLENGTH; the
                // characters themselves are not inspected here.
                if (phone.length() != CustomConfig.TELEPHONENUMBERLENGTH) {
                    showToast("请输入正确手机号");
                    return;
                }
                if (CustomConfig.checkNet(context)) {
                    versionCodeControl.get(this, phone);
                    // The 60-step countdown starts and the button is disabled right after the
                    // request call, not when a response arrives. timerOnCompleted or timerOnError
                    // re-enables it.
                    customRxjava.timer(60);
                    btnGetVerificationCode.setEnabled(false);
                } else {
                    showToast("请检查网络连接");
                }
                break;
            case R.id.btn_register:
                // Validation has already shown the toast for the first rule that failed, so this
                // branch only returns.
                if (improveUserInformation(phone, verificationCode, name, age, password, verifyPassword)) {
                } else {
                    return;
                }
                if (CustomConfig.checkNet(context)) {
                    // versionCode is non-null here because improveUserInformation rejects null.
                    // Its server-side id is paired with the code the user typed.
                    postUserInformationControl.post(this, gradeValues, phone,
                            new VersionCode(versionCode.getId(), verificationCode), name, age, gradeNumber, password);
                    // The dialog stays up until userInformationHandler dismisses it on the first
                    // message it receives.
                    showDialog("数据提交中...");
                } else {
                    showToast("请检查网络连接");
                }

                break;
            case R.id.img_refresh:
                if (CustomConfig.checkNet(context)) {
                    // Re-fetches grades for the same listGrade; gradeHandler redraws the spinner
                    // when the result arrives.
                    gradeControl.get(this);
                } else {
                    showToast("请检查网络连接");
                }
                break;
        }
    }


    /**
     * A Handler made with the no-argument constructor binds to the looper of the thread that
     * creates the activity, which is the main thread. That lets handleMessage update views and
     * fields directly.
     */
    Handler versioncodHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CustomConfig.JSON_EXACTT:
                    // Storing the object is the only effect of success; its id is read when the
                    // user registers.
                    versionCode = (VersionCode) msg.obj;
                    break;
                case CustomConfig.JSON_ERROR:
                    showToast("数据解析异常");
                    break;
                case CustomConfig.CONNECT_ERROR:
                    showToast("服务器请求失败,请稍后再试");
                    break;
                case CustomConfig.JSON_EXACTF:
                    // Shows the server's failure text only when it is non-empty; otherwise nothing
                    // is shown.
                    String failure = (String) msg.obj;
                    if (!TextUtils.isEmpty(failure) & !TextUtils.equals(failure, "")) {
                        showToast((String) msg.obj);
                    }
                    break;
            }
        }
    };

    Handler gradeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CustomConfig.JSON_EXACTT:
                    // Only redraws the spinner; the grade entries themselves sit in the listGrade
                    // shared with gradeControl.
                    myAdapter.notifyDataSetChanged();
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

    //倒计时再次获取验证码
    @Override
    public void timerOnNext(Long currentTime) {
        // Shows each tick value followed by "s"; for example, 42 is displayed as "42s".
        btnGetVerificationCode.setText(currentTime + "s");
    }

    @Override
    public void timerOnCompleted() {
        // Restores the label and re-enables the button, so a new code can be requested.
        btnGetVerificationCode.setText("获取验证码");
        btnGetVerificationCode.setEnabled(true);
    }

    @Override
    public void timerOnError(Throwable e) {
        // A timer error ends the countdown the same way completion does, so the button becomes
        // usable again.
        btnGetVerificationCode.setText("获取验证码");
        btnGetVerificationCode.setEnabled(true);
    }


    Handler userInformationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The submit dialog is dismissed for every message, before its status is examined, so
            // any outcome clears it.
            dismissDialog();
            switch (msg.what) {
                case CustomConfig.JSON_EXACTT:
                    String success = (String) msg.obj;
                    if (!TextUtils.isEmpty(success) & !TextUtils.equals(success, "")) {
                        showToast(success);
                    }
                    // Persists the phone and password captured at the last click through UserSp,
                    // and only then closes the screen.
                    UserSp.saveUserName(context, phone);
                    UserSp.saveUserPSW(context, password);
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
     * 校验注册信息，全部有效时返回 true，否则提示并返回 false
     */
    public boolean improveUserInformation(String phone, String verificationCode,
                                          String name, String age, String password,
                                          String verifyPassword) {
        // The rules run in a fixed order and return at the first failure, so exactly one message
        // is shown per attempt.
        if (TextUtils.equals(phone, "")) {
            showToast("请输入手机号");
            return false;
        }
        if (TextUtils.equals(verificationCode, "")) {
            showToast("请输入验证码");
            return false;
        }
        // Requires a VersionCode from an earlier successful code request, because the submit step
        // reads its id.
        if (null == versionCode) {
            showToast("验证码错误,请确认后再输入。");
            return false;
        }

        if (TextUtils.equals(name, "")) {
            showToast("请输入姓名");
            return false;
        }
        if (TextUtils.equals(age, "")) {
            showToast("请输入年龄");
            return false;
        }
        // Only the trimmed values 6, 7 and 8 are accepted: "7" passes, while "9" or "07" is
        // rejected with the age message.
        if (TextUtils.equals(age.trim(), "6") || TextUtils.equals(age.trim(), "7") ||
                TextUtils.equals(age.trim(), "8")) {
        } else {
            showToast("请输入合适年龄");
            return false;
        }
        if (TextUtils.equals(password, "")) {
            showToast("请输入密码");
            return false;
        }
        if (TextUtils.equals(verifyPassword, "")) {
            showToast("请输入确认密码");
            return false;
        }
        // Compared only after both are known to be non-empty; for example, "abc" against "abd"
        // fails here.
        if (!TextUtils.equals(password, verifyPassword)) {
            showToast("两次输入密码不正确，请重新输入");
            return false;
        }
        return true;
    }
}
