/*
 * Shows the details of one recommended book passed in the launching Intent under the key "book":
 * cover, name, level, skill, brief introduction and recommendation reason. onCreate inflates the
 * layout, looks up the views, passes layout numbers for them to the base class's smg helper, then
 * fills them. The order matters because fitScreen and initData both work on the views that
 * initView found.
 */
package com.welrovio.wanderreadevaluating.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.base.BaseActivity;
import com.welrovio.wanderreadevaluating.bean.RecommendedBook;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;
import com.welrovio.wanderreadevaluating.tool.StringDispose;

public class BookDetailsActivity extends BaseActivity {

    /**
     * Views looked up in initView. The containers among them are only sized in fitScreen, while
     * the text views and cover receive data in initData.
     */
    private RelativeLayout relTuShu;
    private ImageView imgFengMian;
    private LinearLayout llTuShuData;
    private TextView txtTuShuName;
    private LinearLayout llAuthor;
    private TextView txtBookSkillValues;
    private LinearLayout llProperClassify;
    private TextView txtProperClassifyValues;
    private LinearLayout llBriefintRoduction;
    private TextView txtBriefintRoductionTitle;
    private TextView txtBriefintRoductionValues;
    private LinearLayout llRecommendationReasons;
    private TextView txtRecommendationReasonsTitle;
    private TextView txtRecommendationReasonsContent;

    /**
     * Null until initData reads the Intent, and stays null if no book was passed.
     */
    private RecommendedBook recommendedBook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_details);
        txtTitle.setText("图书详情");
        initView();
        fitScreen();
        initData();
    }

    private void initView() {
        relTuShu = (RelativeLayout) findViewById(R.id.rel_tushu);
        imgFengMian = (ImageView) findViewById(R.id.img_fengmian);
        llTuShuData = (LinearLayout) findViewById(R.id.ll_tushu_data);
        txtTuShuName = (TextView) findViewById(R.id.txt_tushu_name);
        llAuthor = (LinearLayout) findViewById(R.id.ll_author);
        txtBookSkillValues = (TextView) findViewById(R.id.txt_bookskill_values);
        llProperClassify = (LinearLayout) findViewById(R.id.ll_properclassify);
        txtProperClassifyValues = (TextView) findViewById(R.id.txt_properclassify_values);
        llBriefintRoduction = (LinearLayout) findViewById(R.id.ll_briefintroduction);
        txtBriefintRoductionTitle = (TextView) findViewById(R.id.txt_briefintroduction_title);
        txtBriefintRoductionValues = (TextView) findViewById(R.id.txt_briefintroduction_values);
        llRecommendationReasons = (LinearLayout) findViewById(R.id.ll_recommendationreasons);
        txtRecommendationReasonsTitle = (TextView) findViewById(R.id.txt_recommendationreasons_title);
        txtRecommendationReasonsContent = (TextView) findViewById(R.id.txt_recommendationreasons_content);
    }

    private void fitScreen() {
        // Every view listed here was found in initView, so this must run after it.
        smg.LinearLayoutParams(relTuShu, 0, 270, 80, 0, 0, 0);
        smg.RelativeLayoutParams(imgFengMian, 275, 215, 0, 20, 0, 0);
        smg.RelativeLayoutParams(llTuShuData, 0, 0, 20, 30, 0, 0);
        smg.LinearLayoutParams(llAuthor, 0, 0, 5, 0, 0, 0);
        smg.LinearLayoutParams(llProperClassify, 0, 0, 5, 0, 0, 0);
        smg.LinearLayoutParams(llBriefintRoduction, 0, 0, 5, 30, 30, 0);
        smg.LinearLayoutParams(txtBriefintRoductionValues, 0, 0, 5, 20, 20, 0);
        smg.LinearLayoutParams(llRecommendationReasons, 0, 0, 50, 30, 30, 0);
        smg.LinearLayoutParams(txtRecommendationReasonsContent, 0, 0, 5, 20, 20, 0);
    }

    private void initData() {
        Intent intent = getIntent();
        // The book arrives as a Serializable extra. If there is no intent or no extra, the method
        // returns and the views keep what the layout gave them.
        if (intent != null) {
            recommendedBook = (RecommendedBook) intent.getSerializableExtra("book");
        }
        if (recommendedBook == null) {
            return;
        }
        // CustomConfig turns the cover path into a full URL before Glide loads it into the cover
        // view.
        Glide.with(context).load(CustomConfig.getRelPhotoUrl(recommendedBook.getCover_url())).into(imgFengMian);
        txtTuShuName.setText(recommendedBook.getName());
        // The level is shown with the suffix 级, so level 3 reads 3级.
        txtProperClassifyValues.setText(recommendedBook.getLevel() + "级");
        txtBookSkillValues.setText(recommendedBook.getSkill());

        String brief = recommendedBook.getContent_validity();
        String recommendation = recommendedBook.getRecommended_reason();
        // Both long texts go through StringDispose.indentationFirstLine before being shown, and a
        // null brief or reason is passed straight to it.
        txtBriefintRoductionValues.setText(StringDispose.indentationFirstLine(brief));
        txtRecommendationReasonsContent.setText(StringDispose.indentationFirstLine(recommendation));
    }
}
