/*
 * Fetches a user's saved answers for one skill test and delivers them to a Handler as a
 * SkillTestAnswer. get posts the user, skill and age, together with a fixed platfrom value of "1".
 * onResponse sends one message, and its what code selects the case: JSON_EXACTT with the parsed
 * answer, JSON_REPEAT or JSON_EXACTF with the server tip, or JSON_ERROR for a malformed reply.
 * onError sends CONNECT_ERROR instead. No reply data is kept on this object.
 */
package com.welrovio.wanderreadevaluating.control;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tools.httputils.OkHttpUtils;
import com.tools.httputils.callback.StringCallback;
import com.welrovio.wanderreadevaluating.bean.SkillTestAnswer;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取技能测试答案数据
 */
public class GetSkillTestAnswerControl extends StringCallback {

    private Context mContext;
    private Handler mhandler;


    public GetSkillTestAnswerControl(Context mContext, Handler handler){
        this.mContext = mContext;
        this.mhandler = handler;
    }


    public void get(Activity mActivity
            ,String userId
            ,String skillId
            ,String age){
        OkHttpUtils.post("http://evaluating-api.example:9700/webapi/wdydevl/getinfo.ashx?").tag(mActivity)
                .params("action","get_skilltestpraticeanswer")
                .params("user_id",userId)
                .params("skill_id",skillId)
                .params("age",age)
                .params("platfrom","1")
                .execute(this);
    }

    @Override
    public void onResponse(boolean isFromCache, String response, Request request, Response response1) {
        // An empty body skips parsing, so the handler gets a Message with what 0 and obj null.
        Message msg = new Message();
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject resObj = new JSONObject(response);
                String status = resObj.getString("status");
                String tip = resObj.getString("tip");
                String info = resObj.getString("info");
                if(TextUtils.equals(status,"T")){
                    JSONObject infoObj = new JSONObject(info);
                    // The reply's "id" becomes the answer's skill id and stays a string, so it
                    // cannot fail to parse.
                    String skillId = infoObj.isNull("id")?"":infoObj.getString("id");
                    String skill_name = infoObj.isNull("skill_name")?"":infoObj.getString("skill_name");
                    String answer_data = infoObj.isNull("answer_data")?"":infoObj.getString("answer_data");
                    String xiti_sum = infoObj.isNull("xiti_sum")?"":infoObj.getString("xiti_sum");
                    String xiti_right_sum = infoObj.isNull("xiti_right_sum")?"":infoObj.getString("xiti_right_sum");
                    String xiti_wrong_sum = infoObj.isNull("xiti_wrong_sum")?"":infoObj.getString("xiti_wrong_sum");
                    String star_sum = infoObj.isNull("star_sum")?"":infoObj.getString("star_sum");
                    String comment = infoObj.isNull("comment")?"":infoObj.getString("comment");
                    String timecount = infoObj.isNull("timecount")?"":infoObj.getString("timecount");

                    SkillTestAnswer answer = new SkillTestAnswer();
                    answer.setSkillId(skillId);
                    answer.setSkillName(skill_name);
                    answer.setAnswerData(answer_data);
                    // The three question counts, star_sum and timecount must be integer strings,
                    // so "10" becomes 10. A null or missing value becomes "", Integer.parseInt
                    // throws NumberFormatException, and the catch turns the whole reply into
                    // JSON_ERROR. One absent count therefore discards every other field.
                    answer.setXiTiSum(Integer.parseInt(xiti_sum));
                    answer.setXiTiRightSum(Integer.parseInt(xiti_right_sum));
                    answer.setXiTiWrongSum(Integer.parseInt(xiti_wrong_sum));
                    answer.setStarSum(Integer.parseInt(star_sum));
                    answer.setComment(comment);
                    answer.setTimeCount(Integer.parseInt(timecount));

                    msg.what = CustomConfig.JSON_EXACTT;
                    // Only this branch puts a SkillTestAnswer in obj; every other branch puts a
                    // String there. The handler must check what before it casts obj.
                    msg.obj = answer;
                }else if(TextUtils.equals(status,CustomConfig.REPEAT)){
                    msg.what = CustomConfig.JSON_REPEAT;
                    msg.obj = tip;
                }else {
                    msg.what = CustomConfig.JSON_EXACTF;
                    msg.obj = tip;
                }
            } catch (JSONException | NumberFormatException e) {
                // Both parse errors end the same way, so the handler cannot tell bad JSON from a
                // non-numeric count.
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
