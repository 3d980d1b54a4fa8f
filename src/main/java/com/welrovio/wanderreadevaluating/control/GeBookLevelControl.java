/*
 * Fetches the recommended reading levels and reports the outcome to the UI through a Handler. get
 * posts the action, and the HTTP library then calls onResponse or onError on this same object.
 * onResponse unwraps the status/tip/info envelope and fills the caller's own list in place with
 * Level entries. It then sends one Message whose what is a CustomConfig code and whose obj is the
 * tip or an error text.
 */
package com.welrovio.wanderreadevaluating.control;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tools.httputils.OkHttpUtils;
import com.tools.httputils.callback.StringCallback;
import com.welrovio.wanderreadevaluating.bean.Level;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeBookLevelControl extends StringCallback {
    private Context mContext;
    private Handler mhandler;
    private List<Level> bookLevels;


    public GeBookLevelControl(Context mContext, Handler handler, List<Level> bookLevels) {
        this.mContext = mContext;
        this.mhandler = handler;
        this.bookLevels = bookLevels;
    }

    public void get(Activity activity) {
        OkHttpUtils.post(CustomConfig.BASE_URL).tag(activity).params("action", "get_recommentlevel").execute(this);
    }

    @Override
    public void onResponse(boolean b, String s, Request request, Response response) {
        Message msg = new Message();
        // An empty body skips parsing, so the message still goes out with what left at 0 and obj
        // null.
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                String status = jsonObject.getString("status");
                String tip = jsonObject.getString("tip");
                String info = jsonObject.getString("info");
                if (TextUtils.equals(status, "T")) {
                    // info is read as text and parsed a second time into the object that holds the
                    // list array.
                    JSONObject infoObject = new JSONObject(info);
                    parseBook(infoObject);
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
    public void onError(boolean b, Call call, Response response, Exception e) {
        mhandler.sendEmptyMessage(CustomConfig.CONNECT_ERROR);
    }

    private void parseBook(JSONObject jsonObject) throws JSONException {
        JSONArray jsonArray = jsonObject.getJSONArray("list");
        for (int i = 0; i < jsonArray.length(); ++i) {
            JSONObject object = jsonArray.getJSONObject(i);
            String id;
            String level;
            if (object.isNull("id"))
                id = "";
            else
                id = object.getString("id");
            if (object.isNull("level"))
                level = "";
            else
                level = object.getString("level");
            Level bookLevel = new Level(id, level);
            // A Level equal to the new one, by its equals, is removed and the new one appended. A
            // repeated fetch therefore replaces matching entries and moves them to the end instead
            // of duplicating them. A missing or null id or level becomes an empty string.
            if (bookLevels.contains(bookLevel)) {
                bookLevels.remove(bookLevel);
            }
            bookLevels.add(bookLevel);
        }
    }
}
