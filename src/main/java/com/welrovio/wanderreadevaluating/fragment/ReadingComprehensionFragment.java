/*
 * Shows one reading-comprehension practice question with up to three lettered choices and records
 * which choice the user taps. initView binds the views, fills them from the inherited mPractice
 * and restores any earlier answer. fitScreen then sizes those same views through ScreenManager, so
 * it expects initView to have assigned them first. Each tap in onClick repaints all three choices
 * so that one stands highlighted, then passes the inherited postion and the letter to mListener;
 * OnSubmit only calls popRight.
 */
package com.welrovio.wanderreadevaluating.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.base.PracticeFragment;
import com.welrovio.wanderreadevaluating.tool.ScreenManager;

/**
 * Acts as its own click listener for the three choice rows, so a single onClick serves them all
 * and tells them apart by view id.
 */
public class ReadingComprehensionFragment extends PracticeFragment implements View.OnClickListener{
    private LinearLayout llTiGan;
    private TextView txtXiTiNumber;             //题号
    private TextView txtTiGan;                  //题干名称
    private LinearLayout llXiTiAre;
    private TextView txtTiganExcerptschapter;           //题干章节
    private TextView txtTiganExcerptsProvenance;        //题干出处
    /**
     * Tappable row for choice A; the icon and label after it are the parts that initView and
     * onClick restyle, and B and C follow the same pattern.
     */
    private LinearLayout llChoiceA;
    private ImageView imgChoiceA;
    private TextView txtChoiceA;
    private LinearLayout llChoiceB;
    private ImageView imgChoiceB;
    private TextView txtChoiceB;
    private LinearLayout llChoiceC;
    private ImageView imgChoiceC;
    private TextView txtChoiceC;

    private ImageView imgJnXiTiPicture;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_readingcomprehension;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        llTiGan = (LinearLayout) view.findViewById(R.id.ll_tigan);
        txtXiTiNumber = (TextView) view.findViewById(R.id.txt_xiti_number);
        txtTiGan = (TextView) view.findViewById(R.id.txt_tigan);
        llXiTiAre = (LinearLayout) view.findViewById(R.id.ll_xiti_are);
        txtTiganExcerptschapter = (TextView) view.findViewById(R.id.txt_tigan_excerptschapter);
        txtTiganExcerptsProvenance = (TextView) view.findViewById(R.id.txt_tigan_excerptsprovenance);
        llChoiceA = (LinearLayout) view.findViewById(R.id.ll_choice_a);
        imgChoiceA = (ImageView) view.findViewById(R.id.img_choice_a);
        txtChoiceA = (TextView) view.findViewById(R.id.txt_choice_a);
        llChoiceB = (LinearLayout) view.findViewById(R.id.ll_choice_b);
        imgChoiceB = (ImageView) view.findViewById(R.id.img_choice_b);
        txtChoiceB = (TextView) view.findViewById(R.id.txt_choice_b);
        llChoiceC = (LinearLayout) view.findViewById(R.id.ll_choice_c);
        imgChoiceC = (ImageView) view.findViewById(R.id.img_choice_c);
        txtChoiceC = (TextView) view.findViewById(R.id.txt_choice_c);

        // Text is filled only when a practice item was supplied; with none, every view keeps the
        // text from the layout.
        if (mPractice != null) {
            // postion is zero-based, so 0 shows "1."; the parentheses make the sum numeric before
            // "." is appended.
            txtXiTiNumber.setText((postion + 1) + ".");
            txtTiGan.setText(mPractice.getQuestionStem());

            txtTiganExcerptschapter.setText(mPractice.getQuestionStemExcerptsChapter());
            txtTiganExcerptsProvenance.setText(mPractice.getQuestionStemExcerptsProvenance());

            txtChoiceA.setText(mPractice.getOptionA());
            txtChoiceB.setText(mPractice.getOptionB());
            // An empty option C means a two-choice question, so the C icon and label are hidden
            // rather than shown blank.
            if (!mPractice.getOptionC().equals("")) {
                txtChoiceC.setText(mPractice.getOptionC());
            } else {
                imgChoiceC.setVisibility(View.GONE);
                txtChoiceC.setVisibility(View.GONE);
            }

        }
        // A missing practice item falls back to "", which skips the restore block below.
        String userSelect = mPractice != null ? mPractice.getUserSelect() : "";
        // Restores an earlier answer when the page is rebuilt. Matching ignores case, so "b" also
        // lights choice B. Only the chosen icon and label change, the others keep the layout
        // defaults, and any other letter changes nothing.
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
        // Each call hands ScreenManager a view plus six values; the three icons share identical
        // values, and row A differs from rows B and C only in its third value.
        screenManager.LinearLayoutParams(llTiGan, 0, 0, 0, 50, 50, 0);
        screenManager.LinearLayoutParams(txtTiganExcerptschapter, 0, 0, 10, 50, 50, 0);
        screenManager.LinearLayoutParams(txtTiganExcerptsProvenance, 0, 0, 0, 0, 50, 0);
        screenManager.LinearLayoutParams(llChoiceA, 0, 0, 50, 80, 30, 0);
        screenManager.LinearLayoutParams(imgChoiceA, 65, 65, 0, 0, 30, 0);
        screenManager.LinearLayoutParams(llChoiceB, 0, 0, 40, 80, 30, 0);
        screenManager.LinearLayoutParams(imgChoiceB, 65, 65, 0, 0, 30, 0);
        screenManager.LinearLayoutParams(llChoiceC, 0, 0, 40, 80, 30, 0);
        screenManager.LinearLayoutParams(imgChoiceC, 65, 65, 0, 0, 30, 0);

    }

    @Override
    protected void OnSubmit() {
        // Nothing is gathered here, because the chosen letter already reached mListener when it
        // was tapped.
        popRight();
    }

    @Override
    public void onClick(View view) {
        // Each case sets its own choice to the selected icon and colour and puts the other two
        // back to normal, so going from A to C leaves only C highlighted.
        switch (view.getId()) {

            case R.id.ll_choice_a:
                imgChoiceA.setImageResource(R.mipmap.practicea_selected_a);
                imgChoiceB.setImageResource(R.mipmap.practicea_norml_b);
                imgChoiceC.setImageResource(R.mipmap.practicea_norml_c);

                txtChoiceA.setTextColor(myActivity.getResources().getColor(R.color.txtcolor_right));
                txtChoiceB.setTextColor(myActivity.getResources().getColor(R.color.txt_blackcolor));
                txtChoiceC.setTextColor(myActivity.getResources().getColor(R.color.txt_blackcolor));

                // The answer is reported on every tap, including a repeat tap on the choice
                // already selected.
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
