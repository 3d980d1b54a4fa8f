/*
 * Shows the grading result of a finished practice. onCreate first builds and shows a dialog from
 * dialog_gradingpractice_answer that cannot be cancelled, then asks GetGradingAnswerControl for
 * the result for the user and the book id from the Intent. On JSON_EXACTT, mHandler shows the
 * dialog and fills the level and comment through updateView, which also stores bookLevel; failures
 * become toasts. The dialog's two buttons either go home to MainActivity, finishing this screen,
 * or open GradingReportActivity with the book id and the stored level.
 */
package com.welrovio.wanderreadevaluating.activity;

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
import com.welrovio.wanderreadevaluating.bean.GradingAnswer;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;
import com.welrovio.wanderreadevaluating.control.GetGradingAnswerControl;

/**
 * 分级专项练习答案界面
 */

public class GradingPracticeCompleteActivity extends BaseActivity implements
        View.OnClickListener {

    //Dialog相关
    private AlertDialog.Builder alertDialog;
    /**
     * Kept for the screen's whole life and dismissed in onDestroy.
     */
    private AlertDialog alterDg;
    private View practiceanalysis;


    private RelativeLayout llDialog;
    private LinearLayout llCenter, llDialogButtom;
    private ImageView imgGoHome, imgReport;
    /**
     * Declaring txtTitle here hides the inherited field of the same name, so in this class it
     * refers to the dialog's title view.
     */
    private TextView txtTitle, txtGradingLevel, txtGradingLevelValues, txtGradingComment;


    private GetGradingAnswerControl gradingAnswerControl;

    private String bookName, bookId, bookLevel;


    Intent intent = new Intent();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gradingpractice_complete);
        // The dialog is built first so that its text views exist before mHandler's reply calls
        // updateView.
        initDialog();
        initData();
    }

    /**
     * 初始化 Dialog
     */
    private void initDialog() {
        alertDialog = new AlertDialog.Builder(this, R.style.TransparentDialog);
        // Together with setCanceledOnTouchOutside below, neither the back key nor a tap outside
        // closes the dialog, so the screen is left only through its buttons.
        alertDialog.setCancelable(false);
        practiceanalysis = LayoutInflater.from(context).inflate(R.layout.dialog_gradingpractice_answer, null);
        llDialog = (RelativeLayout) practiceanalysis.findViewById(R.id.ll_dialog);

        txtTitle = (TextView) practiceanalysis.findViewById(R.id.txt_title);

        llCenter = (LinearLayout) practiceanalysis.findViewById(R.id.ll_center);

        txtGradingLevel = (TextView) practiceanalysis.findViewById(R.id.txt_gradinglevel);
        txtGradingLevelValues = (TextView) practiceanalysis.findViewById(R.id.txt_gradinglevel_values);
        txtGradingComment = (TextView) practiceanalysis.findViewById(R.id.txt_gradingcomment);


        llDialogButtom = (LinearLayout) practiceanalysis.findViewById(R.id.ll_dialog_buttom);

        imgGoHome = (ImageView) practiceanalysis.findViewById(R.id.img_gohome);
        imgReport = (ImageView) practiceanalysis.findViewById(R.id.img_report);

        alertDialog.setView(practiceanalysis);
        alterDg = alertDialog.create();
        alterDg.setCanceledOnTouchOutside(false);

        // Sizing is applied after create and before show, on views inside the inflated layout.
        fitDialogScreen();

        // Shown at once, so the level and comment stay blank until the answer arrives or for good
        // when offline.
        alterDg.show();

        imgGoHome.setOnClickListener(this);
        imgReport.setOnClickListener(this);

    }

    /**
     * Dialog 适配
     */
    public void fitDialogScreen() {
        smg.RelativeLayoutParams(llDialog, 550, 680, 0, 0, 0, 0);
        smg.RelativeLayoutParams(txtTitle, 0, 0, 80, 0, 0, 0);
        smg.RelativeLayoutParams(llCenter, 0, 0, 0, 0, 0, 0);


        smg.LinearLayoutParams(txtGradingLevel, 0, 0, 10, 0, 0, 0);
        smg.LinearLayoutParams(txtGradingLevelValues, 0, 0, 0, 0, 0, 0);
        smg.RelativeLayoutParams(txtGradingComment, 0, 0, 30, 20, 20, 0);

        smg.RelativeLayoutParams(llDialogButtom, 0, 0, 0, 0, 0, 20);

        smg.LinearLayoutParams(imgGoHome, 228, 69, 0, 0, 0, 0);
        smg.LinearLayoutParams(imgReport, 228, 69, 0, 0, 0, 0);

    }

    /**
     * 数据初始化
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            //专项ID
            bookId = intent.getStringExtra("book_id");

            bookName = intent.getStringExtra("book_name");


        }

        gradingAnswerControl = new GetGradingAnswerControl(context, mHandler);
        if (CustomConfig.checkNet(context)) {
            // No progress dialog is shown here, and mHandler does not dismiss one.
            gradingAnswerControl.get(GradingPracticeCompleteActivity.this, userInfo.getId(), bookId);
        } else {
            CustomConfig.tipNet(context);
        }

    }

    /**
     * 更新 Ui
     *
     * @param answer 专项答案
     */
    public void updateView(GradingAnswer answer) {
        // A null answer leaves the texts, and bookLevel, unchanged.
        if (answer != null) {
            bookLevel = answer.getLevel();
            txtGradingLevelValues.setText(bookLevel);
            // Four leading spaces indent the comment's first line.
            txtGradingComment.setText("    " + answer.getLevelComment());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_gohome:
                // Going home finishes this screen, while the report button leaves it on the back
                // stack so that back returns to the result dialog.
                intent.setClass(context, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.img_report:
                intent.setClass(context, GradingReportActivity.class);
                intent.putExtra("book_id", bookId);
                // bookLevel is still null if the button is pressed before the answer arrives.
                intent.putExtra("booklevel", bookLevel);
                startActivity(intent);
                break;
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case CustomConfig.JSON_EXACTT:
                    if (alterDg != null) {
                        alterDg.show();
                    }

                    // On success msg.obj must be a GradingAnswer; the failure cases below expect a
                    // String.
                    GradingAnswer data = (GradingAnswer) msg.obj;
                    updateView(data);

                    break;
                case CustomConfig.JSON_ERROR:
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
                case CustomConfig.JSON_REPEAT:
                    String response = (String) msg.obj;
                    Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
                    break;
                case CustomConfig.CONNECT_ERROR:
                    String error504 = (String) msg.obj;
                    Toast.makeText(context, error504, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The result dialog is closed with the screen, whichever button finished it.
        alterDg.dismiss();
        super.onDestroy();
    }
}
