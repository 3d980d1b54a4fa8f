/*
 * Fetches the books a user has read in grading evaluation, merges them into a list the caller
 * owns, and reports the outcome to a Handler. get posts the request with this object as its
 * callback, and the HTTP library then calls onResponse with the body or onError when the
 * connection fails. onResponse checks the status envelope and, on success, has parseBook update
 * the shared list before it sends the message. The list is therefore filled by the time the
 * handler sees JSON_EXACTT.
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
 * @ClassName: GetGradingReviewedBookControl
 * 
 * @Description: 获取等级评估已阅读书籍结果处理类
 * 
 */
public class GetGradingReviewedBookControl extends StringCallback {

	private Context mContext;

	private Handler mhandler;

	/**
	 * Owned by the caller and changed in place. It is never cleared here, so entries from earlier
	 * calls stay in it.
	 */
	private List<BookSkillTraining> bookGradingList;

	public GetGradingReviewedBookControl(Context mContext, Handler mhandler,
		List<BookSkillTraining> bookGradingList) {
		this.mContext = mContext;
		this.mhandler = mhandler;
		this.bookGradingList = bookGradingList;
	}

	public void get(Activity activity, String user_id) {
		OkHttpUtils.post("http://api.example:9700/webapi/wdydevl/getinfo.ashx?").tag(activity)
			.params("action", "get_grading_reviewedbooks")
			.params("user_id", user_id).execute(this);

	}

	@Override
	public void onResponse(boolean isFromCache, String s, Request request,
		Response response) {
		// An empty body skips parsing, so the handler still gets this message, with its default
		// what of 0 and no obj.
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
		JSONArray array = jsonObj.getJSONArray("list");
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			String id = obj.isNull("bookId") ? "" : obj.getString("bookId");
			String name = obj.isNull("bookName") ? "" : obj
				.getString("bookName");
			String cover = obj.isNull("coversUrl") ? "" : obj
				.getString("coversUrl");
			BookSkillTraining book = new BookSkillTraining(id, name, cover);
			// 先判断list集合中是否存在重复数据
			if (bookGradingList.contains(book)) {
				bookGradingList.remove(book);
			}
			bookGradingList.add(book);
		}
	}

}
