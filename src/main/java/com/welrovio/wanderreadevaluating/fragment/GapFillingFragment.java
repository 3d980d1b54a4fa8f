/*
 * Shows one multiple-choice practice question with options A, B and an optional C, taken from the
 * mPractice item that PracticeFragment holds. During view setup it fills in the question number,
 * the stem title, the stem's word-choice text and the stem body. It hides the title and option C
 * when they are empty, and it highlights any answer chosen earlier. Tapping an option row
 * highlights that option, resets the other two, and reports the letter with postion through
 * mListener. Submitting calls popRight().
 */
package com.welrovio.wanderreadevaluating.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.base.PracticeFragment;
import com.welrovio.wanderreadevaluating.tool.ScreenManager;

/**
 * 闯关界面的选择题界面
 */
public class GapFillingFragment extends PracticeFragment implements View.OnClickListener {

    private LinearLayout llXiTiAre;
    //题号
    private TextView txtXiTiNumber;
    //题干的标题
    private TextView txtTiganTitle;
    //题干的选词
    private TextView txtTiganXuanCi;
    //题干的内容
    private TextView txtTiganContent;
    /**
     * Option rows: each row is the click target and holds an icon and a text; the icon switches
     * between the selected and normal images.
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
        // Layout whose ids initView looks up; every id used there must exist in it.
        return R.layout.fragment_gapfilling;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The lookups must run before any setText or listener call below, since those use these
        // fields.
        llXiTiAre = (LinearLayout) view.findViewById(R.id.ll_xiti_are);
        txtXiTiNumber = (TextView) view.findViewById(R.id.txt_xiti_number);
        txtTiganTitle = (TextView) view.findViewById(R.id.txt_tigan_title);
        txtTiganXuanCi = (TextView) view.findViewById(R.id.txt_tigan_xuanci);
        txtTiganContent = (TextView) view.findViewById(R.id.txt_tigan);

        llChoiceA = (LinearLayout) view.findViewById(R.id.ll_choice_a);
        imgChoiceA = (ImageView) view.findViewById(R.id.img_choice_a);
        txtChoiceA = (TextView) view.findViewById(R.id.txt_choice_a);

        llChoiceB = (LinearLayout) view.findViewById(R.id.ll_choice_b);
        imgChoiceB = (ImageView) view.findViewById(R.id.img_choice_b);
        txtChoiceB = (TextView) view.findViewById(R.id.txt_choice_b);

        llChoiceC = (LinearLayout) view.findViewById(R.id.ll_choice_c);
        imgChoiceC = (ImageView) view.findViewById(R.id.img_choice_c);
        txtChoiceC = (TextView) view.findViewById(R.id.txt_choice_c);



        // Without a practice item, the texts keep their layout values and no option is
        // preselected.
        if (mPractice != null) {
            //题干是否存在标题
            String tigan_title = mPractice.getQuestionStemTitle();
            // Both checks treat null or "" as no title; the title view is then hidden, and the
            // stem body is set to txt_blackcolor.
            if(TextUtils.equals(tigan_title,"") || TextUtils.isEmpty(tigan_title)){
                txtTiganTitle.setVisibility(View.GONE);
                txtTiganContent.setTextColor(myActivity.getResources().getColor(R.color.txt_blackcolor));
            }



            // postion counts from zero, so postion 0 is shown as "1.".
            txtXiTiNumber.setText((postion + 1)+".");
            // The title is set even when hidden, so it must be non-null here; trim drops
            // surrounding spaces.
            txtTiganTitle.setText(mPractice.getQuestionStemTitle().trim());
            txtTiganXuanCi.setText(mPractice.getQuestionStemXuanci().trim());
            txtTiganContent.setText(mPractice.getQuestionStem().trim());

            txtChoiceA.setText(mPractice.getOptionA().trim());
            txtChoiceB.setText(mPractice.getOptionB().trim());

            //该题有几个选项，3的时候显示C。2的时候不显示C
            if(!mPractice.getOptionC().equals("")) {
                txtChoiceC.setText(mPractice.getOptionC());
            }else{
                //该选项为空字符的时候隐藏
                imgChoiceC.setVisibility(View.GONE);
                txtChoiceC.setVisibility(View.GONE);
            }
        }

        //显示用户已选的答案
        String choiceResult = mPractice != null ? mPractice.getUserSelect() : "";
        if (!choiceResult.equals("")) {
            if (choiceResult.equalsIgnoreCase("A")) {
                imgChoiceA.setImageResource(R.mipmap.practicea_selected_a);
                txtChoiceA.setTextColor(myActivity.getResources().getColor(R.color.txtcolor_right));

            } else if (choiceResult.equalsIgnoreCase("B")) {
                imgChoiceB.setImageResource(R.mipmap.practicea_selected_b);
                txtChoiceB.setTextColor(myActivity.getResources().getColor(R.color.txtcolor_right));

            } else if (choiceResult.equalsIgnoreCase("C")) {

                imgChoiceC.setImageResource(R.mipmap.practicea_selected_c);
                txtChoiceC.setTextColor(myActivity.getResources().getColor(R.color.txtcolor_right));
            }
        }


        // Listeners are attached after the restored highlight, so a tap replaces it.
        llChoiceA.setOnClickListener(this);
        llChoiceB.setOnClickListener(this);
        llChoiceC.setOnClickListener(this);
    }

    @Override
    protected void fitScreen(ScreenManager screenManager) {

        // Fixed numbers for ScreenManager: RelativeLayoutParams for the number and stem texts,
        // LinearLayoutParams for the option rows and icons; the three icons share the values 65,
        // 65, and row A differs from B and C only in its third value, 50 versus 40.
        screenManager.RelativeLayoutParams(txtXiTiNumber, 0, 0, 0, 50, 0, 0);
        screenManager.RelativeLayoutParams(txtTiganTitle, 0, 0, 0, 0, 50, 0);
        screenManager.RelativeLayoutParams(txtTiganXuanCi, 0, 0, 20, 0, 50, 0);
        screenManager.RelativeLayoutParams(txtTiganContent, 0, 0, 20, 0, 50, 0);

        screenManager.LinearLayoutParams(llChoiceA, 0, 0, 50, 80, 50, 0);
        screenManager.LinearLayoutParams(imgChoiceA, 65, 65, 0, 0, 30, 0);

        screenManager.LinearLayoutParams(llChoiceB, 0, 0, 40, 80, 50, 0);
        screenManager.LinearLayoutParams(imgChoiceB, 65, 65, 0, 0, 30, 0);

        screenManager.LinearLayoutParams(llChoiceC, 0, 0, 40, 80, 50, 0);
        screenManager.LinearLayoutParams(imgChoiceC, 65, 65, 0, 0, 30, 0);

    }

    @Override
    protected void OnSubmit() {
        // Submitting always calls popRight(), whatever option was chosen; this page does not
        // compare the answer itself.
        popRight();
    }

    @Override
    public void onClick(View view) {
        // Each case sets all three icons and text colours, not just the tapped one, so only one
        // option looks selected; it then passes postion and the letter to mListener.selected.
        switch (view.getId()) {
            case R.id.ll_choice_a:
                imgChoiceA.setImageResource(R.mipmap.practicea_selected_a);
                imgChoiceB.setImageResource(R.mipmap.practicea_norml_b);
                imgChoiceC.setImageResource(R.mipmap.practicea_norml_c);

                txtChoiceA.setTextColor(myActivity.getResources().getColor(R.color.txtcolor_right));
                txtChoiceB.setTextColor(myActivity.getResources().getColor(R.color.txt_blackcolor));
                txtChoiceC.setTextColor(myActivity.getResources().getColor(R.color.txt_blackcolor));
                //用户选择的答案
                mListener.selected(postion, "A");
                break;
            case R.id.ll_choice_b:
                // For example, tapping B after A puts A's icon back to practicea_norml_a and its
                // text back to txt_blackcolor.
                imgChoiceA.setImageResource(R.mipmap.practicea_norml_a);
                imgChoiceB.setImageResource(R.mipmap.practicea_selected_b);
                imgChoiceC.setImageResource(R.mipmap.practicea_norml_c);

                txtChoiceA.setTextColor(myActivity.getResources().getColor(R.color.txt_blackcolor));
                txtChoiceB.setTextColor(myActivity.getResources().getColor(R.color.txtcolor_right));
                txtChoiceC.setTextColor(myActivity.getResources().getColor(R.color.txt_blackcolor));
                //用户选择的答案
                mListener.selected(postion, "B");
                break;
            case R.id.ll_choice_c:
                imgChoiceA.setImageResource(R.mipmap.practicea_norml_a);
                imgChoiceB.setImageResource(R.mipmap.practicea_norml_b);
                imgChoiceC.setImageResource(R.mipmap.practicea_selected_c);

                txtChoiceA.setTextColor(myActivity.getResources().getColor(R.color.txt_blackcolor));
                txtChoiceB.setTextColor(myActivity.getResources().getColor(R.color.txt_blackcolor));
                txtChoiceC.setTextColor(myActivity.getResources().getColor(R.color.txtcolor_right));
                //用户选择的答案
                mListener.selected(postion, "C");
                break;
            // Only the three option rows register this listener, so other ids do nothing.
            default:
                break;
        }
    }
}
