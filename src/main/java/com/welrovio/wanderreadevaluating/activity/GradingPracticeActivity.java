/*
 * Runs a graded practice quiz for one book. On creation it reads the book id and name from the
 * launching Intent and asks GetGradingPracticeControl to fill practicesList. It also starts a
 * CustomRxjava timer whose ticks update timeCount and the time label. When mHandler gets
 * JSON_EXACTT, loadFragmet attaches the adapter, and its page listener keeps mPosition, postion
 * and the up/down/complete buttons in step with the shown question. Fragment callbacks record each
 * answer and whether it is right. The complete button tallies right answers per skill label and
 * posts them, and answerDataHandler opens the completion screen on success.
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
import com.welrovio.wanderreadevaluating.control.GetGradingPracticeControl;
import com.welrovio.wanderreadevaluating.control.PostGradingAnswerDataControl;
import com.welrovio.wanderreadevaluating.custominterface.RxJavaInterface;
import com.welrovio.wanderreadevaluating.tool.CustomGson;
import com.welrovio.wanderreadevaluating.tool.CustomRxjava;
import com.welrovio.wanderreadevaluating.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 分级专项练习界面
 */

public class GradingPracticeActivity extends BaseActivity implements
        PracticeFragment.OnManyListener, RxJavaInterface,
        View.OnClickListener {


    private RelativeLayout relTopAre;
    private TextView txtJiNeng, txtTime;
    private NoScrollViewPager vpagerPractice;


    private LinearLayout llBottomAre, llStars;
    private ImageView imgGoDown, imgGoUp, imgComplete;


    private PracticePageFragmentAdapter vpAdapter;
    /**
     * The same list instance is given to the request control and the adapter, so it
     * must be changed in place and never reassigned.
     */
    private List<Practice> practicesList = new ArrayList<>();

    private GetGradingPracticeControl getGradingPracticeControl;
    private PostGradingAnswerDataControl gradingAnswerDataControl;

    private String bookID, bookName;

    //Rxjava相关
    private CustomRxjava customRxjava;


    //用时（秒）
    private int timeCount = 0;
    /**
     * Index of the page on screen, written only by onPageSelected and read by onClick to check
     * that the current question has an answer; it starts at 0, the first page.
     */
    int mPosition = 0;


    /**
     * Reused by answerDataHandler to launch the completion screen.
     */
    Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gradingpractice);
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
        vpagerPractice.setOffscreenPageLimit(0);// 设置左右各缓存一页，当滑到第一页时只能缓存后面一页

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

    /**
     * 数据初始化
     */
    private void initData() {
        timeCount = 0;


        Intent intent = getIntent();
        if (intent != null) {
            bookID = intent.getStringExtra("book_id");
            bookName = intent.getStringExtra("book_name");
        }

        // txtTitle is not declared here, so this sets the inherited title view to the book name.
        txtTitle.setText(bookName);
        // mHandler is bound to the main looper, so its replies are handled only after onCreate
        // returns. By then vpAdapter is set for loadFragmet.
        getGradingPracticeControl = new GetGradingPracticeControl(context, mHandler, practicesList);
        // When offline the request is never sent, so practicesList stays empty, the pager never
        // gets its adapter, and the down and complete buttons only show the "choose an answer"
        // toast.
        if (CustomConfig.checkNet(context)) {
            getGradingPracticeControl.get(GradingPracticeActivity.this, bookID);
            showDialog("数据请求中......");
        } else {
            CustomConfig.tipNet(context);
        }


        // Built after the request is sent but before any reply can be handled, and it holds the
        // same list that the request control fills.
        vpAdapter = new PracticePageFragmentAdapter(getSupportFragmentManager(), practicesList, this);


        //计时
        customRxjava = new CustomRxjava(this);
        // The timer's ticks arrive in timerOnNext.
        customRxjava.timerCount(600);


        // Replies to the answer submission arrive in answerDataHandler, not mHandler.
        gradingAnswerDataControl = new PostGradingAnswerDataControl(answerDataHandler);


    }

    /**
     * 提示 adapter，数据有更新
     */
    private void notifyAdapter() {
        // Null check guards calls that could come before initData has built the adapter.
        if (vpAdapter != null) {
            vpAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUp(int position) {
        // At position 0 this asks for item -1, which ViewPager raises to 0, so the pager stays on
        // the first page.
        vpagerPractice.setCurrentItem(position - 1);

    }

    @Override
    public void onNext(int position) {
        // Example with 5 questions: position 4 passes the check and asks for item 5, which
        // ViewPager lowers to the last index, 4.
        if (practicesList.size() > position) {
            vpagerPractice.setCurrentItem(position + 1);
        }


    }

    @Override
    public void onComplete(int position) {
    }

    @Override
    public void selected(int position, String value) {

        // position indexes practicesList directly, so it must be a valid page index from the
        // adapter.
        Practice practice = practicesList.get(position);

        String rightAnswer = practice.getRightAnswers();
        // The choice is stored before grading so that onClick's empty-answer check sees it even
        // when it is wrong.
        practice.setUserSelect(value);

        // Comparison ignores case: right answer "A" with value "a" gives isRight 1; any other
        // value gives 0, so changing an answer regrades it.
        if (rightAnswer.equalsIgnoreCase(value)) {
            practice.setIsRight(1);
        } else {
            practice.setIsRight(0);
        }

        // Refreshes the pages so they show the new selection.
        notifyAdapter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_complete:
                // isEmpty is tested first so that get(mPosition) is never called on an empty list;
                // an answer on the last page is required before submitting.
                if (practicesList.isEmpty() || practicesList.get(mPosition).getUserSelect().equals("")) {
                    showToast("请先选择答案。");
                    return;
                }
                submitData();

                break;
            case R.id.img_go_down:
                if (practicesList.isEmpty() || practicesList.get(mPosition).getUserSelect().equals("")) {
                    showToast("请先选择答案。");
                    return;
                }
                // Moves postion and the pager together; onPageSelected then sets both index fields
                // to the page actually shown.
                if ((postion + 1) <= practicesList.size()) {
                    postion++;
                    vpagerPractice.setCurrentItem(postion);
                }
                break;
            case R.id.img_go_up:
                // Stops at page 0, so there is no move to a negative index.
                if (postion > 0) {
                    postion--;
                    vpagerPractice.setCurrentItem(postion);
                }
                break;
        }
    }

    /**
     * Second copy of the page index, changed by the arrow buttons and reset by onPageSelected.
     */
    int postion = 0;

    @Override
    public void timerOnNext(Long seconds) {
        Log.i("testef", "along:" + seconds);
        // The latest tick is kept for submission. Example: 125 seconds shows " 02:05", that is 125
        // / 60 = 2 minutes and 125 % 60 = 5 seconds.
        timeCount = seconds.intValue();
        txtTime.setText("用时:" + String.format(" %02d:%02d", seconds / 60, seconds % 60));

    }

    @Override
    public void timerOnCompleted() {

    }

    @Override
    public void timerOnError(Throwable e) {

    }

    /**
     * total counts every question, while the five counters count only right answers per skill
     * label. Example: a right 参与度, a wrong 参与度 and a right 交流 give total 3, participation 1,
     * communication 1, with the rest 0. Labels matching none of the five add only to total.
     */
    public void submitData() {

        int total = practicesList.size();
        int participation = 0;
        int accuracy = 0;
        int fluency = 0;
        int comprehension = 0;
        int communication = 0;

        for (Practice datas : practicesList) {
            //参与度
            if (datas.getSkillAttribute().trim().equals("参与度")) {
                if (datas.getIsRight() == 1) {
                    participation += 1;
                }
            }
            //准确性
            else if (datas.getSkillAttribute().trim().equals("准确性")) {
                if (datas.getIsRight() == 1) {
                    accuracy += 1;
                }

            }
            //流利度
            else if (datas.getSkillAttribute().trim().equals("流利度")) {
                if (datas.getIsRight() == 1) {
                    fluency += 1;
                }
            }
            //理解力
            else if (datas.getSkillAttribute().trim().equals("理解力")) {
                if (datas.getIsRight() == 1) {
                    comprehension += 1;
                }
            }
            //交流
            else if (datas.getSkillAttribute().trim().equals("交流")) {
                if (datas.getIsRight() == 1) {
                    communication += 1;

                }

            }

        }

        // The whole list is serialized, including each question's userSelect and isRight as set by
        // selected.
        String json = CustomGson.toJson(practicesList);
        if (CustomConfig.checkNet(context)) {

            // userInfo comes from the base class. The progress dialog shown next is dismissed by
            // answerDataHandler whatever the reply is.
            gradingAnswerDataControl.post(GradingPracticeActivity.this, userInfo.getId(), bookID, json, total, participation, accuracy, fluency, comprehension, communication, timeCount);
            showDialog("数据提交中......");
        } else {
            CustomConfig.tipNet(context);
        }


    }

    public void loadFragmet() {
        // Called from mHandler on each JSON_EXACTT reply, after the request control has filled
        // practicesList.
        vpagerPractice.setAdapter(vpAdapter);
        vpagerPractice.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {
                Log.i("Test2019", "onPageScrolled");
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                /**手指移动位置改变调用*/
                notifyAdapter();
            }

            @Override
            public void onPageSelected(int position) {
                // Both index fields are kept equal here, so the answer check and the arrow buttons
                // start from the same page.
                mPosition = position;
                postion = position;
                txtJiNeng.setText(practicesList.get(position).getSkillAttribute());
                //判断当前显示问题是否为最后一道，最后一道显示 交卷
                if (practicesList.size() == (position + 1)) {
                    imgGoDown.setVisibility(View.GONE);
                    imgComplete.setVisibility(View.VISIBLE);
                } else {
                    imgGoDown.setVisibility(View.VISIBLE);
                    imgComplete.setVisibility(View.GONE);
                }
                //判断当前显示问题是否为第一道，第一道不显示 上一题
                if (position == 0) {
                    // INVISIBLE, not GONE, keeps the button's space in the bottom bar, so the
                    // other buttons do not shift on the first page.
                    imgGoUp.setVisibility(View.INVISIBLE);
                } else {
                    imgGoUp.setVisibility(View.VISIBLE);
                }
            }
        });

    }


    //专项题目请求
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The loading dialog is dismissed for every reply, including a what value not handled
            // below.
            dismissDialog();
            switch (msg.what) {
                case CustomConfig.JSON_EXACTT:
                    // The page listener is added inside loadFragmet only after setAdapter, so the
                    // first question's label has to be set here.
                    if (practicesList.size() > 0) {
                        txtJiNeng.setText(practicesList.get(0).getSkillAttribute());
                    }
                    loadFragmet();
                    break;
                case CustomConfig.JSON_ERROR:
                    // Each failure case expects msg.obj to be a String and shows it unchanged as a
                    // toast.
                    String responseException = (String) msg.obj;
                    Toast.makeText(GradingPracticeActivity.this.context, responseException, Toast.LENGTH_SHORT).show();
                    break;
                case CustomConfig.JSON_REPEAT:
                    String message = (String) msg.obj;
                    Toast.makeText(GradingPracticeActivity.this.context, message, Toast.LENGTH_SHORT).show();
                    break;
                case CustomConfig.CONNECT_ERROR:
                    String response = (String) msg.obj;
                    Toast.makeText(GradingPracticeActivity.this.context, response, Toast.LENGTH_SHORT).show();

                    break;
            }
        }
    };

    //答案提交请求
    Handler answerDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissDialog();
            switch (msg.what) {
                case CustomConfig.JSON_EXACTF:
                    String data = (String) msg.obj;
                    // The server message is shown only when it is non-null and non-empty.
                    if (!TextUtils.isEmpty(data) & !TextUtils.equals(data, "")) {
                        showToast(data);
                    }

                    break;
                case CustomConfig.JSON_EXACTT:
                    // On success the book id and name go on to the result screen, and finish
                    // removes the quiz from the back stack.
                    intent.setClass(context, GradingPracticeCompleteActivity.class);
                    intent.putExtra("book_id", bookID);
                    intent.putExtra("book_name", bookName);

                    startActivity(intent);
                    finish();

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

    @Override
    protected void onDestroy() {
        // The practice timer stops with the screen.
        customRxjava.unSubscribe();
        super.onDestroy();
    }
}
