/*
 * Shows a practice question illustrated by four pictures in two rows, with up to three lettered
 * choices beneath, and records the choice the user taps. initView binds the views, writes the stem
 * and options from the inherited mPractice, loads the pictures through CustomGlide and restores
 * any earlier answer. fitScreen sizes the picture rows and icons through ScreenManager using views
 * that initView assigned, so it needs initView to have run first. onClick repaints all three
 * choices so that one stands highlighted and passes postion with the chosen letter to mListener,
 * while OnSubmit only calls popRight.
 */
package com.welrovio.wanderreadevaluating.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.base.PracticeFragment;
import com.welrovio.wanderreadevaluating.bean.Illustration;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;
import com.welrovio.wanderreadevaluating.tool.CustomGlide;
import com.welrovio.wanderreadevaluating.tool.ScreenManager;

import java.util.List;

/**
 * Serves as the click listener for all three choice rows; onClick tells them apart by view id.
 */
public class SelectFourImageFragment extends PracticeFragment implements View.OnClickListener {

    //布局
    private LinearLayout llXiTiAre;
    private LinearLayout llTiGan;
    /**
     * First picture row: llPicture and llPicture2 hold the first and second illustration, each
     * with its caption.
     */
    private LinearLayout llPicturelist;
    private LinearLayout llPicture;
    private ImageView imgPicture;
    private TextView txtPictureMark;
    private LinearLayout llPicture2;
    private ImageView imgPicture2;
    private TextView txtPicture2Mark;
    /**
     * Second picture row, holding the third and fourth illustration in the same arrangement as the
     * first row.
     */
    private LinearLayout ll2Picturelist;
    private LinearLayout ll2Picture;
    private ImageView img2Picture;
    private TextView txt2PictureMark;
    private LinearLayout ll2Picture2;
    private ImageView img2Picture2;
    private TextView txt2Picture2Mark;
    /**
     * Container for the three choice rows shown below the pictures.
     */
    private LinearLayout llChoice;
    private LinearLayout llChoiceA;
    private ImageView imgChoiceA;
    private TextView txtChoiceA;
    private LinearLayout llChoiceB;
    private ImageView imgChoiceB;
    private TextView txtChoiceB;
    private LinearLayout llChoiceC;
    private ImageView imgChoiceC;
    private TextView txtChoiceC;

    //组件
    private TextView txtXiTiNumber;                 //题号
    private TextView txtTiGan;                      //题干内容

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_selectfourimage;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        llXiTiAre = (LinearLayout) view.findViewById(R.id.ll_xiti_are);
        llTiGan = (LinearLayout) view.findViewById(R.id.ll_tigan);
        txtXiTiNumber = (TextView) view.findViewById(R.id.txt_xiti_number);
        txtTiGan = (TextView) view.findViewById(R.id.txt_tigan);
        llPicturelist = (LinearLayout) view.findViewById(R.id.ll_picturelist);
        llPicture = (LinearLayout) view.findViewById(R.id.ll_picture);
        imgPicture = (ImageView) view.findViewById(R.id.img_picture);
        txtPictureMark = (TextView) view.findViewById(R.id.txt_picturemark);
        llPicture2 = (LinearLayout) view.findViewById(R.id.ll_picture2);
        imgPicture2 = (ImageView) view.findViewById(R.id.img_picture2);
        txtPicture2Mark = (TextView) view.findViewById(R.id.txt_picture2mark);
        ll2Picturelist = (LinearLayout) view.findViewById(R.id.ll2_picturelist);
        ll2Picture = (LinearLayout) view.findViewById(R.id.ll2_picture);
        img2Picture = (ImageView) view.findViewById(R.id.img2_picture);
        txt2PictureMark = (TextView) view.findViewById(R.id.txt2_picturemark);
        ll2Picture2 = (LinearLayout) view.findViewById(R.id.ll2_picture2);
        img2Picture2 = (ImageView) view.findViewById(R.id.img2_picture2);
        txt2Picture2Mark = (TextView) view.findViewById(R.id.txt2_picture2mark);
        llChoice = (LinearLayout) view.findViewById(R.id.ll_choice);
        llChoiceA = (LinearLayout) view.findViewById(R.id.ll_choice_a);
        imgChoiceA = (ImageView) view.findViewById(R.id.img_choice_a);
        txtChoiceA = (TextView) view.findViewById(R.id.txt_choice_a);
        llChoiceB = (LinearLayout) view.findViewById(R.id.ll_choice_b);
        imgChoiceB = (ImageView) view.findViewById(R.id.img_choice_b);
        txtChoiceB = (TextView) view.findViewById(R.id.txt_choice_b);
        llChoiceC = (LinearLayout) view.findViewById(R.id.ll_choice_c);
        imgChoiceC = (ImageView) view.findViewById(R.id.img_choice_c);
        txtChoiceC = (TextView) view.findViewById(R.id.txt_choice_c);



        if (mPractice != null) {
            // Evaluated left to right, postion + 1 is integer addition before "." is appended, so
            // postion 2 shows "3.".
            txtXiTiNumber.setText(postion + 1 + ".");
            txtTiGan.setText(mPractice.getQuestionStem());
            txtChoiceA.setText(mPractice.getOptionA());
            txtChoiceB.setText(mPractice.getOptionB());
            // An empty option C hides the C icon and label, leaving a two-choice question.
            if (!mPractice.getOptionC().equals("")) {
                txtChoiceC.setText(mPractice.getOptionC());
            } else {
                imgChoiceC.setVisibility(View.GONE);
                txtChoiceC.setVisibility(View.GONE);
            }
            // Pictures are filled only when the list has exactly four entries; with three or five,
            // no image is loaded and every caption keeps the layout's text.
            List<Illustration> illustrationList = mPractice.getIllustrationList();
            if (illustrationList.size() == 4){
                // Each entry's url goes through CustomConfig.getRelPhotoUrl before CustomGlide
                // loads it. List order fixes placement: entries 0 and 1 fill the first row and
                // entries 2 and 3 the second, each with its own mark as caption.
                CustomGlide.loadImage(myActivity, CustomConfig.getRelPhotoUrl(illustrationList.get(0).getUrl()), imgPicture);
                txtPictureMark.setText(illustrationList.get(0).getMark());
                CustomGlide.loadImage(myActivity, CustomConfig.getRelPhotoUrl(illustrationList.get(1).getUrl()), imgPicture2);
                txtPicture2Mark.setText(illustrationList.get(1).getMark());
                CustomGlide.loadImage(myActivity, CustomConfig.getRelPhotoUrl(illustrationList.get(2).getUrl()), img2Picture);
                txt2PictureMark.setText(illustrationList.get(2).getMark());
                CustomGlide.loadImage(myActivity, CustomConfig.getRelPhotoUrl(illustrationList.get(3).getUrl()), img2Picture2);
                txt2Picture2Mark.setText(illustrationList.get(3).getMark());
            }

        }

        // A missing practice item falls back to "", which skips the restore block below.
        String userSelect = mPractice != null ? mPractice.getUserSelect() : "";
        // Restores an earlier answer when the page is rebuilt. Matching ignores case, so "c" also
        // lights choice C. Only the chosen icon and label change while the others keep the layout
        // defaults, and any other letter leaves all three untouched.
        if (!userSelect.equals("")) {
            if (userSelect.equalsIgnoreCase("A")) {
                imgChoiceA.setImageResource(R.mipmap.practicea_selected_a);
                txtChoiceA.setTextColor(myActivity.getResources().getColor(R.color.txtcolor_right));
            } else if (userSelect.equalsIgnoreCase("B")) {
                imgChoiceB.setImageResource(R.mipmap.practicea_selected_b);
                txtChoiceB.setTextColor(myActivity.getResources().getColor(R.color.txtcolor_right));
            } else if (userSelect.equalsIgnoreCase("C")) {
                imgChoiceC.setImageResource(R.mipmap.practicea_selected_c);
                txtChoiceC.setTextColor(myActivity.getResources().getColor(R.color.txtcolor_right));
            }

        }

        llChoiceA.setOnClickListener(this);
        llChoiceB.setOnClickListener(this);
        llChoiceC.setOnClickListener(this);


    }

    @Override
    protected void fitScreen(ScreenManager screenManager) {
        //区域边距设置
        screenManager.LinearLayoutParams(llTiGan, 0, 0, 0, 50, 10, 0);
        // The two picture rows get the same values except the third, and all four picture images
        // get the same values, so the cells match in size.
        screenManager.LinearLayoutParams(llPicturelist, 0, 300, 20, 50, 50, 0);
        screenManager.LinearLayoutParams(imgPicture, 0, 245, 0, 0, 0, 0);
        screenManager.LinearLayoutParams(imgPicture2, 0, 245, 0, 0, 0, 0);
        screenManager.LinearLayoutParams(ll2Picturelist, 0, 300, 0, 50, 50, 0);
        screenManager.LinearLayoutParams(img2Picture, 0, 245, 0, 0, 0, 0);
        screenManager.LinearLayoutParams(img2Picture2, 0, 245, 0, 0, 0, 0);
        screenManager.LinearLayoutParams(llChoice, 0, 0, 80, 0, 0, 0);
        //单个效果图标大小设置
        screenManager.LinearLayoutParams(imgChoiceA, 65, 65, 0, 0, 0, 0);
        // B and C share the same values; icon A differs from them only in its fifth value.
        screenManager.LinearLayoutParams(imgChoiceB, 65, 65, 0, 0, 30, 0);
        screenManager.LinearLayoutParams(imgChoiceC,65, 65, 0, 0, 30, 0);


    }

    @Override
    protected void OnSubmit() {
        // Nothing is gathered here, because the chosen letter already reached mListener when it
        // was tapped.
        popRight();
    }

    @Override
    public void onClick(View view) {
        // Each case sets its own choice to the selected icon and colour and resets the other two
        // to the normal icon and black text, so switching from A to B leaves only B highlighted.
        switch (view.getId()) {

            case R.id.ll_choice_a:
                imgChoiceA.setImageResource(R.mipmap.practicea_selected_a);
                imgChoiceB.setImageResource(R.mipmap.practicea_norml_b);
                imgChoiceC.setImageResource(R.mipmap.practicea_norml_c);

                txtChoiceA.setTextColor(myActivity.getResources().getColor(R.color.txtcolor_right));
                txtChoiceB.setTextColor(myActivity.getResources().getColor(R.color.txt_blackcolor));
                txtChoiceC.setTextColor(myActivity.getResources().getColor(R.color.txt_blackcolor));

                // The answer is reported on every tap, including a repeat tap on the choice
                // already selected, with postion telling the listener which question it belongs
                // to.
                mListener.selected(postion, "A");
                break;
            case R.id.ll_choice_b:
                imgChoiceA.setImageResource(R.mipmap.practicea_norml_a);
                imgChoiceB.setImageResource(R.mipmap.practicea_selected_b);
                imgChoiceC.setImageResource(R.mipmap.practicea_norml_c);


                txtChoiceA.setTextColor(myActivity.getResources().getColor(R.color.txt_blackcolor));
                txtChoiceB.setTextColor(myActivity.getResources().getColor(R.color.txtcolor_right));
                txtChoiceC.setTextColor(myActivity.getResources().getColor(R.color.txt_blackcolor));

                mListener.selected(postion, "B");
                break;
            case R.id.ll_choice_c:
                imgChoiceA.setImageResource(R.mipmap.practicea_norml_a);
                imgChoiceB.setImageResource(R.mipmap.practicea_norml_b);
                imgChoiceC.setImageResource(R.mipmap.practicea_selected_c);

                txtChoiceA.setTextColor(myActivity.getResources().getColor(R.color.txt_blackcolor));
                txtChoiceB.setTextColor(myActivity.getResources().getColor(R.color.txt_blackcolor));
                txtChoiceC.setTextColor(myActivity.getResources().getColor(R.color.txtcolor_right));

                mListener.selected(postion, "C");
                break;
        }
    }
}
