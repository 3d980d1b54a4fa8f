/*
 * Sends a mobile number to the get_vif_eclicode action and reports the reply to a Handler. On
 * status "T", the id and code from info are wrapped in a VersionCode, which is sent as obj with
 * JSON_EXACTT. A status equal to CustomConfig.REPEAT maps to JSON_REPEAT and any other status to
 * JSON_EXACTF, both carrying the server's tip.
 */
package com.welrovio.wanderreadevaluating.control;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tools.httputils.OkHttpUtils;
import com.tools.httputils.callback.StringCallback;
import com.welrovio.wanderreadevaluating.bean.VersionCode;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVersionCodeControl extends StringCallback {
    /**
     * Only the Handler is kept; this control holds no other state between calls.
     */
    private Handler mhandler;

    public GetVersionCodeControl(Handler mhandler) {
        this.mhandler = mhandler;
    }

    public void get(Activity activity, String mobile) {
        OkHttpUtils.post("http://api.reading-app.example:9700/webapi/wdydevl/getinfo.ashx?").tag(activity).params("action", "get_vif_eclicode").params("mobile", mobile).execute(this);
    }

    @Override
    public void onResponse(boolean b, String s, Request request, Response response) {
        Message msg = new Message();
        // An empty body sends a message with what 0 and obj null.
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                String status = jsonObject.getString("status");
                String tip = jsonObject.getString("tip");
                String info = jsonObject.getString("info");
                if (TextUtils.equals(status, "T")) {
                    JSONObject infoJSONObject = new JSONObject(info);
                    // A null or missing id or code defaults to an empty string, so a VersionCode
                    // is built even from an empty info object.
                    String id = infoJSONObject.isNull("id") ? "" : infoJSONObject.getString("id");
                    String code = infoJSONObject.isNull("code") ? "" : infoJSONObject.getString("code");
                    VersionCode versionCode = new VersionCode(id, code);
                    msg.what = CustomConfig.JSON_EXACTT;
                    msg.obj = versionCode;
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
        // Transport failures send only CONNECT_ERROR, with no obj.
        mhandler.sendEmptyMessage(CustomConfig.CONNECT_ERROR);
    }
}
