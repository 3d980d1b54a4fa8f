/*
 * Shows a reading-evaluation report for the logged-in user and lets them open a recommended book.
 * onCreate inflates the layout, binds every view, sizes them, then starts a network request
 * through GetGradingReportControl. The result comes back as a Message to mHandler, which closes
 * the progress dialog and then either fills the screen through updateView or shows the error text
 * in a toast. updateView also stores the recommended books in recCommentBooks and binds them to
 * the RecyclerView. When an item is tapped, onItemOnclick reads the same list by position and
 * opens BookDetailsActivity for that book.
 */
package com.welrovio.wanderreadevaluating.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.adapter.CommentBookListAdapter;
import com.welrovio.wanderreadevaluating.base.BaseActivity;
import com.welrovio.wanderreadevaluating.base.SpaceItemDecoration;
import com.welrovio.wanderreadevaluating.bean.GradingReport;
import com.welrovio.wanderreadevaluating.bean.RecommendedBook;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;
import com.welrovio.wanderreadevaluating.control.GetGradingReportControl;
import com.welrovio.wanderreadevaluating.custominterface.OnItemClickListenerInterface;
import com.welrovio.wanderreadevaluating.tool.StringDispose;

import java.util.List;

/**
 * 功能描述:App评测报告
 */
public class GradingReportActivity extends BaseActivity implements OnItemClickListenerInterface {


    private LinearLayout llUserInfo;//用户信息
    private TextView txtName;
    private TextView txtAge;
    private TextView txtTime;
    private LinearLayout llTimeconSuming;
    private TextView txtTimeconSumingValues;
    private TextView txtLevelValues;
    private LinearLayout llDataShow;
    private LinearLayout llItemAnswerEfficiency;
    private LinearLayout llTitleAnswerEfficiency;
    private ImageView imgFivePointStar;
    private TextView txtAnswerEfficiency;
    private RelativeLayout relAnswercondition;
    private ImageView imgReddot;
    private LinearLayout llAnswerCondition;
    private TextView txtXiTiNumber;
    private TextView txtRightNumber;
    private TextView txtWrongNumber;
    private RelativeLayout relRighteEfficiency;
    private ProgressBar probarRightEfficiency;
    private TextView txtRightEfficiencyValues;
    private LinearLayout llOverallExpectation;
    private TextView txtOverallExpectation;
    private LinearLayout llMeetexpectation;
    /**
     * Ticked only when the report's expectation value is 1; initView clears it, so it stays
     * unticked if no report arrives.
     */
    private CheckBox checkBoxFuHeQiWang;
    private LinearLayout llInferiorExpectation;
    /**
     * Ticked only when the report's expectation value is 0.
     */
    private CheckBox checkboxInferiorExpectation;
    private LinearLayout llIprecedeExpectation;
    /**
     * Ticked only when the report's expectation value is 2.
     */
    private CheckBox checkboxPrecedeExpectation;
    private LinearLayout llItmDevelopmentIndicator;
    private LinearLayout llDevelopmentIndicator;
    private ImageView imgFivepointStar2;
    private TextView txtDevelopmentIndicator;
    private CardView cardviewCanYuDu;
    private LinearLayout llCanYuDu;
    private TextView txtCanYuDuValues;
    private LinearLayout llCanYuDuAverage;
    private TextView txtCanYuDuAverageValues;
    private CardView cardviewZhunQueXing;
    private LinearLayout llZhunQueXing;
    private TextView txtZhunQueXingValues;
    private LinearLayout llZhunQueXingAverage;
    private TextView txtZhunQueXingAverageValues;
    private CardView cardviewLiuLiDu;
    private LinearLayout llLiuLiDu;
    private TextView txtLiuLiDuValues;
    private LinearLayout llLiuLiDuAverage;
    private TextView txtLiuLiDuAveragevalues;
    private CardView cardviewLiJieLi;
    private LinearLayout llLiJieLi;
    private TextView txtLiJieLiValues;
    private LinearLayout llLiJieLiAverage;
    private TextView txtLiJieLiAverageValues;
    private CardView cardviewJiaoLiu;
    private LinearLayout llJiaoLiu;
    private TextView txtJiaoLiuValues;
    private LinearLayout llJiaoLiuAverage;
    private TextView txtJiaoLiuAveragevalues;
    private RelativeLayout relReadComment;
    private LinearLayout llReadComment;
    private ImageView imgReadComment;
    private TextView txtReadComment;
    private TextView txtReadCommentContent;
    private LinearLayout llCommentBook;
    private ImageView imgCommentBook;
    private TextView txtCommentBook;
    private TextView txtCommentBookContent;
    /**
     * Vertical list of recommended books; updateView gives it its layout manager, decoration and
     * adapter, so it is empty until a report arrives.
     */
    private RecyclerView recCommentBook;




    /**
     * The order of these steps matters. setContentView must come before initView, because
     * findViewById only finds views in the inflated layout. fitScreen must follow initView because
     * it reads the bound fields. initData goes last because its response is written into those
     * views by updateView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grading_report);
        txtTitle.setText("评测报告");
        initView();
        fitScreen();
        initData();
    }


    private void initView() {
        // Each cast must match the view type declared in activity_grading_report. A mismatch
        // throws ClassCastException here at startup.
        llUserInfo = (LinearLayout) findViewById(R.id.ll_userinfo);
        txtName = (TextView) findViewById(R.id.txt_name);
        txtAge = (TextView) findViewById(R.id.txt_age);
        txtTime = (TextView) findViewById(R.id.txt_time);
        llTimeconSuming = (LinearLayout) findViewById(R.id.ll_timeconsuming);
        txtTimeconSumingValues = (TextView) findViewById(R.id.txt_timeconsuming_values);
        txtLevelValues = (TextView) findViewById(R.id.txt_level_values);
        llDataShow = (LinearLayout) findViewById(R.id.ll_datashow);
        llItemAnswerEfficiency = (LinearLayout) findViewById(R.id.ll_item_answerefficiency);
        llTitleAnswerEfficiency = (LinearLayout) findViewById(R.id.ll_title_answerefficiency);
        imgFivePointStar = (ImageView) findViewById(R.id.img_fivepointstar);
        txtAnswerEfficiency = (TextView) findViewById(R.id.txt_answer_efficiency);
        relAnswercondition = (RelativeLayout) findViewById(R.id.rel_answercondition);
        imgReddot = (ImageView) findViewById(R.id.img_reddot);
        llAnswerCondition = (LinearLayout) findViewById(R.id.ll_answercondition);
        txtXiTiNumber = (TextView) findViewById(R.id.txt_xiti_number);
        txtRightNumber = (TextView) findViewById(R.id.txt_right_number);
        txtWrongNumber = (TextView) findViewById(R.id.txt_wrong_number);
        relRighteEfficiency = (RelativeLayout) findViewById(R.id.rel_rightefficiency);
        probarRightEfficiency = (ProgressBar) findViewById(R.id.probar_rightefficiency);
        txtRightEfficiencyValues = (TextView) findViewById(R.id.txt_rightefficiency_values);
        llOverallExpectation = (LinearLayout) findViewById(R.id.ll_overallexpectation);
        txtOverallExpectation = (TextView) findViewById(R.id.txt_overallexpectation);
        llMeetexpectation = (LinearLayout) findViewById(R.id.ll_meetexpectation);
        checkBoxFuHeQiWang = (CheckBox) findViewById(R.id.checkbox_fuheqiwang);
        llInferiorExpectation = (LinearLayout) findViewById(R.id.ll_inferior_expectation);
        checkboxInferiorExpectation = (CheckBox) findViewById(R.id.checkbox_inferior_expectation);
        llIprecedeExpectation = (LinearLayout) findViewById(R.id.ll_iprecede_expectation);
        checkboxPrecedeExpectation = (CheckBox) findViewById(R.id.checkbox_precede_expectation);
        llItmDevelopmentIndicator = (LinearLayout) findViewById(R.id.ll_itm_developmentindicator);
        llDevelopmentIndicator = (LinearLayout) findViewById(R.id.ll_developmentindicator);
        imgFivepointStar2 = (ImageView) findViewById(R.id.img_fivepointstar2);
        txtDevelopmentIndicator = (TextView) findViewById(R.id.txt_development_indicator);
        cardviewCanYuDu = (CardView) findViewById(R.id.cardview_canyudu);
        llCanYuDu = (LinearLayout) findViewById(R.id.ll_canyudu);
        txtCanYuDuValues = (TextView) findViewById(R.id.txt_canyudu_values);
        llCanYuDuAverage = (LinearLayout) findViewById(R.id.ll_canyudu_average);
        txtCanYuDuAverageValues = (TextView) findViewById(R.id.txt_canyudu_averagevalues);
        cardviewZhunQueXing = (CardView) findViewById(R.id.cardview_zhunquexing);
        llZhunQueXing = (LinearLayout) findViewById(R.id.ll_zhunquexing);
        txtZhunQueXingValues = (TextView) findViewById(R.id.txt_zhunquexing_values);
        llZhunQueXingAverage = (LinearLayout) findViewById(R.id.ll_zhunquexing_average);
        txtZhunQueXingAverageValues = (TextView) findViewById(R.id.txt_zhunquexing_averagevalues);
        cardviewLiuLiDu = (CardView) findViewById(R.id.cardview_liulidu);
        llLiuLiDu = (LinearLayout) findViewById(R.id.ll_liulidu);
        txtLiuLiDuValues = (TextView) findViewById(R.id.txt_liulidu_values);
        llLiuLiDuAverage = (LinearLayout) findViewById(R.id.ll_liulidu_average);
        txtLiuLiDuAveragevalues = (TextView) findViewById(R.id.txt_liulidu_averagevalues);
        cardviewLiJieLi = (CardView) findViewById(R.id.cardview_lijieli);
        llLiJieLi = (LinearLayout) findViewById(R.id.ll_lijieli);
        txtLiJieLiValues = (TextView) findViewById(R.id.txt_lijieli_values);
        llLiJieLiAverage = (LinearLayout) findViewById(R.id.ll_lijieli_average);
        txtLiJieLiAverageValues = (TextView) findViewById(R.id.txt_lijieli_averagevalues);
        cardviewJiaoLiu = (CardView) findViewById(R.id.cardview_jiaoliu);
        llJiaoLiu = (LinearLayout) findViewById(R.id.ll_jiaoliu);
        txtJiaoLiuValues = (TextView) findViewById(R.id.txt_jiaoliu_values);
        llJiaoLiuAverage = (LinearLayout) findViewById(R.id.ll_jiaoliu_average);
        txtJiaoLiuAveragevalues = (TextView) findViewById(R.id.txt_jiaoliu_averagevalues);
        relReadComment = (RelativeLayout) findViewById(R.id.rel_readcomment);
        llReadComment = (LinearLayout) findViewById(R.id.ll_readcomment);
        imgReadComment = (ImageView) findViewById(R.id.img_readcomment);
        txtReadComment = (TextView) findViewById(R.id.txt_readcomment);
        txtReadCommentContent = (TextView) findViewById(R.id.txt_readcomment_content);
        llCommentBook = (LinearLayout) findViewById(R.id.ll_commentbook);
        imgCommentBook = (ImageView) findViewById(R.id.img_commentbook);
        txtCommentBook = (TextView) findViewById(R.id.txt_commentbook);
        txtCommentBookContent = (TextView) findViewById(R.id.txt_commentbookcontent);
        recCommentBook = (RecyclerView) findViewById(R.id.rec_commentbook);
        // All three expectation boxes start unticked. This is the state the user sees when a
        // report value outside 0 to 2 leaves them untouched in updateView.
        checkboxInferiorExpectation.setChecked(false);
        checkBoxFuHeQiWang.setChecked(false);
        checkboxPrecedeExpectation.setChecked(false);
    }

    private void fitScreen() {
        // Every view that fitScreen touches must already be bound by initView; a field still null
        // when passed here would fail.
        smg.RelativeLayoutParams(llUserInfo,0,0,60,35,0,0);
        smg.RelativeLayoutParams(llTimeconSuming,0,0,10,35,0,0);
        smg.RelativeLayoutParams(llDataShow,0,850,30,35,35,0);
        smg.LinearLayoutParams(llTitleAnswerEfficiency,0,0,25,20,0,0);
        smg.LinearLayoutParams(imgFivePointStar,50,50,0,0,0,0);
        smg.LinearLayoutParams(txtAnswerEfficiency,0,0,0,20,0,0);
        smg.LinearLayoutParams(relAnswercondition,0,0,30,20,0,0);
        smg.RelativeLayoutParams(llAnswerCondition,0,0,0,10,0,0);
        smg.LinearLayoutParams(relRighteEfficiency,0,0,25,20,0,0);
        smg.RelativeLayoutParams(probarRightEfficiency,0,50,0,35,35,0);
        smg.RelativeLayoutParams(txtRightEfficiencyValues,0,0,0,0,10,0);
        smg.LinearLayoutParams(llOverallExpectation,0,0,20,20,0,0);
        smg.LinearLayoutParams(txtOverallExpectation,0,0,0,0,10,0);
        smg.LinearLayoutParams(checkBoxFuHeQiWang,50,50,0,-10,10,0);
        smg.LinearLayoutParams(checkboxInferiorExpectation,50,50,0,-10,10,0);
        smg.LinearLayoutParams(checkboxPrecedeExpectation,50,50,0,-10,10,0);
        smg.LinearLayoutParams(llDevelopmentIndicator,0,0,45,20,0,0);
        smg.LinearLayoutParams(imgFivepointStar2,50,50,0,0,0,0);
        smg.LinearLayoutParams(txtDevelopmentIndicator,0,0,0,20,0,0);
        smg.RelativeLayoutParams(cardviewCanYuDu,300,120,15,15,0,0);
        smg.LinearLayoutParams(llCanYuDuAverage,250,49,0,0,0,0);
        smg.RelativeLayoutParams(cardviewZhunQueXing,300,120,10,0,15,0);
        smg.LinearLayoutParams(llZhunQueXingAverage,250,49,0,0,0,0);
        smg.RelativeLayoutParams(cardviewLiuLiDu,300,120,10,15,0,0);
        smg.LinearLayoutParams(llLiuLiDuAverage,250,49,0,0,0,0);
        smg.RelativeLayoutParams(cardviewLiJieLi,300,120,10,0,15,0);
        smg.LinearLayoutParams(llLiJieLiAverage,250,49,0,0,0,0);
        smg.RelativeLayoutParams(cardviewJiaoLiu,300,120,10,15,0,0);
        smg.LinearLayoutParams(llJiaoLiuAverage,250,49,0,0,0,0);
        smg.RelativeLayoutParams(relReadComment,0,750,0,0,0,0);
        smg.RelativeLayoutParams(llReadComment,0,0,20,45,0,0);
        smg.LinearLayoutParams(imgReadComment,50,50,0,0,30,0);
        smg.RelativeLayoutParams(txtReadCommentContent,0,0,20,30,30,0);
        smg.RelativeLayoutParams(llReadComment,0,0,20,45,0,0);
        smg.LinearLayoutParams(imgReadComment,50,50,0,0,30,0);
        smg.RelativeLayoutParams(llCommentBook,0,0,50,45,0,0);
        smg.RelativeLayoutParams(txtCommentBookContent,0,0,20,45,0,0);
        smg.LinearLayoutParams(imgCommentBook,50,50,0,0,30,0);
        smg.RelativeLayoutParams(recCommentBook,0,0,10,45,0,50);
        }


    /**
     * Reads the level from the launching Intent, then requests the report only when the network
     * check passes; otherwise it just shows the network tip and no dialog.
     */
    private void initData() {
        Intent getintent = getIntent();
        if (getintent != null){
            // getStringExtra returns null when the extra is absent, so the fields can hold null as
            // well as their initial empty strings.
            bookId = getintent.getStringExtra("book_id");
            bookLevel = getintent.getStringExtra("booklevel");
        }
        // The request is keyed on the logged-in user's id and the level passed as "booklevel" (the
        // stored level when none is passed); its result comes back as a message to mHandler.
        gradingReportControl = new GetGradingReportControl(context,mHandler);
        if(CustomConfig.checkNet(context)){
            // TextUtils.isEmpty treats both null and "" as empty. A missing or blank "booklevel"
            // therefore falls back to userInfo.getLevel(). For example, no extra gives null, and
            // the user's stored level is sent.
            gradingReportControl.get(this,userInfo.getId(),TextUtils.isEmpty(bookLevel) ? userInfo.getLevel() : bookLevel);
            // The dialog is shown after the request call; it is closed by the first message
            // mHandler receives.
            showDialog("数据请求中....");
        }else{
            CustomConfig.tipNet(context);
        }
    }

    /**
     * Defaults of "" keep the level fallback in initData working when the Intent is null and these
     * lines are never reassigned.
     */
    private String bookId = "", bookLevel = "";
    private GetGradingReportControl gradingReportControl;
    /**
     * Filled by updateView and read by onItemOnclick. Positions reported by the adapter index into
     * this same list, because the adapter is built from it.
     */
    private List<RecommendedBook> recCommentBooks;
    private CommentBookListAdapter recoommentBookAdapter;
    /**
     * Fixed text shown above the recommended-book list, with its first line indented by
     * updateView.
     */
    private String recomment = "为进一步提升孩子的阅读能力，推荐阅读以下图书。";
    /**Handler处理回调信息**/
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Closed before the switch, so any message, including one whose code matches no case,
            // ends the loading state.
            dismissDialog();
            switch (msg.what) {
                case CustomConfig.JSON_EXACTT:
                    // On success msg.obj must be a GradingReport; any other object type throws
                    // ClassCastException here.
                    GradingReport grading = (GradingReport) msg.obj;
                    updateView(grading);
                    break;
                case CustomConfig.JSON_ERROR:
                    // For the error codes msg.obj is expected to be the text to show.
                    String error2 = (String) msg.obj;
                    Toast.makeText(context,error2,Toast.LENGTH_SHORT).show();
                    break;
                case CustomConfig.CONNECT_ERROR:
                    String error3 = (String) msg.obj;
                    Toast.makeText(context,error3,Toast.LENGTH_SHORT).show();
                    break;
                case CustomConfig.JSON_REPEAT:
                    String error4 = (String) msg.obj;
                    Toast.makeText(context,error4,Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    /**
     * Fills every report view from one GradingReport. It computes the correct-answer percentage
     * and the minutes:seconds time, ticks exactly one expectation box for values 0 to 2, and binds
     * the recommended books to a new adapter.
     */
    public void updateView(GradingReport report) {
        int evaluatingExpectation;
        // The consuming time is treated as a count of seconds and split into minutes and seconds
        // in the format call below.
        Long data = (long)report.getEvaluatingConsumingTime();
        recCommentBooks = report.getRecommendedBookLists();
        // The right count is divided by the total as a float, scaled to a percentage, and
        // truncated by the int cast. For example, 3 right of 4 gives 3/4.0 = 0.75, times 100 is
        // 75. With a total of 0 and 0 right, the float division yields NaN, which the cast turns
        // into 0.
        int probar = (int)(report.getExercisesRightSum()/(report.getExercisesTotalSum()*1.0f)*100);
        evaluatingExpectation = report.getEvaluatingExpectation();
        txtName.setText("姓名:"+userInfo.getName());
        txtAge.setText("年龄:"+userInfo.getAge()+"岁");
        // The submit time passes through StringDispose.StrToDate before display.
        txtTime.setText("评测日期:"+ StringDispose.StrToDate(report.getEvaluatingSubmitTime()));
        txtLevelValues.setText(report.getGradingLevel());
        // Splits the seconds with integer division and remainder, each padded to two digits. For
        // example, 125 gives 125/60 = 2 and 125%60 = 5, shown as " 02:05秒".
        txtTimeconSumingValues.setText(String.format(" %02d:%02d",data/60,data%60)+"秒");
        txtXiTiNumber.setText("评测题数:"+report.getExercisesTotalSum());
        txtRightNumber.setText("答对题数:"+report.getExercisesRightSum());
        txtWrongNumber.setText("答错题数:"+report.getExercisesWrongSum());
        // The same truncated percentage drives both the bar and the label beside it, so they
        // always agree.
        probarRightEfficiency.setProgress(probar);
        txtRightEfficiencyValues.setText(probar + "%");
        // The three branches keep the boxes mutually exclusive: 0 ticks
        // checkboxInferiorExpectation, 1 ticks checkBoxFuHeQiWang, and 2 ticks
        // checkboxPrecedeExpectation. Any other value changes none of them.
        if (evaluatingExpectation ==0) {
            checkboxInferiorExpectation.setChecked(true);
            checkBoxFuHeQiWang.setChecked(false);
            checkboxPrecedeExpectation.setChecked(false);
        } else if(evaluatingExpectation ==1) {
            checkboxInferiorExpectation.setChecked(false);
            checkBoxFuHeQiWang.setChecked(true);
            checkboxPrecedeExpectation.setChecked(false);
        } else if(evaluatingExpectation ==2) {
            checkboxInferiorExpectation.setChecked(false);
            checkBoxFuHeQiWang.setChecked(false);
            checkboxPrecedeExpectation.setChecked(true);
        }
        // Each of the five score cards shows the user's score next to the average, both suffixed
        // with "分" and concatenated as returned by the getters.
        txtCanYuDuValues.setText(report.getCanYuDuScore()+"分");
        txtCanYuDuAverageValues.setText(report.getCanYuDuAverage()+"分");
        txtZhunQueXingValues.setText(report.getZhunQueXingScore()+"分");
        txtZhunQueXingAverageValues.setText(report.getZhunQueXingAverage()+"分");
        txtLiuLiDuValues.setText(report.getLiuLiDuScore()+"分");
        txtLiuLiDuAveragevalues.setText(report.getLiuLiDuAverage()+"分");
        txtLiJieLiValues.setText(report.getLiJieLiScore()+"分");
        txtLiJieLiAverageValues.setText(report.getLiJieLiAverage()+"分");
        txtJiaoLiuValues.setText(report.getJiaoLiuScore()+"分");
        txtJiaoLiuAveragevalues.setText(report.getJiaoLiuAverage()+"分");
        // The report comment and the fixed recommendation text both go through
        // StringDispose.indentationFirstLine so their first lines are indented alike.
        txtReadCommentContent.setText(StringDispose.indentationFirstLine(report.getComment()));
        txtCommentBookContent.setText(StringDispose.indentationFirstLine(recomment));
        // The adapter receives this activity as its click listener, which is how taps reach
        // onItemOnclick, and it uses the list stored in recCommentBooks.
        recoommentBookAdapter = new CommentBookListAdapter(context, this, recCommentBooks);
        recCommentBook.setLayoutManager(new LinearLayoutManager(context));
        // Adds a SpaceItemDecoration with spacing values (0,0,0,25) on each call of updateView.
        recCommentBook.addItemDecoration(new SpaceItemDecoration(0,0,0,25));
        recCommentBook.setAdapter(recoommentBookAdapter);

    }
    /**
     * 推荐阅读点击监听
     *
     * @param position
     */
    @Override
    public void onItemOnclick(int position) {
        // Opens the detail screen for the tapped book. position comes from the adapter built on
        // recCommentBooks, so this runs only after updateView has set the list; the book object is
        // passed under the key "book".
        Intent intent = new Intent();
        intent.setClass(context, BookDetailsActivity.class);
        intent.putExtra("book", recCommentBooks.get(position));
        startActivity(intent);
    }

    /**
     * Long presses on a recommended book are received but do nothing.
     */
    @Override
    public void onItemOnLongclick(int position) {

    }
}
