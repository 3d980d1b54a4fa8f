/*
 * Shows the account page. The logged-in flag comes from the stored user name and user id, and the
 * account label shows either the name or the not-logged-in text. Two expandable sections, a
 * read-log list and a group of report links, plus the about and exit rows, all go to one click
 * handler. Setup runs once in onActivityCreated in a fixed order: view lookup, layout sizing, then
 * data and adapter wiring. onResume recomputes the flag and collapses both sections each time the
 * page returns. Expanding the read log asks GetReadedBookControl to fetch; the adapter displays
 * the same list instance, and mHandler later closes the progress dialog and either refreshes the
 * adapter or shows a toast.
 */
package com.welrovio.wanderreadevaluating.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovio.wanderreadevaluating.MyApplication;
import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.activity.GeneralReportActivity;
import com.welrovio.wanderreadevaluating.activity.GradingReportActivity;
import com.welrovio.wanderreadevaluating.activity.JinjieReportActivity;
import com.welrovio.wanderreadevaluating.activity.LoginActivity;
import com.welrovio.wanderreadevaluating.activity.UserInfoActivity;
import com.welrovio.wanderreadevaluating.activity.WebViewActivity;
import com.welrovio.wanderreadevaluating.adapter.ReadedBookAdapter;
import com.welrovio.wanderreadevaluating.base.BaseFragment;
import com.welrovio.wanderreadevaluating.base.SpaceItemDecoration;
import com.welrovio.wanderreadevaluating.bean.BookSkillTraining;
import com.welrovio.wanderreadevaluating.bean.UserInfo;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;
import com.welrovio.wanderreadevaluating.control.GetReadedBookControl;
import com.welrovio.wanderreadevaluating.custominterface.OnItemClickListenerInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for every interactive row through onClick. The item-click callbacks required by
 * OnItemClickListenerInterface do nothing.
 */
public class NoticeFragment extends BaseFragment implements View.OnClickListener, OnItemClickListenerInterface {
    private RelativeLayout relTop;
    private ImageView imgWander;
    private LinearLayout llUserInfo;
    private TextView txtAccount;
    private TextView txtAccountValues;
    private RelativeLayout relReadLog;
    private ImageView imgReadLog;
    private TextView txtReadLog;
    private ImageView imgZhanKaiShouQi;

    private RecyclerView recyReadLog;
    private LinearLayout llReadlogArea;
    private RelativeLayout relEvaluationReportLog;
    private ImageView imgEvaluationReport;
    private ImageView imgERZhanKaiShouQi;
    private LinearLayout llGradingReport;
    private LinearLayout llJinJieReport;
    private LinearLayout llZheReport;
    private LinearLayout llEvaluationReportArea;
    private LinearLayout llAboutUsArea;
    private RelativeLayout relAboutUs;
    private ImageView imgAboutUs;
    private LinearLayout llExitArea;
    private RelativeLayout relExit;
    private ImageView imgExit;

    private MyApplication application;
    /**
     * Decides in onClick whether a row opens its own screen or LoginActivity. It is written only
     * in initData and onResume, so any change to the stored login is seen only at those points.
     */
    private Boolean userSate=false;//true-已登陆，false-未登陆
    private String name;//登陆账号

    private ReadedBookAdapter readedBookAdapter;
    private GetReadedBookControl getReadedBookControl;
    /**
     * One list instance is handed to both GetReadedBookControl and ReadedBookAdapter. It must
     * never be reassigned, or the adapter would keep drawing the old instance.
     */
    private List<BookSkillTraining> bookSkillTrainingList = new ArrayList<>();

    /**
     * One Intent is reused for every launch. setClass replaces the target, but extras added for
     * the about page stay on this instance and go along with later launches.
     */
    Intent intent = new Intent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container. Views are found later through myActivity
        // rather than through this returned view.
        View view = inflater.inflate(R.layout.fragment_notice, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because fitScreen and initData dereference the fields it fills.
        // By this callback the fragment's view is attached, so the activity-wide lookups can find
        // it.
        initView();
        fitScreen();
        initData();
    }

    private void initView() {
        // Lookups search the whole host activity hierarchy, so these ids must be unique across
        // everything the activity shows.
        relTop = (RelativeLayout) myActivity.findViewById(R.id.rel_top);
        imgWander = (ImageView) myActivity.findViewById(R.id.img_wander);
        llUserInfo = (LinearLayout) myActivity.findViewById(R.id.ll_userinfo);
        txtAccount = (TextView) myActivity.findViewById(R.id.txt_account);
        txtAccountValues = (TextView) myActivity.findViewById(R.id.txt_account_values);

        llReadlogArea = (LinearLayout) myActivity.findViewById(R.id.ll_readlog_area);
        relReadLog = (RelativeLayout) myActivity.findViewById(R.id.rel_read_log);
        imgReadLog = (ImageView) myActivity.findViewById(R.id.img_readlog);
        txtReadLog = (TextView) myActivity.findViewById(R.id.txt_readlog);
        imgZhanKaiShouQi = (ImageView) myActivity.findViewById(R.id.img_zhankai_shouqi);
        recyReadLog = (RecyclerView) myActivity.findViewById(R.id.recy_readlog);

        llEvaluationReportArea = (LinearLayout) myActivity.findViewById(R.id.ll_evaluationreport_area);
        relEvaluationReportLog = (RelativeLayout) myActivity.findViewById(R.id.rel_evaluationreport_log);
        imgEvaluationReport = (ImageView) myActivity.findViewById(R.id.img_evaluationreport);
        txtReadLog = (TextView) myActivity.findViewById(R.id.txt_readlog);
        imgERZhanKaiShouQi = (ImageView) myActivity.findViewById(R.id.img_er_zhankaishouqi);
        llGradingReport = (LinearLayout) myActivity.findViewById(R.id.ll_grading_report);
        llJinJieReport = (LinearLayout) myActivity.findViewById(R.id.ll_jinjie_report);
        llZheReport = (LinearLayout) myActivity.findViewById(R.id.ll_zhe_report);

        llAboutUsArea = (LinearLayout) myActivity.findViewById(R.id.ll_aboutus_area);
        relAboutUs = (RelativeLayout) myActivity.findViewById(R.id.rel_aboutus);
        imgAboutUs = (ImageView) myActivity.findViewById(R.id.img_aboutus);
        llExitArea = (LinearLayout) myActivity.findViewById(R.id.ll_exit_area);
        relExit = (RelativeLayout) myActivity.findViewById(R.id.rel_exit);
        imgExit = (ImageView) myActivity.findViewById(R.id.img_exit);


        // Tag 1 means collapsed and 2 means expanded. onClick unboxes getTag() to int, so the tags
        // must be set before the first click, or a null tag would throw NullPointerException.
        imgERZhanKaiShouQi.setTag(1);
        imgZhanKaiShouQi.setTag(1);
        llUserInfo.setOnClickListener(this);
        relReadLog.setOnClickListener(this);
        imgZhanKaiShouQi.setOnClickListener(this);
        llGradingReport.setOnClickListener(this);
        llJinJieReport.setOnClickListener(this);
        llZheReport.setOnClickListener(this);
        imgERZhanKaiShouQi.setOnClickListener(this);
        relEvaluationReportLog.setOnClickListener(this);
        relAboutUs.setOnClickListener(this);
        relExit.setOnClickListener(this);

    }

    private void fitScreen() {
        // Runs after initView because every call dereferences a looked-up field. Each call hands
        // one view and six fixed numbers to smg.
        smg.LinearLayoutParams(relTop, 0, 250, 50, 0, 0, 0);
        smg.RelativeLayoutParams(imgWander, 150, 150, 20, 0, 0, 0);
        smg.LinearLayoutParams(relReadLog, 0, 80, 0, 0, 0, 10);
        smg.LinearLayoutParams(recyReadLog, 0, 0, 30, 0, 0, 80);
        smg.LinearLayoutParams(llReadlogArea, 0, 0, 20, 30, 30, 0);
        smg.LinearLayoutParams(relEvaluationReportLog, 0, 80, 20, 0, 0, 0);
        smg.RelativeLayoutParams(imgReadLog, 0, 0, 0, 0, 20, 0);
        smg.LinearLayoutParams(llEvaluationReportArea, 0, 0, 20, 30, 30, 0);
        smg.RelativeLayoutParams(imgEvaluationReport, 0, 0, 0, 0, 20, 0);
        smg.LinearLayoutParams(llGradingReport, 0, 60, 30, 70, 0, 0);
        smg.LinearLayoutParams(llJinJieReport, 0, 60, 30, 70, 0, 0);
        smg.LinearLayoutParams(llZheReport, 0, 60, 30, 70, 0, 0);


        smg.LinearLayoutParams(llAboutUsArea, 0, 0, 50, 30, 30, 0);
        smg.LinearLayoutParams(relAboutUs, 0, 80, 0, 0, 0, 0);
        smg.RelativeLayoutParams(imgAboutUs, 0, 0, 0, 0, 20, 0);
        smg.LinearLayoutParams(llExitArea, 0, 0, 50, 30, 30, 0);
        smg.LinearLayoutParams(relExit, 0, 80, 0, 0, 0, 0);
        smg.RelativeLayoutParams(imgExit, 0, 0, 0, 0, 20, 0);

    }

    private void initData() {
        // Used only by the exit row to clear the login.
        application = (MyApplication) myActivity.getApplication();

        // 获取登陆状态及账号
        name = userSp.getUserName(myActivity);
        // isEmpty already covers both null and "". Without a stored user_id (registered but not
        // logged in, or after 退出) the user shows as "未登录".
        if (TextUtils.isEmpty(name) || TextUtils.equals(name, "") || TextUtils.isEmpty(userSp.getUserId(myActivity))) {
            txtAccountValues.setText("未登录");
            userSate = false;
        } else {
            txtAccountValues.setText(name);
            userSate = true;
        }

        // The control gets mHandler, so its results come back through handleMessage. The adapter
        // gets this fragment as its item-click listener.
        getReadedBookControl = new GetReadedBookControl(myActivity, mHandler, bookSkillTrainingList);
        readedBookAdapter = new ReadedBookAdapter(myActivity, this, bookSkillTrainingList);
        recyReadLog.setLayoutManager(new LinearLayoutManager(myActivity));
        // initData runs only from onActivityCreated, so the decoration is added once. Calling this
        // setup again would stack a second decoration.
        recyReadLog.addItemDecoration(new SpaceItemDecoration(10, 35, 35, 10));
        recyReadLog.setAdapter(readedBookAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_userinfo:
                // Not logged in opens LoginActivity; logged in opens UserInfoActivity.
                if (!userSate) {
                    intent.setClass(myActivity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(myActivity, UserInfoActivity.class);
                    startActivity(intent);
                }
                break;

            // The arrow and the whole row share one toggle, and its state is read from the arrow's
            // tag. Trace: tag 1 starts a fetch, shows the list and sets tag 2. The next click
            // hides the list and sets tag 1 again. When not logged in, both simply open
            // LoginActivity.
            case R.id.img_zhankai_shouqi:
            case R.id.rel_read_log:
                if (userSate) {
                    int tag = (int) imgZhanKaiShouQi.getTag();
                    switch (tag) {
                        case 1:
                            //请求数据
                            UserInfo userInfo = userSp.get();
                            // Without a network a tip is shown, but the steps below still show the
                            // list and set tag 2, so the list shows whatever it already holds.
                            if (CustomConfig.checkNet(myActivity)) {
                                getReadedBookControl.get(myActivity, userInfo.getId());
                                // The dialog opens right after the request starts; handleMessage
                                // closes it for every reply.
                                showDialog("数据请求中.....");
                            } else {
                                CustomConfig.tipNet(myActivity);
                            }

                            // The list becomes visible at once, before data arrives. Its contents
                            // change only when JSON_EXACTT triggers notifyDataSetChanged.
                            recyReadLog.setVisibility(View.VISIBLE);
                            imgZhanKaiShouQi.setTag(2);
                            imgZhanKaiShouQi.setImageResource(R.mipmap.me_zhankai);
                            break;

                        case 2:
                            recyReadLog.setVisibility(View.GONE);
                            imgZhanKaiShouQi.setTag(1);
                            imgZhanKaiShouQi.setImageResource(R.mipmap.me_shouqi);
                            break;
                    }
                } else {
                    intent.setClass(myActivity, LoginActivity.class);
                    startActivity(intent);
                }

                break;

            // This toggle has no login check. Only llGradingReport and llJinJieReport change
            // visibility here.
            case R.id.img_er_zhankaishouqi:
            case R.id.rel_evaluationreport_log:
                int tag = (int) imgERZhanKaiShouQi.getTag();
                switch (tag) {
                    case 1://展开
                        llGradingReport.setVisibility(View.VISIBLE);
                        llJinJieReport.setVisibility(View.VISIBLE);

                        imgERZhanKaiShouQi.setTag(2);
                        imgERZhanKaiShouQi.setImageResource(R.mipmap.me_zhankai);
                        break;

                    case 2://收起
                        llGradingReport.setVisibility(View.GONE);
                        llJinJieReport.setVisibility(View.GONE);

                        imgERZhanKaiShouQi.setTag(1);
                        imgERZhanKaiShouQi.setImageResource(R.mipmap.me_shouqi);
                        break;
                }
                break;

            // Each report row opens its activity only when userSate is true; otherwise it opens
            // LoginActivity.
            case R.id.ll_grading_report:
                if (userSate) {
                    intent.setClass(myActivity, GradingReportActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(myActivity, LoginActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.ll_jinjie_report:
                if (userSate) {
                    intent.setClass(myActivity, JinjieReportActivity.class);
                    startActivity(intent);
                } else {

                    intent.setClass(myActivity, LoginActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.ll_zhe_report:
                if (userSate) {
                    intent.setClass(myActivity, GeneralReportActivity.class);
                    startActivity(intent);
                } else {

                    intent.setClass(myActivity, LoginActivity.class);
                    startActivity(intent);
                }
                break;


            // Opens WebViewActivity with a fixed title. The URL carries the app version name as
            // its code query value.
            case R.id.rel_aboutus:
                intent.setClass(myActivity, WebViewActivity.class);
                intent.putExtra("webTitle", "关于我们");
                String versionName = getVersionName(myActivity);
                String aboutUrl = "http://about.example:9700/admin/wdcp/AboutUs.aspx?code=" + versionName;
                intent.putExtra("webUrl", aboutUrl);
                startActivity(intent);
                break;

            case R.id.rel_exit:
                //清空登陆信息及状态
                application.unLogin(myActivity);
                break;
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // 获取登陆状态及账号
        name = userSp.getUserName(myActivity);
        // Must stay the same as the check in initData, so both entry points agree on the login
        // state.
        if (TextUtils.isEmpty(name) || TextUtils.equals(name, "") || TextUtils.isEmpty(userSp.getUserId(myActivity))) {
            txtAccountValues.setText("未登录");
            userSate = false;
        } else {
            txtAccountValues.setText(name);
            userSate = true;

        }

        // Both expandable areas are hidden on every resume, and their arrows show collapsed again.
        llGradingReport.setVisibility(View.GONE);
        llJinJieReport.setVisibility(View.GONE);
        recyReadLog.setVisibility(View.GONE);
        // Resetting both tags to 1 keeps them matched with the hidden views, so the next click
        // expands instead of collapsing.
        imgERZhanKaiShouQi.setTag(1);
        imgERZhanKaiShouQi.setImageResource(R.mipmap.me_shouqi);
        imgZhanKaiShouQi.setTag(1);
        imgZhanKaiShouQi.setImageResource(R.mipmap.me_shouqi);
    }

    /**
     * Taps on read-log items are ignored.
     */
    @Override
    public void onItemOnclick(int position) {

    }

    @Override
    public void onItemOnLongclick(int position) {

    }

    /**
     * Created on the thread that builds the fragment, so handleMessage runs there too. On the main
     * thread this allows notifyDataSetChanged and Toast.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, including codes not handled below, so the dialog opened in
            // onClick is always closed.
            dismissDialog();
            String value;
            switch (msg.what) {
                case CustomConfig.JSON_EXACTT:
                    //刷新布局
                    readedBookAdapter.notifyDataSetChanged();
                    break;
                case CustomConfig.JSON_ERROR:
                    // The three error codes all expect msg.obj to be a String. Any other type
                    // would throw ClassCastException on this cast.
                    value = (String) msg.obj;
                    Toast.makeText(myActivity, value, Toast.LENGTH_SHORT).show();
                    break;
                case CustomConfig.CONNECT_ERROR:
                    value = (String) msg.obj;
                    Toast.makeText(myActivity, value, Toast.LENGTH_SHORT).show();
                    break;
                case CustomConfig.JSON_REPEAT:
                    value = (String) msg.obj;
                    Toast.makeText(myActivity, value, Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };

}
