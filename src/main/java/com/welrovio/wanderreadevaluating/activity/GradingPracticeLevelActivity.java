/*
 * Runs a timed practice session for one reading level. It fetches the level's questions, pages
 * through them in a view pager and grades each chosen answer against the question's right answer.
 * It then posts per-skill counts of correct answers together with the elapsed time. Both network
 * results come back through main-thread handlers, one for loading the questions and one for the
 * submission. practicesList is the shared state: the fetch control, the pager adapter, the answer
 * checks and the submit tally all use that one list. The page index is kept twice, in mPosition
 * and postion, and the pager's page selection resets both.
 */
package com.welrovio.wanderreadevaluating.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.welrovio.wanderreadevaluating.constant.CustomConfig;
import com.welrovio.wanderreadevaluating.control.GetGradingPracticeLevelControl;
import com.welrovio.wanderreadevaluating.control.PostGradingLevelAnswerDataControl;
import com.welrovio.wanderreadevaluating.custominterface.RxJavaInterface;
import com.welrovio.wanderreadevaluating.tool.CustomGson;
import com.welrovio.wanderreadevaluating.tool.CustomRxjava;
import com.welrovio.wanderreadevaluating.tool.StringDispose;
import com.welrovio.wanderreadevaluating.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the fragment callbacks, the timer callbacks and the click listener itself, so each is
 * wired by passing this.
 */
public class GradingPracticeLevelActivity extends BaseActivity implements PracticeFragment.OnManyListener, RxJavaInterface, View.OnClickListener {

    private RelativeLayout relTopAre, llDialog;
    private TextView txtJiNeng, txtTime, txtEvaluateData, txtAnswerData;
    private NoScrollViewPager vpagerPractice;
    private LinearLayout llBottomAre, llDialogButtom, llStars;
    private ImageView imgGoDown, imgGoUp, imgComplete, imgNextLevel, imgTestAgian, imgStar1, imgStar2, imgStar3;

    private GetGradingPracticeLevelControl getGradingPracticeLevelControl;
    private PostGradingLevelAnswerDataControl gradingAnswerDataControl;

    private CustomRxjava customRxjava;
    private String mlevel;


    /**
     * The same instance goes to the fetch control and the adapter and is read by the grading and
     * submit code, so it must be filled in place and never replaced.
     */
    private List<Practice> practicesList = new ArrayList<>();

    private PracticePageFragmentAdapter vpAdapter;
    private int timeCount = 0;
    private String bookID = "", bookName = "";
    /**
     * mPosition is the page whose answer must be chosen before moving on or completing, while
     * postion is the index the next and previous buttons step from.
     */
    int mPosition = 0;
    /**
     * Reused by answerDataHandler to open the completion screen; it is separate from the local
     * intent read in initData.
     */
    Intent intent = new Intent();

    int postion = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gradingpractice);
        // initView must run before initData, because the timer and handlers started there write to
        // the text views.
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
        // ViewPager treats any limit below one as one, so neighbouring pages are still kept alive.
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
        smg.LinearLayoutParams(imgGoUp, 242, 73, 0, 30, 30, 0);
        smg.LinearLayoutParams(imgComplete, 242, 73, 0, 30, 30, 0);
    }


    private void initData() {
        timeCount = 0;
        Intent intent = getIntent();
        if (intent != null) {
            mlevel = intent.getStringExtra("readinglevel");
        }

        // The normalized level is both the title and the level sent with the fetch and with the
        // submission.
        mlevel = StringDispose.levelDispose(mlevel);

        txtTitle.setText(mlevel);


        getGradingPracticeLevelControl = new GetGradingPracticeLevelControl(context, mHandler, practicesList);


        //网络请求
        if (CustomConfig.checkNet(context)) {
            getGradingPracticeLevelControl.get(this, mlevel);
            // mHandler dismisses this dialog on whichever result arrives, success or error.
            showDialog("数据请求中......");
        } else {
            CustomConfig.tipNet(context);
        }

        // Built over the still-empty list here, but attached to the pager only in loadFragmet
        // after the fetch succeeds.
        vpAdapter = new PracticePageFragmentAdapter(getSupportFragmentManager(), practicesList, this);

        customRxjava = new CustomRxjava(this);
        // Ticks from this timer arrive in timerOnNext, which records timeCount for the submission.
        customRxjava.timerCount(600);

        gradingAnswerDataControl = new PostGradingLevelAnswerDataControl(answerDataHandler);
    }



    private void notifyAdapter() {
        if (null != vpAdapter) {
            vpAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUp(int position) {
        vpagerPractice.setCurrentItem(position - 1);
    }


    @Override
    public void onNext(int position) {
        // Moves forward only while the list holds more entries than the current index.
        if (practicesList.size() > position) {
            vpagerPractice.setCurrentItem(position + 1);
        }
    }

    @Override
    public void onComplete(int position) {

    }

    @Override
    public void selected(int position, String answer) {
        // The answer is graded at once. A case-insensitive match against the right answer sets
        // isRight to 1, so choosing "b" when the right answer is "B" counts as correct, and
        // anything else sets 0. submitData later tallies and serializes this stored selection and
        // flag.
        Practice practice = practicesList.get(position);
        practice.setUserSelect(answer);
        if (practice.getRightAnswers().equalsIgnoreCase(answer)) {
            practice.setIsRight(1);
        } else {
            practice.setIsRight(0);
        }
        notifyAdapter();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_go_down:
                // Leaving a page requires an answer on it, and an empty list is refused before
                // get(mPosition) can run on it.
                if (practicesList.isEmpty() || practicesList.get(mPosition).getUserSelect().equals("")) {
                    showToast("请先选择答案。");
                    return;
                }
                // onPageSelected writes the pager's actual index back into postion after each
                // move, keeping the two in step.
                if (postion + 1 <= practicesList.size()) {
                    postion++;
                    vpagerPractice.setCurrentItem(postion);
                }

                break;

            case R.id.img_go_up:
                if (postion > 0) {
                    postion--;
                    vpagerPractice.setCurrentItem(postion);
                }

                break;

            case R.id.img_complete:
                // Completing needs the same check as moving forward: the page currently shown must
                // have an answer.
                if (practicesList.isEmpty() || practicesList.get(mPosition).getUserSelect().equals("")) {
                    showToast("请先选择答案。");
                    return;
                }
                submitData();
                break;

            default:
                break;
        }
    }


    @Override
    public void timerOnCompleted() {

    }

    @Override
    public void timerOnError(Throwable e) {

    }

    @Override
    public void timerOnNext(Long along) {
        Log.i("testef", "along:" + along);
        // The count is formatted as minutes and seconds, so 125 is shown as 02:05 (125 / 60 = 2,
        // 125 % 60 = 5); the same count is sent as the time spent.
        timeCount = along.intValue();
        //时长
        txtTime.setText("用时:" + String.format(" %02d:%02d", along / 60, along % 60));
    }


    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissDialog();
            String s = "";
            switch (msg.what) {
                case CustomConfig.JSON_EXACTT:// 请求数据成功
                    // The skill label shows the first question's attribute before any page
                    // selection has fired.
                    if (practicesList.size() > 0) {
                        txtJiNeng.setText(practicesList.get(0).getSkillAttribute());
                    }
                    loadFragmet();
                    break;

                case CustomConfig.JSON_ERROR:
                case CustomConfig.CONNECT_ERROR:
                case CustomConfig.JSON_REPEAT:
                    // The control passes the error text as a String in msg.obj.
                    s = (String) msg.obj;
                    Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };

    Handler answerDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissDialog();

            switch (msg.what) {
                case CustomConfig.JSON_EXACTT:// 提交成功
                    // On success the completion screen opens with the book extras and this screen
                    // finishes, so going back does not return to the answered questions.
                    intent.setClass(context, GradingLevelPracticeCompleteActivity.class);
                    intent.putExtra("book_id", bookID);
                    intent.putExtra("book_name", bookName);
                    startActivity(intent);
                    finish();
                    break;
                case CustomConfig.CONNECT_ERROR:// 服务器请求失败
                    showToast("服务器请求失败,请稍后再试");
                    break;
                case CustomConfig.JSON_ERROR:// 数据解析异常
                    showToast("数据解析异常");
                    break;
                case CustomConfig.JSON_EXACTF:
                    // The server's message is shown only when it is non-empty.
                    String s = (String) msg.obj;
                    if (!(TextUtils.isEmpty(s)) & !TextUtils.equals(s, "")) {
                        showToast(s);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    public void submitData() {

        //参与度 与 练习题总数
        int can = 0, practiceNum = practicesList.size(),
        //流利度
        liu = 0,
        //准确性
        accu = 0,
        //理解力
        und = 0,
        //交流
        commu = 0;

        // Each question adds to at most one skill counter, because continue skips the remaining
        // comparisons once its trimmed attribute matches. An attribute matching none of the five
        // names counts only in practiceNum. For example, three questions tagged 参与度 with two
        // answered right give can = 2.
        for (Practice practice : practicesList) {
            if (practice.getSkillAttribute().trim().equals("参与度")) {

                if (practice.getIsRight() == 1) {//回答正确
                    can++;
                }
                continue;
            }
            if (practice.getSkillAttribute().trim().equals("准确性")) {

                if (practice.getIsRight() == 1) {//回答正确
                    accu++;
                }
                continue;
            }
            if (practice.getSkillAttribute().trim().equals("流利度")) {

                if (practice.getIsRight() == 1) {//回答正确
                    liu++;
                }
                continue;
            }
            if (practice.getSkillAttribute().trim().equals("理解力")) {

                if (practice.getIsRight() == 1) {//回答正确
                    und++;
                }
                continue;
            }
            if (practice.getSkillAttribute().trim().equals("交流")) {

                if (practice.getIsRight() == 1) {//回答正确
                    commu++;
                }
                continue;
            }
        }


        // The whole list is serialized, so each question's user selection and isRight flag travel
        // with the counts.
        String practiceString = CustomGson.toJson(practicesList);

        //网络请求
        if (CustomConfig.checkNet(context)) {
            // The arguments are the user id, the level, the serialized list, the total number of
            // questions, the five skill counts and the elapsed time from timeCount.
            gradingAnswerDataControl.post(this, userInfo.getId(), mlevel, practiceString, practiceNum, can, accu, liu, und, commu, timeCount);
            showDialog("数据提交中......");
        } else {
            CustomConfig.tipNet(context);
        }


    }

    public void loadFragmet() {

        // Attaching the adapter only after a successful fetch means the pager first builds pages
        // from a filled list.
        vpagerPractice.setAdapter(vpAdapter);

        vpagerPractice.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                Log.i("Test2019", "onPageScrolled");
            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                postion = position;
                txtJiNeng.setText(practicesList.get(position).getSkillAttribute());
                // On the last page the next button gives way to complete: with five questions,
                // position 4 matches because 5 == 4 + 1.
                if (practicesList.size() == position + 1) {
                    imgGoDown.setVisibility(View.GONE);
                    imgComplete.setVisibility(View.VISIBLE);
                } else {
                    imgGoDown.setVisibility(View.VISIBLE);
                    imgComplete.setVisibility(View.GONE);
                }

                if (position == 0) {
                    // INVISIBLE rather than GONE keeps the button's space, so the other bottom
                    // buttons do not shift on the first page.
                    imgGoUp.setVisibility(View.INVISIBLE);
                } else {
                    imgGoUp.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // The adapter is refreshed on every scroll-state change, so the pages pick up
                // answers graded since they were built.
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
