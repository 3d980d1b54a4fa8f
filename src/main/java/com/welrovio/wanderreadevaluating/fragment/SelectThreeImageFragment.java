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

public class SelectThreeImageFragment extends PracticeFragment implements View.OnClickListener {
    private LinearLayout llXiTiAre;
    private LinearLayout llTiGan;
    private TextView txtXiTiNumber;
    private TextView txtTiGan;

    /**
     * Row that holds the three illustration cells; each cell pairs an image with a caption text
     * below or beside it as the layout arranges.
     */
    private LinearLayout llPicturelist;

    private LinearLayout llPicture;
    private ImageView imgPicture;
    private TextView txtPictureMark;

    private LinearLayout llPicture2;
    private ImageView imgPicture2;
    private TextView txtPicture2Mark;

    private LinearLayout llPicture3;
    private ImageView imgPicture3;
    private TextView txtPicture3Mark;

    private LinearLayout llChoiceA;
    private ImageView imgChoiceA;
    private TextView txtChoiceA;

    private LinearLayout llChoiceB;
    private ImageView imgChoiceB;
    private TextView txtChoiceB;

    private LinearLayout llChoiceC;
    private ImageView imgChoiceC;
    private TextView txtChoiceC;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_selectthreeimage;
    }


    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        llXiTiAre = (LinearLayout) v.findViewById(R.id.ll_xiti_are);
        llTiGan = (LinearLayout) v.findViewById(R.id.ll_tigan);
        txtXiTiNumber = (TextView) v.findViewById(R.id.txt_xiti_number);
        txtTiGan = (TextView) v.findViewById(R.id.txt_tigan);
        llPicturelist = (LinearLayout) v.findViewById(R.id.ll_picturelist);

        llPicture = (LinearLayout) v.findViewById(R.id.ll_picture);
        imgPicture = (ImageView) v.findViewById(R.id.img_picture);
        txtPictureMark = (TextView) v.findViewById(R.id.txt_picturemark);

        llPicture2 = (LinearLayout) v.findViewById(R.id.ll_picture2);
        imgPicture2 = (ImageView) v.findViewById(R.id.img_picture2);
        txtPicture2Mark = (TextView) v.findViewById(R.id.txt_picture2mark);

        llPicture3 = (LinearLayout) v.findViewById(R.id.ll_picture3);
        imgPicture3 = (ImageView) v.findViewById(R.id.img_picture3);
        txtPicture3Mark = (TextView) v.findViewById(R.id.txt_picture3mark);

        llChoiceA = (LinearLayout) v.findViewById(R.id.ll_choice_a);
        imgChoiceA = (ImageView) v.findViewById(R.id.img_choice_a);
        txtChoiceA = (TextView) v.findViewById(R.id.txt_choice_a);

        llChoiceB = (LinearLayout) v.findViewById(R.id.ll_choice_b);
        imgChoiceB = (ImageView) v.findViewById(R.id.img_choice_b);
        txtChoiceB = (TextView) v.findViewById(R.id.txt_choice_b);

        llChoiceC = (LinearLayout) v.findViewById(R.id.ll_choice_c);
        imgChoiceC = (ImageView) v.findViewById(R.id.img_choice_c);
        txtChoiceC = (TextView) v.findViewById(R.id.txt_choice_c);

        // Stem, options and illustrations are filled only when a practice item is present. The
        // number label is the position plus one, so position 9 shows "10.".
        if (mPractice != null) {
            txtXiTiNumber.setText((postion + 1) + ".");
            txtTiGan.setText(mPractice.getQuestionStem());
            txtChoiceA.setText(mPractice.getOptionA());
            txtChoiceB.setText(mPractice.getOptionB());
            // An empty option C marks a two-answer question, so its icon and text are hidden
            // instead of leaving a blank choice.
            if (!mPractice.getOptionC().equals("")) {
                txtChoiceC.setText(mPractice.getOptionC());
            } else {
                imgChoiceC.setVisibility(View.GONE);
                txtChoiceC.setVisibility(View.GONE);
            }
            // Illustrations are drawn only when the list has exactly three entries; with two or
            // four, for example, every cell keeps what the layout gives it and no image is loaded.
            // Entry 0 fills the first cell, entry 1 the second and entry 2 the third.
            List<Illustration> illustrationList = mPractice.getIllustrationList();
            if(illustrationList.size()==3){

                // Each entry's stored address is passed through CustomConfig.getRelPhotoUrl before
                // CustomGlide loads it into the matching image, and the entry's mark becomes that
                // cell's caption.
                CustomGlide.loadImage(myActivity,CustomConfig.getRelPhotoUrl(illustrationList.get(0).getUrl()),imgPicture);
                txtPictureMark.setText(illustrationList.get(0).getMark());

                CustomGlide.loadImage(myActivity,CustomConfig.getRelPhotoUrl(illustrationList.get(1).getUrl()),imgPicture2);
                txtPicture2Mark.setText(illustrationList.get(1).getMark());

                CustomGlide.loadImage(myActivity,CustomConfig.getRelPhotoUrl(illustrationList.get(2).getUrl()),imgPicture3);
                txtPicture3Mark.setText(illustrationList.get(2).getMark());
            }
        }

        // When no item is present this becomes an empty string, and no option is highlighted. The
        // stored letter is compared case-insensitively, so "a" lights option A; any other value
        // leaves every option in its unselected look.
        String userSelect = mPractice != null ? mPractice.getUserSelect() : "";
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

        // Click handling is attached after the earlier choice has been painted. All three rows
        // report to this fragment, and onClick separates them by view id.
        llChoiceA.setOnClickListener(this);
        llChoiceB.setOnClickListener(this);
        llChoiceC.setOnClickListener(this);
    }

    @Override
    protected void fitScreen(ScreenManager manager) {
        manager.LinearLayoutParams(llTiGan, 0, 0, 0.0f, 50.0f, 10.0f, 0);
        // The illustration row gets 330 as its second argument, and each of the three images gets
        // 275, so the cells are laid out alike inside the row. Row A's third argument here is 100,
        // against 40 for rows B and C.
        manager.LinearLayoutParams(llPicturelist, 0, 330.0f, 0.0f, 20.0f, 20.0f, 0);
        manager.LinearLayoutParams(imgPicture, 0, 275.0f, 0.0f, 0.0f, 0.0f, 0);
        manager.LinearLayoutParams(imgPicture2, 0, 275.0f, 0.0f, 0.0f, 0.0f, 0);
        manager.LinearLayoutParams(imgPicture3, 0, 275.0f, 0.0f, 0.0f, 0.0f, 0);
        manager.LinearLayoutParams(llChoiceA, 0, 0, 100.0f, 80.0f, 0, 0);
        manager.LinearLayoutParams(imgChoiceA, 65.0f, 65.0f, 0, 0, 30.0f, 0);
        manager.LinearLayoutParams(llChoiceB, 0, 0, 40.0f, 80.0f, 0, 0);
        manager.LinearLayoutParams(imgChoiceB, 65.0f, 65.0f, 0, 0, 30.0f, 0);
        manager.LinearLayoutParams(llChoiceC, 0, 0, 40.0f, 80.0f, 0, 0);
        manager.LinearLayoutParams(imgChoiceC, 65.0f, 65.0f, 0, 0, 30.0f, 0);
    }

    @Override
    protected void OnSubmit() {
        // Submitting only calls the base class's popRight; this class does no answer checking of
        // its own.
        popRight();
    }

    @Override
    public void onClick(View v) {
        // Each case sets all three icons and text colours, so a previous selection is always
        // cleared before the new one is shown. The listener then receives the question's position
        // and an uppercase letter; for example, tapping row C at position 3 sends (3, "C").
        switch (v.getId()) {
            case R.id.ll_choice_a:
                imgChoiceA.setImageResource(R.mipmap.practicea_selected_a);
                imgChoiceB.setImageResource(R.mipmap.practicea_norml_b);
                imgChoiceC.setImageResource(R.mipmap.practicea_norml_c);
                txtChoiceA.setTextColor(myActivity.getResources().getColor(R.color.txtcolor_right));
                txtChoiceB.setTextColor(myActivity.getResources().getColor(R.color.txt_blackcolor));
                txtChoiceC.setTextColor(myActivity.getResources().getColor(R.color.txt_blackcolor));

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
