/*
 * Runs a timed advanced-level quiz that loads questions for the user's age, shows one per pager
 * page, records each chosen answer and whether it is right, then counts correct answers per skill
 * and submits them with the elapsed time. initData starts the fetch through
 * GetJinJiePracticeControl, which fills the shared practicesList and reports to mHandler, and it
 * starts a CustomRxjava timer whose ticks arrive in timerOnNext. On a successful fetch,
 * loadFragment attaches the page adapter and a listener that tracks the current page in mPosition
 * and postion and toggles the previous, next and finish buttons. Fragments report answers through
 * selected(); the finish button calls submitData, and answerDataHandler opens the report screen on
 * success.
 */
package com.welrovio.wanderreadevaluating.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.adapter.PracticePageFragmentAdapter;
import com.welrovio.wanderreadevaluating.base.BaseActivity;
import com.welrovio.wanderreadevaluating.base.PracticeFragment;
import com.welrovio.wanderreadevaluating.bean.Practice;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;
import com.welrovio.wanderreadevaluating.control.GetJinJiePracticeControl;
import com.welrovio.wanderreadevaluating.control.PostJinJieAnswerDataControl;
import com.welrovio.wanderreadevaluating.custominterface.RxJavaInterface;
import com.welrovio.wanderreadevaluating.tool.CustomGson;
import com.welrovio.wanderreadevaluating.tool.CustomRxjava;
import com.welrovio.wanderreadevaluating.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the callback target for the question fragments, the receiver of timer ticks, and the
 * click listener for the three bottom buttons.
 */
public class JinJiePracticeActivity extends BaseActivity implements
		PracticeFragment.OnManyListener, RxJavaInterface, View.OnClickListener {
    //顶部
	private RelativeLayout relTopAre;
	private TextView txtJiNeng;
	private TextView txtTime;
	//底部
	private LinearLayout llBottomAre;
	private PracticePageFragmentAdapter vpAdapter;
	private NoScrollViewPager vpagerPractice;
	private ImageView imgGoDown,imgGoUp,imgComplete;

	//弹窗布局控件
	private List<Practice> practicesList = new ArrayList<Practice>();
	private RelativeLayout llDialog;
	private LinearLayout llDialogButtom;
	private LinearLayout llStars;
	private TextView txtAnswerData;
	private TextView txtEvaluateData;
	private ImageView imgTestAgian;
	private ImageView imgNextLevel;
	private ImageView imgStar1, imgStar2, imgStar3;

	//时间开始计时
	private CustomRxjava customRxjava;
	/**
	 * Last elapsed-seconds value reported by the timer; sent with the answers.
	 */
	private int timeCount = 0;
	/**
	 * Reused for the jump to the report screen.
	 */
	Intent intent = new Intent();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gradingpractice);
		txtTitle.setText("进阶测评");

		initView();
		initData();
		fitScreen();
		DialogShow();
	}

	private void initView() {
		relTopAre = (RelativeLayout) findViewById(R.id.rel_top_are);
		txtJiNeng = (TextView) findViewById(R.id.txt_jineng);
		txtTime = (TextView) findViewById(R.id.txt_time);
		vpagerPractice = (NoScrollViewPager) findViewById(R.id.vpager_practice);
		vpagerPractice.setOffscreenPageLimit(0);
		llBottomAre = (LinearLayout) findViewById(R.id.ll_bottom_are);
		imgGoDown = (ImageView) findViewById(R.id.img_go_down);
		imgGoUp=(ImageView)findViewById(R.id.img_go_up);
		imgComplete = (ImageView) findViewById(R.id.img_complete);
		imgGoDown.setOnClickListener(this);
        imgGoUp.setOnClickListener(this);
        imgComplete.setOnClickListener(this);
	}

	public void fitScreen() {
		smg.RelativeLayoutParams(relTopAre, 0, 100, 50, 0, 0, 0);
		smg.RelativeLayoutParams(txtJiNeng, 0, 0, 0, 50, 0, 0);
		smg.RelativeLayoutParams(txtTime, 0, 0, 0, 0, 20, 0);
		smg.RelativeLayoutParams(vpagerPractice, 0, 0, 10, 0, 0, 0);

		smg.RelativeLayoutParams(llBottomAre, 0, 200, 0, 0, 0, 30);
		smg.LinearLayoutParams(imgGoDown, 242, 73, 0, 0, 0, 0);
        smg.LinearLayoutParams(imgGoUp, 242, 73, 0, 0, 0, 0);
		smg.LinearLayoutParams(imgComplete, 242, 73, 0, 0, 0, 0);
	}

	private void initData() {
		timeCount = 0;
		//获取练习题
		getJinJiePracticeControl = new GetJinJiePracticeControl(context,mHandler,practicesList);
		if (CustomConfig.checkNet(context)) {
			// Questions are requested by the user's age, not by user id.
			getJinJiePracticeControl.get(this,userInfo.getAge());
			showDialog("数据请求中.....");
		} else {
			CustomConfig.tipNet(context);
		}
		// Built now but attached to the pager only in loadFragment, after the question list has
		// been filled.
		vpAdapter = new PracticePageFragmentAdapter(getSupportFragmentManager(),practicesList,this);
		//开始计时
		customRxjava =new CustomRxjava(this);
		// Ticks reach timerOnNext, which treats each value as elapsed seconds.
		customRxjava.timerCount(600);
		//提交答案的请求
		jinJieAnswerDataControl=new PostJinJieAnswerDataControl(answerDataHandler);
	}

	private void notifyAdapter() {
		if (vpAdapter!=null) {
			// Called after each recorded answer and on each pager scroll-state change, so the
			// pages re-read the shared list.
			vpAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onUp(int position) {
		vpagerPractice.setCurrentItem(position - 1);
	}

	@Override
	public void onNext(int position) {
		if (practicesList.size() > position) {
			vpagerPractice.setCurrentItem(position + 1);
		}
	}

	//答题完毕后的保存
	@Override
	public void selected(int position, String selectedAnswer) {
		// The position indexes the shared list, so the answer is stored on the same Practice
		// object that submitData later serializes.
		Practice practice = practicesList.get(position);
		practice.setUserSelect(selectedAnswer);
		// Case is ignored, so a right answer "B" and a selection "b" give isRight 1; any other
		// selection gives 0.
		if (practice.getRightAnswers().equalsIgnoreCase(selectedAnswer)) {
			practice.setIsRight(1);
		} else {
			practice.setIsRight(0);
		}
		notifyAdapter();
	}
	
	@Override
	public void onComplete(int position) {
		
	}

	@Override
	public void timerOnCompleted() {

	}

	@Override
	public void timerOnError(Throwable e) {

	}
	/**
	 * Index of the page on screen, set by onPageSelected; the finish and next buttons check that
	 * this question has an answer first.
	 */
	int mPosition=0;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_complete:
			//看当前页面的选中答案是不是为空，如果不为空，则“有选择”
			if(practicesList.isEmpty() || practicesList.get(mPosition).getUserSelect().equals("")){
				showToast("请先选择答案。");
				return;
			}
			//提交测评数据
			submitData();
			break;
			case R.id.img_go_down:
				if(practicesList.isEmpty() || practicesList.get(mPosition).getUserSelect().equals("")){
					showToast("请先选择答案。");
					return;
				}
                if(postion+1<=practicesList.size()){//postion+1=size 表示：在第一页的postion=0 最后一页的是size-1,当postion+1==size 的时候表示是最后一页。
					postion++;
					vpagerPractice.setCurrentItem(postion);
				}
				break;
            case  R.id.img_go_up:
                // Moves back only above the first page.
                if(postion>0){
                    postion--;//减 1 postion会-1
                    vpagerPractice.setCurrentItem(postion);
                }
			default:
				break;
		}
	}
   //记录pager 改变时的页面
	int postion=0;
	@Override
	public void timerOnNext(Long along) {
		Log.i("testef", "along:" + along);
		timeCount = along.intValue();
		// Formats elapsed seconds as minutes and seconds, e.g. 125 gives " 02:05".
		txtTime.setText("用时:"+String.format(" %02d:%02d", along / 60,
				along % 60));

	}

	public void submitData() {
		// Total counts every question, answered or not, right or wrong.
		int total = practicesList.size();
		//参与度
		int participation = 0;
		//准确性
		int accuracy = 0;
		//流利度
		int fluency = 0;
		//理解力
		int understand = 0;
		//交流
		int interaction =0;
		//判断对错个数
		for (Practice practice : practicesList) {
			// Each question is checked against the five skill names in turn on its trimmed
			// attribute; continue stops at the first match, so it adds at most one to one counter,
			// and an attribute matching none only counts toward total.
			if(practice.getSkillAttribute().trim().equals("参与度")){
				if(practice.getIsRight()==1){
					participation++;
				}
				continue;
			}
			if(practice.getSkillAttribute().trim().equals("准确性")){
				if(practice.getIsRight()==1){
					accuracy++;
				}
				continue;
			}
			if(practice.getSkillAttribute().trim().equals("流利度")){
				if(practice.getIsRight()==1){
					fluency++;
				}
				continue;
			}
			if(practice.getSkillAttribute().trim().equals("理解力")){
				if(practice.getIsRight()==1){
					understand++;
				}
				continue;
			}
			if(practice.getSkillAttribute().trim().equals("交流")){
				if(practice.getIsRight()==1){
					interaction++;
				}
				continue;
			}
		}
		// The whole list, including each user selection and isRight flag, is sent as JSON
		// alongside the per-skill counts.
		String json = CustomGson.toJson(practicesList);
		//网络请求测评完的答案提交
		if (CustomConfig.checkNet(context)) {
			jinJieAnswerDataControl.post(this,userInfo.getId(),
					userInfo.getAge(), json, total, participation, accuracy, fluency,
					understand,interaction,timeCount);
			showDialog("数据提交中.....");
		} else {
			CustomConfig.tipNet(context);
		}
	}
	public void loadFragment(){
		// The adapter is attached only once the fetch succeeds, so no pages exist before then.
		vpagerPractice.setAdapter(vpAdapter);
		vpagerPractice
				.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int position, float positionOffset,
							int positionOffsetPixels) {
						Log.i("Test2019","onPageScrolled");
					}

					@Override
					public void onPageSelected(int position) {
						// Both page indexes are kept in step here; the buttons read them.
						mPosition=position;
						postion=position;
						txtJiNeng.setText(practicesList.get(position)
								.getSkillAttribute());
                        // On the last page, e.g. position 9 of 10 questions, the next button is
                        // removed and the finish button shown.
                        if(practicesList.size()==position+1){
							//当前页是等于Size-1时 不需要向下继续翻页了
							imgGoDown.setVisibility(View.GONE);
                            //显示完成按钮
							imgComplete.setVisibility(View.VISIBLE);
						}else{
							imgGoDown.setVisibility(View.VISIBLE);
                            //隐藏完成按钮
							imgComplete.setVisibility(View.GONE);
						}
						// The previous button is made INVISIBLE rather than GONE, so it keeps its
						// space in the bottom row.
						if(position==0){
                            //当前页是0时 不需要向上继续翻页了
							imgGoUp.setVisibility(View.INVISIBLE);
						}else{
							imgGoUp.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onPageScrollStateChanged(int state) {
                      //vpager 的页面变化 会走这
                     notifyAdapter();
					}
				});
	}

	private GetJinJiePracticeControl getJinJiePracticeControl;
	private PostJinJieAnswerDataControl jinJieAnswerDataControl;
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 关闭网络请求提示框
			dismissDialog();
			switch (msg.what) {
			case CustomConfig.JSON_EXACTT:
				// 如果集合内的数据大于0
				if (practicesList.size() > 0) {
					// Shows the first question's skill before the pager reports any page
					// selection.
					txtJiNeng.setText(practicesList.get(0).getSkillAttribute());
				}
				loadFragment();
				break;
			case CustomConfig.JSON_ERROR: // 解析异常
				String str500 = (String) msg.obj;
				Toast.makeText(context, str500, Toast.LENGTH_SHORT).show();
				break;
			case CustomConfig.CONNECT_ERROR:
				String str504 = (String) msg.obj;
				Toast.makeText(context, str504, Toast.LENGTH_SHORT).show();
				break;
			case CustomConfig.JSON_REPEAT:
				String str505 = (String) msg.obj;
				Toast.makeText(context, str505, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Handles the submission result; only success leaves this screen.
	 */
	Handler answerDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissDialog();

			switch (msg.what) {
			case CustomConfig.JSON_EXACTT:
				//跳转到测评报告界面
				intent.setClass(context, JinjieReportActivity.class);
				startActivity(intent);
				// Finishing means Back from the report does not return to the submitted quiz.
				finish();
				break;
			case CustomConfig.JSON_EXACTF:
				String message = (String) msg.obj;
				// A failure message is shown only when the server sent non-empty text.
				if(!TextUtils.isEmpty(message)&!TextUtils.equals(message,"")){
					showToast(message);
				}
				break;
			case CustomConfig.JSON_ERROR:
				showToast("数据解析异常");
				break;
			case CustomConfig.CONNECT_ERROR:
				showToast("服务器请求失败,请稍后再试");
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// The practice timer stops with the screen.
		customRxjava.unSubscribe();
		super.onDestroy();
	}
}
