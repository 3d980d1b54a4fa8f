/*
 * Fetches the home-page recommended books from the evaluating web API, fills a list owned by the
 * caller and then signals a Handler. get starts an asynchronous POST with this object as the
 * callback. onResponse checks the status envelope and lets parseBook rebuild the shared list.
 * onResponse and onError each post one message. On success the message carries only the server
 * tip, so the caller reads the books from the list it passed in.
 */
package com.welrovio.wanderreadevaluating.control;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tools.httputils.OkHttpUtils;
import com.tools.httputils.callback.StringCallback;
import com.welrovio.wanderreadevaluating.bean.RecommendedBook;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取首页推荐图书接口
 */
public class GetShouYeRecommentBookControl extends StringCallback {

    private Context mContext;
    private Handler mhandler;
    /**
     * The caller owns this list and reads it after JSON_EXACTT arrives. It is changed only when
     * the status is "T" and "info" parses as an object, so a refused reply leaves the old contents
     * in place.
     */
    private List<RecommendedBook> recommendedBookList;

    public GetShouYeRecommentBookControl(Context mContext, Handler handler, List<RecommendedBook> recommendedBookList){
        this.mContext = mContext;
        this.mhandler = handler;
        this.recommendedBookList = recommendedBookList;
    }


    public void get(Activity mActivity){
        OkHttpUtils.post("http://evaluating-api.example:9700/webapi/wdydevl/getinfo.ashx?").tag(mActivity)
                .params("action", "get_shouye_recommentbook")
                .execute(this);
    }


    @Override
    public void onResponse(boolean isFromCache, String response, Request request, Response response1) {
        // A new Message has what 0 and obj null. If the body is empty, those defaults are sent
        // unchanged.
        Message msg = new Message();
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject resObj = new JSONObject(response);
                String status = resObj.getString("status");
                String tip = resObj.getString("tip");
                // getString turns a nested object into its JSON text, so the re-parse below works
                // whether "info" arrives as an object or as an encoded string.
                String info = resObj.getString("info");
                if(TextUtils.equals(status,"T")){
                    JSONObject infoObj = new JSONObject(info);
                    parseBook(infoObj);
                    msg.what = CustomConfig.JSON_EXACTT;
                    msg.obj = tip;
                }else {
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


    /**
     * 解析推荐图书数据
     * @param infoObj
     * @throws JSONException
     */
    private void parseBook(JSONObject infoObj) throws JSONException {
        // After the clear, a failure partway through leaves only the books parsed before it, not
        // the previous list.
        recommendedBookList.clear();

        JSONArray arr = infoObj.getJSONArray("list");
        for (int i = 0;i<arr.length();i++){
            JSONObject elem = arr.getJSONObject(i);
            String id = elem.isNull("bookId")?"":elem.getString("bookId");
            String name = elem.isNull("name")?"":elem.getString("name");
            String cover_url = elem.isNull("cover_url")?"":elem.getString("cover_url");
            String author = elem.isNull("author")?"":elem.getString("author");
            String level = elem.isNull("book_level")?"":elem.getString("book_level");
            String skill = elem.isNull("book_skill")?"":elem.getString("book_skill");
            String content_validity = elem.isNull("content_validity")?"":elem.getString("content_validity");
            String recommended_reason = elem.isNull("recommended_reason")?"":elem.getString("recommended_reason");
            String state = elem.isNull("state")?"":elem.getString("state");

            RecommendedBook book = new RecommendedBook();
            // For example, bookId "12" gives id 12. A null or missing bookId becomes "",
            // Integer.parseInt throws, the rest of the array is skipped, and the handler gets
            // JSON_ERROR.
            book.setId(Integer.parseInt(id));
            book.setName(name);
            book.setCover_url(cover_url);
            book.setAuthor(author);
            book.setLevel(level);
            book.setSkill(skill);
            book.setContent_validity(content_validity);
            book.setRecommended_reason(recommended_reason);
            book.setState(Integer.parseInt(state));

            recommendedBookList.add(book);
        }
    }


}
