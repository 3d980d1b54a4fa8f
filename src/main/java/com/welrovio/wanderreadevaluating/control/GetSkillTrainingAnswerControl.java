/*
 * Fetches the saved answer for one skill-training stage of a book and posts it to a Handler as a
 * SkillTrainingAnswer. get sends the user, book and stage ids. onResponse maps the status envelope
 * to one message: JSON_EXACTT with the answer, JSON_REPEAT or JSON_EXACTF with the tip, or
 * JSON_ERROR for bad JSON. onError sends CONNECT_ERROR.
 */
package com.welrovio.wanderreadevaluating.control;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tools.httputils.OkHttpUtils;
import com.tools.httputils.callback.StringCallback;
import com.welrovio.wanderreadevaluating.bean.SkillTrainingAnswer;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取技能训练答案数据
 */
public class GetSkillTrainingAnswerControl extends StringCallback {

    private Context mContext;
    private Handler mhandler;


    public GetSkillTrainingAnswerControl(Context mContext, Handler handler){
        this.mContext = mContext;
        this.mhandler = handler;
    }


    public void get(Activity mActivity
            ,String userId
            ,String bookId
            ,String skillStage_Id){
        OkHttpUtils.post("http://evaluating-api.example:9700/webapi/wdydevl/getinfo.ashx?").tag(mActivity)
                .params("action","get_skilltrainingpraticeanswer")
                .params("user_id",userId)
                .params("book_id",bookId)
                .params("skillStage_Id",skillStage_Id)
                .execute(this);
    }

    @Override
    public void onResponse(boolean isFromCache, String response, Request request, Response response1) {
        // With an empty body, the handler receives what 0 and a null obj.
        Message msg = new Message();
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject resObj = new JSONObject(response);
                String status = resObj.getString("status");
                String tip = resObj.getString("tip");
                String info = resObj.getString("info");
                if(TextUtils.equals(status,"T")){
                    JSONObject infoObj = new JSONObject(info);
                    // All four fields stay strings, including timeCount and isLock. Null or
                    // missing values become "" without raising an error, so only a malformed
                    // envelope reaches the catch.
                    String id = infoObj.isNull("id")?"":infoObj.getString("id");
                    String answer_data = infoObj.isNull("answer_data")?"":infoObj.getString("answer_data");
                    String timeCount = infoObj.isNull("timeCount")?"":infoObj.getString("timeCount");
                    String isLock = infoObj.isNull("isLock")?"":infoObj.getString("isLock");

                    SkillTrainingAnswer answer = new SkillTrainingAnswer(id,answer_data,timeCount,isLock);

                    msg.what = CustomConfig.JSON_EXACTT;
                    // Only the success branch puts an object in obj; the other branches put the
                    // tip String there.
                    msg.obj = answer;
                }else if(TextUtils.equals(status,CustomConfig.REPEAT)){
                    msg.what = CustomConfig.JSON_REPEAT;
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

}
