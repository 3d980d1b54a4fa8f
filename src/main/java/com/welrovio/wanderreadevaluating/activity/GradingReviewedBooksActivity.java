/*
 * Shows the books the signed-in user has been graded on as a vertical list and opens a report
 * screen for the tapped book. onCreate sets the layout and title, binds the list view, sizes it,
 * then initData starts the request and attaches the adapter. The loader control and the adapter
 * are given the same list, and the handler only closes the progress dialog and refreshes the
 * adapter or shows the returned error text. Taps come back through the item-click interface with
 * the row position. A login flag is recomputed from the stored ids on create and on every resume.
 */
package com.welrovio.wanderreadevaluating.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.adapter.GradingReviewedBooksAdapter;
import com.welrovio.wanderreadevaluating.base.BaseActivity;
import com.welrovio.wanderreadevaluating.base.SpaceItemDecoration;
import com.welrovio.wanderreadevaluating.bean.BookSkillTraining;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;
import com.welrovio.wanderreadevaluating.control.GetGradingReviewedBookControl;
import com.welrovio.wanderreadevaluating.custominterface.OnItemClickListenerInterface;

import java.util.ArrayList;
import java.util.List;

public class GradingReviewedBooksActivity extends BaseActivity implements OnItemClickListenerInterface{
    private RecyclerView recviewTuShu;
    /**
     * Handed to both the loader control and the adapter; the success case only calls
     * notifyDataSetChanged, so the screen updates only if results land in this same list instance.
     */
    private List<BookSkillTraining> bookSkillTrainingList = new ArrayList<>();
    private GradingReviewedBooksAdapter gradingTuShuListAdapter;
    private GetGradingReviewedBookControl getGradingReviewedBookControl;
    /**
     * True only when both the stored user id and login id are non-empty.
     */
    private boolean userIsLogIn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_training);
        txtTitle.setText("定级测评");
        initView();
        fitScreen();
        initData();
    }

    private void initView() {
        recviewTuShu = (RecyclerView)findViewById(R.id.recview_tushu);
    }

    private void fitScreen() {
        smg.RelativeLayoutParams(recviewTuShu,0,0,50,0,0,0);
    }

    private void initData() {
        getGradingReviewedBookControl = new GetGradingReviewedBookControl(context,mHandler,bookSkillTrainingList);
        if (CustomConfig.checkNet(context)) {
            // The progress dialog is shown only when a request is actually sent; every message
            // that reaches mHandler dismisses it.
            getGradingReviewedBookControl.get(this,userInfo.getId());
            showDialog("数据请求中.....");
        } else {
           // Offline, nothing is requested, so the list stays empty and no dialog appears.
           CustomConfig. tipNet(context);
        }
        // The adapter takes this activity as its click listener, which routes taps to
        // onItemOnclick.
        gradingTuShuListAdapter = new GradingReviewedBooksAdapter(context, this, bookSkillTrainingList);
        recviewTuShu.setLayoutManager(new LinearLayoutManager(context));
        recviewTuShu.addItemDecoration(new SpaceItemDecoration(10, 35, 35, 10));
        recviewTuShu.setAdapter(gradingTuShuListAdapter);

        String userId = userSp.getUserId(context);
        String loginId = userSp.getLoginId(context);

        // A missing value in either id counts as logged out.
        if (TextUtils.isEmpty(userId)||TextUtils.isEmpty(loginId)) {
            userIsLogIn = false;
        }else{
            userIsLogIn = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String userId = userSp.getUserId(context);
        String loginId = userSp.getLoginId(context);

        // Re-read on resume so a login or logout made on another screen shows up when returning
        // here.
        if (TextUtils.isEmpty(userId)||TextUtils.isEmpty(loginId)) {
            userIsLogIn = false;
        }else{
            userIsLogIn = true;
        }
    }
 /**
  * One Intent is reused for every tap; setClass and putExtra overwrite the previous target and
  * book id each time.
  */
 Intent intent=new Intent();
    @Override
    public void onItemOnclick(int position) {
       // The row position indexes straight into the shared list, and the book's id is passed under
       // the key "book_id".
       String id= bookSkillTrainingList.get(position).getId();
       intent.setClass(context,GradingReportActivity.class);
       intent.putExtra("book_id",id);
       startActivity(intent);
    }

    @Override
    public void onItemOnLongclick(int position) {

    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //关闭网络请求提示框
            dismissDialog();
            // The dialog is dismissed before the switch, so it closes even for message codes that
            // fall to default.
            switch (msg.what) {
                //数据请求成功
                case CustomConfig.JSON_EXACTT:
                    gradingTuShuListAdapter.notifyDataSetChanged();
                    break;
                case CustomConfig.JSON_REPEAT:
                    // The error cases expect msg.obj to hold a String and show it as a short
                    // toast.
                    String str505 = (String) msg.obj;
                    Toast.makeText(context, str505, Toast.LENGTH_SHORT).show();
                    break;
                case CustomConfig.CONNECT_ERROR:
                    String str504 = (String) msg.obj;
                    Toast.makeText(context, str504, Toast.LENGTH_SHORT).show();
                    break;

                case CustomConfig.JSON_ERROR:  //解析异常
                    String str500 = (String) msg.obj;
                    Toast.makeText(context, str500, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
}
