/*
 * Shows a reading report: onCreate loads the layout, binds every view in initView, starts the
 * report request and attaches the book list in initData, then sizes views in fitScreen. The
 * request's outcome arrives as a Message on mHandler, which always closes the progress dialog. It
 * then either passes the JinJieReport to updateView or shows the message text in a toast.
 * updateView fills the counters and levels, builds ten paired scores for the column chart drawn by
 * initChart, appends the report's books to the list shared with the RecyclerView adapter, and
 * picks a closing comment by the user's age.
 */
package com.welrovio.wanderreadevaluating.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.adapter.ReadedBookListAdapter;
import com.welrovio.wanderreadevaluating.base.BaseActivity;
import com.welrovio.wanderreadevaluating.base.SpaceItemDecoration;
import com.welrovio.wanderreadevaluating.bean.JinJieReport;
import com.welrovio.wanderreadevaluating.bean.ReadPlanBook;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;
import com.welrovio.wanderreadevaluating.control.GetJinJieReportControl;
import com.welrovio.wanderreadevaluating.custominterface.OnItemClickListenerInterface;
import com.welrovio.wanderreadevaluating.tool.StringDispose;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

/*
进阶报告
 */
public class JinjieReportActivity extends BaseActivity implements OnItemClickListenerInterface {
    private CardView cardViewGaiKuang;
    private ImageView imgReportTitle;
    private RelativeLayout relGaiKuang;
    private ImageView imgReader;
    private LinearLayout llXiTiSumSkill;
    private TextView txtSkillXiTiSumValues;
    private LinearLayout llSkillTestTimes;//完成技能测试次数
    private TextView txtSkillTesttimesValues;
    private LinearLayout llGradingTestTimes;
    private TextView txtGradingTestTimesValues;
    private LinearLayout llJinJieTestTimes;
    private TextView txtJinJieTestTimesValues;

    private ImageView imgJinJieWay;

    private RelativeLayout relGradingJinJie;
    private LinearLayout llDingJi;
    private TextView txtDingJiValues;
    private LinearLayout llJinJie;
    private TextView txtJinJieTestValues;
    private TextView txtJinJieComment;

    private CardView cardviewDevelopmentIndicator;
    private ImageView imgDevelopmentIndicator;
    private ColumnChartView chart;
    /**
     * Rebuilt from scratch on each initChart call and then handed to the chart view.
     */
    private ColumnChartData mColumnChartData;
    /**
     * The labels repeat in two groups of five; initChart reads the first five, one for each pair
     * of columns (skill) in scoreList order.
     */
    public static final String[] xValues = new String[]{"参与度", "准确性", "流利度", "理解力", "交流", "参与度", "准确性", "流利度", "理解力", "交流"};

    private TextView txtComment;

    private CardView cardviewReadPlan;
    private ImageView imgReadPlan;
    private TextView txtReadBookTotal;
    private RecyclerView recReadBook;
    private ReadedBookListAdapter readedBookAdapter;
    /**
     * The same list instance is given to readedBookAdapter in initData. updateView only appends to
     * it and then notifies the adapter.
     */
    private List<ReadPlanBook> readedBookList = new ArrayList<>();
    private LinearLayout llReadPlanComment;
    private TextView txtReadPlanComment;
    /**
     * Created in initData with mHandler, so its results come back as messages handled there.
     */
    private GetJinJieReportControl jinJieReportControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById only finds views in the
        // content view. initView must run before initData and fitScreen, since both use the fields
        // it assigns.
        setContentView(R.layout.activity_jinjie_report);
        txtTitle.setText("进阶报告");
        initView();
        initData();
        fitScreen();
    }

    private void initView() {
        cardViewGaiKuang = findViewById(R.id.cardview_gaikuang);
        imgReportTitle = findViewById(R.id.img_reporttitle);

        relGaiKuang = findViewById(R.id.rel_gaikuang);
        imgReader = findViewById(R.id.img_reader);
        llXiTiSumSkill = findViewById(R.id.ll_xitisum_skill);
        txtSkillXiTiSumValues = findViewById(R.id.txt_skillxitisum_values);
        llSkillTestTimes = findViewById(R.id.ll_skilltest_times);
        txtSkillTesttimesValues = findViewById(R.id.txt_skilltesttimes_values);
        llGradingTestTimes = findViewById(R.id.ll_gradingtest_times);
        txtGradingTestTimesValues = findViewById(R.id.txt_gradingtesttimes_values);
        llJinJieTestTimes = findViewById(R.id.ll_jinjietest_times);
        txtJinJieTestTimesValues = findViewById(R.id.txt_jinjietesttimes_values);
        imgJinJieWay = findViewById(R.id.img_jinjieway);


        relGradingJinJie = findViewById(R.id.rel_grading_jinjie);
        llDingJi = findViewById(R.id.ll_dingji);
        txtDingJiValues = findViewById(R.id.txt_dingji_values);
        llJinJie = findViewById(R.id.ll_jinjie);
        txtJinJieTestValues = findViewById(R.id.txt_jinjietest_values);
        txtJinJieComment = findViewById(R.id.txt_jinjie_comment);

        cardviewDevelopmentIndicator = findViewById(R.id.cardview_development_indicator);
        imgDevelopmentIndicator = findViewById(R.id.img_development_indicator);
        chart = findViewById(R.id.chart);
        txtComment = findViewById(R.id.txt_comment);

        cardviewReadPlan = findViewById(R.id.cardview_read_plan);
        imgReadPlan = findViewById(R.id.img_read_plan);
        txtReadBookTotal = findViewById(R.id.txt_readbook_total);
        recReadBook = findViewById(R.id.rec_readbook);
        llReadPlanComment = findViewById(R.id.ll_readplan_comment);
        txtReadPlanComment = findViewById(R.id.txt_readplan_comment);
    }

    private void fitScreen() {
        // Every view passed here is a field from initView; a null from a missing layout id would
        // reach these calls unchanged.
        smg.LinearLayoutParams(cardViewGaiKuang, 0, 500, 60, 50, 50, 0);
        smg.LinearLayoutParams(imgReportTitle, 300, 54, 20, 25, 0, 0);
        smg.LinearLayoutParams(relGaiKuang, 0, 210, 20, 25, 0, 0);
        smg.RelativeLayoutParams(llXiTiSumSkill, 0, 0, 10, 0, 0, 0);
        smg.RelativeLayoutParams(llSkillTestTimes, 0, 0, 10, 0, 0, 0);
        smg.RelativeLayoutParams(llGradingTestTimes, 0, 0, 10, 0, 0, 0);
        smg.RelativeLayoutParams(llJinJieTestTimes, 0, 0, 10, 0, 0, 0);
        smg.LinearLayoutParams(imgJinJieWay, 300, 54, 20, 25, 0, 0);
        smg.LinearLayoutParams(relGradingJinJie, 450, 40, 10, 0, 0, 0);
        smg.RelativeLayoutParams(llDingJi, 0, 0, 0, 30, 0, 0);
        smg.RelativeLayoutParams(llJinJie, 0, 0, 0, 0, 30, 0);
        smg.LinearLayoutParams(txtJinJieComment, 0, 0, 10, 0, 0, 0);
        smg.LinearLayoutParams(cardviewDevelopmentIndicator, 0, 0, 20, 50, 50, 0);
        smg.LinearLayoutParams(imgDevelopmentIndicator, 300, 54, 20, 25, 0, 0);
        smg.LinearLayoutParams(chart, 0, 500, 30, 35, 35, 0);
        smg.LinearLayoutParams(txtComment, 0, 0, 50, 35, 35, 20);
        smg.LinearLayoutParams(cardviewReadPlan, 0, 0, 20, 50, 50, 20);
        smg.LinearLayoutParams(imgReadPlan, 300, 54, 20, 35, 35, 0);
        smg.LinearLayoutParams(txtReadBookTotal, 0, 0, 20, 95, 0, 0);
        smg.LinearLayoutParams(recReadBook, 0, 0, 10, 35, 30, 0);
        smg.LinearLayoutParams(llReadPlanComment, 0, 0, 30, 35, 35, 30);
    }

    public void initData() {
        // The control gets mHandler, so a success or failure is reported by posting a Message
        // rather than by a return value.
        jinJieReportControl = new GetJinJieReportControl(context, mHandler);
        // When the check fails, no request is made and no dialog is shown. The adapter below is
        // still attached, so the list stays empty.
        if (CustomConfig.checkNet(context)) {
            jinJieReportControl.get(this, userInfo.getId(), userInfo.getAge());
            // The dialog opened here is closed by handleMessage on whichever message arrives
            // first.
            showDialog("数据请求中.....");
        } else {
            CustomConfig.tipNet(context);
        }
        // The adapter is set up whether or not the request was sent. It starts with the empty
        // readedBookList and shows books only once updateView fills it.
        readedBookAdapter = new ReadedBookListAdapter(context, this, readedBookList);
        recReadBook.setLayoutManager(new LinearLayoutManager(context));
        recReadBook.addItemDecoration(new SpaceItemDecoration(0, 0, 0, 25));
        recReadBook.setAdapter(readedBookAdapter);
    }

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper. This field is set
     * while the activity is constructed, so handleMessage runs on that thread and may touch views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs before the switch, so even a message with an unmatched what code closes the
            // dialog.
            dismissDialog();
            // The type of msg.obj depends on what: a JinJieReport on success, a String for the
            // three other codes. A message whose what matches none of them does nothing beyond
            // closing the dialog.
            switch (msg.what) {
                case CustomConfig.JSON_EXACTT://请求成功
                    JinJieReport jinJieReport = (JinJieReport) msg.obj;
                    updateView(jinJieReport);
                    break;
                case CustomConfig.JSON_ERROR:
                    String errorMessage = (String) msg.obj;
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    break;
                case CustomConfig.CONNECT_ERROR:
                    String failMessage = (String) msg.obj;
                    Toast.makeText(context, failMessage, Toast.LENGTH_SHORT).show();
                    break;
                case CustomConfig.JSON_REPEAT:
                    String value = (String) msg.obj;
                    Toast.makeText(context, value, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /*
    获取进阶报告成功，更新数据
     */
    public void updateView(JinJieReport jinJieReport) {
        // Parsed before any view is changed. A non-numeric age throws NumberFormatException here
        // and leaves the whole report unfilled.
        int age = Integer.parseInt(userInfo.getAge());
        List<Float> scoreList = new ArrayList<>();
        txtSkillXiTiSumValues.setText("完成技能训练" + jinJieReport.getSkillTrainingXiTiCount() + "道题");
        txtSkillTesttimesValues.setText("完成技能测试" + jinJieReport.getSkillTestCiShuCount() + "次");
        txtGradingTestTimesValues.setText("完成定级测试" + jinJieReport.getGradingTestCiShucount() + "次");
        txtJinJieTestTimesValues.setText("完成进阶测试" + jinJieReport.getJinJieTestCiShuCount() + "次");

        txtDingJiValues.setText(jinJieReport.getGradingTestLevel());
        txtJinJieTestValues.setText(jinJieReport.getJinJieTestLevel());

        // Scores go in as grading/jinjie pairs, skill by skill, in the order of the first five
        // xValues labels. For example, index 4 is the grading fluency score and is labelled
        // xValues[4 / 2] = "流利度". Multiplying by 1.0f turns each score into a float for
        // SubcolumnValue.
        scoreList.add(jinJieReport.getGradingCanYuDuScore() * 1.0f);
        scoreList.add(jinJieReport.getJinJieCanYuDuScore() * 1.0f);
        scoreList.add(jinJieReport.getGradingZhunQueXingScore() * 1.0f);
        scoreList.add(jinJieReport.getJinJieZhunQueXingScore() * 1.0f);
        scoreList.add(jinJieReport.getGradingLiuLiDuScore() * 1.0f);
        scoreList.add(jinJieReport.getJinJieLiuLiDuScore() * 1.0f);
        scoreList.add(jinJieReport.getGradingLiJieLiScore() * 1.0f);
        scoreList.add(jinJieReport.getJinJieLiJieLiScore() * 1.0f);
        scoreList.add(jinJieReport.getGradingJiaoLiuScore() * 1.0f);
        scoreList.add(jinJieReport.getJinJieJiaoLiuScore() * 1.0f);

        // The chart is built from the freshly assembled list each time updateView runs.
        initChart(scoreList);
        txtReadBookTotal.setText("本年度" + "," + userInfo.getName() + "共完成" + jinJieReport.getReadedBookCount() + "本书的阅读。");
        txtComment.setText(StringDispose.indentationFirstLine(jinJieReport.getJinJieComment()));
        // Books are added after any already in readedBookList; nothing is removed first.
        for (ReadPlanBook readPlanBook : jinJieReport.getReadPlanBookList()) {
            readedBookList.add(readPlanBook);
        }
        // The adapter was handed readedBookList itself, so it is told to redraw after the appends.
        readedBookAdapter.notifyDataSetChanged();
        // Only ages 6, 7 and 8 set a closing comment. Any other age leaves txtReadPlanComment with
        // whatever text the layout gives it.
        if (age == 6) {
            txtReadPlanComment.setText(StringDispose.indentationFirstLine("经过以上图书的阅读，你的词汇量积累将获得明显提升，阅读水平等级将达到I级。"));
        } else if (age == 7) {
            txtReadPlanComment.setText(StringDispose.indentationFirstLine("经过以上图书的阅读，你的词汇量积累将获得明显提升，阅读水平等级将达到J级。"));
        } else if (age == 8) {
            txtReadPlanComment.setText(StringDispose.indentationFirstLine("经过以上图书的阅读，你的词汇量积累将获得明显提升，阅读水平等级将达到K级。"));
        }
    }

    /**
     * This activity is passed to ReadedBookListAdapter as its click listener, but taps on a book
     * do nothing.
     */
    @Override
    public void onItemOnclick(int position) {

    }

    /**
     * Long presses on a book are ignored as well.
     */
    @Override
    public void onItemOnLongclick(int position) {

    }

    private void initChart(List<Float> scoreList) {
        //bar chart data
        List<Column> columns = new ArrayList<>();
        List<AxisValue> axisValues = new ArrayList<>();
        // Columns come in pairs for each skill: the even index is the grading score and the odd
        // index the jinjie score. Only even columns get an x-axis label, so each label sits under
        // the first column of its pair and names that pair's skill (xValues[i / 2]).
        for (int i = 0; i < scoreList.size(); ++i) {
            //点数
            List<SubcolumnValue> values = new ArrayList<>();
            // With ten scores the loop makes ten single-value columns: indices 0 to 9, five pairs.
            Float score = scoreList.get(i);
            //一列的颜色
            if (i % 2 == 0) {
                // Even columns (grading) are drawn in one colour and odd columns (jinjie) in
                // another. For i = 2 the column gets the first colour and the label xValues[1] =
                // "准确性"; for i = 3 it gets the second colour and no label.
                values.add(new SubcolumnValue(score, Color.parseColor("#ff2e4b")));
                axisValues.add(new AxisValue(i).setLabel(xValues[i / 2]));
            } else {
                values.add(new SubcolumnValue(score, Color.parseColor("#30a8a6")));
            }
            //一列数目的点数
            Column column = new Column(values);
            // The value labels above the bars are turned off, so the scores are read only against
            // the Y axis.
            column.setHasLabels(false);
            columns.add(column);
        }
        //填入数据
        mColumnChartData = new ColumnChartData(columns);
        //设置x,y轴
        Axis axisX = new Axis(axisValues);
        // The Y axis gets no explicit values, only grid lines; its values are left to the
        // library's defaults.
        Axis axisY = new Axis().setHasLines(true);

        mColumnChartData.setAxisXBottom(axisX);
        mColumnChartData.setAxisYLeft(axisY);

        // With zoom off, the viewport set below is the view the user sees.
        chart.setZoomEnabled(false);//禁止缩放
        chart.setColumnChartData(mColumnChartData);

        // Read after setColumnChartData so that it reflects the new data. Only the top edge is
        // changed, to 5, before the viewport is applied as the current view.
        Viewport v = chart.getMaximumViewport();
        v.top = 5;
        chart.setCurrentViewport(v);
    }
}
