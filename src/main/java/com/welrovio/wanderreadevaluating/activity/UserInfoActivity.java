/*
 * Shows the current user's phone, name, age and grade, and lets the name, age and grade be edited
 * and sent back. Startup fetches the grade list first, and gradeHandler only then requests the
 * user info. That reply is stored through userSp, read back and shown by updateView. The right
 * title text switches between view and edit mode. Leaving edit mode posts the fields, and a
 * successful reply makes updateHandler close the screen.
 */
package com.welrovio.wanderreadevaluating.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.adapter.MySpinnerAdapter;
import com.welrovio.wanderreadevaluating.base.BaseActivity;
import com.welrovio.wanderreadevaluating.bean.Grade;
import com.welrovio.wanderreadevaluating.bean.UserInfo;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;
import com.welrovio.wanderreadevaluating.control.GetGradeControl;
import com.welrovio.wanderreadevaluating.control.GetUserInfoControl;
import com.welrovio.wanderreadevaluating.control.UpdateUserDataControl;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout rltPhoneInputArea;
    private TextView txtPhone;
    private TextView txtPhoneValues;
    private RelativeLayout rltNameInputArea;
    private TextView txtName;
    private EditText extNameInput;
    private RelativeLayout rltAgeInputArea;
    private TextView txtAge;
    private EditText extAgeInput;
    private RelativeLayout rltGradeInputArea;
    private TextView txtGrade;
    private Spinner spnGrade;
    private ImageView imgRefresh;
    private MySpinnerAdapter myAdapter;
    /**
     * The same object is handed to the spinner adapter and to GetGradeControl, so gradeHandler's
     * notifyDataSetChanged is all the spinner needs to show what the list holds at that moment.
     */
    private List<Grade> listGrade = new ArrayList<>();

    /**
     * These labels are compared with equals against the right title text, and onCreate writes the
     * literal 修改 there. The strings must match exactly, or textRightOnClick does nothing.
     */
    private String modification = "修改";
    private String accomplish = "完成";
    private String nameValues;
    private String ageValues;
    /**
     * Holds the id of the grade picked in the spinner, read from listGrade rather than the spinner
     * position. It stays null until a selection event arrives.
     */
    private String gradeValues;
    private GetUserInfoControl getUserInfoControl;
    private UpdateUserDataControl updateUserDataControl;
    private GetGradeControl gradeControl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        txtTitle.setText("个人信息");
        txtRight.setText("修改");
        initView();
        fitScreen();
        initData();
    }

    private void initView() {
        rltPhoneInputArea = (RelativeLayout) findViewById(R.id.rlt_phoneInputArea);
        txtPhone = (TextView) findViewById(R.id.txt_phone);
        txtPhoneValues = (TextView) findViewById(R.id.txt_phone_values);

        rltNameInputArea = (RelativeLayout) findViewById(R.id.rlt_nameInputArea);
        txtName = (TextView) findViewById(R.id.txt_name);
        extNameInput = (EditText) findViewById(R.id.ext_nameInput);

        rltAgeInputArea = (RelativeLayout) findViewById(R.id.rlt_ageInputArea);
        txtAge = (TextView) findViewById(R.id.txt_age);
        extAgeInput = (EditText) findViewById(R.id.ext_ageInput);

        rltGradeInputArea = (RelativeLayout) findViewById(R.id.rlt_gradeInputArea);
        txtGrade = (TextView) findViewById(R.id.txt_grade);
        spnGrade = (Spinner) findViewById(R.id.spn_grade);
        imgRefresh = (ImageView) findViewById(R.id.img_refresh);
        imgRefresh.setOnClickListener(this);
        myAdapter = new MySpinnerAdapter(UserInfoActivity.this,listGrade);
        spnGrade.setAdapter(myAdapter);
        spnGrade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                gradeValues = listGrade.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The spinner, like the two text fields, starts read-only until initState(true) enables
        // edit mode.
        spnGrade.setEnabled(false);
    }

    private void fitScreen() {
        smg.LinearLayoutParams(rltPhoneInputArea,0,0,80,30,30,0);

        smg.LinearLayoutParams(rltNameInputArea,0,0,30,30,30,0);

        smg.LinearLayoutParams(rltAgeInputArea,0,0,30,30,30,0);

        smg.LinearLayoutParams(rltGradeInputArea,0,0,30,30,30,0);
        smg.RelativeLayoutParams(imgRefresh,50,50,0,30,10,0);
    }

    private void initData() {
        getUserInfoControl = new GetUserInfoControl(context,userInfoHandler);
        updateUserDataControl = new UpdateUserDataControl(updateHandler);
        gradeControl = new GetGradeControl(context,gradeHandler,listGrade);
        // Without a connection nothing is requested, so neither the grade list nor the user info
        // loads until the refresh icon is tapped.
        if(CustomConfig.checkNet(context)){
            gradeControl.get(UserInfoActivity.this);
        }else {
            showToast("请检查网络连接");
        }
    }

    /**
     * The right title text acts as a two-state button. On the first tap it reads 修改, is relabelled
     * 完成 and the inputs are enabled. On the second tap it reads 完成, is relabelled 修改, the inputs
     * are locked, and name and age are posted with gradeValues under userInfo's id.
     */
    @Override
    public void textRightOnClick(View view) {
        TextView rightText = (TextView) view;
        String rightTxt = rightText.getText().toString();
        if(rightTxt.equals(modification)){
            rightText.setText(accomplish);
            initState(true);
        }else if(rightTxt.equals(accomplish)){
            rightText.setText(modification);
            initState(false);
            nameValues = extNameInput.getText().toString();
            ageValues = extAgeInput.getText().toString();

            // If the network check fails, the inputs are already locked and the label reset, so
            // the typed values stay on screen but are not sent.
            if(CustomConfig.checkNet(context)){
                updateUserDataControl.post(this,userInfo.getId(),nameValues,ageValues,gradeValues);
            }else {
                CustomConfig.tipNet(context);
            }
        }
    }

    public void initState(Boolean flag){
        if(flag){
            extNameInput.setEnabled(true);
            extAgeInput.setEnabled(true);
            spnGrade.setEnabled(true);
        }else {
            extNameInput.setEnabled(false);
            extAgeInput.setEnabled(false);
            spnGrade.setEnabled(false);
        }
    }

    /**
     * grade_id must be a non-null decimal string. A value of 0 selects the first row, and any
     * other value n selects row n-1, so a grade_id of 3 selects position 2.
     */
    public void updateView(UserInfo userInfo){
        txtPhoneValues.setText(userInfo.getLogin_code());
        extNameInput.setText(userInfo.getName());
        extAgeInput.setText(userInfo.getAge());
        String grade_id = userInfo.getGrade_id();
        if(grade_id.equals("0")){
            spnGrade.setSelection(0,true);
        }else {
            int j = Integer.parseInt(grade_id);
            spnGrade.setSelection(j-1,true);
        }

    }

    /**
     * Handles the reply to the update post. Success closes the activity, so the screen is left
     * only after the change is accepted; an error shows a toast and keeps the user here in view
     * mode.
     */
    Handler updateHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CustomConfig.JSON_EXACTT:
                    finish();
                    break;
                case CustomConfig.JSON_ERROR:
                    showToast("数据解析异常");
                    break;
                case CustomConfig.CONNECT_ERROR:
                    showToast("服务器请求失败,请稍后再试");
                    break;
            }
        }
    };

    Handler userInfoHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CustomConfig.JSON_EXACTT:
                    String json = (String) msg.obj;
                    // The raw JSON is saved through userSp and then read back, so updateView shows
                    // the stored copy rather than a separately parsed object.
                    userSp.save(json);
                    UserInfo u = userSp.get();
                    updateView(u);
                    break;
                case CustomConfig.JSON_ERROR:
                    showToast("数据解析异常");
                    break;
                case CustomConfig.CONNECT_ERROR:
                    showToast("服务器请求失败,请稍后再试");
                    break;
            }
        }
    };

    Handler gradeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CustomConfig.JSON_EXACTT:
                    myAdapter.notifyDataSetChanged();
                    // The user info is asked for once the list is in, so updateView can select its grade.
                    if (txtPhoneValues.getText().length() == 0) {
                        // Once updateView has filled the phone field, later grade reloads from the
                        // refresh icon skip this request and leave any edited name or age
                        // untouched.
                        getUserInfoControl.get(UserInfoActivity.this, userInfo.getId());
                    }
                    break;
                case CustomConfig.JSON_ERROR:
                    showToast("数据解析异常");
                    break;
                case CustomConfig.CONNECT_ERROR:
                    showToast("服务器请求失败,请稍后再试");
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_refresh:
                postDate(UserInfoActivity.this);
                break;
        }
    }
    /**
     * Reruns the startup chain: fetching grades again also sends the user info request if the
     * phone field is still empty.
     */
    public void postDate(Activity activity){
        if(CustomConfig.checkNet(context)){
            gradeControl.get(activity);
        }else{
            showToast("请检查网络连接");
        }
    }
}
