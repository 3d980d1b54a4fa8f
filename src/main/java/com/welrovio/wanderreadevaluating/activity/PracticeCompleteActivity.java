/*
 * Shows the outcome of one skill-training stage and lets the user move on from it. onCreate reads
 * the stage, book and stage list from the launching intent and asks GetSkillTrainingAnswerControl
 * for the stored answers, which come back as messages to mHandler. On success the parsed Practice
 * items are appended to practicesList, the list the analysis adapter also holds, and updateView
 * fills in the time, count, accuracy and remark and stores a mode number as the tag of the
 * next-stage button. onClick reads that tag to pick the next screen, and tapping a list row fills
 * and opens one reusable dialog with that row's answer and analysis.
 */
package com.welrovio.wanderreadevaluating.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.adapter.PracticeAnalysisAdapter;
import com.welrovio.wanderreadevaluating.base.BaseActivity;
import com.welrovio.wanderreadevaluating.base.SpaceItemDecoration;
import com.welrovio.wanderreadevaluating.bean.Practice;
import com.welrovio.wanderreadevaluating.bean.SkillTrainingAnswer;
import com.welrovio.wanderreadevaluating.bean.SkillTrainingStage;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;
import com.welrovio.wanderreadevaluating.control.GetSkillTrainingAnswerControl;
import com.welrovio.wanderreadevaluating.custominterface.OnItemClickListenerInterface;
import com.welrovio.wanderreadevaluating.tool.CustomGson;
import com.welrovio.wanderreadevaluating.tool.StringDispose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the row-click listener handed to the analysis adapter and the click listener for
 * the two bottom buttons.
 */
public class PracticeCompleteActivity extends BaseActivity implements
		OnItemClickListenerInterface, View.OnClickListener {

	private CardView cardViewTop;// 顶部
	private LinearLayout llTop;
	private TextView txtTitle2;// 测评总结
	private LinearLayout llAnswerData;
	private LinearLayout llTimeConsuming;
	private TextView txtTimeConsumingValues;// 答题时间
	private TextView txtTimeConsuming;// 答题时间
	private LinearLayout llTiMuCompleteCount;
	private TextView txtTiMuCompleteCountValue;
	private TextView txtTiMuCompleteCount;
	private TextView txtRemark;// 备注
	private LinearLayout llControlArea;
	private ImageView imgGoShouYe;
	private ImageView imgNextLevel;
	private CardView cardViewFoot;//答案解析
	private RecyclerView recyXiTiJieXi;//习题解析
	private LinearLayout llTitle;//习题解析标题
	private TextView txtAnswerAnalyze;
	private TextView txtAnswerAccuracy;// 答题准确率
	private LinearLayout llBiaoTou;// 答题表头
	
	/**
	 * Arrives from the launching intent; getStageID searches it, and onClick passes it on
	 * unchanged to the next PracticeActivity.
	 */
	private List<SkillTrainingStage> listStages;
	private GetSkillTrainingAnswerControl getSkillTrainingAnswerControl;
	private PracticeAnalysisAdapter practiceAnalysisAdapter;

	/**
	 * The adapter is built over this same list object, so the handler's in-place additions appear
	 * once updateView calls notifyDataSetChanged.
	 */
	private List<Practice> practicesList = new ArrayList<Practice>();

	private String stageId;
	private String bookID;
	private String stageName;

	/**
	 * onClick reuses this one intent for every way out of the screen, putting its target and
	 * extras on it just before starting the activity.
	 */
	Intent intent = new Intent();

	/**
	 * Created in a field initializer, so it binds to the thread that builds the activity and
	 * handles the control's replies there, where touching views is allowed.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String errMsg;
			switch (msg.what) {
			// On success obj is a SkillTrainingAnswer whose answer data is a JSON text; each
			// parsed Practice is appended before updateView counts them.
			case CustomConfig.JSON_EXACTT:
				SkillTrainingAnswer skillTrainingAnswer = (SkillTrainingAnswer) msg.obj;
				for (Practice practice : CustomGson.fromJson(skillTrainingAnswer.getAnswerData())) {
					practicesList.add(practice);
				}
				updateView(skillTrainingAnswer);
				break;
			// The three error kinds are handled the same way, each showing the message string
			// carried in obj as a short toast.
			case CustomConfig.JSON_ERROR:
				errMsg = (String) msg.obj;
				Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
				break;
			case CustomConfig.CONNECT_ERROR:
				errMsg = (String) msg.obj;
				Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
				break;
			case CustomConfig.JSON_REPEAT:
				errMsg = (String) msg.obj;
				Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			// Returning false also passes the message on to the Handler's own handleMessage.
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up views; txtTitle is a field of
		// BaseActivity.
		setContentView(R.layout.activity_practice_complete);
		txtTitle.setText("评测结果");
		// initView must run first because initDialog, initData and fitScreen all use the views it
		// finds.
		initView();
		initDialog();
		initData();
		fitScreen();
	}

	private void initView() {
		cardViewTop = (CardView) findViewById(R.id.cardview_top);
		llTop = (LinearLayout) findViewById(R.id.ll_top);
		txtTitle2 = (TextView) findViewById(R.id.txt_title);
		llAnswerData = (LinearLayout) findViewById(R.id.ll_answerdata);
		llTimeConsuming = (LinearLayout) findViewById(R.id.ll_timeconsuming);
		txtTimeConsumingValues = (TextView) findViewById(R.id.txt_timeconsuming_values);
		txtTimeConsuming = (TextView) findViewById(R.id.txt_timeconsuming);
		llTiMuCompleteCount = (LinearLayout) findViewById(R.id.ll_timucompletecount);
		txtTiMuCompleteCountValue = (TextView) findViewById(R.id.txt_timucompletecount_value);
		txtTiMuCompleteCount = (TextView) findViewById(R.id.txt_timucompletecount);
		txtRemark = (TextView) findViewById(R.id.txt_remark);
		llControlArea = (LinearLayout) findViewById(R.id.ll_controlarea);
		imgGoShouYe = (ImageView) findViewById(R.id.img_goshouye);
		imgNextLevel = (ImageView) findViewById(R.id.img_nextlevel);
		cardViewFoot = (CardView) findViewById(R.id.cardview_foot);
		recyXiTiJieXi = (RecyclerView) findViewById(R.id.recy_xitijiexi);
		llTitle = (LinearLayout) findViewById(R.id.ll_title);
		txtAnswerAnalyze = (TextView) findViewById(R.id.txt_answer_analyze);
		txtAnswerAccuracy = (TextView) findViewById(R.id.txt_answer_accuracy);
		llBiaoTou = (LinearLayout) findViewById(R.id.ll_biaotou);
		imgGoShouYe.setOnClickListener(this);
		imgNextLevel.setOnClickListener(this);
	}

	/**
	 * Runs last, once every view it resizes has been looked up.
	 */
	private void fitScreen() {
		smg.RelativeLayoutParams(cardViewTop, 0, 600f, 50f, 20f, 20f, 0);
		smg.RelativeLayoutParams(llTop, 0, 0, 40f, 0, 0, 0);
		smg.RelativeLayoutParams(llAnswerData, 0, 0, 50f, 0, 0, 0);
		smg.RelativeLayoutParams(txtRemark, 500f, 0, 30f, 0, 0, 0);
		smg.RelativeLayoutParams(llControlArea, 0, 0, 0, 0, 0, 40f);
		smg.LinearLayoutParams(imgGoShouYe, 228f, 69f, 0, 0, 0, 0);
		smg.LinearLayoutParams(imgNextLevel, 228f, 69f, 0, 0, 0, 0);
		smg.RelativeLayoutParams(cardViewFoot, 0, 0, 10f, 20f, 20f, 0);
		smg.RelativeLayoutParams(llTitle, 0, 0, 15f, 20f, 20f, 0);
		smg.RelativeLayoutParams(llBiaoTou, 0, 0, 15f, 10f, 10f, 0);
	}

	/**
	 * The extra keys read here match the ones onClick puts when it relaunches PracticeActivity, so
	 * the stage screens and this one share the same names.
	 */
	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			stageId = intent.getStringExtra("stageId");
			bookID = intent.getStringExtra("book_id");
			stageName=intent.getStringExtra("stageName").trim();
			listStages=(List<SkillTrainingStage>)intent.getSerializableExtra("listStages");
		}
		// The adapter is attached before the request is sent, so answers arriving later land in a
		// list the view already shows.
		recyXiTiJieXi.setLayoutManager(new LinearLayoutManager(context));
		recyXiTiJieXi.addItemDecoration(new SpaceItemDecoration(10, 20, 20, 10));
		practiceAnalysisAdapter = new PracticeAnalysisAdapter(context, this,practicesList);
		recyXiTiJieXi.setAdapter(practiceAnalysisAdapter);
		getSkillTrainingAnswerControl = new GetSkillTrainingAnswerControl(context, mHandler);
		// Without a network only a notice is shown; no request is made, practicesList stays empty
		// and the next button keeps no tag.
		if (CustomConfig.checkNet(context)) {
			getSkillTrainingAnswerControl.get(this, userInfo.getId(), bookID, stageId);
		} else {
			CustomConfig.tipNet(context);
		}
	}
	
	/**
	 * Dialog widgets are kept as fields so onItemOnclick can change their text on each row tap
	 * without inflating the layout again.
	 */
	AlertDialog alterDg;
	LinearLayout llDialog;
	ImageView imgChose;
	TextView txtResult;
	TextView txtAnalysis;
	TextView txtAnalysisContent;
	private AlertDialog.Builder builder;
	private View practiceanalysis;

	/**
	 * Builds the analysis dialog once; it can be closed by touching outside it or by tapping the
	 * close image.
	 */
	@SuppressLint("InflateParams")
	private void initDialog() {
		builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		// 使用LayoutInflater加载dialog布局文件
		practiceanalysis = LayoutInflater.from(context)
				.inflate(R.layout.dialog_practiceanalysis, null);
		llDialog = (LinearLayout) practiceanalysis.findViewById(R.id.ll_dialog);
		imgChose = (ImageView) practiceanalysis.findViewById(R.id.img_chose);
		txtResult = (TextView) practiceanalysis.findViewById(R.id.txt_result);
		txtAnalysis = (TextView) practiceanalysis.findViewById(R.id.txt_analysis);
		txtAnalysisContent = (TextView) practiceanalysis.findViewById(R.id.txt_analysis_content);
		builder.setView(practiceanalysis);
		alterDg = builder.create();
		alterDg.setCanceledOnTouchOutside(true);
		smg.RelativeLayoutParams(llDialog, 960, 705, 0, 0, 0, 0);
		smg.LinearLayoutParams(imgChose, 80, 80, 10f, 0, 10f, 0);
		smg.LinearLayoutParams(txtResult, 0, 0, 30f, 20f, 0, 0);
		smg.LinearLayoutParams(txtAnalysis, 0, 0, 30f, 20f, 0, 0);
		smg.LinearLayoutParams(txtAnalysisContent, 0, 0, 5f, 20f, 0, 0);
		imgChose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alterDg.cancel();
			}
		});
	}
	
	/**
	 * The null check covers calls made before initDialog has created the dialog.
	 */
	@Override
	public void DialogShow(){
		if(alterDg != null)
			alterDg.show();
	}

	@Override
	public void onItemOnclick(int postion) {
		Practice practice = practicesList.get(postion);
		txtResult.setText((postion+1)+".[答案]  "+practice.getRightAnswers());
		txtAnalysisContent.setText(practice.getAnalysis());
		DialogShow();
	}

	@Override
	public void onItemOnLongclick(int postion) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_goshouye:
			intent.setClass(context, MainActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.img_nextlevel:
			// The tag is set only by updateView, so taps made before the answers load are ignored.
			if (imgNextLevel.getTag() == null)
				break;
			int type = (Integer) imgNextLevel.getTag();
			// Tag 0 moves one stage forward by name: "第一阶段" leads to "第二阶段", that to "第三阶段", and
			// that to "综合训练", each id being found by getStageID.
			if (type == 0) {//进入下一个阶段
				if(stageName.equals("第一阶段")){					
					intent.setClass(context, PracticeActivity.class);
					intent.putExtra("stageId", getStageID("第二阶段"));
					intent.putExtra("stageName", "第二阶段");
					intent.putExtra("book_id", bookID);
					intent.putExtra("listStages", (Serializable)listStages);
				}else if(stageName.equals("第二阶段")){					
					intent.setClass(context, PracticeActivity.class);
					intent.putExtra("stageId", getStageID("第三阶段"));
					intent.putExtra("stageName", "第三阶段");
					intent.putExtra("book_id", bookID);
					intent.putExtra("listStages", (Serializable)listStages);
				}else if(stageName.equals("第三阶段")){					
					intent.setClass(context, PracticeActivity.class);
					intent.putExtra("stageId", getStageID("综合训练"));
					intent.putExtra("stageName", "综合训练");
					intent.putExtra("book_id", bookID);
					intent.putExtra("listStages", (Serializable)listStages);
				}
				startActivity(intent);
				finish();
			} else if (type == 1) {
				intent.setClass(context, PracticeActivity.class);
				intent.putExtra("stageId", stageId);
				intent.putExtra("stageName", stageName);
				intent.putExtra("book_id", bookID);
				intent.putExtra("listStages", (Serializable)listStages);
				startActivity(intent);
				finish();
			} else if (type == 2) {
				intent.setClass(context, MainActivity.class);
				intent.putExtra("postion", 1);
				startActivity(intent);
				finish();
			}
			break;
		}
	}

	/**
	 * Counts items whose isRight is 1 and sets the remark and the next button's mode from the
	 * stage name, the server's isLock flag and the accuracy.
	 */
	public void updateView(SkillTrainingAnswer skillTrainingAnswer) {
		int isRightSize = 0;
		for (Practice practice : practicesList) {
			if (practice.getIsRight() == 1)
				isRightSize++;
		}
		int practiceSize = practicesList.size();
		// An isLock of 0 opens the next stage and shows the next-stage image with tag 0; any other
		// value keeps the user on this stage with tag 1.
		int isLock = Integer.parseInt(skillTrainingAnswer.getIsLock());
		// The accuracy is compared against 90, so it is read on a 0 to 100 scale: 9 right out of
		// 10 passes the threshold.
		Float percentFloat = StringDispose.getFloatPercent(isRightSize,practiceSize);

		practiceAnalysisAdapter.notifyDataSetChanged();
		Long timeCount = Long.valueOf(skillTrainingAnswer.getTimeCount());// convert the values to long
		// The count is split by 60 into two zero-padded fields with a leading space; a value of
		// 135 shows as " 02:15".
		String hh = String.format(" %02d:%02d", timeCount/60,timeCount%60);	
		txtTimeConsumingValues.setText(hh);
		txtTiMuCompleteCountValue.setText(""+ practiceSize);
		txtAnswerAccuracy.setText("正确率:" + StringDispose.getPercent(isRightSize, practiceSize));
		// The comprehensive stage is judged by the 90 threshold, while other stages are judged
		// only by isLock.
		if (TextUtils.equals(stageName, "综合训练")) {
			if (percentFloat >= 90) {
				txtRemark.setText(StringDispose.indentationFirstLine("恭喜您完成本轮技能训练,接下来可以进行阅读素养评价，完成评价题目，即可获取详细阅读素养发展报告！"));
			} else {
				txtRemark.setText(StringDispose.indentationFirstLine("你的答题正确率低于90%，建议你重新进行本次综合训练！"));
			}
		} else {
			if (isLock == 0) {
				txtRemark.setText(StringDispose.indentationFirstLine("恭喜你，题目全部正确，你可以进入下一阶段训练啦！"));
			} else {
				txtRemark.setText(StringDispose.indentationFirstLine("你的题目有错误，查看下面的解析，重新开始训练吧！"));
			}
		}

		if (isLock == 0) {
			imgNextLevel.setImageResource(R.mipmap.button_nextstage);
			imgNextLevel.setTag(0);
		} else {
			imgNextLevel.setImageResource(R.mipmap.jn_jieguo_continuetest);
			imgNextLevel.setTag(1);
		}
		// For stage ids "4", "8" and "12", an accuracy of 90 or more overrides the tag chosen
		// above with tag 2, whatever isLock was.
		if (stageId.equals("4") || stageId.equals("8") || stageId.equals("12")) {
			if (percentFloat >= 90) {
				imgNextLevel.setTag(2);
				imgNextLevel.setImageResource(R.mipmap.ydpc_startcp);
			}
		}
	}
	
	/**
	 * Compares trimmed names over the whole list, so the last match wins; if none matches or the
	 * list is empty the id "1" is returned.
	 */
	public String getStageID(String stageName){
		String stageID="1";
		for(SkillTrainingStage skillTrainingStage:listStages){
			if(skillTrainingStage.getStageName().trim().equals(stageName.trim())){
				stageID=skillTrainingStage.getStageID();
			}
		}
		return stageID;
	}

	/**
	 * The dialog is a field created in onCreate, so it exists here.
	 */
	@Override
	protected void onDestroy() {
		// The result dialog is closed with the screen, whichever button finished it.
		alterDg.dismiss();
		super.onDestroy();
	}
}
