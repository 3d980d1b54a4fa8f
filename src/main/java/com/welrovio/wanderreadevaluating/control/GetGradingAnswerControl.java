/*
 * Asks the server for one user's grading result on one book and posts it to a Handler. get sends
 * action get_gradingpraticeanswer with user_id and book_id. onResponse turns a status "T" reply
 * into a GradingAnswer carried in Message.obj. It maps status REPEAT to JSON_REPEAT with the tip,
 * and any other status to JSON_EXACTF. No shared list is filled; the result travels only in the
 * message.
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

public class GetGradingAnswerControl extends StringCallback {
    private Context mContext;
    private Handler mhandler;


    public GetGradingAnswerControl(Context mContext, Handler handler) {
        this.mContext = mContext;
        this.mhandler = handler;

    }

    public void get(Activity activity, String user_id, String book_id) {
        OkHttpUtils.post(CustomConfig.BASE_URL).tag(activity).params("action", "get_gradingpraticeanswer").params("user_id", user_id).params("book_id", book_id).execute(this);
    }

    @Override
    public void onResponse(boolean isFromCache, String s, Request request, Response response) {
        Message msg = new Message();
        // For an empty body the message goes out with what 0 and obj null.
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                String status = jsonObject.getString("status");
                String tip = jsonObject.getString("tip");
                String info = jsonObject.getString("info");
                if (TextUtils.equals(status, "T")) {
                    JSONObject infoObject = new JSONObject(info);
                    String id;
                    if (infoObject.isNull("id"))
                        id = "";
                    else
                        id = infoObject.getString("id");
                    String level;
                    if (infoObject.isNull("level"))
                        level = "";
                    else
                        level = infoObject.getString("level");
                    String comment;
                    if (infoObject.isNull("comment"))
                        comment = "";
                    else
                        comment = infoObject.getString("comment");
                    // level and comment go into the answer, with nulls turned into empty strings.
                    // Here obj is a GradingAnswer, not a String, so the receiver has to check what
                    // before casting.
                    GradingAnswer gradingAnswer = new GradingAnswer();
                    gradingAnswer.setLevel(level);
                    gradingAnswer.setLevelComment(comment);
                    msg.what = CustomConfig.JSON_EXACTT;
                    msg.obj = gradingAnswer;
                } else if (TextUtils.equals(status, CustomConfig.REPEAT)) {
                    msg.what = CustomConfig.JSON_REPEAT;
                    msg.obj = tip;
                } else {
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
        // A transport failure sends only the code, with no tip or exception attached.
        mhandler.sendEmptyMessage(CustomConfig.CONNECT_ERROR);
    }

}
