/*
 * Fetches the full skill list and reports the result to a Handler, appending the parsed skills to
 * a list the caller passes in. get() sends only the get_skillslist action. onResponse reads the
 * status/tip/info envelope, calls parseSkills on status "T", and then sends JSON_EXACTT with the
 * tip as obj. The list is not cleared before parsing, so repeated calls add to what is already
 * there.
 */
package com.welrovio.wanderreadevaluating.control;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tools.httputils.OkHttpUtils;
import com.tools.httputils.callback.StringCallback;
import com.welrovio.wanderreadevaluating.bean.Skill;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSkillsListControl extends StringCallback {
    private Context     mContext;
    private Handler     mhandler;
    /**
     * Shared with the caller and changed in place; entries from earlier calls stay because
     * parseSkills never clears it.
     */
    private List<Skill> skillList;

    public GetSkillsListControl(Context context, Handler mhandler, List<Skill> skillList) {
        this.mContext = context;
        this.mhandler = mhandler;
        this.skillList = skillList;
    }

    public void get(Activity activity) {
        OkHttpUtils.post("http://api.reading-app.example:9700/webapi/wdydevl/getinfo.ashx?").tag(activity).params("action", "get_skillslist").execute(this);
    }

    @Override
    public void onResponse(boolean b, String s, Request request, Response response) {
        Message msg = new Message();
        // An empty body skips parsing and sends a message whose what stays 0 and whose obj stays
        // null.
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                String status = jsonObject.getString("status");
                String tip = jsonObject.getString("tip");
                // All three keys must exist, or getString throws and the response is reported as
                // JSON_ERROR.
                String info = jsonObject.getString("info");
                if (TextUtils.equals(status, "T")) {
                    JSONObject infoJSONObject = new JSONObject(info);
                    parseSkills(infoJSONObject);
                    msg.what = CustomConfig.JSON_EXACTT;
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
        mhandler.sendEmptyMessage(CustomConfig.CONNECT_ERROR);
    }

    private void parseSkills(JSONObject infoJSONObject) throws JSONException {
        JSONArray jsonArray = infoJSONObject.getJSONArray("list");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject skillJsonObject = jsonArray.getJSONObject(i);
            // Null or missing fields become empty strings, so a Skill is built for every array
            // element.
            String skillId = skillJsonObject.isNull("skillId") ? "" : skillJsonObject.getString("skillId");
            String name = skillJsonObject.isNull("name") ? "" : skillJsonObject.getString("name");
            String image_url = skillJsonObject.isNull("image_url") ? "" : skillJsonObject.getString("image_url");
            Skill skillItem = new Skill(skillId, name, image_url);
            // Uses Skill's equals: a matching entry, from this call or an earlier one, is removed
            // and the new one appended, so a re-fetch replaces matches instead of duplicating them
            // and moves them to the end.
            if (skillList.contains(skillItem))
                skillList.remove(skillItem);
            skillList.add(skillItem);
        }
    }
}
