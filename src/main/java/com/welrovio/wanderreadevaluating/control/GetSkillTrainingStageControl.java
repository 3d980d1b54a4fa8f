/*
 * Requests a book's skill-training stages for a user and reports the outcome to a Handler. get()
 * posts the get_skilltrainingstage action with book_id and user_id and registers this object as
 * the callback. onResponse unwraps the status/tip/info envelope and, on status "T", refills the
 * caller's list through parseStage before sending JSON_EXACTT with the tip. The list is shared
 * with the caller and changed in place, so the caller should read it only after the Handler
 * receives the message. Parse failures become JSON_ERROR and transport failures become
 * CONNECT_ERROR.
 */
package com.welrovio.wanderreadevaluating.control;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tools.httputils.OkHttpUtils;
import com.tools.httputils.callback.StringCallback;
import com.welrovio.wanderreadevaluating.bean.SkillTrainingStage;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSkillTrainingStageControl extends StringCallback {
    private Context                  mContext;
    private Handler                  mhandler;
    /**
     * Owned by the caller and passed in through the constructor; parseStage clears and refills it,
     * so any reference the caller holds sees the new stages.
     */
    private List<SkillTrainingStage> skillTrainingStageList;

    public GetSkillTrainingStageControl(Context context, Handler mhandler, List<SkillTrainingStage> skillTrainingStageList) {
        this.mContext = context;
        this.mhandler = mhandler;
        this.skillTrainingStageList = skillTrainingStageList;
    }

    /**
     * The activity is attached as the request tag; the call returns at once and the result arrives
     * later through onResponse or onError.
     */
    public void get(Activity activity, String book_id, String user_id) {
        OkHttpUtils.post("http://api.reading-app.example:9700/webapi/wdydevl/getinfo.ashx?").tag(activity).params("action", "get_skilltrainingstage").params("book_id", book_id).params("user_id", user_id).execute(this);
    }

    @Override
    public void onResponse(boolean b, String s, Request request, Response response) {
        // If the body is empty, this message is sent as it is, with what left at its default of 0
        // and obj null.
        Message msg = new Message();
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                // getString throws JSONException when status, tip or info is absent, so all three
                // keys must exist even though a failure only needs status and tip.
                String status = jsonObject.getString("status");
                String tip = jsonObject.getString("tip");
                String info = jsonObject.getString("info");
                if (TextUtils.equals(status, "T")) {
                    // info arrives as a string that holds JSON, so it is parsed a second time into
                    // its own object.
                    JSONObject infoJSONObject = new JSONObject(info);
                    parseStage(infoJSONObject);
                    msg.what = CustomConfig.JSON_EXACTT;
                    msg.obj = tip;
                } else {
                    msg.what = CustomConfig.JSON_EXACTF;
                    msg.obj = tip;
                }
            } catch (JSONException | NumberFormatException e) {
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

    private void parseStage(JSONObject infoJSONObject) throws JSONException {
        // Clearing first means the list holds only this response's stages, in response order.
        skillTrainingStageList.clear();
        JSONArray jsonArray = infoJSONObject.getJSONArray("list");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject stageJsonObject = jsonArray.getJSONObject(i);
            String stageId = stageJsonObject.isNull("stageId") ? "" : stageJsonObject.getString("stageId");
            String stageName = stageJsonObject.isNull("stageName") ? "" : stageJsonObject.getString("stageName");
            String pageInterval = stageJsonObject.isNull("pageInterval") ? "" : stageJsonObject.getString("pageInterval");
            // A null or missing isLock becomes the empty string, which Integer.parseInt rejects,
            // so the whole response is then reported as JSON_ERROR.
            String isLock = stageJsonObject.isNull("isLock") ? "" : stageJsonObject.getString("isLock");
            SkillTrainingStage skillTrainingStage = new SkillTrainingStage(stageId, stageName, pageInterval, Integer.parseInt(isLock));
            // Equality is whatever SkillTrainingStage's equals defines; an equal entry already
            // added from this response is removed, and the newer one is appended at the end.
            if (skillTrainingStageList.contains(skillTrainingStage))
                skillTrainingStageList.remove(skillTrainingStage);
            skillTrainingStageList.add(skillTrainingStage);
        }
    }
}
