/*
 * Submits a book's reading state for a user and reports only the outcome to a Handler. post()
 * sends the recommentbook_readstate_submit action with the user, the book and the state.
 * onResponse maps status "T", CustomConfig.REPEAT and any other status to JSON_EXACTT, JSON_REPEAT
 * and JSON_EXACTF, each with the server's tip as obj.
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

public class PostBookReadSateControl extends StringCallback {
    private Handler mhandler;

    public PostBookReadSateControl(Handler mhandler) {
        this.mhandler = mhandler;
    }

    /**
     * book_state is sent as its decimal string, so 2 goes out as "2".
     */
    public void post(Activity activity, String user_id, String book_id, String book_name, int book_state) {
        OkHttpUtils.post("http://api.reading-app.example:9700/webapi/wdydevl/getinfo.ashx?").tag(activity).params("action", "recommentbook_readstate_submit").params("user_id", user_id).params("book_id", book_id).params("book_name", book_name).params("book_state", book_state + "").execute(this);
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
                // info must exist even though only status and tip feed the message; without it the
                // response becomes JSON_ERROR.
                String info = jsonObject.getString("info");
                if (TextUtils.equals(status, "T")) {
                    msg.what = CustomConfig.JSON_EXACTT;
                    msg.obj = tip;
                } else if (TextUtils.equals(status, CustomConfig.REPEAT)) {
                    msg.what = CustomConfig.JSON_REPEAT;
                    msg.obj = tip;
                } else {
                    msg.what = CustomConfig.JSON_EXACTF;
                    msg.obj = tip;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // obj is left null here, unlike the get controls, which send JSON_FAIL.
                msg.what = CustomConfig.JSON_ERROR;
            }
        }
        mhandler.sendMessage(msg);
    }

    @Override
    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
        // Any transport failure is reported as a bare CONNECT_ERROR.
        mhandler.sendEmptyMessage(CustomConfig.CONNECT_ERROR);
    }
}
