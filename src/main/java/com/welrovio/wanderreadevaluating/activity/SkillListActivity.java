/*
 * Shows the skill list for the skill test and opens a practice screen for the tapped skill. The
 * adapter and GetSkillsListControl are given the same skillList; the control also gets mHandler,
 * and on success the handler only notifies the adapter, so the list contents come from the
 * control. Login state is read from userSp in initData and again in onResume. The tap handler uses
 * that state to choose between the practice screen and LoginActivity.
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
import com.welrovio.wanderreadevaluating.adapter.SkillListAdapter;
import com.welrovio.wanderreadevaluating.base.BaseActivity;
import com.welrovio.wanderreadevaluating.base.SpaceItemDecoration;
import com.welrovio.wanderreadevaluating.bean.Skill;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;
import com.welrovio.wanderreadevaluating.control.GetSkillsListControl;
import com.welrovio.wanderreadevaluating.custominterface.OnItemClickListenerInterface;
import com.welrovio.wanderreadevaluating.customsharedpreferences.UserSp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 此页面作为技能测试 技能列表页面
 */
public class SkillListActivity extends BaseActivity implements OnItemClickListenerInterface {

    private RecyclerView recviewSkill;

    private SkillListAdapter skillListAdapter;
    private GetSkillsListControl getSkillsListControl;
    private List<Skill> skillList = new ArrayList<>();
    /**
     * One Intent is reused for every tap; setClass only changes the target, so extras put by an
     * earlier tap are still on it for later ones.
     */
    Intent intent = new Intent();
    /**
     * Written by initData and onResume, read only by onItemOnclick.
     */
    private boolean userIsLogIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txtTitle.setText("技能测试");
        setContentView(R.layout.activity_skill_list);

        // initView must run first, because fitScreen and initData both use recviewSkill.
        initView();
        fitScreen();
        initData();
    }

    private void initView() {


        recviewSkill = (RecyclerView) findViewById(R.id.recview_skill);


    }

    private void fitScreen() {
        smg.LinearLayoutParams(recviewSkill, 0, 0, 60, 30, 0, 0);

    }

    private void initData() {


        skillListAdapter = new SkillListAdapter(context, this, skillList);


        recviewSkill.setLayoutManager(new LinearLayoutManager(context));
        recviewSkill.addItemDecoration(new SpaceItemDecoration(10, 20, 20, 10));
        recviewSkill.setAdapter(skillListAdapter);


        // The control gets the list the adapter already shows, so no list is handed back through
        // the message.
        getSkillsListControl = new GetSkillsListControl(context, mHandler, skillList);

        if (CustomConfig.checkNet(context)) {

            getSkillsListControl.get(this);
            // Every message mHandler receives dismisses this dialog. Without a network no request
            // is made and no dialog is shown.
            showDialog("数据请求中....");
        } else {

            CustomConfig.tipNet(context);
        }

        String userId = userSp.getUserId(context);
        String loginId = userSp.getLoginId(context);
        // Both ids must be non-empty to count as logged in; either one missing sends taps to
        // LoginActivity.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(loginId)) {

            userIsLogIn = false;
        } else {

            userIsLogIn = true;
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Read again on resume, so a login finished in LoginActivity takes effect when the user
        // comes back to this list.
        String userId = userSp.getUserId(context);
        String loginId = userSp.getLoginId(context);
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(loginId)) {

            userIsLogIn = false;
        } else {

            userIsLogIn = true;
        }


    }


    @Override
    public void onItemOnclick(int positon) {
        // The position indexes skillList, the same list the adapter displays.
        Skill skill = skillList.get(positon);
        if (userIsLogIn) {
            intent.setClass(context, SkillTestPracticeActivity.class);
            intent.putExtra("skillname", skill.getName());
            intent.putExtra("skillid", skill.getSkillId());
            // skillList is created as an ArrayList, which is Serializable, so the cast holds. The
            // practice screen passes this list on to its completion screen.
            intent.putExtra("listskill", (Serializable) skillList);
            startActivity(intent);
        } else {
            intent.setClass(context, LoginActivity.class);
            startActivity(intent);
        }

    }


    @Override
    public void onItemOnLongclick(int positon) {


    }


    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Runs before the switch, so the dialog closes for any message, including a what value
            // no case handles.
            dismissDialog();
            String message;
            switch (msg.what) {
                case CustomConfig.JSON_EXACTT://数据请求成功

                    skillListAdapter.notifyDataSetChanged();
                    break;

                case CustomConfig.JSON_ERROR://数据解析异常
                    message = (String) msg.obj;
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                    break;
                case CustomConfig.CONNECT_ERROR://服务器请求失败,请稍后再试
                    message = (String) msg.obj;
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                    break;
                // Handled like the error cases: msg.obj is read as the String to show.
                case CustomConfig.JSON_REPEAT:
                    message = (String) msg.obj;
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };


}
