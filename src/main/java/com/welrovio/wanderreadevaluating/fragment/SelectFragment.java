/*
 * Shows one three-option multiple-choice question with text answers and reports the learner's pick
 * upward. The framework gets the layout from getLayoutId. initView then binds the views, fills
 * them from the practice item held by the base class and repaints any earlier answer, and
 * fitScreen scales the widgets through ScreenManager. Each tap on an option row goes through
 * onClick, which repaints all three options so only one looks selected and passes the question's
 * position with the letter A, B or C to the listener. Option C is hidden when the item has no
 * third answer.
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

public class SelectFragment extends PracticeFragment implements View.OnClickListener {

    private LinearLayout llXiTiAre;
    private LinearLayout llTiGan;
    private TextView txtXiTiNumber;
    private TextView txtTiGan;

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
        return R.layout.fragment_select;
    }


    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        llXiTiAre = (LinearLayout) v.findViewById(R.id.ll_xiti_are);
        llTiGan = (LinearLayout) v.findViewById(R.id.ll_tigan);
        txtXiTiNumber = (TextView) v.findViewById(R.id.txt_xiti_number);
        txtTiGan = (TextView) v.findViewById(R.id.txt_jn_tigan);

        llChoiceA = (LinearLayout) v.findViewById(R.id.ll_choice_a);
        imgChoiceA = (ImageView) v.findViewById(R.id.img_choice_a);
        txtChoiceA = (TextView) v.findViewById(R.id.txt_choice_a);

        llChoiceB = (LinearLayout) v.findViewById(R.id.ll_choice_b);
        imgChoiceB = (ImageView) v.findViewById(R.id.img_choice_b);
        txtChoiceB = (TextView) v.findViewById(R.id.txt_choice_b);

        llChoiceC = (LinearLayout) v.findViewById(R.id.ll_choice_c);
        imgChoiceC = (ImageView) v.findViewById(R.id.img_choice_c);
        txtChoiceC = (TextView) v.findViewById(R.id.txt_choice_c);

        // Every text is filled only when a practice item is present; without one the layout's
        // default texts stay. The number shown is the zero-based position plus one, so position 0
        // shows "1.".
        if (mPractice != null) {
            txtXiTiNumber.setText((postion + 1) + ".");
            txtTiGan.setText(mPractice.getQuestionStem());
            txtChoiceA.setText(mPractice.getOptionA());
            txtChoiceB.setText(mPractice.getOptionB());
            // An empty option C string marks a two-option question, so the C icon and text are
            // hidden rather than showing a blank third answer.
            if (!mPractice.getOptionC().equals("")) {
                txtChoiceC.setText(mPractice.getOptionC());
            } else {
                imgChoiceC.setVisibility(View.GONE);
                txtChoiceC.setVisibility(View.GONE);
            }
        }

        // With no item this falls back to an empty string, so the check below skips all
        // highlighting. Letters match case-insensitively: a stored "b" highlights option B, and
        // any other value leaves every option in its unselected look.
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

        // Listeners are attached after the stored answer has been painted; all three rows share
        // this fragment as listener, and onClick tells them apart by view id.
        llChoiceA.setOnClickListener(this);
        llChoiceB.setOnClickListener(this);
        llChoiceC.setOnClickListener(this);
    }

    @Override
    protected void fitScreen(ScreenManager manager) {
        // Each row and icon gets six numeric arguments from ScreenManager; the three icons receive
        // identical values so they are laid out alike, while row A differs from rows B and C only
        // in its third argument.
        manager.LinearLayoutParams(llTiGan, 0, 0, 0.0f, 50.0f, 50.0f, 0);
        manager.LinearLayoutParams(llChoiceA, 0, 0, 80.0f, 80.0f, 50.0f, 0);
        manager.LinearLayoutParams(imgChoiceA, 65.0f, 65.0f, 0, 0, 30.0f, 0);
        manager.LinearLayoutParams(llChoiceB, 0, 0, 40.0f, 80.0f, 50.0f, 0);
        manager.LinearLayoutParams(imgChoiceB, 65.0f, 65.0f, 0, 0, 30.0f, 0);
        manager.LinearLayoutParams(llChoiceC, 0, 0, 40.0f, 80.0f, 50.0f, 0);
        manager.LinearLayoutParams(imgChoiceC, 65.0f, 65.0f, 0, 0, 30.0f, 0);
    }

    @Override
    protected void OnSubmit() {
        // Submitting does no answer checking here; it only calls the base class's popRight.
        popRight();
    }

    @Override
    public void onClick(View v) {
        // Each case sets all three icons and text colours, not just the tapped one, so a previous
        // selection is cleared. The pick is then reported as an uppercase letter with this
        // question's position; for example, tapping row B at position 2 sends (2, "B").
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
