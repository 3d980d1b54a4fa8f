/*
 * Uploads a skill training session's answers for one book and skill stage to the getinfo endpoint
 * and reports back through a Handler. post sends the ids, the answer data, a lock flag and the
 * elapsed time, with this object as the callback. onResponse maps the JSON status to a shared
 * CustomConfig code, and onError sends a connection failure code.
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

public class PostSkillTrainingAnswerDataControl extends StringCallback {

	private Handler mhandler;

	public PostSkillTrainingAnswerDataControl(Handler handler){
		mhandler = handler;
	}
    public void post(Activity context,
                     String user_id,String book_id,String skillStage_Id, String answer_data,
                     int islock,int timecount) {
        // islock and timecount are ints sent as text, e.g. islock 1 becomes "1"; the three ids and
        // answer_data go out as the strings passed in.
        OkHttpUtils.post("http://api.example:9700/webapi/wdydevl/getinfo.ashx?")//
                .tag(context)//
                .params("action", "skilltrainingpratice_submit")
                .params("user_id", user_id)
                .params("book_id", book_id)
                .params("skillStage_Id", skillStage_Id)
                .params("answer_data", answer_data)
                .params("islock", islock+"")
                .params("timecount", timecount+"")
                .execute(this);
    }

    @Override
    public void onResponse(boolean isFromCache, final String s, final Request request, final Response response) {
        Message message = new Message();
        if (!TextUtils.isEmpty(s)){
            try {
                JSONObject jo = new JSONObject(s);
                String status = jo.getString("status");
                String tip = jo.getString("tip");
                // Kept only for its side effect: reading a missing "info" key throws, which routes
                // the reply to the catch block below.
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
        // Runs after the empty-body case and the parse failure as well, so the handler must expect
        // the what codes JSON_EXACTT, JSON_REPEAT, JSON_EXACTF and JSON_ERROR, as well as 0.
        mhandler.sendMessage(message);
    }
    @Override
    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
		mhandler.sendEmptyMessage(CustomConfig.CONNECT_ERROR);
    }
}
