/*
 * Loads a user's profile by user_id, saves the user id, login code and login id through UserSp,
 * and signals a Handler. onResponse tells three cases apart: status "T" means success, a status
 * equal to CustomConfig.REPEAT gives JSON_REPEAT, and any other status gives JSON_EXACTF with the
 * server's tip. On success the raw response body, not a parsed object, is sent as obj, so a
 * receiver that needs more than UserSp holds must parse it again.
 */
package com.welrovio.wanderreadevaluating.control;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tools.httputils.OkHttpUtils;
import com.tools.httputils.callback.StringCallback;
import com.welrovio.wanderreadevaluating.bean.UserInfo;
import com.welrovio.wanderreadevaluating.customsharedpreferences.UserSp;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoControl extends StringCallback {
    private Context mContext;
    private Handler mhandler;

    public GetUserInfoControl(Context context, Handler mhandler) {
        this.mContext = context;
        this.mhandler = mhandler;
    }

    public void get(Activity activity, String user_id) {
        OkHttpUtils.post("http://api.reading-app.example:9700/webapi/wdydevl/getinfo.ashx?").tag(activity).params("action", "get_userinfo").params("user_id", user_id).execute(this);
    }

    @Override
    public void onResponse(boolean b, String s, Request request, Response response) {
        Message msg = new Message();
        // With an empty body nothing is saved, and the message goes out with what 0 and obj null.
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                String status = jsonObject.getString("status");
                String tip = jsonObject.getString("tip");
                String info = jsonObject.getString("info");
                if (TextUtils.equals(status, "T")) {
                    // info holds JSON as a string and is parsed a second time.
                    JSONObject userJsonObject = new JSONObject(info);
                    // Null or missing fields become empty strings, so a null id is saved as ""
                    // rather than skipped.
                    String id = userJsonObject.isNull("id") ? "" : userJsonObject.getString("id");
                    String grade_id = userJsonObject.isNull("grade_id") ? "" : userJsonObject.getString("grade_id");
                    String login_code = userJsonObject.isNull("login_code") ? "" : userJsonObject.getString("login_code");
                    String name = userJsonObject.isNull("name") ? "" : userJsonObject.getString("name");
                    String age = userJsonObject.isNull("age") ? "" : userJsonObject.getString("age");
                    String level = userJsonObject.isNull("level") ? "" : userJsonObject.getString("level");
                    String address = userJsonObject.isNull("address") ? "" : userJsonObject.getString("address");
                    String login_id = userJsonObject.isNull("login_id") ? "" : userJsonObject.getString("login_id");
                    UserInfo userInfo = new UserInfo(id, grade_id, login_code, name, age, level, address, login_id);
                    // UserSp is updated before the message is sent; note that login_code is stored
                    // as the user name.
                    UserSp.saveUserId(mContext, id);
                    UserSp.saveUserName(mContext, login_code);
                    UserSp.saveLoginId(mContext, login_id);
                    msg.what = CustomConfig.JSON_EXACTT;
                    // obj carries the whole response string s, not just info.
                    msg.obj = s;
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
        // Network or HTTP failures carry no obj; only CONNECT_ERROR is sent.
        mhandler.sendEmptyMessage(CustomConfig.CONNECT_ERROR);
    }
}
