/*
 * Submits a graded-level answer sheet to the remote getinfo endpoint and reports the outcome to
 * the Handler given at construction. The caller invokes post, which sends every argument as a form
 * parameter and registers this same object as the callback. The HTTP layer then calls onResponse
 * or onError, and each of those ends by posting a Message to the handler, so the handler is the
 * caller's only way to learn the result.
 */
package com.welrovio.wanderreadevaluating.control;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tools.httputils.OkHttpUtils;
import com.tools.httputils.callback.StringCallback;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PostGradingLevelAnswerDataControl extends StringCallback {

	/**
	 * Receives the result of every request made through this instance; it must be non-null, since
	 * both callbacks post to it without checking.
	 */
	private Handler mhandler;

	public PostGradingLevelAnswerDataControl(Handler handler){
		mhandler = handler;
	}
    public void post(Activity context,
                     String user_id,String reading_level, String answer_data,
                     int xiti_sum, int canyudu_score, int zhunquexing_score,int liulidu_score,int lijieli_score,int jiaoliu_score,int timecount) {
        // The int scores are sent as decimal text, e.g. liulidu_score 85 becomes "85"; passing
        // this to execute means this instance handles its own reply.
        OkHttpUtils.post("http://api.example:9700/webapi/wdydevl/getinfo.ashx?")//
                .tag(context)//
                .params("action", "gradingpratice_level_submit")
                .params("user_id", user_id)
                .params("reading_level", reading_level)
                .params("answer_data", answer_data)
                .params("xiti_sum", xiti_sum+"")
                .params("canyudu_score", canyudu_score+"")
                .params("zhunquexing_score", zhunquexing_score+"")
                .params("liulidu_score", liulidu_score+"")
                .params("lijieli_score", lijieli_score+"")
                .params("jiaoliu_score", jiaoliu_score+"")
                .params("timecount", timecount+"")
                .execute(this);
    }

    @Override
    public void onResponse(boolean isFromCache, String content, Request request, Response response) {
        Message message = new Message();
        // With a null or empty body nothing is filled in, yet the message below is still sent,
        // with what 0 and obj null.
        if (!TextUtils.isEmpty(content)){
            try {
                JSONObject jo = new JSONObject(content);
                String status = jo.getString("status");
                String tip = jo.getString("tip");
                // The value is discarded, but the call still throws if "info" is absent, so such a
                // reply is reported as JSON_ERROR and its status is ignored.
                jo.getString("info");
                if (TextUtils.equals(status,"T")){
                    message.what = CustomConfig.JSON_EXACTT;
                    message.obj = tip;
                }else if (TextUtils.equals(status,CustomConfig.REPEAT)){
                    message.what = CustomConfig.JSON_REPEAT;
                    message.obj = tip;
                }else {
                    message.what = CustomConfig.JSON_EXACTF;
                    message.obj = tip;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                message.what = CustomConfig.JSON_ERROR;
            }
        }
        mhandler.sendMessage(message);
    }

    @Override
    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
		mhandler.sendEmptyMessage(CustomConfig.CONNECT_ERROR);
    }

}
