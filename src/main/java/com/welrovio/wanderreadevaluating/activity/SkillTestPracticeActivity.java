/*
 * Runs a timed practice test for one skill. GetSkillTestPracticeControl is given practicesList and
 * mHandler, and the request is made for the skill id and the user's age; on success the page
 * adapter, which shares that list, is attached to the pager. Fragments report answers through
 * selected and page moves through onUp and onNext, while the arrow buttons move the pager
 * themselves. CustomRxjava ticks into timerOnNext, which keeps timeCount and the on-screen clock.
 * Completing the test tallies right and wrong answers, and submitData posts them with the time.
 * answerDataHandler then opens the completion screen with the same skill extras this screen
 * received.
 */
package com.welrovio.wanderreadevaluating.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.adapter.PracticePageFragmentAdapter;
import com.welrovio.wanderreadevaluating.base.BaseActivity;
import com.welrovio.wanderreadevaluating.base.PracticeFragment;
import com.welrovio.wanderreadevaluating.bean.Practice;
import com.welrovio.wanderreadevaluating.bean.Skill;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;
import com.welrovio.wanderreadevaluating.control.GetSkillTestPracticeControl;
import com.welrovio.wanderreadevaluating.control.PostSkillTestAnswerDataControl;
import com.welrovio.wanderreadevaluating.custominterface.RxJavaInterface;
import com.welrovio.wanderreadevaluating.tool.CustomGson;
import com.welrovio.wanderreadevaluating.tool.CustomRxjava;
import com.welrovio.wanderreadevaluating.widget.NoScrollViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 测试
 */

public class SkillTestPracticeActivity extends BaseActivity implements PracticeFragment.OnManyListener, RxJavaInterface, View.OnClickListener {
    private RelativeLayout relTopAre;
    private TextView txtJiNeng, txtTime;
    private NoScrollViewPager vpagerPractice;
    private LinearLayout llBottomAre;
    private ImageView imgGoDown, imgGoUp, imgComplete;
    /**
     * Shared state: the fetch control is given this list, the page adapter shows it, and selected
     * writes the user's answer and result into its items.
     */
    private List<Practice> practicesList = new ArrayList<>();
    private GetSkillTestPracticeControl skillTestPracticeControl;
    private PracticePageFragmentAdapter vpAdapter;
    private CustomRxjava customRxjava;
    /**
     * Last tick value from timerOnNext, shown there as minutes and seconds and sent as the time in
     * submitData.
     */
    private int timeCount = 0;

    private PostSkillTestAnswerDataControl postSkillTestAnswerDataControl;

    private RelativeLayout llDialog;
    private TextView txtAnswerData;
    private LinearLayout llStars;
    private ImageView imgStar1, imgStar2, imgStar3;
    private TextView txtEvaluateData;
    private LinearLayout llDialogButtom;
    private ImageView imgTestAgian, imgNextLevel;

    private AlertDialog alterDg;
    private AlertDialog.Builder alertDialog;
    private View practiceanalysis;
    private List<Skill> listSkills;
    private String skillName;
    private String skillId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skilltestpractice);
        // initView must come first, because initData and fitScreen use the views it finds.
        initView();
        initData();
        fitScreen();
        DialogShow();


    }

    private void initView() {
        relTopAre = (RelativeLayout) findViewById(R.id.rel_top_are);
        txtJiNeng = (TextView) findViewById(R.id.txt_jineng);
        txtTime = (TextView) findViewById(R.id.txt_time);
        vpagerPractice = (NoScrollViewPager) findViewById(R.id.vpager_practice);
        // ViewPager treats a limit below 1 as 1, so the pages next to the current one are still
        // kept.
        vpagerPractice.setOffscreenPageLimit(0);
        llBottomAre = (LinearLayout) findViewById(R.id.ll_bottom_are);
        imgGoDown = (ImageView) findViewById(R.id.img_go_down);
        imgGoUp = (ImageView) findViewById(R.id.img_go_up);
        imgComplete = (ImageView) findViewById(R.id.img_complete);
        imgGoDown.setOnClickListener(this);
        imgGoUp.setOnClickListener(this);
        imgComplete.setOnClickListener(this);

    }

    public void fitScreen() {

        smg.RelativeLayoutParams(relTopAre, 0, 100, 50, 0, 0, 0);
        smg.RelativeLayoutParams(txtJiNeng, 0, 0, 0, 50, 0, 0);
        smg.RelativeLayoutParams(txtTime, 0, 0, 0, 0, 20, 0);
        smg.RelativeLayoutParams(vpagerPractice, 0, 0, 10, 0, 0, 0);
        smg.RelativeLayoutParams(llBottomAre, 0, 200, 0, 0, 0, 30);
        smg.LinearLayoutParams(imgGoDown, 242, 73, 0, 0, 0, 0);
        smg.LinearLayoutParams(imgGoUp, 242, 73, 0, 0, 0, 0);
        smg.LinearLayoutParams(imgComplete, 242, 73, 0, 0, 0, 0);
    }

    private void initData() {
        timeCount = 0;
        Intent intent = getIntent();
        if (intent != null) {
            skillId = intent.getStringExtra("skillid");
            skillName = intent.getStringExtra("skillname");
            // Unchecked cast of the list SkillListActivity sends under "listskill". It is only
            // carried forward to the completion screen.
            listSkills = (List<Skill>) intent.getSerializableExtra("listskill");
        }
        txtTitle.setText(skillName);

        skillTestPracticeControl = new GetSkillTestPracticeControl(context, mHandler, practicesList);
        if (CustomConfig.checkNet(context)) {

            // Questions are requested for this skill and the user's age. mHandler dismisses the
            // dialog when the result arrives.
            skillTestPracticeControl.get(this, skillId, userInfo.getAge());
            showDialog("数据请求中......");
        } else {
            CustomConfig.tipNet(context);
        }
        // Built now but attached to the pager only in loadFragment, once the questions have
        // arrived.
        vpAdapter = new PracticePageFragmentAdapter(getSupportFragmentManager(), practicesList, this);
        customRxjava = new CustomRxjava(this);
        // Passes 600 (60 * 10) to the timer. Each tick arrives in timerOnNext.
        customRxjava.timerCount(60 * 10);
        // Submission results come back on answerDataHandler, not on mHandler.
        postSkillTestAnswerDataControl = new PostSkillTestAnswerDataControl(answerDataHandler);
    }


    private void notifyAdapter() {

        // vpAdapter is null only until initData has run.
        if (vpAdapter != null) {

            vpAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onUp(int index) {
        // Moves to the page before the fragment's own index.
        vpagerPractice.setCurrentItem(index - 1);
    }

    @Override
    public void onNext(int index) {
        /*进入下一个*/

        if (practicesList.size() > index) {
            vpagerPractice.setCurrentItem(index + 1);

        }
    }

    @Override
    public void selected(int index, String userSelect) {
        // The index is the page position, which matches the list position. The answer check
        // ignores case: with right answer "b" and user choice "B", isRight becomes 1. Any other
        // choice sets it to 0.
        Practice practice = practicesList.get(index);
        practice.setUserSelect(userSelect);
        if (practice.getRightAnswers().equalsIgnoreCase(userSelect)) {

            practice.setIsRight(1);
        } else {

            practice.setIsRight(0);
        }

        // Redraws the pages so they show the new selection.
        notifyAdapter();
    }

    /**
     * mPosition follows onPageSelected. postion is moved by the arrow buttons and set again in
     * onPageSelected, so page moves made through onUp or onNext update it too.
     */
    int mPosition = 0;
    Intent intent = new Intent();
    int postion = 0;

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.img_go_down:

                // Going forward needs an answer on the current page. For example, on page 2 with
                // nothing chosen, the toast is shown and the page stays. postion is stepped here,
                // and onPageSelected then sets it to the page the pager actually shows.
                if (!practicesList.isEmpty() && !practicesList.get(mPosition).getUserSelect().equals("")) {
                    if (postion + 1 <= practicesList.size()) {

                        postion++;
                        vpagerPractice.setCurrentItem(postion);
                    }
                } else {

                    showToast("请先选择答案。");
                }
                break;
            case R.id.img_go_up:
                // Going back needs no answer and stops at page 0.
                if (postion > 0) {
                    postion--;
                    vpagerPractice.setCurrentItem(postion);
                }
                break;
            case R.id.img_complete:
                // Only the current page is checked here. In submitData, any question whose isRight
                // is not 1 counts as wrong.
                if (practicesList.isEmpty() || practicesList.get(mPosition).getUserSelect().equals("")) {
                    showToast("请先选择答案。");
                } else {
                    submitData();
                }
                break;
        }
    }

    @Override
    public void timerOnNext(Long along) {
        Log.i("testef", "along:" + along);
        timeCount = along.intValue();
        // along is treated as seconds. For example, 125 gives " 02:05".
        txtTime.setText("用时:" + String.format(" %02d:%02d", along / 60, along % 60));//00:00

    }

    @Override
    public void onComplete(int index) {

    }

    @Override
    public void timerOnError(Throwable e) {

    }

    @Override
    public void timerOnCompleted() {

    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Closes the loading dialog for every result before handling it.
            dismissDialog();
            String message;
            switch (msg.what) {
                case CustomConfig.JSON_EXACTT://数据请求成功
                    // The page listener is added in loadFragment after setAdapter and does not
                    // report the first page, so page 0's attribute text is set here. An empty list
                    // leaves the text unchanged.
                    if (practicesList.size() > 0) {

                        Practice practice = practicesList.get(0);
                        txtJiNeng.setText(practice.getSkillAttribute());

                    }
                    loadFragment();
                    break;

                case CustomConfig.JSON_ERROR://数据解析异常
                    message = (String) msg.obj;
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                    break;
                case CustomConfig.CONNECT_ERROR://服务器请求失败,请稍后再试
                    message = (String) msg.obj;
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                    break;
                case CustomConfig.JSON_REPEAT:
                    message = (String) msg.obj;
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };

    Handler answerDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            dismissDialog();
            switch (msg.what) {
                case CustomConfig.JSON_EXACTT://数据请求成功
                    // Reuses the field intent and forwards the skill id, name and list. finish()
                    // removes this test from the back stack.
                    intent.setClass(context, SkillTestPracticeCompleteActivity.class);

                    intent.putExtra("skillid", skillId);
                    intent.putExtra("skillname", skillName);
                    intent.putExtra("listskill", (Serializable) listSkills);
                    startActivity(intent);
                    finish();
                    break;

                case CustomConfig.JSON_EXACTF://数据请求失败
                    String message = (String) msg.obj;
                    // A failure with an empty or null message shows nothing.
                    if (!TextUtils.isEmpty(message)) {
                        showToast(message);
                    }
                    break;

                // Unlike mHandler, these cases show fixed text instead of reading msg.obj.
                case CustomConfig.JSON_ERROR://数据解析异常
                    showToast("数据解析异常");
                    break;
                case CustomConfig.CONNECT_ERROR://服务器请求失败,请稍后再试
                    showToast("服务器请求失败,请稍后再试");
                    break;

            }
        }
    };


    private void initDialog() {

        // Builds a dialog with the TransparentDialog style from the dialog_testpractice_answer
        // layout.
        alertDialog = new AlertDialog.Builder(this, R.style.TransparentDialog);
        alertDialog.setCancelable(false);
        practiceanalysis = LayoutInflater.from(context).inflate(R.layout.dialog_testpractice_answer, null);
        llDialog = (RelativeLayout) practiceanalysis.findViewById(R.id.ll_dialog);
        txtAnswerData = (TextView) practiceanalysis.findViewById(R.id.txt_answerdata);
        llStars = (LinearLayout) practiceanalysis.findViewById(R.id.ll_stars);
        imgStar1 = (ImageView) practiceanalysis.findViewById(R.id.img_star1);
        imgStar2 = (ImageView) practiceanalysis.findViewById(R.id.img_star2);
        imgStar3 = (ImageView) practiceanalysis.findViewById(R.id.img_star3);
        txtEvaluateData = (TextView) practiceanalysis.findViewById(R.id.txt_evaluatedata);
        llDialogButtom = (LinearLayout) practiceanalysis.findViewById(R.id.ll_dialog_buttom);
        imgTestAgian = (ImageView) practiceanalysis.findViewById(R.id.img_testagian);
        imgNextLevel = (ImageView) practiceanalysis.findViewById(R.id.img_nextlevel);
        alertDialog.setView(practiceanalysis);
        alterDg = alertDialog.create();
        alterDg.setCanceledOnTouchOutside(true);

        // Runs last, because it sizes the views found above.
        fitDialogScreen();

    }

    public void fitDialogScreen() {
        smg.RelativeLayoutParams(llDialog, 550, 850, 0, 0, 0, 0);
        smg.RelativeLayoutParams(txtAnswerData, 0, 0, 30, 0, 0, 0);
        smg.RelativeLayoutParams(llStars, 0, 0, 10, 80, 80, 0);

        smg.LinearLayoutParams(imgStar1, 80, 80, 0, 20, 20, 0);
        smg.LinearLayoutParams(imgStar2, 80, 80, 0, 20, 20, 0);
        smg.LinearLayoutParams(imgStar3, 80, 80, 0, 20, 20, 0);

        smg.RelativeLayoutParams(txtEvaluateData, 0, 0, 30, 50, 50, 0);
        smg.RelativeLayoutParams(llDialogButtom, 0, 0, 0, 0, 0, 10);

        smg.LinearLayoutParams(imgTestAgian, 228, 69, 0, 0, 0, 0);
        smg.LinearLayoutParams(imgNextLevel, 228, 69, 0, 0, 0, 0);

    }

    public void submitData() {
        // Counts every question, answered or not, so amount equals rightCount plus wrongCount. For
        // example, 5 questions with 3 marked right give 3 right and 2 wrong.
        int amount = practicesList.size();//总练习数
        int rightCount = 0;//对
        int wrongCount = 0;//错
        for (Practice pra : practicesList) {

            if (pra.getIsRight() == 1) {

                rightCount++;

            } else {

                wrongCount++;
            }
        }

        // Elapsed time at the last timer tick before submitting.
        int time = timeCount;
        // The whole list is serialized, including each userSelect and isRight set in selected.
        String answerJson = CustomGson.toJson(practicesList);

        if (CustomConfig.checkNet(context)) {
            // Sends the user id, skill id, age, answer JSON, counts and time. The result arrives
            // on answerDataHandler, which also dismisses the dialog.
            postSkillTestAnswerDataControl.post(this, userInfo.getId(), skillId, userInfo.getAge()
                    , answerJson, amount, rightCount, wrongCount, time);
            showDialog("数据提交中.....");
        } else

        {
            CustomConfig.tipNet(context);

        }


    }

    public void loadFragment() {
        vpagerPractice.setAdapter(vpAdapter);
        vpagerPractice.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                Log.i("Test2019", "onPageScrolled");
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps both position fields in step with the page actually shown.
                mPosition = position;
                postion = position;
                txtJiNeng.setText(practicesList.get(position).getSkillAttribute());

                // On the last page, complete replaces next. For example, with 5 questions,
                // position 4 shows complete.
                if (practicesList.size() == position + 1) {

                    imgGoDown.setVisibility(View.GONE);
                    imgComplete.setVisibility(View.VISIBLE);
                } else {
                    imgGoDown.setVisibility(View.VISIBLE);
                    imgComplete.setVisibility(View.GONE);

                }
                if (position == 0) {
                    // INVISIBLE rather than GONE keeps the button's space, so the bottom row does
                    // not shift on the first page.
                    imgGoUp.setVisibility(View.INVISIBLE);
                } else {

                    imgGoUp.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Refreshes the pages on every change of scroll state.
                notifyAdapter();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The practice timer stops with the screen.
        customRxjava.unSubscribe();
        super.onDestroy();
    }
}
