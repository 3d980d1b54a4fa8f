/*
 * Splash screen that either forwards straight to MainActivity or holds the user at a
 * privacy-policy dialog. onCreate runs initView, initScreen and initData in that order. initData
 * branches on userSp.get(): non-null opens MainActivity at once; null builds and shows the dialog,
 * fades in the logo and starts a CustomRxjava countdown whose callbacks come back through the
 * RxJavaInterface methods. The lock_timer flag decides whether the countdown's completion enters
 * the app, and showing the dialog clears it, so on that path only the agree button reaches
 * enterApp. One Intent field is reused for every launch, with setClass changing the target each
 * time.
 */
package com.welrovio.wanderreadevaluating.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welrovio.wanderreadevaluating.MyApplication;
import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.base.BaseActivity;
import com.welrovio.wanderreadevaluating.custominterface.RxJavaInterface;
import com.welrovio.wanderreadevaluating.tool.CustomRxjava;

/**
 * Implementing RxJavaInterface lets the CustomRxjava built with this activity report the countdown
 * back through timerOnNext, timerOnCompleted and timerOnError.
 */
public class LaunchActivity extends BaseActivity implements RxJavaInterface, View.OnClickListener {

    private CustomRxjava customRxjava;

    private ImageView imgTree;

    private TextView countDown;

    private RelativeLayout countDownArea;

    private TextView txtEnglish;
    private TextView txtHanZi;
    private TextView txtBottom;


    private ImageView imgLog;
    private LinearLayout llTop;


    private AlertDialog ppDialog;
    private TextView txtPpTitle;
    private String ppTitle = "为了更好的保护您的权益，在此为您介绍在服务的过程中我们将如何规范安全的收集，保护和使用您的信息，请您充分了解:";
    private TextView txtPpContent;
    private String ppContent = "禾苗分级阅读尊重并保护所有使用服务用户的个人隐私权。为了给您提供更准确、更有个性化的服务，禾苗分级阅读会按照本隐私权政策的规定使用和披露您的个人信息。";
    private TextView txtPrivacypolicy;
    private TextView txtUserAgreement;
    private Button btnDisagree;
    private Button btnAgree;
    private View privacyView;
    private String disArgreen = "我们非常重视对您个人信息的保护，承诺严格按照隐私政策保护及处理您的信息，如不同意该政策，很遗憾我们将无法提供服务";
    private MyApplication application;
    private ScrollView scll_area;

    /**
     * Read only by timerOnCompleted. It starts true and is set false on both branches of initData,
     * directly after enterApp or inside initPrivacyPolicyView, so a completed countdown does not
     * call enterApp from either branch.
     */
    boolean lock_timer = true;

    /**
     * Shared by onClick and enterApp; extras put for the web pages stay on it, so a later
     * MainActivity launch from this object still carries webTitle and webUrl.
     */
    Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        initTitlebar();
        initView();
        // initScreen and initData both use views found by initView, so initView must run first.
        initScreen();
        initData();
    }

    public void initView() {
        this.countDownArea = (RelativeLayout) findViewById(R.id.relativeLayout_countdownarea);
        this.countDown = (TextView) findViewById(R.id.textView_countdown);

        this.llTop = (LinearLayout) findViewById(R.id.ll_top);
        this.imgLog = (ImageView) findViewById(R.id.img_log);
        this.txtEnglish = (TextView) findViewById(R.id.txt_english);
        this.txtHanZi = (TextView) findViewById(R.id.txt_hanzi);
        this.imgTree = (ImageView) findViewById(R.id.img_tree);
        this.txtBottom = (TextView) findViewById(R.id.txt_bottom);

    }

    public void initScreen() {
        smg.RelativeLayoutParams(llTop,0,0,200,0,0,0);
        smg.LinearLayoutParams(imgLog,250,250,0,0,0,0);
        smg.LinearLayoutParams(txtEnglish,0,0,10,0,0,0);
        smg.LinearLayoutParams(txtHanZi,0,0,10,0,0,0);
        smg.LinearLayoutParams(txtHanZi,0,0,10,0,0,50);
        smg.RelativeLayoutParams(imgTree,0,0,0,50,50,50);
    }

    public void initData() {
        // A non-null userSp.get() skips the dialog, the animation and the countdown entirely;
        // countDownArea is hidden inside enterApp.
        if (userSp.get() != null) {
            enterApp();
            lock_timer = false;
        } else {
            initPrivacyPolicyView();
            // Set only on this branch, which is the only one that creates the dialog, and clicks
            // are not dispatched until onCreate returns, so the exit button always finds it
            // assigned.
            application = (MyApplication) getApplication();
            Animation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
            alphaAnimation.setDuration(5000);
            // The 0.1 to 1.0 fade lasts 5000 ms and a repeat count of 1 plays it twice, about 10 s
            // in total.
            alphaAnimation.setRepeatCount(1);
            imgLog.startAnimation(alphaAnimation);
            customRxjava = new CustomRxjava(this);
            customRxjava.timer(5);
        }
    }

    @Override
    public void timerOnNext(Long aLong) {
        // Each emitted value gets an "s" suffix, for example 3 becomes "3s"; the order of the
        // values is set by CustomRxjava.
        countDown.setText(aLong + "s");
    }

    @Override
    public void timerOnCompleted() {
        if (lock_timer) {
            enterApp();
        }
    }

    @Override
    public void timerOnError(Throwable e) {
        // On a timer error the countdown is only hidden and no navigation happens, so the user
        // stays on the dialog.
        if (countDownArea.getVisibility() == View.VISIBLE) {
            countDownArea.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initPrivacyPolicyView() {
        ppDialog = new AlertDialog.Builder(this).create();
        // Both flags are off, so Back and outside touches cannot close the dialog and one of its
        // buttons must be used.
        ppDialog.setCancelable(false);
        ppDialog.setCanceledOnTouchOutside(false);
        privacyView = LayoutInflater.from(LaunchActivity.this).inflate(R.layout.dialog_privacypolicy, null);
        ppDialog.setView(privacyView);
        txtPpTitle = (TextView) privacyView.findViewById(R.id.txt_pp_title);
        txtPpContent = (TextView) privacyView.findViewById(R.id.txt_pp_content);
        txtPrivacypolicy = (TextView) privacyView.findViewById(R.id.txt_privacypolicy);
        txtUserAgreement = (TextView) privacyView.findViewById(R.id.txt_useragreement);
        btnDisagree = (Button) privacyView.findViewById(R.id.btn_disagree);
        btnAgree = (Button) privacyView.findViewById(R.id.btn_agree);
        scll_area = (ScrollView) privacyView.findViewById(R.id.scll_area);

        txtPpTitle.setText(ppTitle);
        txtPpContent.setText(ppContent);

        txtPrivacypolicy.setOnClickListener(this);
        txtUserAgreement.setOnClickListener(this);
        btnDisagree.setOnClickListener(this);
        btnAgree.setOnClickListener(this);

        smg.LinearLayoutParams(scll_area,0,500,0,0,0,0);

        // 弹出隐私政策后，倒计时结束不再自动进入主页
        lock_timer = false;
        ppDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_disagree:
                // cancel hides the dialog but keeps ppDialog built, so the "再次查看" button can show
                // the same instance again.
                ppDialog.cancel();
                AlertDialog.Builder builder = new AlertDialog.Builder(LaunchActivity.this);
                builder.setCancelable(false);
                builder.setMessage(disArgreen);
                builder.setPositiveButton("再次查看", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                ppDialog.show();
                            }
                        });
                // The second prompt is also not cancelable, so it ends either by reopening the
                // policy dialog or by application.exit().
                builder.setNegativeButton("退出应用", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                application.exit();
                            }
                        });
                builder.show();
                break;
            case R.id.btn_agree:
                // Nothing is stored on agreement here, so the next launch again decides by
                // whatever userSp.get() returns.
                ppDialog.dismiss();
                enterApp();
                break;
            case R.id.txt_privacypolicy:
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("webTitle", "隐私政策");
                intent.putExtra("webUrl", "http://reading.example/privacyPolicy.html");
                startActivity(intent);
                break;
            case R.id.txt_useragreement:
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("webTitle", "用户协议");
                intent.putExtra("webUrl", "http://reading.example/userAgreement.html");
                startActivity(intent);
                break;
        }
    }

    public void enterApp() {
        if (countDownArea.getVisibility() == View.VISIBLE) {
            countDownArea.setVisibility(View.GONE);
        }
        intent.setClass(context, MainActivity.class);
        startActivity(intent);
        // finish removes the splash so Back from MainActivity does not return to it.
        finish();
    }

}
