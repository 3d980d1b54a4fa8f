/*
 * Asks the getinfo endpoint to reset the password for a phone number, sending the new password
 * along with a code id and code, and reports the result to a Handler. post starts the call with
 * this object as the callback, and onResponse or onError then posts a message. A JSON parse
 * failure here also carries CustomConfig.JSON_FAIL as obj, so obj is non-null on that path.
 */
package com.welrovio.wanderreadevaluating.control;

import android.app.Activity;
import android.content.Context;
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

public class ResetPasswordsControl extends StringCallback {

    private Handler mhandler;
    private Context mContext;

    public ResetPasswordsControl(Context context, Handler handler){
        mContext = context;
        mhandler = handler;
    }

    /**
     * The four values go out as form fields named phone, newpwd, code_id and code; the activity is
     * used only to tag the request.
     */
    public void post(Activity context, String phone,String newpwd, String code_id,String code) {
        OkHttpUtils.post("http://api.example:9700/webapi/wdydevl/getinfo.ashx?")//
                .tag(context)//
                .tag(context)//
                .params("action", "reset_password")
                .params("phone", phone)
                .params("newpwd", newpwd)
                .params("code_id", code_id)
                .params("code", code)
                .execute(this);
    }

    @Override
    public void onResponse(boolean isFromCache, final String s, Request request, Response response) {
        Message message = new Message();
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
                // Set only here among the shown controls, so a handler that reads obj after
                // JSON_ERROR gets JSON_FAIL instead of null.
                message.obj = CustomConfig.JSON_FAIL;
            }
        }
        mhandler.sendMessage(message);
    }

    @Override
    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
        mhandler.sendEmptyMessage(CustomConfig.CONNECT_ERROR);
    }

}
