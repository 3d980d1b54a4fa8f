/*
 * Base activity for the app's screens: on creation it registers itself with the application
 * object, loads the stored user record, installs a custom title bar and builds four reusable
 * dialogs (progress, notice, update, grading) once. Later show calls only fill in text and attach
 * click handlers. Subclasses react through hook methods that are empty here: textRightOnClick for
 * the title bar's right text, and finishTesting and continueTesting for the grading dialog's
 * buttons. freshData starts a network user-info request whose reply lands on fresh_handler, which
 * rewrites both the stored record and userInfo. Back navigation, by the title-bar arrow or the
 * back key, removes the activity from the application's list before finishing.
 */
package com.welrovio.wanderreadevaluating.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.welrovio.wanderreadevaluating.MyApplication;
import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.bean.UserInfo;
import com.welrovio.wanderreadevaluating.control.GetUserInfoControl;
import com.welrovio.wanderreadevaluating.customsharedpreferences.UserSp;
import com.welrovio.wanderreadevaluating.singlerow.Singleton;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;
import com.welrovio.wanderreadevaluating.tool.ScreenManager;

/**
 * 基类
 */
public class BaseActivity extends AppCompatActivity {
	/**
	 * Built from the application context in onCreate and built again in initComm; every dialog's
	 * size and margin calls go through it.
	 */
	public ScreenManager smg;
	/**
	 * Holds the application context, not this activity; it is used for inflating dialog layouts,
	 * package lookups and ScreenManager, while the dialog builders themselves take the activity.
	 */
	public Context context;
	/**
	 * Confirm button of the update dialog; it has no listener until upDateDialogShow attaches one
	 * for the given download URL.
	 */
	protected Button imgConfirm;
	private AlertDialog updateAlterDg;
	private AlertDialog alterDg;
	private AlertDialog.Builder updateAlertDialog;
	private AlertDialog.Builder alertDialog;
	private TextView txtNewVersionValues, txtUpdateValues;
	/**
	 * Grading dialog; it does not cancel on outside touch, and its finish button hands the dialog
	 * to finishTesting so an override can close it.
	 */
	private AlertDialog dingJiAlterDg;
	private AlertDialog.Builder dingJiAlertDialog;

	protected UserInfo userInfo;
	protected int age = 6;

	/**
	 * These title-bar views, and relBar, stay null when getSupportActionBar returns null, because
	 * they are assigned only inside that branch of onCreate.
	 */
	public TextView txtTitle;
	public ImageView imgGoBack;
	public TextView txtRight;
	private ProgressDialog progressDialog;
	protected UserSp userSp;
	protected MyApplication myApplication;
	private GetUserInfoControl getUserInfoControl;
	private String appDownloadUrl = "";
	/**
	 * Public so a subclass can set the grading text before calling dingJiDialogShow, which sets no
	 * text itself.
	 */
	public TextView txtCompleDingJi, txtDingjiComment;
	private Button imgContinueTesing, imgFinishTesing;
	public RelativeLayout relBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context must be set before initComm, ScreenManager and the dialog builders, all of which
		// read it.
		context = getApplicationContext();
		smg = new ScreenManager(context);
		initComm();
		// The light-status-bar flag exists only from API 23, hence the version guard; the
		// layout-fullscreen flag lets content draw under the status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// 布局延伸到状态栏下，状态栏使用深色图标
			int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		}

		// 自定义标题栏
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

			// Inflating against a throwaway LinearLayout with attachToRoot false lets the bar's
			// root layout attributes resolve without attaching the view anywhere; the action bar
			// then takes ownership of it.
			ViewGroup titlebar = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.bar, new LinearLayout(this), false);
			actionBar.setCustomView(titlebar);
			relBar = (RelativeLayout) titlebar.findViewById(R.id.rel_bar);
			txtTitle = (TextView) titlebar.findViewById(R.id.txt_title);
			imgGoBack = (ImageView) titlebar.findViewById(R.id.img_goback);

			txtRight = (TextView) titlebar.findViewById(R.id.txt_right);
			imgGoBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same teardown as the back key in onKeyDown: drop this activity from the
					// application's list, then finish.
					myApplication.remove(BaseActivity.this);
					finish();
				}
			});

			txtRight.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					textRightOnClick(v);
				}
			});

		}

		//进度条
		initDialog();
		//提示窗口
		initAlterDialog();
		//升级窗口
		initUpdateAlterDialog();
		//定级窗口
		initDingJiAlterDialog();
	}



	/**
	 * Starts the given activity class with an explicit intent that carries no extras or flags.
	 */
	protected void startActivity(Class<?> cls) {
		Intent intent = new Intent(BaseActivity.this, cls);
		BaseActivity.this.startActivity(intent);
	}

	protected void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 全屏沉浸式显示
	 */
	public void initTitlebar() {
		// Not called from onCreate; a subclass calls it to hide the status and navigation bars,
		// which return when the user swipes from the edge.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_IMMERSIVE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		// layoutInDisplayCutoutMode exists only from API 28, so on older devices the content is
		// not extended into the cutout area.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// 允许内容延伸到刘海区域
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(lp);
		}

	}

	/**
	 * Registers this activity with myApplication and reads userInfo. fresh_handler later saves
	 * new data and sets this field again.
	 */
	private void initComm() {
		// The cast requires the manifest's application class to be MyApplication, otherwise it
		// throws ClassCastException.
		myApplication = (MyApplication) getApplication();
		myApplication.add(this);

		smg = new ScreenManager(context);
		userSp = Singleton.getInstance(context);
		userInfo = userSp.get();
	}

	/**
	 * 更新信息,刷新资源接口
	 */
	public void freshData() {
		// A new control is made on each call, and the reply arrives on fresh_handler. The id comes
		// from the cached userInfo.
		getUserInfoControl = new GetUserInfoControl(BaseActivity.this, fresh_handler);
		// With no network the request is skipped and only a toast appears; userInfo must be
		// non-null here because its id is read directly.
		if (CustomConfig.checkNet(BaseActivity.this)) {
			getUserInfoControl.get(BaseActivity.this, userInfo.getId());
		} else {
			showToast("请检查网络连接");
		}
	}

	//进度条
	private void initDialog() {
		// The back key can cancel the progress dialog, but a touch outside it cannot.
		progressDialog = new ProgressDialog(BaseActivity.this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
	}

	/**
	 * If the dialog is already showing, the new text is not applied and the old message stays.
	 */
	public void showDialog(String text) {
		if (progressDialog != null) {
			if (!progressDialog.isShowing()) {
				progressDialog.setMessage(text);
				progressDialog.show();
			}
		}
	}

	/**
	 * Shows whatever message was set last, or none if showDialog(String) was never called.
	 */
	public void showDialog() {
		if (progressDialog != null) {
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}

	/**
	 * Has no effect when the dialog is not showing, so extra calls do nothing.
	 */
	public void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 提示窗口
	 */
	public void initAlterDialog() {
		alertDialog = new AlertDialog.Builder(this, R.style.TransparentDialog);
		alertDialog.setCancelable(false);
		View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_tishi, null);
		RelativeLayout relDialog = (RelativeLayout) inflate.findViewById(R.id.ll_dialog);
		ImageView imgOk = (ImageView) inflate.findViewById(R.id.img_queding);
		alertDialog.setView(inflate);
		alterDg = alertDialog.create();
		alterDg.setCanceledOnTouchOutside(true);
		// The dialog body and its OK image are sized through ScreenManager; the numbers follow
		// that class's own argument order.
		smg.RelativeLayoutParams(relDialog, 600, 342, 0, 0, 0, 0);
		smg.RelativeLayoutParams(imgOk, 250, 75, 0, 0, 0, 10);
		imgOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// cancel only hides the dialog; the same object stays in alterDg, so DialogShow
				// can open it again.
				alterDg.cancel();
			}
		});
	}

	/**
	 * 升级窗口
	 */
	public void initUpdateAlterDialog() {
		updateAlertDialog = new AlertDialog.Builder(this, R.style.TransparentDialog);
		updateAlertDialog.setCancelable(false);
		View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
		RelativeLayout relDialog = (RelativeLayout) inflate.findViewById(R.id.rel_dialog);
		LinearLayout llNewVersion = (LinearLayout) inflate.findViewById(R.id.ll_newversion);
		txtNewVersionValues = (TextView) inflate.findViewById(R.id.txt_newversion_values);

		LinearLayout ll_update = (LinearLayout) inflate.findViewById(R.id.ll_update);
		txtUpdateValues = (TextView) inflate.findViewById(R.id.txt_update_values);

		LinearLayout llControl = (LinearLayout) inflate.findViewById(R.id.ll_control);
		Button imgCancel = (Button) inflate.findViewById(R.id.img_cancel);

		// Kept as a field so upDateDialogShow can replace its click listener on each call.
		imgConfirm = (Button) inflate.findViewById(R.id.img_confirm);

		updateAlertDialog.setView(inflate);
		updateAlterDg = updateAlertDialog.create();
		updateAlterDg.setCanceledOnTouchOutside(true);
		smg.RelativeLayoutParams(relDialog, 550, 0, 0, 0, 0, 0);
		smg.RelativeLayoutParams(llNewVersion, 0, 0, 10, 30, 0, 0);
		smg.RelativeLayoutParams(ll_update, 0, 0, 10, 30, 30, 0);
		smg.LinearLayoutParams(txtUpdateValues, 0, 0, 10, 20, 0, 0);
		smg.RelativeLayoutParams(llControl, 0, 0, 60, 30, 30, 0);
		smg.LinearLayoutParams(imgCancel, 0, 60, 0, 0, 0, 0);
		smg.LinearLayoutParams(imgConfirm, 0, 60, 0, 0, 0, 30);

		imgCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				updateAlterDg.cancel();
			}
		});
	}

	/**
	 * 定级窗口
	 */
	public void initDingJiAlterDialog() {
		// Grading dialog; the continue button gets its listener only in dingJiDialogShow, because
		// that listener needs the level string passed there.
		dingJiAlertDialog = new AlertDialog.Builder(this, R.style.TransparentDialog);
		dingJiAlertDialog.setCancelable(false);
		View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_dingji, null);
		RelativeLayout rel_dialog_dingji = (RelativeLayout) inflate.findViewById(R.id.rel_dialog_dingji);
		txtCompleDingJi = (TextView) inflate.findViewById(R.id.txt_comple_dingji);
		txtDingjiComment = (TextView) inflate.findViewById(R.id.txt_dingji_comment);

		LinearLayout llControl = (LinearLayout) inflate.findViewById(R.id.ll_control);
		imgContinueTesing = (Button) inflate.findViewById(R.id.img_continue_tesing);
		imgFinishTesing = (Button) inflate.findViewById(R.id.img_finish_tesing);

		dingJiAlertDialog.setView(inflate);
		dingJiAlterDg = dingJiAlertDialog.create();
		dingJiAlterDg.setCanceledOnTouchOutside(false);

		smg.RelativeLayoutParams(rel_dialog_dingji, 550, 0, 0, 0, 0, 0);
		smg.RelativeLayoutParams(txtCompleDingJi, 0, 0, 30, 20, 10, 0);
		smg.RelativeLayoutParams(txtDingjiComment, 0, 0, 10, 20, 10, 0);
		smg.RelativeLayoutParams(llControl, 0, 0, 60, 10, 10, 30);
		smg.LinearLayoutParams(imgContinueTesing, 0, 60, 0, 20, 20, 0);
		smg.LinearLayoutParams(imgFinishTesing, 0, 60, 0, 20, 20, 0);

		imgFinishTesing.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finishTesting(dingJiAlterDg);
			}
		});
	}

	//结束测试
	public void finishTesting(AlertDialog dialog) {

	}

	//继续测试
	public void continueTesting(String levelName) {

	}

	/**
	 * 消息提示框
	 */
	public void DialogShow() {
		// No text is set here; the dialog shows the fixed content of its layout.
		if (alterDg != null) {
			alterDg.show();
		}
	}


	/**
	 * 升级信息提示框
	 */
	public void upDateDialogShow(String version_codeNew, String content, final String appDownloadUrl) {
		// Unlike BaseFragment's version, content is shown as given, without turning '。' into line
		// breaks. The confirm listener is replaced on each call, so the URL from the latest call
		// wins.
		txtNewVersionValues.setText(version_codeNew);
		txtUpdateValues.setText(content);
		imgConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openBrowser(BaseActivity.this, appDownloadUrl);
			}
		});
		if (updateAlterDg != null) {
			updateAlterDg.show();
		}
	}

	/**
	 * 定级提示框
	 */
	public void dingJiDialogShow(final String resetLevel) {

		// The listener is replaced on each call, capturing resetLevel, so continueTesting always
		// receives the level from the most recent show.
		imgContinueTesing.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				continueTesting(resetLevel);
			}
		});
		if (dingJiAlterDg != null) {
			dingJiAlterDg.show();
		}
	}

	/**
	 * 更新信息,刷新资源接口回调
	 */
	private Handler fresh_handler = new Handler() {
		// Code 201 carries the user-info string in msg.obj, which is stored in userSp and read back
		// into userInfo. 504 and 500 show toasts. Any other code is ignored.
		public void handleMessage(Message msg) {
			// The no-argument Handler binds to the looper of the thread that builds the activity,
			// so these branches run on that thread and can show toasts.
			switch (msg.what) {
			case CustomConfig.JSON_EXACTT:
				String user_info = (String) msg.obj;
				userSp.save(user_info);
				// Re-reading from userSp makes the field match what was just saved, not the raw
				// reply string.
				userInfo = userSp.get();
				break;
			case CustomConfig.CONNECT_ERROR:
				showToast("服务器请求失败,请稍后再试");
				break;
			case CustomConfig.JSON_ERROR:
				showToast("数据解析异常");
				break;
			default:
				break;
			}
		}
	};


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key both removes and finishes here, then still passes the event to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			myApplication.remove(this);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 右侧点击事件
	 */
	public void textRightOnClick(View v) {


	}

	/**
	 * 获取当前手机中安装应用的版本号
	 */
	public int getVersionCode() {
		// Returns 1 if the package lookup fails.
		PackageManager packageManager = context.getPackageManager();
		int version_code = 1;
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			version_code = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version_code;
	}

	/**
	 * 获取当前手机中安装应用的版本名称
	 */
	public String getVersionName() {
		PackageManager packageManager = context.getPackageManager();
		// Returns "1.0.0" if the package lookup fails.
		String version_name = "1.0.0";
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			version_name = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version_name;
	}


	/**
	 * 打开浏览器
	 */
	public void openBrowser(Context context, String appDownloadUrl) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(appDownloadUrl);
		intent.setData(content_url);
		// If no installed app can view the URI, a toast appears instead of starting anything;
		// otherwise a chooser titled for browsers is always shown.
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			intent.resolveActivity(context.getPackageManager());
			context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
		} else {
			Toast.makeText(context, "链接错误或无浏览器", Toast.LENGTH_SHORT).show();
		}

	}
}
