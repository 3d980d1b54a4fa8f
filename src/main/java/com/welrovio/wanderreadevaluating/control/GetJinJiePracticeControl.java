/*
 * Fetches the advanced-practice questions for an age, merges them into a caller-owned list of
 * Practice beans, and tells a Handler how it went. get posts the action and age with this object
 * as callback, and the HTTP library calls onResponse with the body or onError when the connection
 * fails. onResponse checks the status envelope, and only on "T" does parseStage build each
 * Practice, with its illustrations, straight into the shared list. Any other status forwards the
 * server's tip. Because items are added as they are parsed, the list is complete only when the
 * handler receives JSON_EXACTT.
 */
package com.welrovio.wanderreadevaluating.control;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tools.httputils.OkHttpUtils;
import com.tools.httputils.callback.StringCallback;
import com.welrovio.wanderreadevaluating.bean.Illustration;
import com.welrovio.wanderreadevaluating.bean.Practice;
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
 * @ClassName: GetJinJiePracticeControl
 * 
 * @Description: 获取进阶训练题结果处理类
 * 
 */
public class GetJinJiePracticeControl extends StringCallback {

	private Context mContext;

	private Handler mhandler;

	/**
	 * Shared with the caller and updated in place; it is never cleared here.
	 */
	private List<Practice> practiceList;

	public GetJinJiePracticeControl(Context mContext, Handler mhandler,
		List<Practice> practiceList) {
		this.mContext = mContext;
		this.mhandler = mhandler;
		this.practiceList = practiceList;
	}

	public void get(Activity activity, String age) {
		OkHttpUtils.post("http://api.example:9700/webapi/wdydevl/getinfo.ashx?").tag(activity)
			.params("action", "get_jinjie_practice")
			.params("age", age).execute(this);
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
				// getString coerces a nested object to its JSON text, so info may arrive either as
				// an object or as a string holding JSON, and both parse the same way.
				String info = jsonObj.getString("info");

				if (TextUtils.equals(status, "T")) {
					// info字段，json数据
					JSONObject infoObj = new JSONObject(info);
					// 解析info字段
					parseStage(infoObj);

					msg.what = CustomConfig.JSON_EXACTT;
					msg.obj = tip;
				} else {
					msg.what = CustomConfig.JSON_EXACTF;
					msg.obj = tip;
				}
			} catch (JSONException e) {
				// If a JSON error hits partway through parseStage, the questions already added
				// stay in practiceList even though the handler gets JSON_ERROR.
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

	private void parseStage(JSONObject infoObj) throws JSONException {
		JSONArray array = infoObj.getJSONArray("list");
		for (int i = 0; i < array.length(); i++) {
			// 关联图片
			List<Illustration> illustrationList = new ArrayList<Illustration>();

			JSONObject obj = array.getJSONObject(i);
			// isNull is true both for a missing key and for JSON null, so either one becomes an
			// empty string rather than an exception.
			String practice_id = obj.isNull("practice_id") ? "" : obj.getString("practice_id");
			String practice_type = obj.isNull("practice_type") ? "" : obj.getString("practice_type");
			String skill_attribute = obj.isNull("skill_attribute") ? "" : obj.getString("skill_attribute");
			String questionStem = obj.isNull("questionStem") ? "" : obj.getString("questionStem");
			String questionStemTitle = obj.isNull("questionStem_title") ? ""
				: obj.getString("questionStem_title");
			String questionStemXuanCi = obj.isNull("questionStem_xuanCi") ? ""
				: obj.getString("questionStem_xuanCi");
			String questionStemExcerptsChapter = obj
				.isNull("questionStem_excerptsChapter") ? "" : obj
				.getString("questionStem_excerptsChapter");
			String questionStemExcerptsProvenance = obj
				.isNull("questionStem_excerptsProvenance") ? "" : obj
				.getString("questionStem_excerptsProvenance");
			String image_url = obj.isNull("image_url") ? "" : obj.getString("image_url");
			String option_a = obj.isNull("option_a") ? "" : obj.getString("option_a");
			String option_b = obj.isNull("option_b") ? "" : obj.getString("option_b");
			String option_c = obj.isNull("option_c") ? "" : obj.getString("option_c");
			String right_answers = obj.isNull("right_answers") ? "" : obj.getString("right_answers");
			String analysis = obj.isNull("analysis") ? "" : obj.getString("analysis");

			// Unlike the text fields, illustration_list is required. A missing or non-array value
			// throws JSONException and stops the whole parse.
			JSONArray illustrationArray = obj.getJSONArray("illustration_list");
			for (int j = 0; j < illustrationArray.length(); j++) {
				JSONObject object = illustrationArray.getJSONObject(j);
				String img_url = object.isNull("img_url") ? "" : object.getString("img_url");
				String img_mark = object.isNull("img_mark") ? "" : object.getString("img_mark");
				Illustration illustration = new Illustration(img_url, img_mark);
				illustrationList.add(illustration);
			}

			Practice practice = new Practice();
			practice.setPracticeId(practice_id);
			practice.setPracticeType(practice_type);
			practice.setSkillAttribute(skill_attribute);
			practice.setQuestionStem(questionStem);
			practice.setQuestionStemTitle(questionStemTitle);
			practice.setQuestionStemXuanci(questionStemXuanCi);
			practice.setQuestionStemExcerptsChapter(questionStemExcerptsChapter);
			practice.setQuestionStemExcerptsProvenance(questionStemExcerptsProvenance);
			practice.setImgUrl(image_url);
			practice.setOptionA(option_a);
			practice.setOptionB(option_b);
			practice.setOptionC(option_c);
			practice.setRightAnswers(right_answers);
			practice.setAnalysis(analysis);
			practice.setIllustrationList(illustrationList);
			// 先判断list集合中是否存在重复数据
			if (practiceList.contains(practice)) {
				practiceList.remove(practice);
			}
			practiceList.add(practice);
		}

	}

}
