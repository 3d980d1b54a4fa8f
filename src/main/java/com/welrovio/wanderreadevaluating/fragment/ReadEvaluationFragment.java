/*
 * Shows three training cards and routes each tap by login state: logged-in users go to that card's
 * training screen, others go to LoginActivity. The login flag needs both the stored user id and
 * the login id to be non-empty. It is computed once in initData after views are set up, and again
 * on every onResume. In onResume, a stored user with a non-empty id first triggers freshData. The
 * grading card also reads the stored user's level to choose between a first evaluation and level
 * practice.
 */
package com.welrovio.wanderreadevaluating.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.activity.GradingEvaluationActivity;
import com.welrovio.wanderreadevaluating.activity.GradingPracticeLevelActivity;
import com.welrovio.wanderreadevaluating.activity.JinJiePracticeActivity;
import com.welrovio.wanderreadevaluating.activity.LoginActivity;
import com.welrovio.wanderreadevaluating.activity.SkillListActivity;
import com.welrovio.wanderreadevaluating.base.BaseFragment;
import com.welrovio.wanderreadevaluating.bean.UserInfo;

public class ReadEvaluationFragment extends BaseFragment implements View.OnClickListener {
    private CardView crdViewJiNeng;
    private TextView txtJnTitle;
    private TextView txtJnExplain;
    private ImageView imgJnSelect;
    private CardView crdViewDingJi;
    private TextView txtDjTitle;
    private TextView txtDjExplain;
    private ImageView imgDjSelect;
    private CardView crdViewJinJie;
    private TextView txtJjTitle;
    private TextView txtJjExplain;
    private ImageView imgJjSelect;

    /**
     * Read only by onClick. It is written in initData and onResume, so a login or logout elsewhere
     * takes effect here after the fragment resumes.
     */
    private boolean userIsLogIn;//true-用户已登录，false-未登录
    private UserInfo myUserInfo;//用户信息

    /**
     * Shared by all three cards. The readinglevel extra added for grading practice stays on this
     * instance and goes along with later launches from this fragment.
     */
    Intent intent = new Intent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_readevaluation, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs first so that fitScreen and initData see non-null view fields.
        initView();
        fitScreen();
        initData();
    }

    private void initView() {
        crdViewJiNeng = (CardView) myActivity.findViewById(R.id.crdView_jineng);
        txtJnTitle = (TextView) myActivity.findViewById(R.id.txt_jn_title);
        txtJnExplain = (TextView) myActivity.findViewById(R.id.txt_jn_explain);
        imgJnSelect = (ImageView) myActivity.findViewById(R.id.img_jn_select);
        crdViewDingJi = (CardView) myActivity.findViewById(R.id.crdView_dingji);
        txtDjTitle = (TextView) myActivity.findViewById(R.id.txt_dj_title);
        txtDjExplain = (TextView) myActivity.findViewById(R.id.txt_dj_explain);
        imgDjSelect = (ImageView) myActivity.findViewById(R.id.img_dj_select);
        crdViewJinJie = (CardView) myActivity.findViewById(R.id.crdView_jinjie);
        txtJjTitle = (TextView) myActivity.findViewById(R.id.txt_jj_title);
        txtJjExplain = (TextView) myActivity.findViewById(R.id.txt_jj_explain);
        imgJjSelect = (ImageView) myActivity.findViewById(R.id.img_jj_select);

        // Only the three cards listen for clicks; the titles, texts and images inside them pass
        // taps up to the card.
        crdViewJiNeng.setOnClickListener(this);
        crdViewDingJi.setOnClickListener(this);
        crdViewJinJie.setOnClickListener(this);

    }

    private void fitScreen() {
        // The braces after each call are plain blocks that only group a card with its child views;
        // they change nothing at runtime.
        smg.LinearLayoutParams(crdViewJiNeng,0,220,60,20,20,0);{
            smg.RelativeLayoutParams(txtJnTitle,0,0,15,0,0,0);
            smg.RelativeLayoutParams(txtJnExplain,0,0,15,0,0,0);
            smg.RelativeLayoutParams(imgJnSelect,200,60,0,0,0,10);
        }
        smg.LinearLayoutParams(crdViewDingJi,0,220,15,20,20,0);{
            smg.RelativeLayoutParams(txtDjTitle,0,0,15,0,0,0);
            smg.RelativeLayoutParams(txtDjExplain,0,0,15,0,0,0);
            smg.RelativeLayoutParams(imgDjSelect,200,60,0,0,0,10);
        }
        smg.LinearLayoutParams(crdViewJinJie,0,220,15,20,20,0);{
            smg.RelativeLayoutParams(txtJjTitle,0,0,15,0,0,0);
            smg.RelativeLayoutParams(txtJjExplain,0,0,15,0,0,0);
            smg.RelativeLayoutParams(imgJjSelect,200,60,0,0,0,10);
        }

    }

    private void initData() {
        //判断用户是否已登录
        String userId = userSp.getUserId(myActivity);
        String loginId = userSp.getLoginId(myActivity);
        // TextUtils.isEmpty is true for null or empty, so missing either id means not logged in.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(loginId)) {
            userIsLogIn = false;
        } else {
            userIsLogIn = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the cached user only when one is stored and the stored user_id is not empty
        // (after 退出 it is, so the user is not logged in again).
        if (userSp.get() != null && !TextUtils.isEmpty(userSp.getUserId(myActivity))) {  //检测用户是否已登录，刷新信息
            // freshData runs before the flag below is recomputed, and only when a stored user
            // exists with a non-empty user id.
            freshData();
        }
        //判断用户是否已登录
        String userId = userSp.getUserId(myActivity);
        String loginId = userSp.getLoginId(myActivity);
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(loginId)) {
            userIsLogIn = false;
        } else {
            userIsLogIn = true;
        }

    }

    @Override
    public void onClick(View v) {
        String readingLevel;
        switch (v.getId()){
            case R.id.crdView_jineng:
                if (userIsLogIn) {
                    //跳转到技能训练列表界面
                    intent.setClass(myActivity, SkillListActivity.class);
                    startActivity(intent);
                } else {
                    //跳转到登录界面
                    intent.setClass(myActivity, LoginActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.crdView_dingji:
                if (userIsLogIn){
                    // The level comes from the stored user. Example: level "" opens
                    // GradingEvaluationActivity; level "L2" opens GradingPracticeLevelActivity
                    // with readinglevel set to "L2".
                    readingLevel=userSp.get().getLevel();
                    if (readingLevel.equals("")){//空为没有分级，跳转到首次评测界面
                        intent.setClass(myActivity, GradingEvaluationActivity.class);
                        startActivity(intent);
                    }else {//不为空，代表已分级，跳转到训练界面
                        intent.setClass(myActivity, GradingPracticeLevelActivity.class);
                        // The practice screen receives the level under the key "readinglevel".
                        intent.putExtra("readinglevel",readingLevel);
                        startActivity(intent);
                    }
                }else {
                    //跳转到登录界面
                    intent.setClass(myActivity, LoginActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.crdView_jinjie:
                // The advanced-training card follows the same login rule as the skill card, with
                // no extra data passed.
                if (userIsLogIn){
                    //跳转到进阶训练界面
                    intent.setClass(myActivity, JinJiePracticeActivity.class);
                    startActivity(intent);
                }else {
                    //跳转到登录界面
                    intent.setClass(myActivity, LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

}
