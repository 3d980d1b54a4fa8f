/*
 * Asks for app update information for the android platform and hands an Update object, or a
 * failure code, to a Handler. onResponse unwraps the status/tip/info envelope. On status "T",
 * parseUpdate turns info into an Update, which becomes the message obj; on any other status the
 * server's tip is passed along instead. Three fields are converted with Integer.parseInt, so a
 * missing or non-numeric value turns the whole response into JSON_ERROR.
 */
package com.welrovio.wanderreadevaluating.control;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tools.httputils.OkHttpUtils;
import com.tools.httputils.callback.StringCallback;
import com.welrovio.wanderreadevaluating.bean.Update;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUpdateControl extends StringCallback {
    private Context mContext;
    private Handler mhandler;

    public GetUpdateControl(Context context, Handler mhandler) {
        this.mContext = context;
        this.mhandler = mhandler;
    }

    public void get(Activity activity) {
        // Sends the get_updateinfo action and the platfrom key with value android; no user or
        // installed version goes with the request.
        OkHttpUtils.post("http://api.reading-app.example:9700/webapi/wdydevl/getinfo.ashx?").tag(activity).params("action", "get_updateinfo").params("platfrom", "android").execute(this);
    }

    @Override
    public void onResponse(boolean b, String s, Request request, Response response) {
        Message msg = new Message();
        // An empty body still produces a message, with what 0 and obj null.
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                String status = jsonObject.getString("status");
                String tip = jsonObject.getString("tip");
                String info = jsonObject.getString("info");
                if (TextUtils.equals(status, "T")) {
                    // info is a string that holds JSON, so it is parsed again into its own object.
                    JSONObject updateJsonObject = new JSONObject(info);
                    msg.what = CustomConfig.JSON_EXACTT;
                    // On success obj is an Update rather than the tip, so the receiving Handler
                    // must choose its cast by what.
                    msg.obj = parseUpdate(updateJsonObject);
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

    private Update parseUpdate(JSONObject infoJSONObject) throws JSONException {
        // Each field defaults to the empty string when null or missing; that is harmless for text
        // fields but fails for the three parsed as integers.
        String id = infoJSONObject.isNull("id") ? "" : infoJSONObject.getString("id");
        String app_name = infoJSONObject.isNull("app_name") ? "" : infoJSONObject.getString("app_name");
        String version_code = infoJSONObject.isNull("version_code") ? "" : infoJSONObject.getString("version_code");
        String version_name = infoJSONObject.isNull("version_name") ? "" : infoJSONObject.getString("version_name");
        String update_content = infoJSONObject.isNull("update_content") ? "" : infoJSONObject.getString("update_content");
        String is_update = infoJSONObject.isNull("is_update") ? "" : infoJSONObject.getString("is_update");
        String download_url = infoJSONObject.isNull("download_url") ? "" : infoJSONObject.getString("download_url");
        String apk_url = infoJSONObject.isNull("apk_url") ? "" : infoJSONObject.getString("apk_url");
        String forced_update = infoJSONObject.isNull("forced_update") ? "" : infoJSONObject.getString("forced_update");
        Update update = new Update();
        update.setId(id);
        // version_code, is_update and forced_update are converted to int: "12" becomes 12, while
        // "" throws NumberFormatException, which onResponse catches.
        update.setVersion_code(Integer.parseInt(version_code));
        update.setVersion_name(version_name);
        update.setUpdate_content(update_content);
        update.setDownload_url(download_url);
        update.setIs_update(Integer.parseInt(is_update));
        update.setApk_url(apk_url);
        update.setForced_update(Integer.parseInt(forced_update));
        return update;
    }
}
