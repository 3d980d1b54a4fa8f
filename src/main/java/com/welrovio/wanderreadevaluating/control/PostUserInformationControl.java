/*
 * Registers a new user by posting name, age, grade, mobile number, password and a version code
 * record to the getinfo endpoint under user_register, then reports the reply to a Handler. post
 * builds the request and names this object as its callback. onResponse maps the JSON status to a
 * message code with the server tip, and onError sends a connection failure code.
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

public class PostUserInformationControl extends StringCallback {

	private Handler mhandler;

	public PostUserInformationControl(Handler handler){
		mhandler = handler;
	}
    /**
     * versionCode must be non-null because getId and getCode are called while the request is
     * built; phone goes out under the key mobile, pwd under password, address is always sent empty
     * and platform is fixed to android.
     */
    public void post(Activity context,String grade_id, String phone,VersionCode versionCode,
                     String uname, String age, String grade,String pwd) {
        OkHttpUtils.post("http://api.example:9700/webapi/wdydevl/getinfo.ashx?")//
                .tag(context)//
                .params("action", "user_register")
                .params("grade_id", grade_id)
                .params("mobile", phone)
                .params("password", pwd)
                .params("name", uname).params("age", age).params("grade", grade).params("address", "")
                .params("platform","android").params("code_id", versionCode.getId()).params("code", versionCode.getCode())
                .execute(this);
    }

    @Override
    public void onResponse(boolean isFromCache, String s, Request request, Response response) {

        Message message = new Message();
        // When s is empty, the handler receives only a message with what 0 and no tip, so the
        // registration outcome is not known on that path.
        if (!TextUtils.isEmpty(s)){
            try {
                JSONObject jo = new JSONObject(s);
                String status = jo.getString("status");
                String tip = jo.getString("tip");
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
