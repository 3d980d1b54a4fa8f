/*
 * Requests a user's automatic-grading level and answer data from the evaluating web API and
 * reports the result to a Handler. get() posts the request with this object as its callback, and
 * the HTTP library later calls onResponse or onError. onResponse reads the JSON envelope (status,
 * tip, info). On status "T" it builds a GradingAnswer from info. It then sends a single Message
 * whose what code tells the handler which case occurred: success, repeat, failure or parse error.
 * onError sends only a connection-error code.
 */
package com.welrovio.wanderreadevaluating.control;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tools.httputils.OkHttpUtils;
import com.tools.httputils.callback.StringCallback;
import com.welrovio.wanderreadevaluating.bean.GradingAnswer;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评估自动评级的等级和答案数据
 */
public class GetGradingLevelAnswerControl extends StringCallback {

    private Context mContext;

    /**
     * Receives the outcome of each request; onResponse and onError each post one message to it per
     * call.
     */
    private Handler mhandler;

    public GetGradingLevelAnswerControl(Context context, Handler handler) {
        mContext = context;
        mhandler = handler;
    }

    /**
     * 评估自动评级的等级和答案数据
     *
     * @param activity 实例Activity
     * @param user_id  用户UserID
     */
    public void get(Activity activity, String user_id) {
        // The activity is attached as the request tag, and the call returns at once; the result
        // arrives later through onResponse or onError below.
        OkHttpUtils.post("http://evaluating.example:9700/webapi/wdydevl/getinfo.ashx?")
                .tag(activity)
                .params("action", "get_gradingpraticelevel_answer")
                .params("user_id", user_id)
                .execute(this);
    }

    @Override
    public void onResponse(boolean isFromCache, String s, Request request, Response response) {
        Message message = new Message();
        // A null or empty body skips parsing, so the handler still receives a message, but with no
        // what code or obj assigned.
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject baseInfo = new JSONObject(s);
                // getString throws JSONException when status, tip or info is absent, so a missing
                // envelope key ends in the JSON_ERROR branch below.
                String status = baseInfo.getString("status");
                String tip = baseInfo.getString("tip");
                String info = baseInfo.getString("info");
                String evaluation_level, id, level, retest_level, is_retest, retest_comment, level_comment;
                if (TextUtils.equals(status, "T")) {
                    JSONObject jsonObject = new JSONObject(info);
                    if (!jsonObject.isNull("id")) {
                        id = jsonObject.getString("id");
                    }
                    // Each optional field falls back to "" when it is missing or JSON null, so the
                    // setters never receive a null string; for example {"reading_level":null}
                    // gives level "".
                    evaluation_level = jsonObject.isNull("evaluation_level") ? "" :
                            jsonObject.getString("evaluation_level");
                    level = jsonObject.isNull("reading_level") ? "" : jsonObject.getString
                            ("reading_level");
                    is_retest = jsonObject.isNull("is_retest") ? "" : jsonObject.getString
                            ("is_retest");
                    retest_comment = jsonObject.isNull("retest_comment") ? "" :
                            jsonObject.getString("retest_comment");
                    retest_level = jsonObject.isNull("retest_level") ? "" :
                            jsonObject.getString("retest_level");
                    level_comment = jsonObject.isNull("comment") ? "" :
                            jsonObject.getString("comment");

                    GradingAnswer answer = new GradingAnswer();
                    answer.setEvaluationLevel(evaluation_level);
                    answer.setLevel(level);
                    answer.setIsRetest(is_retest);
                    answer.setRetestLevel(retest_level);
                    answer.setRetestComment(retest_comment);
                    answer.setLevelComment(level_comment);
                    message.what = CustomConfig.JSON_EXACTT;
                    message.obj = answer;
                } else if (TextUtils.equals(status, CustomConfig.REPEAT)) {
                    message.what = CustomConfig.JSON_REPEAT;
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
        // Transport failures carry no payload; the handler sees only the CONNECT_ERROR code.
        mhandler.sendEmptyMessage(CustomConfig.CONNECT_ERROR);
    }
}
