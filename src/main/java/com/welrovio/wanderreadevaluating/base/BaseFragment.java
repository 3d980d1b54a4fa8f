/*
 * Base fragment that mirrors part of BaseActivity for fragments. In onCreate it captures the host
 * activity, builds a ScreenManager for it, loads the stored user record, passes that record to the
 * getUserInfo hook, and prebuilds a progress dialog and an update dialog. freshData requests fresh
 * user info over the network, and fresh_handler saves the reply and hands the re-read record to
 * getUserInfo again. Subclasses therefore see the user at creation and after each refresh. Unlike
 * the activity, this class keeps the userInfo field only as loaded in onCreate and does not
 * reassign it after a refresh.
 */
package com.welrovio.wanderreadevaluating.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.bean.UserInfo;
import com.welrovio.wanderreadevaluating.control.GetUserInfoControl;
import com.welrovio.wanderreadevaluating.customsharedpreferences.UserSp;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;
import com.welrovio.wanderreadevaluating.tool.ScreenManager;

/**
 * fragment 基类
 */
public class BaseFragment extends Fragment {
	public ScreenManager smg;
	public boolean lockFresh = false;
	/**
	 * Host activity captured in onCreate; it is the context for dialogs, toasts, storage and
	 * network checks.
	 */
	public FragmentActivity myActivity;
	protected UserSp userSp;
	protected UserInfo userInfo;
	private GetUserInfoControl getUserInfoControl;
	private AlertDialog.Builder updateAlertDialog;
	private AlertDialog updateAlterDg;
	private TextView txtNewVersionValues, txtUpdateValues;
	private Button imgConfirm;
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fragment is already attached by onCreate, so getActivity returns the host;
		// myActivity and smg must be set before initComm and the dialog builders use them.
		myActivity=getActivity();
		smg=new ScreenManager(myActivity);
		super.onCreate(savedInstanceState);
		initComm();
		initDialog();
		initUpdateAlterDialog();
	}

	private void initComm() {
		// Builds its own UserSp rather than using the Singleton instance that BaseActivity uses.
		userSp = new UserSp(myActivity);
		userInfo = userSp.get();
		// Runs during onCreate, before onCreateView, so an override cannot touch the fragment's
		// views yet.
		getUserInfo(userInfo);
	}
	/**
	 * Empty hook called with the stored user at creation and with the refreshed user after each
	 * successful freshData.
	 */
	public void getUserInfo(UserInfo userInfo) {
		
	}

	public void freshData() {
		if (CustomConfig.checkNet(myActivity)) {
			getUserInfoControl = new GetUserInfoControl(myActivity,
					fresh_handler);
			// The id is read from a fresh userSp.get() rather than the field, so it reflects the
			// latest saved record; that record must be non-null.
			getUserInfoControl.get(myActivity, userSp.get().getId());
		} else {
			showToast("请检查网络连接");
		}
	}
	//进度条
	private void initDialog() {
		progressDialog = new ProgressDialog(myActivity);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
	}

	/**
	 * As in BaseActivity, new text is ignored while the dialog is already showing.
	 */
	public void showDialog(String text) {
		if (progressDialog != null) {
			if (!progressDialog.isShowing()) {
				progressDialog.setMessage(text);
				progressDialog.show();
			}
		}
	}

	public void showDialog() {
		if (progressDialog != null) {
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}

	public void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	/** 获取当前安装应用的版本名称 */
	public String getVersionName(Context mContext) {
		// Returns "1.0.0" if the lookup fails.
		PackageManager packageManager = mContext.getPackageManager();
		String version_name = "1.0.0";
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					mContext.getPackageName(), 0);
			version_name = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version_name;
	}

	/** 获取当前安装应用的版本号 */
	public int getVersionCode(Context mContext) {
		// Returns 1 if the lookup fails.
		PackageManager packageManager = mContext.getPackageManager();
		int version_code = 1;
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					mContext.getPackageName(), 0);
			version_code = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version_code;
	}
	/** 打开浏览器 */
	public void openBrowser(Context context, String appDownloadUrl) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(appDownloadUrl);
		intent.setData(content_url);
		// Shows a toast when no app can view the URI; otherwise it opens a chooser.
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			intent.resolveActivity(context.getPackageManager());
			context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
		} else {
			Toast.makeText(context, "链接错误或无浏览器", Toast.LENGTH_SHORT).show();
		}

	}
	/** 升级提示框 */
	public void initUpdateAlterDialog() {
		// Same layout, sizing and cancel behaviour as BaseActivity's update dialog, but built with
		// the host activity.
		updateAlertDialog = new AlertDialog.Builder(myActivity,R.style.TransparentDialog);
		updateAlertDialog.setCancelable(false);
		View inflate = LayoutInflater.from(myActivity).inflate(R.layout.dialog_update, null);
		RelativeLayout relDialog=(RelativeLayout) inflate.findViewById(R.id.rel_dialog);
		LinearLayout llNewVersion=(LinearLayout) inflate.findViewById(R.id.ll_newversion);
		txtNewVersionValues = (TextView) inflate.findViewById(R.id.txt_newversion_values);
		
		LinearLayout ll_update=(LinearLayout) inflate.findViewById(R.id.ll_update);
		txtUpdateValues=(TextView)inflate.findViewById(R.id.txt_update_values);
		
		LinearLayout llControl=(LinearLayout)inflate.findViewById(R.id.ll_control);
		Button imgCancel=(Button)inflate.findViewById(R.id.img_cancel);
		
		imgConfirm=(Button)inflate.findViewById(R.id.img_confirm);
		
		updateAlertDialog.setView(inflate);
		updateAlterDg=updateAlertDialog.create();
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

	/** 升级信息提示框 */
	public void upDateDialogShow(String version_codeNew, String content,
			final String appDownloadUrl) {
		// Full-width full stops become line breaks, so "修复问题。优化界面。" shows as two lines; content
		// must be non-null.
		if(content.contains("。")){
			content = content.replace("。", "\n");
		}
		txtNewVersionValues.setText(version_codeNew);
		txtUpdateValues.setText(content);
		// The listener is replaced on each call, so the confirm button opens the URL from the
		// latest call.
		imgConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openBrowser(myActivity, appDownloadUrl);
			}
		});
		if (updateAlterDg != null) {
			updateAlterDg.show();
		}
	}
	protected void showToast(String text) {
		Toast.makeText(myActivity, text, Toast.LENGTH_SHORT).show();
	}
	/**
	 * 更新信息,刷新资源接口回调
	 */
	private Handler fresh_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CustomConfig.JSON_EXACTT:
				String user_info = (String) msg.obj;
				userSp.save(user_info);
				// This local shadows the userInfo field, so only the hook receives the new record
				// and the field keeps its onCreate value.
				UserInfo userInfo=userSp.get();
				getUserInfo(userInfo);
				break;
			case CustomConfig.JSON_ERROR:
				showToast("数据解析异常");
				break;
			case CustomConfig.CONNECT_ERROR:
				showToast("服务器请求失败,请稍后再试");
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onResume() {
		// Only delegates to the superclass; there is nothing to refresh on resume here.
		super.onResume();
	}
}
