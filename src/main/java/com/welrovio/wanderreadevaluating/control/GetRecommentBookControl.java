/*
 * Fetches recommended books for a level and user and sends them to a Handler as a new list of
 * RecommendedBook. get posts the action, user and level with this object as callback, and the HTTP
 * library answers through onResponse or onError. On status "T", parseBook builds the list and it
 * becomes the message object. Any other status sends the server's tip instead, and a JSON or
 * number error sends JSON_FAIL. No list is shared with the caller, so a failed parse leaves
 * nothing half-filled.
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

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: GetRecommentBookControl
 * 
 * @Description: 获取推荐书籍结果处理类
 * 
 */
public class GetRecommentBookControl extends StringCallback {

	private Context mContext;

	private Handler mhandler;

	public GetRecommentBookControl(Context mContext, Handler mhandler) {
		this.mContext = mContext;
		this.mhandler = mhandler;
	}

	public void get(Activity activity, String level_id, String user_id) {
		OkHttpUtils.post("http://api.example:9700/webapi/wdydevl/getinfo.ashx?").tag(activity)
			.params("action", "get_recommentbook").params("user_id", user_id)
			.params("level_id", level_id).execute(this);
	}

	@Override
	public void onResponse(boolean isFromCache, String s, Request request,
		Response response) {
		// An empty body sends this message unchanged, with what 0 and no obj.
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

					msg.what = CustomConfig.JSON_EXACTT;
					// The handler must cast obj by what: it is a List<RecommendedBook> here and a
					// String in the other branches.
					msg.obj = parseBook(infoObj);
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
	public void onError(boolean isFromCache, Call call, Response response,
		Exception e) {
		mhandler.sendEmptyMessage(CustomConfig.CONNECT_ERROR);

	}

	private List<RecommendedBook> parseBook(JSONObject jsonObj)
		throws JSONException {
		// Built locally and returned only once every entry has parsed, so one bad entry discards
		// the whole batch.
		List<RecommendedBook> bookList = new ArrayList<RecommendedBook>();

		JSONArray array = jsonObj.getJSONArray("list");
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			String id = obj.isNull("bookId") ? "" : obj.getString("bookId");
			// This reply reads the title from the key name, not bookName as in the read-book
			// replies.
			String name = obj.isNull("name") ? "" : obj.getString("name");
			String cover_url = obj.isNull("cover_url") ? "" : obj
				.getString("cover_url");
			String author = obj.isNull("author") ? "" : obj
				.getString("author");
			String book_level = obj.isNull("book_level") ? "" : obj
				.getString("book_level");
			String book_skill = obj.isNull("book_skill") ? "" : obj
				.getString("book_skill");
			String content_validity = obj.isNull("content_validity") ? ""
				: obj.getString("content_validity");
			String recommended_reason = obj.isNull("recommended_reason") ? ""
				: obj.getString("recommended_reason");
			// state is read as text and parsed to int below, so a JSON value such as 1 arrives as
			// "1" and becomes 1.
			String state = obj.isNull("state") ? "" : obj.getString("state");

			RecommendedBook book = new RecommendedBook();
			// bookId and state default to empty text, which Integer.parseInt rejects with
			// NumberFormatException rather than JSONException. onResponse catches both, so a
			// missing, null or non-integer value turns into a 500 message.
			book.setId(Integer.parseInt(id));
			book.setName(name);
			book.setCover_url(cover_url);
			book.setAuthor(author);
			book.setLevel(book_level);
			book.setSkill(book_skill);
			book.setContent_validity(content_validity);
			book.setRecommended_reason(recommended_reason);
			book.setState(Integer.parseInt(state));

			// Entries keep server order, and duplicates are not filtered.
			bookList.add(book);
		}
		return bookList;
	}

}
