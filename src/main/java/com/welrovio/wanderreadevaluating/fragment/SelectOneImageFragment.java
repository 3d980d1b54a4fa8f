package com.welrovio.wanderreadevaluating.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.base.PracticeFragment;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;
import com.welrovio.wanderreadevaluating.tool.CustomGlide;
import com.welrovio.wanderreadevaluating.tool.ScreenManager;

public class SelectOneImageFragment extends PracticeFragment implements View.OnClickListener {
    private LinearLayout llXiTiAre;
    private LinearLayout llTiGan;
    private TextView txtXiTiNumber;
    private TextView txtTiGan;
    private ImageView imgJnXiTiPicture;

    private LinearLayout llChoiceA;
    private ImageView imgChoiceA;
    private TextView txtChoiceA;

    private LinearLayout llChoiceB;
    private ImageView imgChoiceB;
    private TextView txtChoiceB;

    private LinearLayout llChoiceC;
    private ImageView imgChoiceC;
    private TextView txtChoiceC;
    /**
     * Copy of the practice item's right answer; it is assigned in initView only when an item is
     * present and stays null otherwise.
     */
    private String rightAnswer;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_selectoneimage;
    }


    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        llXiTiAre = (LinearLayout) v.findViewById(R.id.ll_xiti_are);
        llTiGan = (LinearLayout) v.findViewById(R.id.ll_tigan);
        txtXiTiNumber = (TextView) v.findViewById(R.id.txt_xiti_number);
        txtTiGan = (TextView) v.findViewById(R.id.txt_jn_tigan);
        imgJnXiTiPicture = (ImageView) v.findViewById(R.id.img_jn_picture);

        llChoiceA = (LinearLayout) v.findViewById(R.id.ll_choice_a);
        imgChoiceA = (ImageView) v.findViewById(R.id.img_choice_a);
        txtChoiceA = (TextView) v.findViewById(R.id.txt_choice_a);

        llChoiceB = (LinearLayout) v.findViewById(R.id.ll_choice_b);
        imgChoiceB = (ImageView) v.findViewById(R.id.img_choice_b);
        txtChoiceB = (TextView) v.findViewById(R.id.txt_choice_b);

        llChoiceC = (LinearLayout) v.findViewById(R.id.ll_choice_c);
        imgChoiceC = (ImageView) v.findViewById(R.id.img_choice_c);
        txtChoiceC = (TextView) v.findViewById(R.id.txt_choice_c);

        // All content, including the picture, is filled only when a practice item exists. The
        // number shown is the position plus one, so position 4 shows "5.".
        if (mPractice != null) {
            txtXiTiNumber.setText((postion + 1) + ".");
            txtTiGan.setText(mPractice.getQuestionStem());

            // The item's stored image address is first passed through CustomConfig.getRelPhotoUrl,
            // and CustomGlide then loads the result into the picture view, using the activity as
            // context.
            CustomGlide.loadImage(myActivity,CustomConfig.getRelPhotoUrl(mPractice.getImgUrl()),imgJnXiTiPicture);

            txtChoiceA.setText(mPractice.getOptionA());
            txtChoiceB.setText(mPractice.getOptionB());
            // An empty option C means the question has only two answers, so the C icon and text
            // are hidden instead of showing an empty line.
            if (!mPractice.getOptionC().equals("")) {
                txtChoiceC.setText(mPractice.getOptionC());
            } else {
                imgChoiceC.setVisibility(View.GONE);
                txtChoiceC.setVisibility(View.GONE);
            }
            rightAnswer = mPractice.getRightAnswers();
        }

        // With no item this becomes an empty string, so no option is highlighted. A stored letter
        // matches case-insensitively, so "c" lights option C; any value other than A, B or C
        // leaves all three options in their unselected look.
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

        // Click handling is attached only after the stored answer has been painted. All three rows
        // report to this fragment, and onClick uses the view id to tell them apart.
        llChoiceA.setOnClickListener(this);
        llChoiceB.setOnClickListener(this);
        llChoiceC.setOnClickListener(this);
    }

    @Override
    protected void fitScreen(ScreenManager manager) {
        manager.LinearLayoutParams(llTiGan, 0, 0, 0.0f, 50.0f, 50.0f, 0);
        // The picture gets its own ScreenManager values, with 350 as the second argument. The
        // option rows here pass 0 as their fifth argument where the text-only question passes 50,
        // while the icon values match it.
        manager.LinearLayoutParams(imgJnXiTiPicture, 0, 350.0f, 10.0f, 0, 0, 0);
        manager.LinearLayoutParams(llChoiceA, 0, 0, 80.0f, 80.0f, 0, 0);
        manager.LinearLayoutParams(imgChoiceA, 65.0f, 65.0f, 0, 0, 30.0f, 0);
        manager.LinearLayoutParams(llChoiceB, 0, 0, 40.0f, 80.0f, 0, 0);
        manager.LinearLayoutParams(imgChoiceB, 65.0f, 65.0f, 0, 0, 30.0f, 0);
        manager.LinearLayoutParams(llChoiceC, 0, 0, 40.0f, 80.0f, 0, 0);
        manager.LinearLayoutParams(imgChoiceC, 65.0f, 65.0f, 0, 0, 30.0f, 0);
    }

    @Override
    protected void OnSubmit() {
        // Submitting only delegates to the base class's popRight; neither this method nor anything
        // else shown compares the pick with the stored right answer.
        popRight();
    }

    @Override
    public void onClick(View v) {
        // Every case resets all three icons and text colours before reporting, so exactly one
        // option looks chosen after a tap. The listener receives this question's position and an
        // uppercase letter; for example, tapping row A at position 0 sends (0, "A").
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
