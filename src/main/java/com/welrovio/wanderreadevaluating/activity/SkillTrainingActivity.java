/*
 * Lists the books available for skill training at the user's age and opens a book's stages when
 * tapped. When online, initData asks GetBookSkillTrainingControl for the books and hands it the
 * same list that SkillTuShuListAdapter displays. mHandler refreshes the adapter on success, shows
 * errors as toasts, and closes the loading dialog after any message. onItemOnclick reads the
 * tapped book from that list and starts SkillTrainingStageActivity with its id and name.
 */
package com.welrovio.wanderreadevaluating.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.adapter.SkillTuShuListAdapter;
import com.welrovio.wanderreadevaluating.base.BaseActivity;
import com.welrovio.wanderreadevaluating.base.SpaceItemDecoration;
import com.welrovio.wanderreadevaluating.bean.BookSkillTraining;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;
import com.welrovio.wanderreadevaluating.control.GetBookSkillTrainingControl;
import com.welrovio.wanderreadevaluating.custominterface.OnItemClickListenerInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 技能训练界面
 */
public class SkillTrainingActivity extends BaseActivity implements OnItemClickListenerInterface {
    private boolean userIsLogIn;//用户是否登录
    private GetBookSkillTrainingControl bookSkillTrainingInfoControl;//获取书本技能训练信息
    private RecyclerView recviewTuShu;
    private SkillTuShuListAdapter skillTuShuListAdapter;
    /**
     * Created once and shared by reference with the control and the adapter, so
     * notifyDataSetChanged shows whatever the list holds at that moment.
     */
    private List<BookSkillTraining> bookSkillTrainingList = new ArrayList<>();//技能训练列表（书本）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_training);
        txtTitle.setText("技能训练");
        initView();
        fitScreen();
        // initView runs first because fitScreen and initData both use recviewTuShu.
        initData();

    }

    private void initView() {
        recviewTuShu = findViewById(R.id.recview_tushu);
    }

    private void fitScreen() {
        smg.RelativeLayoutParams(this.recviewTuShu, 0.0f, 0.0f, 50.0f, 0.0f, 0.0f, 0.0f);
    }

    private void initData() {
        bookSkillTrainingInfoControl = new GetBookSkillTrainingControl(context, mHandler, bookSkillTrainingList);
        //检查网络连接状态
        if (CustomConfig.checkNet(context)) {
            // The request goes out before the adapter is created below. mHandler is bound to the
            // main looper, so its messages are handled only after onCreate returns, and by then
            // the adapter exists.
            bookSkillTrainingInfoControl.get(this, userInfo.getAge());
            showDialog();
        } else {
            CustomConfig.tipNet(context);
        }

        //设置适配器
        skillTuShuListAdapter = new SkillTuShuListAdapter(context, this, bookSkillTrainingList);
        recviewTuShu.setLayoutManager(new LinearLayoutManager(context));
        recviewTuShu.addItemDecoration(new SpaceItemDecoration(10, 35, 35, 10));
        recviewTuShu.setAdapter(skillTuShuListAdapter);
    }

    @Override
    public void onItemOnclick(int position) {
        //跳转到书本阶段的界面
        BookSkillTraining bookSkillTraining = bookSkillTrainingList.get(position);
        intent.setClass(context, SkillTrainingStageActivity.class);
        // book_id and book_name are the keys SkillTrainingStageActivity reads in its initData.
        intent.putExtra("book_id", bookSkillTraining.getId());
        intent.putExtra("book_name", bookSkillTraining.getName());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        // Only calls super, so the book list is loaded once in onCreate and is not reloaded when
        // the user returns.
        super.onResume();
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
                case CustomConfig.JSON_EXACTT://加载图书数据
                    //通知适配器更新数据
                    skillTuShuListAdapter.notifyDataSetChanged();
                    break;
                case CustomConfig.CONNECT_ERROR:
                    String error504 = (String) msg.obj;
                    Toast.makeText(context, error504, Toast.LENGTH_SHORT).show();
                    break;
            }
            // Runs after every case, unknown codes included, so the loading dialog from initData
            // closes once any message arrives.
            dismissDialog();
        }
    };

    /**
     * Reused for every tap; setClass and both extras are overwritten each time.
     */
    Intent intent = new Intent();

    @Override
    public void onItemOnLongclick(int position) {

    }
}
