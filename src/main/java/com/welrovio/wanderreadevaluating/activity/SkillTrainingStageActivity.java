/*
 * Shows the stages of one book and opens practice for a stage once it is unlocked. initData takes
 * the book id and name from the Intent, titles the screen, and connects
 * GetSkillTrainingStageControl and SkillStageAdapter to one shared stage list. onResume requests
 * the stages on every resume, so the list is reloaded each time the user comes back from practice.
 * mHandler refreshes the adapter on success and shows errors as toasts. Tapping an unlocked stage
 * starts PracticeActivity with that stage and the whole list.
 */
package com.welrovio.wanderreadevaluating.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.adapter.SkillStageAdapter;
import com.welrovio.wanderreadevaluating.base.BaseActivity;
import com.welrovio.wanderreadevaluating.base.SpaceItemDecoration;
import com.welrovio.wanderreadevaluating.bean.SkillTrainingStage;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;
import com.welrovio.wanderreadevaluating.control.GetSkillTrainingStageControl;
import com.welrovio.wanderreadevaluating.custominterface.OnItemClickListenerInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 书本各阶段信息显示的界面
 */
public class SkillTrainingStageActivity extends BaseActivity implements OnItemClickListenerInterface {
    private GetSkillTrainingStageControl skillTrainingStageControl;//控制获取每本书的各个阶段的信息
    private SkillStageAdapter skillPhaseAdapter;
    private RecyclerView recviewStage;
    private List<SkillTrainingStage> skillTrainingStageList = new ArrayList<>();
    private String bookName;//该技能里面的书本名称
    /**
     * Read from the Intent in initData and sent with every stage request in onResume; it stays
     * null if the extra is missing.
     */
    private String bookID;//书本ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_phase);
        initView();
        fitScreen();
        initData();
    }

    private void initView() {
        recviewStage = findViewById(R.id.recview_stage);
    }

    private void fitScreen() {
        smg.RelativeLayoutParams(this.recviewStage, 0.0f, 0.0f, 50.0f, 15.0f, 15.0f, 0.0f);

    }

    private void initData() {
        //上个界面传来的书本信息
        Intent intent = getIntent();
        if (intent != null) {
            bookID = intent.getStringExtra("book_id");
            bookName = intent.getStringExtra("book_name");
        }
        // The title is set for any non-null bookName, an empty name included; a null name leaves
        // the title as it was.
        if (bookName != null || TextUtils.equals(bookName, "")) {
            txtTitle.setText(bookName);
        }

        // The control is only constructed here; the request is made in onResume, which Android
        // calls after onCreate, so the control exists by then.
        skillTrainingStageControl = new GetSkillTrainingStageControl(context, mHandler, skillTrainingStageList);
        //设置适配器
        skillPhaseAdapter = new SkillStageAdapter(context, this, skillTrainingStageList);
        recviewStage.setLayoutManager(new LinearLayoutManager(context));
        recviewStage.addItemDecoration(new SpaceItemDecoration(20, 20, 20, 10));
        recviewStage.setAdapter(skillPhaseAdapter);
    }

    @Override
    public void onItemOnclick(int position) {
        //获取阶段信息
        SkillTrainingStage stage = skillTrainingStageList.get(position);
        // Any lock value other than 0 only shows the 未解锁 toast.
        if (stage.getLock() == 0) {//已解锁
            intent.setClass(context, PracticeActivity.class);
            intent.putExtra("stageId", stage.getStageID());//该阶段的ID
            intent.putExtra("stageName", stage.getStageName());//该阶段的名称
            intent.putExtra("book_id", bookID);//书本ID
            // skillTrainingStageList is an ArrayList, so the cast holds; putting it in the Intent
            // also requires each SkillTrainingStage to be serializable.
            intent.putExtra("listStages", (Serializable) skillTrainingStageList);//该书本下面的所有阶段信息
            startActivity(intent);
        } else {
            showToast("未解锁");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取书本每个阶段的信息
        if (CustomConfig.checkNet(context)) {
            skillTrainingStageControl.get(this, bookID, userInfo.getId());
            showDialog("数据请求中....");
        } else {
            CustomConfig.tipNet(context);
        }

    }

    //消息处理
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CustomConfig.JSON_REPEAT:
                    String error505 = (String) msg.obj;
                    Toast.makeText(context, error505, Toast.LENGTH_SHORT).show();
                    break;
                case CustomConfig.JSON_ERROR:
                    String error500 = (String) msg.obj;
                    Toast.makeText(context, error500, Toast.LENGTH_SHORT).show();

                    break;
                case CustomConfig.JSON_EXACTT://加载书本阶段信息
                    //通知适配器更新数据
                    skillPhaseAdapter.notifyDataSetChanged();
                    break;
                case CustomConfig.CONNECT_ERROR:
                    String error504 = (String) msg.obj;
                    Toast.makeText(context, error504, Toast.LENGTH_SHORT).show();
                    break;
            }
            // Closes the loading dialog after any message, whether or not a case handled it.
            dismissDialog();
        }
    };
    /**
     * Reused for every tap; setClass and the four extras are rewritten each time.
     */
    Intent intent = new Intent();

    @Override
    public void onItemOnLongclick(int position) {

    }
}
