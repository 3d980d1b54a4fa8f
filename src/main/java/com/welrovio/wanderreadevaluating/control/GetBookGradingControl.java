/*
 * Loads the books available for grading at a given age and passes the result to a Handler. get
 * posts action get_bookgrading with the age. On status "T", onResponse parses info's list into
 * BookSkillTraining entries in the caller's list. It then sends one Message: JSON_EXACTT or
 * JSON_EXACTF with the tip, or JSON_ERROR with JSON_FAIL for malformed JSON. onError sends
 * CONNECT_ERROR with no payload.
 */
package com.welrovio.wanderreadevaluating.control;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tools.httputils.OkHttpUtils;
import com.tools.httputils.callback.StringCallback;
import com.welrovio.wanderreadevaluating.bean.BookSkillTraining;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBookGradingControl extends StringCallback {
    private Context mContext;
    private Handler mhandler;
    private List<BookSkillTraining> bookGradingList;

    public GetBookGradingControl(Context mContext, Handler handler, List<BookSkillTraining> bookSkillTrainingList) {
        this.mContext = mContext;
        this.mhandler = handler;
        this.bookGradingList = bookSkillTrainingList;
    }

    public void get(Activity activity, String age) {
        OkHttpUtils.post(CustomConfig.BASE_URL).tag(activity).params("action", "get_bookgrading").params("age", age).execute(this);
    }

    @Override
    public void onResponse(boolean isFromCache, String s, Request request, Response response) {
        Message msg = new Message();
        // Nothing is set for an empty body, so the Handler receives what 0 and a null obj.
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                String status = jsonObject.getString("status");
                // getString throws JSONException when status, tip or info is absent. That lands in
                // the JSON_ERROR branch even though the request itself succeeded.
                String tip = jsonObject.getString("tip");
                String info = jsonObject.getString("info");
                if (TextUtils.equals(status, "T")) {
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
    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
        mhandler.sendEmptyMessage(CustomConfig.CONNECT_ERROR);
    }

    private void parseBook(JSONObject jsonObject) throws JSONException {
        JSONArray jsonArray = jsonObject.getJSONArray("list");
        for (int i = 0; i < jsonArray.length(); ++i) {
            JSONObject object = jsonArray.getJSONObject(i);
            String book_id;
            String book_name;
            String book_face;
            if (object.isNull("bookId"))
                book_id = "";
            else
                book_id = object.getString("bookId");
            if (object.isNull("bookName"))
                book_name = "";
            else
                book_name = object.getString("bookName");
            if (object.isNull("coversUrl"))
                book_face = "";
            else
                book_face = object.getString("coversUrl");
            // Uses the three-argument constructor, without a level. A null bookId, bookName or
            // coversUrl becomes an empty string.
            BookSkillTraining bookSkillTraining = new BookSkillTraining(book_id, book_name, book_face);
            // An equal entry is replaced rather than duplicated, and the replacement ends up at
            // the end of the list.
            if (bookGradingList.contains(bookSkillTraining)) {
                bookGradingList.remove(bookSkillTraining);
            }
            bookGradingList.add(bookSkillTraining);
        }
    }
}
