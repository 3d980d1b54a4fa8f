/*
 * Fetches the practice questions for one book from the evaluating web API, merges them into a list
 * supplied by the caller, then signals a Handler. get() posts the request with this object as
 * callback. onResponse checks the JSON envelope and, on status "T", passes the info object to
 * parseStage. parseStage turns each entry of its list array into a Practice with its
 * illustrations. Parsed questions reach the caller only through that shared list, because the
 * success message carries the tip text rather than the data, so the caller must keep its own
 * reference to the list it passed in.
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

public class GetGradingPracticeControl extends StringCallback {

    private Context mContext;

    private Handler mhandler;

    /**
     * Shared with the caller and changed in place by parseStage; it is never cleared here, so
     * entries from earlier requests stay unless an equal Practice replaces them.
     */
    private List<Practice> practiceList;

    public GetGradingPracticeControl(Context context, Handler handler, List<Practice> list) {
        mContext = context;
        mhandler = handler;
        practiceList = list;
    }

    /**
     * 评估自动评级的有关习题
     *
     * @param activity 实例Activity
     * @param book_id  书籍的ID
     */
    public void get(Activity activity, String book_id) {
        // The action parameter selects the practice query; book_id is sent exactly as given.
        OkHttpUtils.post("http://evaluating.example:9700/webapi/wdydevl/getinfo.ashx?")
                .tag(activity)
                .params("action", "get_gradingevaluation_practice")
                .params("book_id", book_id)
                .execute(this);
    }

    @Override
    public void onResponse(boolean isFromCache, String s, Request request, Response response) {
        Message message = new Message();
        // A null or empty body skips parsing, and the handler gets a message with no what code or
        // obj assigned.
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject baseInfo = new JSONObject(s);
                String status = baseInfo.getString("status");
                String tip = baseInfo.getString("tip");
                String info = baseInfo.getString("info");
                // The shared list is updated before the message is sent, so the handler can read
                // the new questions when it handles JSON_EXACTT.
                if (TextUtils.equals(status, "T")) {
                    JSONObject jsonObject = new JSONObject(info);
                    parseStage(jsonObject);
                    message.what = CustomConfig.JSON_EXACTT;
                    message.obj = tip;
                } else {
                    message.what = CustomConfig.JSON_EXACTF;
                    message.obj = tip;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                message.what = CustomConfig.JSON_ERROR;
                message.obj = CustomConfig.JSON_FAIL;
            }
        }
        mhandler.sendMessage(message);
    }

    @Override
    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
        mhandler.sendEmptyMessage(CustomConfig.CONNECT_ERROR);
    }

    /**
     * 解析相应的JSONObject数据
     *
     * @param jsonObject 解析对象
     * @throws JSONException
     */
    private void parseStage(JSONObject jsonObject) throws JSONException {
        // getJSONArray throws when info has no list array, so such a response is reported as a
        // parse error; an empty array adds nothing but still counts as success.
        JSONArray jsonArray = jsonObject.getJSONArray("list");
        for (int i = 0; i < jsonArray.length(); i++) {
            // A fresh illustration list for each question keeps one practice's pictures out of the
            // next.
            List<Illustration> illustrationList = new ArrayList<>();
            JSONObject childJSON = jsonArray.getJSONObject(i);
            String practice_id;
            String practice_type;
            String skill_attribute;
            String questionStem;
            String questionStem_title;
            String questionStem_xuanCi;
            String questionStem_excerptsChapter;
            String questionStem_excerptsProvenance;
            String image_url;
            String option_a;
            String option_b;
            String option_c;
            String right_answers;
            String analysis;


            // Every scalar field falls back to "" when missing or JSON null, so a sparse question
            // still yields a Practice with no null strings.
            practice_id = childJSON.isNull("practice_id") ? "" : childJSON.getString("practice_id");
            practice_type = childJSON.isNull("practice_type") ? "" : childJSON.getString("practice_type");
            skill_attribute = childJSON.isNull("skill_attribute") ? "" : childJSON.getString("skill_attribute");
            questionStem = childJSON.isNull("questionStem") ? "" : childJSON.getString("questionStem");
            questionStem_title = childJSON.isNull("questionStem_title") ? "" : childJSON.getString("questionStem_title");
            questionStem_xuanCi = childJSON.isNull("questionStem_xuanCi") ? "" : childJSON.getString("questionStem_xuanCi");
            questionStem_excerptsChapter = childJSON.isNull("questionStem_excerptsChapter") ? "" : childJSON.getString("questionStem_excerptsChapter");
            questionStem_excerptsProvenance = childJSON.isNull("questionStem_excerptsProvenance") ? "" : childJSON
                    .getString("questionStem_excerptsProvenance");
            image_url = childJSON.isNull("image_url") ? "" : childJSON.getString("image_url");
            option_a = childJSON.isNull("option_a") ? "" : childJSON.getString("option_a");
            option_b = childJSON.isNull("option_b") ? "" : childJSON.getString("option_b");
            option_c = childJSON.isNull("option_c") ? "" : childJSON.getString("option_c");
            right_answers = childJSON.isNull("right_answers") ? "" : childJSON.getString("right_answers");
            analysis = childJSON.isNull("analysis") ? "" : childJSON.getString("analysis");

            // Unlike the scalar fields, illustration_list is required; a question without it
            // aborts the whole parse with JSONException.
            JSONArray jsonArray_illustration = childJSON.getJSONArray("illustration_list");
            for (int j = 0; j < jsonArray_illustration.length(); j++) {
                JSONObject childJSON_illustration = jsonArray_illustration.getJSONObject(j);
                String img_url;
                String img_mark;
                img_url = childJSON_illustration.isNull("img_url") ? "" : childJSON_illustration.getString("img_url");
                img_mark = childJSON_illustration.isNull("img_mark") ? "" : childJSON_illustration.getString
                        ("img_mark");
                // Illustrations keep the order in which the server listed them.
                Illustration illustration = new Illustration(img_url,img_mark);
                illustrationList.add(illustration);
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
            practice.setIllustrationList(illustrationList);
            // Replacement relies on Practice's equals: an equal entry is removed and the new one
            // appended at the end. For example, [A, B] plus a fresh B' equal to B becomes [A, B'],
            // so a re-fetched question moves to the back instead of appearing twice.
            if (practiceList.contains(practice)) {
                practiceList.remove(practice);//如果list中已经存在obj，则删除原来的，把最新的item加进去
            }
            practiceList.add(practice);
        }
    }
}
