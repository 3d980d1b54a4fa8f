/*
 * Lists the books offered for grading evaluation and sends the user on to a practice screen for
 * the chosen book. initData asks GetBookGradingControl for books that match the user's age. The
 * same list object is handed to both the control and the adapter, and on success the handler only
 * calls notifyDataSetChanged, so the adapter shows whatever the control put into that list. Error
 * replies carry strings that are shown as toasts. A tap opens GradingPracticeActivity with the
 * book's id and name when a user id and a login id are both stored, and LoginActivity otherwise.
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
import com.welrovio.wanderreadevaluating.adapter.GradingTuShuListAdapter;
import com.welrovio.wanderreadevaluating.base.BaseActivity;
import com.welrovio.wanderreadevaluating.base.SpaceItemDecoration;
import com.welrovio.wanderreadevaluating.bean.BookSkillTraining;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;
import com.welrovio.wanderreadevaluating.control.GetBookGradingControl;
import com.welrovio.wanderreadevaluating.custominterface.OnItemClickListenerInterface;
import com.welrovio.wanderreadevaluating.customsharedpreferences.UserSp;

import java.util.ArrayList;
import java.util.List;

public class GradingEvaluationActivity extends BaseActivity implements OnItemClickListenerInterface {

    //控件


    private RecyclerView recviewTuShu;


    //数据
    private List<BookSkillTraining> bookSkillTrainingList = new ArrayList<>();
    private GradingTuShuListAdapter gradingTuShuListAdapter;
    private GetBookGradingControl getBookGradingControl;
    Intent intent = new Intent();
    /**
     * True only when both stored ids are non-empty; it is recomputed on every resume, so a return
     * from LoginActivity is picked up.
     */
    private boolean userIsLogIn;




    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed before the switch, so it closes for every reply, including
            // codes not listed below.
            dismissDialog();
            switch (msg.what) {
                case CustomConfig.JSON_EXACTT:
                    gradingTuShuListAdapter.notifyDataSetChanged();
                    break;

                case CustomConfig.JSON_ERROR:
                    String cause_500 = (String) msg.obj;
                    Toast.makeText(context, cause_500, Toast.LENGTH_SHORT ).show();
                    break;

                case CustomConfig.JSON_REPEAT:
                    String cause_505 = (String) msg.obj;
                    Toast.makeText(context, cause_505, Toast.LENGTH_SHORT ).show();
                    break;

                case CustomConfig.CONNECT_ERROR:
                    String cause_504 = (String) msg.obj;
                    Toast.makeText(context, cause_504, Toast.LENGTH_SHORT ).show();
                    break;
            }

        }
    };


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
        recviewTuShu = (RecyclerView) findViewById(R.id.recview_tushu);
    }

    private void fitScreen() {
        smg.RelativeLayoutParams(recviewTuShu, 0, 0, 50, 0, 0, 0);
    }

    private void initData() {
        // Passing the same list to the control and to the adapter lets notifyDataSetChanged show
        // the fetched books without copying them.
        getBookGradingControl = new GetBookGradingControl(context,mHandler,bookSkillTrainingList);
        // Without a network no request is made and no progress dialog is shown, but the adapter is
        // still attached below, so the list simply stays empty.
        if (CustomConfig.checkNet(context)) {
            getBookGradingControl.get(this,userInfo.getAge());//获取书籍信息
            showDialog("数据请求中.....");
        } else {
            CustomConfig.tipNet(context);
        }

        // The adapter is built after the request is sent; mHandler runs on the main thread, so no
        // reply is handled before onCreate returns and this field is set.
        gradingTuShuListAdapter = new GradingTuShuListAdapter(context,this,bookSkillTrainingList);
        recviewTuShu.setLayoutManager(new LinearLayoutManager(context));
        recviewTuShu.addItemDecoration(new SpaceItemDecoration(10, 35, 35, 10));
        recviewTuShu.setAdapter(gradingTuShuListAdapter);
        String userId = UserSp.getUserId(context);
        String loginId = UserSp.getLoginId(context);
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(loginId)) {
            userIsLogIn = false;
        } else {
            userIsLogIn = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String userId = UserSp.getUserId(context);
        String loginId = UserSp.getLoginId(context);
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(loginId)) {
            userIsLogIn = false;
        } else {
            userIsLogIn = true;
        }
    }

    @Override
    public void onItemOnclick(int position) {
        // position comes from the adapter, so it indexes the same list the adapter displays.
        BookSkillTraining bookSkillTraining = bookSkillTrainingList.get(position);
        if (userIsLogIn){
            String skillBookId = bookSkillTraining.getId();
            String skillBookName = bookSkillTraining.getName();
            intent.setClass(context,GradingPracticeActivity.class);
            intent.putExtra("book_id",skillBookId);
            intent.putExtra("book_name",skillBookName);
            startActivity(intent);
        }else {
            // The login screen opens without finishing this one, so coming back runs onResume and
            // the login check again.
            intent.setClass(context, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onItemOnLongclick(int position) {

    }



}
