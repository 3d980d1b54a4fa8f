/*
 * Fetches the practice questions of one skill-training stage, rebuilds the caller's list from them
 * and then signals a Handler. get posts the stage id. onResponse checks the status envelope,
 * passes the decoded "info" to parseStage and posts JSON_EXACTT with the tip, or JSON_EXACTF or
 * JSON_ERROR. onError sends CONNECT_ERROR. parseStage empties the shared list and then builds one
 * Practice, with its Illustration list, for each "list" entry. Because of the clear, the list
 * reflects only the latest successful stage.
 */
package com.welrovio.wanderreadevaluating.control;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tools.httputils.OkHttpUtils;
import com.tools.httputils.callback.StringCallback;
import com.welrovio.wanderreadevaluating.bean.Illustration;
import com.welrovio.wanderreadevaluating.bean.Practice;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取技能训练题目数据接口
 */
public class GetSkillTrainingPracticeControl extends StringCallback {


    private Context mContext;
    private Handler mhandler;
    /**
     * The caller owns this list and reads it after JSON_EXACTT. It is left alone on a refusal or a
     * connection error, and rebuilt only when the status is "T".
     */
    private List<Practice> practiceList;

    public GetSkillTrainingPracticeControl(Context mContext, Handler handler, List<Practice> practiceList){
        this.mContext = mContext;
        this.mhandler = handler;
        this.practiceList = practiceList;
    }


    public void get(Activity mActivity,String stageId){
        OkHttpUtils.post("http://evaluating-api.example:9700/webapi/wdydevl/getinfo.ashx?").tag(mActivity)
                .params("action", "get_skilltrainingpractice")
                .params("skillStageid",stageId)
                .execute(this);
    }


    @Override
    public void onResponse(boolean isFromCache, String response, Request request, Response response1) {
        // With an empty body, a Message with what 0 and obj null is sent.
        Message msg = new Message();
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject resObj = new JSONObject(response);
                String status = resObj.getString("status");
                String tip = resObj.getString("tip");
                String info = resObj.getString("info");
                if(TextUtils.equals(status,"T")){
                    JSONObject infoObj = new JSONObject(info);
                    parseStage(infoObj);
                    msg.what = CustomConfig.JSON_EXACTT;
                    msg.obj = tip;
                }else {
                    msg.what = CustomConfig.JSON_EXACTF;
                    msg.obj = tip;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                msg.what = CustomConfig.JSON_ERROR;
                msg.obj = CustomConfig.JSON_FAIL;
            }
        }
        mhandler.sendMessage(msg);
    }

    @Override
    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
        mhandler.sendEmptyMessage(CustomConfig.CONNECT_ERROR);
    }


    /**
     * 解析数据
     * @param practiceJson
     * @throws JSONException
     */
    private void parseStage(JSONObject practiceJson) throws JSONException {
        // Because the clear comes first, a parse failure partway through leaves only the questions
        // read before it, not the previous stage's list.
        practiceList.clear();
        JSONArray arr = practiceJson.getJSONArray("list");
        for(int i = 0;i<arr.length();i++){
            // Each question gets its own new list, so images from one question never carry into
            // the next.
            List<Illustration> illustrationList = new ArrayList<>();
            JSONObject elem = arr.getJSONObject(i);
            String practice_id = elem.isNull("practice_id") ? "" : elem.getString("practice_id");
            String practice_type = elem.isNull("practice_type") ? "" : elem.getString("practice_type");
            String skill_attribute = elem.isNull("skill_attribute") ? "" : elem.getString("skill_attribute");
            String questionStem = elem.isNull("questionStem") ? "" : elem.getString("questionStem");
            String questionStem_title = elem.isNull("questionStem_title") ? "" : elem.getString("questionStem_title");
            String questionStem_xuanCi = elem.isNull("questionStem_xuanCi") ? "" : elem.getString("questionStem_xuanCi");
            String questionStem_excerptsChapter = elem.isNull("questionStem_excerptsChapter") ? "" : elem.getString("questionStem_excerptsChapter");
            String questionStem_excerptsProvenance = elem.isNull("questionStem_excerptsProvenance") ? "" : elem.getString("questionStem_excerptsProvenance");
            // Null or missing scalar fields become "". A question without an image or a third
            // option still yields a Practice.
            String image_url = elem.isNull("image_url") ? "" : elem.getString("image_url");
            String option_a = elem.isNull("option_a") ? "" : elem.getString("option_a");
            String option_b = elem.isNull("option_b") ? "" : elem.getString("option_b");
            String option_c = elem.isNull("option_c") ? "" : elem.getString("option_c");
            String right_answers = elem.isNull("right_answers") ? "" : elem.getString("right_answers");
            String analysis = elem.isNull("analysis") ? "" : elem.getString("analysis");

            // illustration_list is required. getJSONArray throws if it is absent or null, which
            // ends the loop and reports JSON_ERROR.
            JSONArray illustrationArr = elem.getJSONArray("illustration_list");
            for(int j = 0;j<illustrationArr.length();j++){
                JSONObject illustrationObj = illustrationArr.getJSONObject(j);
                String img_url = illustrationObj.isNull("img_url")?"":illustrationObj.getString("img_url");
                String img_mark = illustrationObj.isNull("img_mark")?"":illustrationObj.getString("img_mark");

                illustrationList.add(new Illustration(img_url,img_mark));
            }

            Practice practice = new Practice();
            practice.setPracticeId(practice_id);
            practice.setPracticeType(practice_type);
            practice.setSkillAttribute(skill_attribute);
            practice.setQuestionStem(questionStem);
            practice.setQuestionStemTitle(questionStem_title);
            practice.setQuestionStemXuanci(questionStem_xuanCi);
            practice.setQuestionStemExcerptsChapter(questionStem_excerptsChapter);
            practice.setQuestionStemExcerptsProvenance(questionStem_excerptsProvenance);
            practice.setImgUrl(image_url);
            practice.setOptionA(option_a);
            practice.setOptionB(option_b);
            practice.setOptionC(option_c);
            practice.setRightAnswers(right_answers);
            practice.setAnalysis(analysis);
            // Every field is set before the lookup below, because the match depends on the
            // Practice being fully built.
            practice.setIllustrationList(illustrationList);

            //1.判断是否已存在该对象，存在则先移除
            if(practiceList.contains(practice)){
                practiceList.remove(practice);
            }
            //2.填充数据
            practiceList.add(practice);
        }
    }

}
