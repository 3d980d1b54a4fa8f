/*
 * Shows the outcome of a grading test: it fetches the user's grading answer and either presents
 * the level in a dialog or moves on to a retest. onCreate first builds a non-cancelable dialog
 * from an inflated layout, then requests the answer with the user's id through
 * GetGradingLevelAnswerControl, whose reply comes back on mHandler. A successful reply fills the
 * dialog's level and comment. When the retest flag is 0 the dialog is shown; otherwise the retest
 * text is written and the retest level goes to dingJiDialogShow. The dialog's buttons go home or
 * open the grading report, and continueTesting and finishTesting either start a retest at a given
 * reading level or close the screen.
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
import com.welrovio.wanderreadevaluating.control.GetGradingLevelAnswerControl;

/**
 * 定级测评
 */

public class GradingLevelPracticeCompleteActivity extends BaseActivity implements View.OnClickListener {

    //控件
    private AlertDialog alterDg;
    /**
     * With setCancelable(false) and setCanceledOnTouchOutside(false), the dialog cannot be closed
     * with Back or by touching outside it, only through its buttons or when the screen is
     * destroyed.
     */
    private AlertDialog.Builder alertDialog;
    private View practiceanalysis;
    private RelativeLayout llDialog;
    private TextView txtTitle, txtGradingLevel, txtGradingLevelValues, txtGradingComment;
    private LinearLayout llCenter, llDialogButtom;

    private ImageView imgGoHome, imgReport;



    //数据
    private GetGradingLevelAnswerControl gradingLevelAnswerControl;

    Intent intent = new Intent();
    /**
     * bookId and bookName come from the launching intent, while bookLevel is set by updateView
     * from the server reply and forwarded to the report screen.
     */
    private String bookId, bookName,bookLevel;



    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CustomConfig.JSON_EXACTT:
                    GradingAnswer gradingAnswer = (GradingAnswer) msg.obj;
                    // updateView runs before the branch, so the dialog's level and comment are
                    // filled even when the retest path is taken.
                    updateView(gradingAnswer);
                    // parseInt throws NumberFormatException if the flag is not an integer string;
                    // "0" shows the result dialog, and any other number, such as "1", takes the
                    // retest branch.
                    int isretest = Integer.parseInt(gradingAnswer.getIsRetest());//是否重新测试 0不需要重新测试
                    String evaluationlevel = gradingAnswer.getEvaluationLevel();
                    String retestlevel = gradingAnswer.getRetestLevel();
                    String retestcomment = gradingAnswer.getRetestComment();
                    if (isretest == 0) {
                        alterDg.show();
                    } else {
                        txtCompleDingJi.setText("恭喜你完成" + evaluationlevel + "级测评！");
                        // The spaces in front of the comment indent its first line, in the same
                        // way as the prefix added in updateView.
                        txtDingjiComment.setText("         " + retestcomment);
                        dingJiDialogShow(retestlevel);
                    }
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
        setContentView(R.layout.activity_gradingpractice_complete);
        // initDialog must run before initData, because the reply handler writes into the dialog's
        // views and shows alterDg, both of which are created there.
        initDialog();
        initData();
    }

    private void initDialog() {

        alertDialog = new AlertDialog.Builder(this,R.style.TransparentDialog);

        alertDialog.setCancelable(false);

        // Inflated with a null parent because the layout becomes the dialog's content rather than
        // part of the activity's own hierarchy.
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
        // Sizing happens only after every dialog view has been found, since fitDialogScreen
        // touches each of them.
        fitDialogScreen();
        imgGoHome.setOnClickListener(this);
        imgReport.setOnClickListener(this);
    }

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

    private void initData() {
        // A local Intent, separate from the field used for navigation, that reads the extras this
        // screen was started with.
        Intent intent = getIntent();
        if (intent != null) {
            bookId = intent.getStringExtra("book_id");
            bookName = intent.getStringExtra("book_name");

        }
        gradingLevelAnswerControl = new GetGradingLevelAnswerControl(context, mHandler);
        if (CustomConfig.checkNet(context)) {
            // The request is keyed by the user's id; the book id is kept only to forward to the
            // report screen.
            gradingLevelAnswerControl.get(this,userInfo.getId());
        } else {
            CustomConfig.tipNet(context);
        }
    }

    public void updateView(GradingAnswer gradingAnswer) {
         // The level is stored first, so the report button can forward it.
         bookLevel = gradingAnswer.getLevel();
        if (gradingAnswer != null) {
            txtGradingLevelValues.setText(bookLevel);
            txtGradingComment.setText("    " + gradingAnswer.getLevelComment());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Going home finishes this screen, while the report button leaves it open underneath,
            // so Back returns to the result.
            case R.id.img_gohome:
                intent.setClass(context,MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.img_report:
                intent.setClass(context,GradingReportActivity.class);
                intent.putExtra("book_id",bookId);
                intent.putExtra("booklevel",bookLevel);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void continueTesting(String readingLevel) {
        // Opens the retest at the given reading level and closes this screen.
        intent.setClass(context,GradingPracticeLevelActivity.class);
        intent.putExtra("readinglevel",readingLevel);
        startActivity(intent);
        finish();
    }

    @Override
    public void finishTesting(AlertDialog alterDg) {
        // Finishing is enough here, because onDestroy also closes the result dialog.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The result dialog is closed with the screen, whichever button finished it.
        alterDg.dismiss();
        super.onDestroy();
    }
}
