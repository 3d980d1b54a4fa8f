/*
 * Shows the result of one skill test and sends the user to the next skill, a retry, or the home
 * screen. onCreate builds a result dialog that cannot be cancelled and binds its inner views to
 * the fields. It then reads the skill id, name and skill list from the launching Intent and asks
 * GetSkillTestAnswerControl for the result. The control reports back through mHandler, which
 * closes the loading dialog and, on success, opens the result dialog and fills it through
 * updateView. Both dialog buttons lead to onClick, which relaunches SkillTestPracticeActivity or
 * MainActivity and finishes this screen.
 */
package com.welrovio.wanderreadevaluating.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.base.BaseActivity;
import com.welrovio.wanderreadevaluating.bean.Skill;
import com.welrovio.wanderreadevaluating.bean.SkillTestAnswer;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;
import com.welrovio.wanderreadevaluating.control.GetSkillTestAnswerControl;

import java.io.Serializable;
import java.util.List;

/**
 * 能力评测练习完成界面
 */
public class SkillTestPracticeCompleteActivity extends BaseActivity implements View.OnClickListener {
    private GetSkillTestAnswerControl getSkillTestAnswerControl;//获取能力评测答案
    private AlertDialog.Builder alertDialog;
    private AlertDialog alterDg;
    private ImageView imgStar1, imgStar2, imgStar3;
    private ImageView imgTestAgian, imgNextLevel;
    private RelativeLayout llDialog;
    private LinearLayout llDialogButtom;
    private LinearLayout llStars;
    private TextView txtAnswerData;
    private TextView txtEvaluateData;
    private TextView txtSkillName;
    private String skillId;
    private String skillName;
    /**
     * The skill list handed in by the previous screen; it is passed on unchanged to every next
     * screen, and getSkillID searches it to map a skill name to its id.
     */
    private List<Skill> listSkills;
    private View practiceanalysis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skilltestpractice_complete);

        txtTitle.setText("评测结果");
        // initDialog must run before initData, because the success branch of mHandler shows
        // alterDg and writes into the dialog's views, and fitScreen below also needs these fields
        // set.
        initDialog();
        initData();
        // The fields now point at views inside the dialog, so this resizes the dialog content a
        // second time with the same values fitDialogScreen used.
        fitScreen();
    }

    /**
     * 初始化答案对话框
     */
    private void initDialog() {
        // With setCancelable(false) here and setCanceledOnTouchOutside(false) below, neither Back
        // nor a tap outside closes the result; the user leaves through the retry or next button.
        alertDialog = new AlertDialog.Builder(this, R.style.TransparentDialog);
        alertDialog.setCancelable(false);

        // Inflated with no parent because setView below makes the dialog its container; every
        // findViewById that follows searches the dialog layout, not the activity's content view.
        practiceanalysis = LayoutInflater.from(context).inflate(R.layout.dialog_testpractice_answer, null);
        llDialog = practiceanalysis.findViewById(R.id.ll_dialog);
        txtSkillName = practiceanalysis.findViewById(R.id.txt_skillname);
        txtAnswerData = practiceanalysis.findViewById(R.id.txt_answerdata);

        llStars = practiceanalysis.findViewById(R.id.ll_stars);
        imgStar1 = practiceanalysis.findViewById(R.id.img_star1);
        imgStar2 = practiceanalysis.findViewById(R.id.img_star2);
        imgStar3 = practiceanalysis.findViewById(R.id.img_star3);

        txtEvaluateData = practiceanalysis.findViewById(R.id.txt_evaluatedata);
        llDialogButtom = practiceanalysis.findViewById(R.id.ll_dialog_buttom);
        imgTestAgian = practiceanalysis.findViewById(R.id.img_testagian);
        imgNextLevel = practiceanalysis.findViewById(R.id.img_nextlevel);

        alertDialog.setView(practiceanalysis);
        alterDg = alertDialog.create();
        alterDg.setCanceledOnTouchOutside(false);

        imgTestAgian.setOnClickListener(this);
        imgNextLevel.setOnClickListener(this);

        fitDialogScreen();
    }

    /**
     * Applies smg sizing to the dialog's views with the same values as fitScreen, and also sizes
     * txtSkillName, which fitScreen leaves alone.
     */
    public void fitDialogScreen() {
        smg.RelativeLayoutParams(this.llDialog, 550.0f, 850.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        smg.RelativeLayoutParams(this.txtSkillName, 200.0f, 41.0f, 0f, 0.0f, 0.0f, 500.0f);
        smg.RelativeLayoutParams(this.txtAnswerData, 0.0f, 0.0f, 30.0f, 0.0f, 0.0f, 0.0f);
        smg.RelativeLayoutParams(this.llStars, 0.0f, 0.0f, 10.0f, 80.0f, 80.0f, 0.0f);
        smg.LinearLayoutParams(this.imgStar1, 80.0f, 80.0f, 0f, 20.0f, 20.0f, 0.0f);
        smg.LinearLayoutParams(this.imgStar2, 80.0f, 80.0f, 0f, 20.0f, 20.0f, 0.0f);
        smg.LinearLayoutParams(this.imgStar3, 80.0f, 80.0f, 0f, 20.0f, 20.0f, 0.0f);
        smg.RelativeLayoutParams(this.txtEvaluateData, 0.0f, 0.0f, 30.0f, 50.0f, 50.0f, 0.0f);
        smg.RelativeLayoutParams(this.llDialogButtom, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 10.0f);
        smg.LinearLayoutParams(this.imgTestAgian, 228.0f, 69.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        smg.LinearLayoutParams(this.imgNextLevel, 228.0f, 69.0f, 0.0f, 0.0f, 0.0f, 0.0f);
    }

    /**
     * Binds the same fields to views in the activity's own content layout instead of the dialog
     * and defaults the next button's tag to 1; running it after initDialog would point fitScreen
     * and updateView at those views.
     */
    private void initView() {
        llDialog = findViewById(R.id.ll_dialog);
        txtAnswerData = findViewById(R.id.txt_answerdata);

        llStars = findViewById(R.id.ll_stars);
        imgStar1 = findViewById(R.id.img_star1);
        imgStar2 = findViewById(R.id.img_star2);
        imgStar3 = findViewById(R.id.img_star3);

        txtEvaluateData = findViewById(R.id.txt_evaluatedata);
        llDialogButtom = findViewById(R.id.ll_dialog_buttom);
        imgTestAgian = findViewById(R.id.img_testagian);
        imgNextLevel = findViewById(R.id.img_nextlevel);
        imgNextLevel.setTag(1);//当图片按钮的Tag为1时，表示下一关，当Tag为2时，表示返回主页
    }

    /**
     * Uses the same values as fitDialogScreen minus txtSkillName, and acts on whichever views the
     * fields reference at the time of the call.
     */
    private void fitScreen() {
        smg.RelativeLayoutParams(this.llDialog, 550.0f, 850.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        smg.RelativeLayoutParams(this.txtAnswerData, 0.0f, 0.0f, 30.0f, 0.0f, 0.0f, 0.0f);
        smg.RelativeLayoutParams(this.llStars, 0.0f, 0.0f, 10.0f, 80.0f, 80.0f, 0.0f);
        smg.LinearLayoutParams(this.imgStar1, 80.0f, 80.0f, 0f, 20.0f, 20.0f, 0.0f);
        smg.LinearLayoutParams(this.imgStar2, 80.0f, 80.0f, 0f, 20.0f, 20.0f, 0.0f);
        smg.LinearLayoutParams(this.imgStar3, 80.0f, 80.0f, 0f, 20.0f, 20.0f, 0.0f);
        smg.RelativeLayoutParams(this.txtEvaluateData, 0.0f, 0.0f, 30.0f, 50.0f, 50.0f, 0.0f);
        smg.RelativeLayoutParams(this.llDialogButtom, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 10.0f);
        smg.LinearLayoutParams(this.imgTestAgian, 228.0f, 69.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        smg.LinearLayoutParams(this.imgNextLevel, 228.0f, 69.0f, 0.0f, 0.0f, 0.0f, 0.0f);
    }

    private void initData() {
        //上个界面传来的数据
        Intent intent = getIntent();
        // The skillid, skillname and listskill extras are preconditions: updateView and onClick
        // call equals on skillId and skillName, and getSkillID loops over listSkills, so a missing
        // extra ends in a NullPointerException there.
        if (intent != null) {
            skillId = intent.getStringExtra("skillid");
            skillName = intent.getStringExtra("skillname");
            listSkills = (List<Skill>) intent.getSerializableExtra("listskill");
        }
        getSkillTestAnswerControl = new GetSkillTestAnswerControl(context, mHandler);
        // When offline, only the network tip appears: no request is made, no loading dialog is
        // shown, and the result dialog never opens.
        if (CustomConfig.checkNet(context)) {
            getSkillTestAnswerControl.get(this, userInfo.getId(), skillId, userInfo.getAge());
            // mHandler closes this loading dialog, calling dismissDialog first for every message
            // it receives.
            showDialog("数据请求中.....");
        } else {
            CustomConfig.tipNet(context);
        }
    }

    /**
     * 根据获取到的测试结果来更新界面
     *
     * @param skillTestAnswer 测试结果
     */
    public void updateView(SkillTestAnswer skillTestAnswer) {
        // Example: a result of 10 questions with 7 right and 3 wrong renders as 共10道题，正确7道题，错误3题.
        txtAnswerData.setText("共" + skillTestAnswer.getXiTiSum() + "道题，" + "正确" + skillTestAnswer.getXiTiRightSum() + "道题，错误" + skillTestAnswer.getXiTiWrongSum() + "题");
        int starSum = skillTestAnswer.getStarSum();
        // Star one is never hidden here; starSum 1 hides stars two and three, 2 hides star three,
        // and any other value, 0 and 3 included, makes all three visible.
        if (starSum == 1) {
            imgStar2.setVisibility(View.INVISIBLE);
            imgStar3.setVisibility(View.INVISIBLE);
        } else if (starSum == 2) {
            imgStar3.setVisibility(View.INVISIBLE);
        } else {
            imgStar2.setVisibility(View.VISIBLE);
            imgStar3.setVisibility(View.VISIBLE);
        }
        txtEvaluateData.setText(skillTestAnswer.getComment());
        //如果获取的技能名称为交流的时候，就判定为评测已经结束，点击图片按钮返回主页
        if (!(skillId.equals("5") & skillName.equals("交流"))) {
            imgNextLevel.setTag(1);//当图片按钮的Tag为1时，表示下一关，当Tag为2时，表示返回主页
        } else {
            imgNextLevel.setTag(2);//当图片按钮的Tag为1时，表示下一关，当Tag为2时，表示返回主页
            imgNextLevel.setImageResource(R.mipmap.fanhui3x);
        }
    }

    @Override
    public void onClick(View v) {
        // Both branches reuse the intent field, start the next screen and finish this one, so Back
        // from the new screen does not return to this result.
        switch (v.getId()) {
            //进入下一关或返回到主页
            case R.id.img_nextlevel:
                // Each finished skill moves one step on: id 1 goes to 准确性, 2 to 流利度, 3 to 理解力, 4
                // to 交流. The id passed on comes from getSkillID by name, not from the current id
                // plus one.
                if (!skillName.equals("交流")) {
                    //跳转到准确性的界面
                    if (skillId.equals("1")) {
                        intent.setClass(context, SkillTestPracticeActivity.class);
                        intent.putExtra("skillname", "准确性");
                        intent.putExtra("skillid", getSkillID("准确性"));
                        intent.putExtra("listskill", (Serializable) listSkills);
                    } else if (skillId.equals("2")) {
                        intent.setClass(context, SkillTestPracticeActivity.class);
                        intent.putExtra("skillname", "流利度");
                        intent.putExtra("skillid", getSkillID("流利度"));
                        intent.putExtra("listskill", (Serializable) listSkills);
                    } else if (skillId.equals("3")) {
                        intent.setClass(context, SkillTestPracticeActivity.class);
                        intent.putExtra("skillname", "理解力");
                        intent.putExtra("skillid", getSkillID("理解力"));
                        intent.putExtra("listskill", (Serializable) listSkills);
                    } else if (skillId.equals("4")) {
                        intent.setClass(context, SkillTestPracticeActivity.class);
                        intent.putExtra("skillname", "交流");
                        intent.putExtra("skillid", getSkillID("交流"));
                        intent.putExtra("listskill", (Serializable) listSkills);
                    }
                    startActivity(intent);
                    finish();
                } else if (skillName.equals("交流")) {
                    //技能为交流时，点击直接返回主页
                    intent.setClass(context, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            //开始再次测评技能点
            case R.id.img_testagian:
                // A retry keeps the same skill id and name, and passes listskill on for the next skill.
                intent.setClass(context, SkillTestPracticeActivity.class);
                intent.putExtra("skillname", skillName);
                intent.putExtra("skillid", skillId);
                intent.putExtra("listskill", (Serializable) listSkills);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * 根据技能点名称获取技能点的Id
     *
     * @param skillName 技能点名称
     * @return 技能点Id
     */
    public String getSkillID(String skillName) {
        // Returns the id of the last skill whose trimmed name equals the trimmed argument, or "1"
        // when none matches. Example: with an entry named " 流利度 " and id "3", getSkillID("流利度")
        // returns "3"; an unknown name returns "1".
        String skillId = "1";
        for (Skill skill : listSkills) {
            if (skill.getName().trim().equals(skillName.trim())) {
                skillId = skill.getSkillId();
            }
        }
        return skillId;
    }

    //消息处理
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs before the switch, so the loading dialog closes for every message, including
            // codes that no case handles.
            dismissDialog();
            switch (msg.what) {
                // The error cases expect msg.obj to be a String and show it as a toast; the
                // success case expects a SkillTestAnswer.
                case CustomConfig.JSON_REPEAT:
                    String code505 = (String) msg.obj;
                    Toast.makeText(context, code505, Toast.LENGTH_SHORT).show();
                    break;
                case CustomConfig.JSON_ERROR:
                    String code500 = (String) msg.obj;
                    Toast.makeText(context, code500, Toast.LENGTH_SHORT).show();
                    break;
                case CustomConfig.JSON_EXACTT:
                    // The dialog is shown before updateView fills it, so its views update in place
                    // while it is on screen.
                    if (alterDg != null) {
                        alterDg.show();
                    }
                    SkillTestAnswer skillTestAnswer = (SkillTestAnswer) msg.obj;
                    updateView(skillTestAnswer);
                    break;
                case CustomConfig.CONNECT_ERROR:
                    String code504 = (String) msg.obj;
                    Toast.makeText(context, code504, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * A single Intent shared by every navigation in onClick; extras from an earlier click stay on
     * it unless they are overwritten.
     */
    Intent intent = new Intent();

    @Override
    protected void onDestroy() {
        // The result dialog is closed with the screen, whichever button finished it.
        alterDg.dismiss();
        // Dismissing before super.onDestroy keeps the dialog from outliving the activity's window.
        super.onDestroy();
    }
}
