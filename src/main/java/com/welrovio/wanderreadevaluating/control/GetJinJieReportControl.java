/*
 * Fetches a user's advanced report for an age, builds a JinJieReport from the reply, and hands it
 * to a Handler. get posts the action, user and age with this object as callback, and the HTTP
 * library answers through onResponse or onError. On status "T", onResponse reads the counts,
 * levels and scores, turns the numeric ones into ints, attaches the reading-plan books from
 * parseBooks, and sends the report itself as the message object. A REPEAT status and any other
 * status each send the server's tip under their own what code, and a parse failure sends
 * JSON_FAIL.
 */
package com.welrovio.wanderreadevaluating.control;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tools.httputils.OkHttpUtils;
import com.tools.httputils.callback.StringCallback;
import com.welrovio.wanderreadevaluating.bean.JinJieReport;
import com.welrovio.wanderreadevaluating.bean.ReadPlanBook;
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
 * @ClassName: GetJinJieReportControl
 * 
 * @Description: 获取进阶报告结果处理类
 * 
 */
public class GetJinJieReportControl extends StringCallback {

	private Context mContext;

	private Handler mhandler;

	/**
	 * Unlike the list-filling controls, this one keeps no shared state; each reply yields a new
	 * report object.
	 */
	public GetJinJieReportControl(Context mContext, Handler mhandler) {
		this.mContext = mContext;
		this.mhandler = mhandler;
	}

	public void get(Activity activity, String user_id, String age) {
		OkHttpUtils.post("http://api.example:9700/webapi/wdydevl/getinfo.ashx?").tag(activity)
			.params("action", "get_jinjiereport").params("user_id", user_id)
			.params("age", age).execute(this);

	}

	@Override
	public void onResponse(boolean isFromCache, String s, Request request,
		Response response) {
		// An empty body leaves this message at its defaults, what 0 and no obj, and it is still
		// sent.
		Message msg = new Message();
		if (!TextUtils.isEmpty(s)) {
			try {
				// getString coerces a nested info object to its JSON text, so info may be sent
				// either as an object or as a string of JSON.
				JSONObject jsonObj = new JSONObject(s);
				String status = jsonObj.getString("status");
				String tip = jsonObj.getString("tip");
				String info = jsonObj.getString("info");

				if (TextUtils.equals(status, "T")) {
					// info字段，json数据
					JSONObject infoObj = new JSONObject(info);
					// Counts and scores default to "0" when missing or null, so parseInt below
					// still gets a number. getString turns a JSON number such as 12 into "12".
					String skilltraining_xiticount = infoObj
						.isNull("skilltraining_xiticount") ? "0" : infoObj
						.getString("skilltraining_xiticount");
					String skilltest_cishucount = infoObj
						.isNull("skilltest_cishucount") ? "0" : infoObj
						.getString("skilltest_cishucount");
					String gradingtest_cishucount = infoObj
						.isNull("gradingtest_cishucount") ? "0" : infoObj
						.getString("gradingtest_cishucount");
					String jinjietest_cishucount = infoObj
						.isNull("jinjietest_cishucount") ? "0" : infoObj
						.getString("jinjietest_cishucount");
					String readedbook_count = infoObj
						.isNull("readedbook_count") ? "0" : infoObj
						.getString("readedbook_count");

					// Levels stay as text and default to empty, since they are never parsed as
					// numbers.
					String gradingtest_level = infoObj
						.isNull("gradingtest_level") ? "" : infoObj
						.getString("gradingtest_level");
					String jinjietest_level = infoObj
						.isNull("jinjietest_level") ? "" : infoObj
						.getString("jinjietest_level");

					String grading_canyuduscore = infoObj
						.isNull("grading_canyuduscore") ? "0" : infoObj
						.getString("grading_canyuduscore");
					String grading_zhunquexingscore = infoObj
						.isNull("grading_zhunquexingscore") ? "0" : infoObj
						.getString("grading_zhunquexingscore");
					String grading_liuliduscore = infoObj
						.isNull("grading_liuliduscore") ? "0" : infoObj
						.getString("grading_liuliduscore");
					String grading_lijieliscore = infoObj
						.isNull("grading_lijieliscore") ? "0" : infoObj
						.getString("grading_lijieliscore");
					String grading_jiaoliuscore = infoObj
						.isNull("grading_jiaoliuscore") ? "0" : infoObj
						.getString("grading_jiaoliuscore");
					String jinjie_canyuduscore = infoObj
						.isNull("jinjie_canyuduscore") ? "0" : infoObj
						.getString("jinjie_canyuduscore");
					String jinjie_zhunquexingscore = infoObj
						.isNull("jinjie_zhunquexingscore") ? "0" : infoObj
						.getString("jinjie_zhunquexingscore");
					String jinjie_liuliduscore = infoObj
						.isNull("jinejie_liuliduscore") ? "0" : infoObj
						.getString("jinejie_liuliduscore");
					String jiejie_lijieliscore = infoObj
						.isNull("jiejie_lijieliscore") ? "0" : infoObj
						.getString("jiejie_lijieliscore");
					String jinjie_jiaoliuscore = infoObj
						.isNull("jinjie_jiaoliuscore") ? "0" : infoObj
						.getString("jinjie_jiaoliuscore");
					String jinjie_comment = infoObj
						.isNull("jinjie_comment") ? "" : infoObj
						.getString("jinjie_comment");

					// Parsed before any setter runs. A missing or non-array readplan_book_list
					// throws JSONException, so the whole report is dropped in favour of a
					// JSON_ERROR message.
					List<ReadPlanBook> readPlanBookList = parseBooks(infoObj);

					JinJieReport report = new JinJieReport();
					// Integer.parseInt throws NumberFormatException for empty text or a
					// non-integer such as "3.5". The catch below turns that into 500 too.
					report
						.setSkillTrainingXiTiCount(Integer
							.parseInt(skilltraining_xiticount));
					report.setSkillTestCiShuCount(Integer
						.parseInt(skilltest_cishucount));
					report.setGradingTestCiShucount(Integer
						.parseInt(gradingtest_cishucount));
					report.setJinJieTestCiShuCount(Integer
						.parseInt(jinjietest_cishucount));
					report.setReadedBookCount(Integer
						.parseInt(readedbook_count));
					report.setGradingTestLevel(gradingtest_level);
					report.setJinJieTestLevel(jinjietest_level);
					report.setGradingCanYuDuScore(Integer
						.parseInt(grading_canyuduscore));
					report.setGradingZhunQueXingScore(Integer
						.parseInt(grading_zhunquexingscore));
					report.setGradingLiuLiDuScore(Integer
						.parseInt(grading_liuliduscore));
					report.setGradingLiJieLiScore(Integer
						.parseInt(grading_lijieliscore));
					report.setGradingJiaoLiuScore(Integer
						.parseInt(grading_jiaoliuscore));
					report.setJinJieCanYuDuScore(Integer
						.parseInt(jinjie_canyuduscore));
					report.setJinJieZhunQueXingScore(Integer
						.parseInt(jinjie_zhunquexingscore));
					report.setJinJieLiuLiDuScore(Integer
						.parseInt(jinjie_liuliduscore));
					report.setJinJieLiJieLiScore(Integer
						.parseInt(jiejie_lijieliscore));
					report.setJinJieJiaoLiuScore(Integer
						.parseInt(jinjie_jiaoliuscore));
					report.setJinJieComment(jinjie_comment);
					report.setReadPlanBookList(readPlanBookList);

					msg.what = CustomConfig.JSON_EXACTT;
					// On success obj is the report, while every other outcome puts a String there,
					// so the handler must choose the cast by what.
					msg.obj = report;
				} else if (TextUtils.equals(status, CustomConfig.REPEAT)) {
					msg.what = CustomConfig.JSON_REPEAT;
					msg.obj = tip;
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
		// Connection failures carry no tip or exception; the handler gets only the CONNECT_ERROR
		// code.
		mhandler.sendEmptyMessage(CustomConfig.CONNECT_ERROR);

	}

	/**
	 * Returns a new list on each call, in server order. A null field becomes an empty string, and
	 * duplicates are kept as they come.
	 */
	private List<ReadPlanBook> parseBooks(JSONObject jsonObj)
		throws JSONException {
		List<ReadPlanBook> readPlanBookList = new ArrayList<ReadPlanBook>();

		JSONArray array = jsonObj.getJSONArray("readplan_book_list");
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			String id = obj.isNull("id") ? "" : obj.getString("id");
			String skill = obj.isNull("skill") ? "" : obj.getString("skill");
			String bookName = obj.isNull("book_name") ? "" : obj
				.getString("book_name");
			readPlanBookList.add(new ReadPlanBook(id, skill, bookName));
		}
		return readPlanBookList;
	}

}
