/*
 * Fetches a child's grading-level ability report for a user and reading level, converts it into a
 * GradingReport with its recommended books, and delivers it to a Handler. get() posts the request
 * with this object as callback. onResponse reads the JSON envelope; on status "T" it collects the
 * text fields, builds the book list, then converts the numeric fields and sends the report as obj.
 * A REPEAT status and other statuses send the tip text. JSON or number-format problems become
 * JSON_ERROR, and onError sends only CONNECT_ERROR.
 */
package com.welrovio.wanderreadevaluating.control;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tools.httputils.OkHttpUtils;
import com.tools.httputils.callback.StringCallback;
import com.welrovio.wanderreadevaluating.bean.GradingReport;
import com.welrovio.wanderreadevaluating.bean.RecommendedBook;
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
 * 获取自动评级模块的少儿能力报告的信息
 */
public class GetGradingReportControl extends StringCallback {

    private Context mContext;

    /**
     * Gets exactly one message per onResponse or onError call.
     */
    private Handler mhandler;


    public GetGradingReportControl(Context context, Handler handler) {
        mContext = context;
        mhandler = handler;
    }

    /**
     * 获取自动评级模块的少儿能力报告的信息
     *
     * @param activity      实例的Activtiy
     * @param user_id       用户UserID
     * @param reading_level 等级
     */
    public void get(Activity activity, String user_id, String reading_level) {
        // Both user_id and reading_level are sent exactly as given, alongside the action that
        // selects the report query.
        OkHttpUtils.post("http://evaluating.example:9700/webapi/wdydevl/getinfo.ashx?")
                .tag(activity)
                .params("action", "get_gradinglevel_report")
                .params("user_id", user_id)
                .params("reading_level", reading_level)
                .execute(this);
    }

    @Override
    public void onResponse(boolean isFromCache, String s, Request request, Response response) {
        Message message = new Message();
        // Built fresh for each response and handed to the report, so different callbacks never
        // share a book list.
        List<RecommendedBook> list = new ArrayList<>();
        // A null or empty body skips parsing, and the handler receives a message with no what code
        // or obj.
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject baseInfo = new JSONObject(s);
                String status = baseInfo.getString("status");
                String tip = baseInfo.getString("tip");
                String info = baseInfo.getString("info");
                if (TextUtils.equals(status, "T")) {
                    JSONObject jsonObject = new JSONObject(info);


                    // All header fields are read first as strings, with "" for missing or JSON
                    // null; conversion to numbers waits until after the book list is built.
                    String evaluating_submitTime = jsonObject.isNull("evaluating_submittime") ? "" :
                            jsonObject.getString("evaluating_submittime");

                    String evaluating_consumingTime = jsonObject.isNull("evaluating_consumingtime") ? "" :
                            jsonObject.getString("evaluating_consumingtime");

                    // grading_level and the submit time stay as text, while most other header
                    // fields are parsed as numbers further down.
                    String grading_level = jsonObject.isNull("grading_level") ? "" :
                            jsonObject.getString("grading_level");

                    String exercises_totalsum = jsonObject.isNull("exercises_totalsum") ? "" :
                            jsonObject.getString("exercises_totalsum");

                    String exercises_rightsum = jsonObject.isNull("exercises_rightsum") ? "" :
                            jsonObject.getString("exercises_rightsum");

                    String exercises_wrongsum = jsonObject.isNull("exercises_wrongsum") ? "" :
                            jsonObject.getString("exercises_wrongsum");

                    String evaluating_expectation = jsonObject.isNull("evaluating_expectation") ? "" :
                            jsonObject.getString("evaluating_expectation");

                    // The five *_score values are later parsed as ints and the five *_average
                    // values as floats. For example, "3" gives 3 and "2.5" gives 2.5f, but "2.5"
                    // in a score field throws NumberFormatException.
                    String canyudu_score = jsonObject.isNull("canyudu_score") ? "" : jsonObject.getString
                            ("canyudu_score");
                    String zhunquexing_score = jsonObject.isNull("zhunquexing_score") ? "" : jsonObject.getString
                            ("zhunquexing_score");
                    String liulidu_score = jsonObject.isNull("liulidu_score") ? "" : jsonObject.getString
                            ("liulidu_score");
                    String lijieli_score = jsonObject.isNull("lijieli_score") ? "" : jsonObject.getString
                            ("lijieli_score");
                    String jiaoliu_score = jsonObject.isNull("jiaoliu_score") ? "" : jsonObject.getString
                            ("jiaoliu_score");

                    String canyudu_average = jsonObject.isNull("canyudu_average") ? "" :
                            jsonObject.getString("canyudu_average");
                    String zhunquexing_average = jsonObject.isNull("zhunquexing_average") ? "" :
                            jsonObject.getString("zhunquexing_average");
                    String liulidu_average = jsonObject.isNull("liulidu_average") ? "" : jsonObject.getString
                            ("liulidu_average");
                    String lijieli_average = jsonObject.isNull("lijieli_average") ? "" : jsonObject.getString
                            ("lijieli_average");
                    String jiaoliu_average = jsonObject.isNull("jiaoliu_average") ? "" : jsonObject.getString
                            ("jiaoliu_average");

                    // The comment is the only free-text assessment here and goes into the report
                    // unchanged.
                    String comment = jsonObject.isNull("comment") ? "" : jsonObject.getString("comment");


                    // The list array is required; without it getJSONArray throws and the whole
                    // report becomes a parse error.
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject childJSON = jsonArray.getJSONObject(i);
                        String bookId;
                        String name;
                        String cover_url;
                        String author;
                        String book_level;
                        String book_skill;
                        String content_validity;
                        String recommended_reason;
                        String state;
                        // bookId and state are converted with Integer.parseInt below, so a single
                        // book with a non-numeric value in either field aborts the entire report.
                        bookId = childJSON.isNull("bookId") ? "" : childJSON.getString("bookId");
                        name = childJSON.isNull("name") ? "" : childJSON.getString("name");
                        cover_url = childJSON.isNull("cover_url") ? "" : childJSON.getString("cover_url");
                        author = childJSON.isNull("author") ? "" : childJSON.getString("author");
                        book_level = childJSON.isNull("book_level") ? "" : childJSON.getString("book_level");
                        book_skill = childJSON.isNull("book_skill") ? "" : childJSON.getString("book_skill");
                        content_validity = childJSON.isNull("content_validity") ? "" : childJSON.getString("content_validity");
                        recommended_reason = childJSON.isNull("recommended_reason") ? "" : childJSON.getString("recommended_reason");
                        state = childJSON.isNull("state") ? "" : childJSON.getString("state");

                        RecommendedBook recommendedBook = new RecommendedBook();
                        // For example, a bookId of "42" becomes 42, and a state of "1" becomes 1.
                        recommendedBook.setId(Integer.parseInt(bookId));
                        recommendedBook.setName(name);
                        recommendedBook.setCover_url(cover_url);
                        recommendedBook.setAuthor(author);
                        recommendedBook.setLevel(book_level);
                        recommendedBook.setSkill(book_skill);
                        recommendedBook.setContent_validity(content_validity);
                        recommendedBook.setRecommended_reason(recommended_reason);
                        recommendedBook.setState(Integer.parseInt(state));
                        // Books keep the order the server sent them in.
                        list.add(recommendedBook);
                    }

                    // The numeric conversions happen only here, after every book has been parsed,
                    // so a bad header number throws away the finished book list together with the
                    // report.
                    GradingReport gradingReport = new GradingReport();
                    gradingReport.setEvaluatingSubmitTime(evaluating_submitTime);
                    gradingReport.setGradingLevel(grading_level);
                    // The consuming time must be an integer string; a value such as "12.5" fails
                    // here even though it is valid JSON text.
                    gradingReport.setEvaluatingConsumingTime(Integer.parseInt(evaluating_consumingTime));
                    gradingReport.setExercisesTotalSum(Integer.parseInt(exercises_totalsum));
                    gradingReport.setExercisesRightSum(Integer.parseInt(exercises_rightsum));
                    gradingReport.setExercisesWrongSum(Integer.parseInt(exercises_wrongsum));
                    gradingReport.setEvaluatingExpectation(Integer.parseInt(evaluating_expectation));
                    gradingReport.setCanYuDuScore(Integer.parseInt(canyudu_score));
                    gradingReport.setZhunQueXingScore(Integer.parseInt(zhunquexing_score));
                    gradingReport.setLiuLiDuScore(Integer.parseInt(liulidu_score));
                    gradingReport.setLiJieLiScore(Integer.parseInt(lijieli_score));
                    gradingReport.setJiaoLiuScore(Integer.parseInt(jiaoliu_score));
                    // Float.parseFloat accepts decimals, so an average such as "78.5" gives 78.5f
                    // where the same text would fail as a score.
                    gradingReport.setCanYuDuAverage(Float.parseFloat(canyudu_average));
                    gradingReport.setZhunQueXingAverage(Float.parseFloat(zhunquexing_average));
                    gradingReport.setLiuLiDuAverage(Float.parseFloat(liulidu_average));
                    gradingReport.setLiJieLiAverage(Float.parseFloat(lijieli_average));
                    gradingReport.setJiaoLiuAverage(Float.parseFloat(jiaoliu_average));
                    gradingReport.setComment(comment);
                    gradingReport.setRecommendedBookLists(list);

                    message.what = CustomConfig.JSON_EXACTT;
                    message.obj = gradingReport;
                } else if (TextUtils.equals(status, CustomConfig.REPEAT)) {
                    message.what = CustomConfig.JSON_REPEAT;
                    message.obj = tip;
                } else {
                    message.what = CustomConfig.JSON_EXACTF;
                    message.obj = tip;
                }
            } catch (JSONException | NumberFormatException e) {
                // missing numeric fields default to "" and are reported as a parse error
                e.printStackTrace();
                message.what = CustomConfig.JSON_ERROR;
                message.obj = CustomConfig.JSON_FAIL;
            }
        }
        // Sent once per response, whichever branch ran.
        mhandler.sendMessage(message);
    }

    @Override
    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
        // Transport failures carry no details; the handler receives only CONNECT_ERROR with no
        // obj.
        mhandler.sendEmptyMessage(CustomConfig.CONNECT_ERROR);
    }
}
