/*
 * Loads one stage's practice questions from the network and shows them one per page in a pager. It
 * records each answer and whether it is right, shows elapsed time from a timer, and on completion
 * posts all answers and opens PracticeCompleteActivity. The fetch control fills practicesList, the
 * same list the adapter reads. Its success message on mHandler calls loadFragment, which attaches
 * the adapter. Fragments report answers and moves back through the OnManyListener callbacks.
 * Submission results come back on answerDataHandler, which either shows a toast or moves on to the
 * next screen.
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
import com.welrovio.wanderreadevaluating.bean.SkillTrainingStage;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;
import com.welrovio.wanderreadevaluating.control.GetSkillTrainingPracticeControl;
import com.welrovio.wanderreadevaluating.control.PostSkillTrainingAnswerDataControl;
import com.welrovio.wanderreadevaluating.custominterface.RxJavaInterface;
import com.welrovio.wanderreadevaluating.tool.CustomGson;
import com.welrovio.wanderreadevaluating.tool.CustomRxjava;
import com.welrovio.wanderreadevaluating.widget.NoScrollViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//测试页面
public class PracticeActivity extends BaseActivity implements PracticeFragment.OnManyListener, RxJavaInterface, View.OnClickListener {

    private RelativeLayout relTopAre;
    private TextView txtJiNeng, txtTime;
    private NoScrollViewPager vpagerPractice;
    private LinearLayout llBottomAre;
    private ImageView imgGoDown, imgGoUp, imgComplete;
    /**
     * These values are read from the launch intent, sent with the answer post, and passed on to
     * the completion screen.
     */
    private String stageId, stageName, bookID;
    private GetSkillTrainingPracticeControl skillTrainingPracticeControl;
    private PostSkillTrainingAnswerDataControl postSkillTrainingAnswerControl;

    /**
     * The fetch control fills this list and the adapter reads it, and both hold this one instance,
     * so it has to be changed in place and never reassigned.
     */
    private List<Practice> practicesList = new ArrayList<>();
    private PracticePageFragmentAdapter vpAdapter;
    private CustomRxjava customRxjava;

    /**
     * Holds the latest timer tick, truncated to int. It is sent as the elapsed time when answers
     * are posted.
     */
    private int timeCount = 0;
    /**
     * The page the pager last reported as selected. The answer checks in onClick index the list
     * with it.
     */
    int mPosition = 0;
    /**
     * This field is reused only when the post succeeds, to launch the completion screen. The local
     * variable in initData shadows it.
     */
    Intent intent = new Intent();
    private List<SkillTrainingStage> listSatges;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice);
        initView();
        initData();
        // fitScreen must run after initView, since it sizes the views that initView assigns.
        fitScreen();
    }

    private void initView() {
        relTopAre = findViewById(R.id.rel_top_are);
        txtJiNeng = findViewById(R.id.txt_jineng);
        txtTime = findViewById(R.id.txt_time);
        vpagerPractice = findViewById(R.id.vpager_practice);
        // ViewPager raises any limit below 1 to 1, so neighbouring pages are still created.
        vpagerPractice.setOffscreenPageLimit(0);
        llBottomAre = findViewById(R.id.ll_bottom_are);
        imgGoDown = findViewById(R.id.img_go_down);
        imgGoUp = findViewById(R.id.img_go_up);
        imgComplete = findViewById(R.id.img_complete);

        imgGoDown.setOnClickListener(this);
        imgGoUp.setOnClickListener(this);
        imgComplete.setOnClickListener(this);

    }


    /**
     * The page counter that the previous and next buttons move. onPageSelected resets it to the
     * real page.
     */
    int postion = 0;

    //适应屏幕
    public void fitScreen() {
        smg.RelativeLayoutParams(relTopAre, 0, 100, 50, 0, 0, 0);
        smg.RelativeLayoutParams(txtJiNeng, 0, 0, 0, 50, 0, 0);
        smg.RelativeLayoutParams(txtTime, 0, 0, 0, 0, 20, 0);
        smg.RelativeLayoutParams(vpagerPractice, 0, 0, 10, 0, 0, 0);
        smg.RelativeLayoutParams(llBottomAre, 0, 100, 0, 0, 0, 10);

        smg.LinearLayoutParams(imgGoDown, 242, 73, 0, 0, 0, 0);
        smg.LinearLayoutParams(imgGoUp, 242, 73, 0, 0, 0, 0);
        smg.LinearLayoutParams(imgComplete, 242, 73, 0, 0, 0, 0);
    }


    //获取启动Intent
    private void initData() {
        timeCount = 0;
        // This local shadows the intent field. It reads the extras this screen was started with.
        Intent intent = getIntent();
        if (intent != null) {
            stageId = intent.getStringExtra("stageId");
            stageName = intent.getStringExtra("stageName");
            bookID = intent.getStringExtra("book_id");
            // This is an unchecked cast, and it gives null if the extra is missing. The value is
            // only passed on to the next screen.
            listSatges = (List<SkillTrainingStage>) intent.getSerializableExtra("listStages");
        }

        txtTitle.setText(stageName);

        // Fetch results arrive as messages on mHandler. The control fills practicesList before the
        // success message is sent.
        skillTrainingPracticeControl = new GetSkillTrainingPracticeControl(context, mHandler, practicesList);

        //获取阶段数据
        if (CustomConfig.checkNet(context)) {
            // Offline, no fetch is made, so loadFragment never runs and the pager stays empty.
            skillTrainingPracticeControl.get(this, stageId);
            this.showDialog("请求数据中...");
        } else {
            CustomConfig.tipNet(context);
        }

        // The adapter is built before any data arrives, but the pager only receives it in
        // loadFragment.
        vpAdapter = new PracticePageFragmentAdapter(getSupportFragmentManager(), practicesList, this);
        customRxjava = new CustomRxjava(this);
        // The timer starts whether or not the fetch succeeds.
        customRxjava.timerCount(600);

        postSkillTrainingAnswerControl = new PostSkillTrainingAnswerDataControl(answerDataHandler);
    }

    //刷新Fragment
    private void notifyAdapter() {
        // vpAdapter is null until initData has built it.
        if (null != vpAdapter) {
            vpAdapter.notifyDataSetChanged();
            Log.i("Test2019", "notifyAdapter");

        }
    }


    @Override
    public void onComplete(int position) {

    }

    @Override
    public void onUp(int position) {
        // At page 0 this asks for -1, which ViewPager clamps to 0.
        vpagerPractice.setCurrentItem(position - 1);
    }

    @Override
    public void onNext(int position) {
        // When position + 1 equals the size, ViewPager clamps the request to the last page.
        if (practicesList.size() > position) {
            vpagerPractice.setCurrentItem(position + 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //选择
    @Override
    public void selected(int position, String select) {
        //选择后设置选择的数据
        Practice practice = practicesList.get(position);
        // position indexes practicesList directly, so the fragment's position must match the list
        // order.
        practice.setUserSelect(select);
        //是否正确
        if (practice.getRightAnswers().equalsIgnoreCase(select)) {
            // The compare ignores case, so a right answer "A" and a choice "a" give 1.
            practice.setIsRight(1);
        } else {
            practice.setIsRight(0);
        }
        //刷新Fragment
        notifyAdapter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_go_down:
                // The answer check reads mPosition, the page the pager last reported as selected;
                // the step below moves the postion counter, which onPageSelected keeps on that page.
                if (practicesList.isEmpty() || practicesList.get(mPosition).getUserSelect().equals("")){
                    // Moving forward is blocked until the current page has a choice.
                    showToast("请先选择答案。");
                    return;
                }
                // For example, with 5 questions on page 2, postion becomes 3 and page 3 is
                // requested.
                if (postion + 1 <= practicesList.size()) {
                    postion = postion + 1;
                    vpagerPractice.setCurrentItem(postion);
                }
                break;
            case R.id.img_go_up:
                // Going back stops at the first page.
                if (postion > 0) {
                    postion = postion - 1;
                    vpagerPractice.setCurrentItem(postion);
                }
                break;
            case R.id.img_complete:
                // Only the page at mPosition is checked here. Earlier pages were checked when the
                // next button was pressed on them.
                if (practicesList.isEmpty() || practicesList.get(mPosition).getUserSelect().equals("")){
                    showToast("请先选择答案。");
                    return;
                }
                //提交Data
                submitData();
                break;
        }
    }

    /**
     * Completion and errors are ignored, so the time text keeps its last value.
     */
    @Override
    public void timerOnCompleted() {

    }

    @Override
    public void timerOnError(Throwable throwable) {

    }

    @Override
    public void timerOnNext(Long aLong) {
        Log.i("testef", "along:" + aLong);
        // The tick is taken as seconds.
        timeCount = aLong.intValue();
        // For example, 125 shows " 02:05", since 125 / 60 = 2 and 125 % 60 = 5.
        txtTime.setText("用时:" +
                String.format(" %02d:%02d",
                        aLong / 60, aLong % 60));
    }

    //Fragment setAdapter
    public void loadFragment() {
        // This only runs from the fetch success message, so the pager gets the adapter once data
        // is in practicesList.
        vpagerPractice.setAdapter(vpAdapter);
        vpagerPractice.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                Log.i("Test2019", "onPageScrolled");

            }

            @Override
            public void onPageSelected(int position) {
                // Both page indexes are kept in step, so the button counter follows pager moves
                // made from inside the fragments.
                mPosition = position;
                postion = position;
                txtJiNeng.setText(practicesList.get(position).getSkillAttribute());
                // For example, with 5 questions, page 4 hides the next button and shows the
                // complete button.
                if (practicesList.size() == position + 1) {
                    imgGoDown.setVisibility(View.GONE);
                    imgComplete.setVisibility(View.VISIBLE);
                } else {
                    imgGoDown.setVisibility(View.VISIBLE);
                    imgComplete.setVisibility(View.GONE);
                }
                if (position == 0) {
                    // INVISIBLE, unlike GONE, keeps the button's space, so the other buttons do
                    // not shift on the first page.
                    imgGoUp.setVisibility(View.INVISIBLE);
                } else {
                    imgGoUp.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Each scroll state change refreshes the pages, so the shown selections follow the
                // list.
                notifyAdapter();
            }
        });
    }

    //提交数据
    public void submitData() {
        //统计答对的题数
        int count = 0;
        // 0 means every answer is right and 1 means at least one is wrong. An empty list counts as
        // all right, because 0 == 0.
        int errorFlag = 0;
        for (Practice practice : practicesList) {
            if (practice.getIsRight() == 1) {
                count++;
            }
        }
        if (count == practicesList.size()) {
            errorFlag = 0;
        } else {
            errorFlag = 1;
        }

        // The whole list is serialized, including each user choice and its right flag.
        String jsondata = CustomGson.toJson(practicesList);
        //提交答题数据
        if (CustomConfig.checkNet(context)) {
            postSkillTrainingAnswerControl.post(this, userInfo.getId(), bookID, stageId, jsondata, errorFlag, timeCount);
            this.showDialog("数据提交中.....");
        } else {
            CustomConfig.tipNet(context);
        }
    }

    //Handler处理数据
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message closes the loading dialog that initData opened.
            dismissDialog();
            switch (msg.what) {
                case CustomConfig.CONNECT_ERROR:
                    // For error codes, msg.obj is expected to hold the text to show.
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
                case CustomConfig.JSON_REPEAT:
                    String dataerror = (String) msg.obj;
                    Toast.makeText(context, dataerror, Toast.LENGTH_SHORT).show();
                    break;
                case CustomConfig.JSON_ERROR:
                    String parse = (String) msg.obj;
                    Toast.makeText(context, parse, Toast.LENGTH_SHORT).show();
                    break;
                case CustomConfig.JSON_EXACTT:
                    //获取成功
                    if (practicesList.size() > 0) {
                        // The listener is added after setAdapter, so onPageSelected does not fire
                        // for the first page. The header is set here instead.
                        txtJiNeng.setText(practicesList.get(0).getSkillAttribute());
                    }
                    loadFragment();
                    break;
            }
        }
    };
    //提交处理
    Handler answerDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case CustomConfig.JSON_EXACTF:
                    String msg2 = (String) msg.obj;
                    // The server message is shown only when it is non-empty.
                    if (!TextUtils.isEmpty(msg2) & !TextUtils.equals(msg2, "")) {
                        showToast(msg2);
                    }
                    break;
                case CustomConfig.CONNECT_ERROR:
                    showToast("服务器请求失败,请稍后再试");
                    break;
                case CustomConfig.JSON_ERROR:
                    showToast("数据解析异常");
                    break;
                case CustomConfig.JSON_EXACTT:
                    //提交成功
                    intent.setClass(context, PracticeCompleteActivity.class);
                    intent.putExtra("stageId", stageId);
                    intent.putExtra("book_id", bookID);
                    intent.putExtra("stageName", stageName);
                    intent.putExtra("listStages", (Serializable) listSatges);
                    startActivity(intent);
                    // finish removes this screen, so going back does not return to answered
                    // questions.
                    finish();
                    break;
            }
            // The submit dialog is closed after any result code.
            dismissDialog();
        }
    };

    @Override
    protected void onDestroy() {
        // The practice timer stops with the screen.
        customRxjava.unSubscribe();
        // customRxjava is created in initData, so this relies on onCreate having completed.
        super.onDestroy();
    }
}
