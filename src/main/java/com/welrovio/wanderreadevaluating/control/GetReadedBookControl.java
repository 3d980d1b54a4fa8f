/*
 * Fetches the books a user has read, replaces the contents of a caller-owned list with them, and
 * then signals a Handler. get posts the request with this object as callback. onResponse checks
 * the status envelope and, on "T", lets parseBook rebuild the list before sending JSON_EXACTT with
 * the server's tip, while onError sends CONNECT_ERROR.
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

/**
 * 
 * @ClassName: GetReadedBookControl
 * 
 * @Description: 获取已阅读书籍结果处理类
 * 
 */
public class GetReadedBookControl extends StringCallback {

	private Context mContext;

	private Handler mhandler;

	private List<BookSkillTraining> bookGradingList;

	public GetReadedBookControl(Context mContext, Handler mhandler,
		List<BookSkillTraining> bookGradingList) {
		this.mContext = mContext;
		this.mhandler = mhandler;
		this.bookGradingList = bookGradingList;
	}

	public void get(Activity activity, String user_id) {
		OkHttpUtils.post("http://api.example:9700/webapi/wdydevl/getinfo.ashx?").tag(activity)
			.params("action", "get_readedbooks")
			.params("user_id", user_id).execute(this);
	}

	@Override
	public void onResponse(boolean isFromCache, String s, Request request,
		Response response) {
		Message msg = new Message();
		if (!TextUtils.isEmpty(s)) {
			try {
				JSONObject jsonObj = new JSONObject(s);
				String status = jsonObj.getString("status");
				String tip = jsonObj.getString("tip");
				String info = jsonObj.getString("info");

				if (TextUtils.equals(status, "T")) {
					// info字段，json数据
					JSONObject infoObj = new JSONObject(info);
					// 解析info字段
					parseBook(infoObj);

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
	public void onError(boolean isFromCache, Call call, Response response,
		Exception e) {
		mhandler.sendEmptyMessage(CustomConfig.CONNECT_ERROR);

	}

	private void parseBook(JSONObject jsonObj) throws JSONException {
		// Clearing first makes each successful reply replace the list rather than add to it. If a
		// later JSON error aborts the loop, the list holds only the books parsed before it.
		bookGradingList.clear();
		JSONArray array = jsonObj.getJSONArray("list");
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			String id = obj.isNull("bookId") ? "" : obj.getString("bookId");
			String name = obj.isNull("bookName") ? "" : obj
				.getString("bookName");
			// No cover is read from this reply, so every book here has an empty cover URL.
			String cover = "";
			BookSkillTraining book = new BookSkillTraining(id, name, cover);
			// 先判断list集合中是否存在重复数据
			if (bookGradingList.contains(book)) {
				bookGradingList.remove(book);
			}
			bookGradingList.add(book);
		}
	}

}
