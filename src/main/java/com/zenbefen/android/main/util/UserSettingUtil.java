/*
 * Backs a settings screen: each public method opens one screen or system app from the stored
 * context, or fills or updates a view passed in by the caller. The context is cast to BaseActivity
 * for some transitions and also hosts dialogs and toasts, so it must be such an activity. Cache
 * clearing runs in ClearTask off the UI thread, using the shared FinalDb and ImageLoader given to
 * the constructor. Push toggling changes the global Variable.IS_RECEIVE_NOTIFY flag, saves it, and
 * then stops or resumes the push service chosen by ConfigureUtils.push_type.
 */
package com.zenbefen.android.main.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.avos.avoscloud.PushService;
import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.BaseActivity;
import com.zenbefen.android.main.MainApplication;
import com.zenbefen.android.main.bean.DBDetailBean;
import com.zenbefen.android.main.bean.DBReadedBean;
import com.zenbefen.android.main.bean.ReadArticleDetailBean;
import com.zenbefen.android.main.bean.ReadArticleListBean;
import com.zenbefen.android.main.bean.ReadMagazineBean;
import com.zenbefen.android.main.bean.UserBean;
import com.zenbefen.android.main.common.Variable;
import com.zenbefen.android.main.component.CustomToast;
import com.zenbefen.android.main.detail.AdActivity;
import com.zenbefen.android.main.detail.WebActivity;
import com.zenbefen.android.main.favor.FavoriteActivity;
import com.zenbefen.android.main.file.SharedPreferenceService;
import com.zenbefen.android.main.guide.GuideActivity;
import com.zenbefen.android.main.setting.AboutActivity;
import com.zenbefen.android.main.setting.InvitePersonActivity;
import com.zenbefen.android.main.user.MessageActivity;
import com.zenbefen.android.main.user.MyJiFenActivity;
import com.zenbefen.android.main.user.mobile.CheckPhoneActivity;
import com.zenbefen.android.main.welcome.WelcomeActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

import net.tsz.afinal.FinalDb;

/**
 * 用户设置
 */
public class UserSettingUtil {

	/**
	 * Used for every intent, toast and progress dialog, and cast to BaseActivity in goInvite,
	 * goLaunchimage and goFavoriteActivity.
	 */
	private Context mContext;
	private ImageLoader loader;
	/**
	 * Shared database whose cached tables ClearTask empties.
	 */
	private FinalDb fdb;
	private SharedPreferenceService mSharedPreferenceService;

	/**
	 * Only stores the references; nothing is validated here, so the caller must supply all four.
	 */
	public UserSettingUtil(Context context, FinalDb fdb, ImageLoader loader,
			SharedPreferenceService mSharedPreferenceService) {
		this.fdb = fdb;
		this.loader = loader;
		this.mContext = context;
		this.mSharedPreferenceService = mSharedPreferenceService;
	}

	public void goDuiHuan() {
		// The shop URL comes from module configuration and is opened in the in-app WebActivity.
		String url = ConfigureUtils.getModuleDataUrl("userInfo","creditsshopurl","");
		Intent intent = new Intent(mContext, WebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", "积分商城");
		mContext.startActivity(intent);
		
	}
	public void goBindPhone(UserBean setbean){
		// A null bean shows a toast instead of opening the bind flow.
		if(setbean!=null){
				Intent intent = new Intent(mContext, CheckPhoneActivity.class);
				intent.putExtra(CheckPhoneActivity.IS_FROM_BIND, true);
				intent.putExtra("telBean", setbean);
				mContext.startActivity(intent);
		}else{
			showToast("缺少相关数据");
		}
	}

	public void goEWM() {
		MobclickAgent.onEvent(mContext, "twoCode");
		Intent intent = new Intent();
		// The target is resolved by an implicit action built from the package name, so some
		// activity in the app must declare that action.
		intent.setAction(mContext.getPackageName() + ".STARTEWM");
		mContext.startActivity(intent);

	}
	
	public void goInvite() {
		// Throws ClassCastException if the context is not a BaseActivity.
		BaseActivity activity=(BaseActivity)mContext;
		activity.startActivityB2T(new Intent(mContext, InvitePersonActivity.class));
		
	}

	public void goLaunchimage() {
		// The ad screen opens only when ad.png is already present under Variable.AD_PATH;
		// otherwise a toast is shown.
		if (FileHelper.fileExist(Variable.AD_PATH, "ad.png")) {
			Intent it = new Intent(mContext, AdActivity.class);
			BaseActivity activity=(BaseActivity)mContext;
			activity.startActivityB2T(it);
		} else {
			showToast(R.string.no_ad);
		}

	}
	
	

	public void goJiFenCenter(UserBean  setbean) {
		// With no login token the user is sent to login; otherwise setbean is dereferenced, so it
		// must not be null.
		if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
			ConfigureUtils.goLoginActivity(mContext);
		}else{
			Intent it = new Intent(mContext, MyJiFenActivity.class);
			it.putExtra("JIFEN", setbean.getCredit1());
			mContext.startActivity(it);
		}
	}

	public void goMessageCenter() {
		Intent intent = new Intent(mContext, MessageActivity.class);
		mContext.startActivity(intent);
	}
	
	//打开我的收藏
	public void goFavoriteActivity(){
		BaseActivity msetting=(BaseActivity)mContext;
		msetting.startActivityB2T(new Intent(mContext,FavoriteActivity.class));
	
	}
	public void goUserCenter() {
		ConfigureUtils.goLoginActivity(mContext);
	}

	/**
	 * setPushType() flips the push setting before the views are updated, so every call toggles
	 * push and shows the new state. After the flip, receiving shows btn_on_layout and hides
	 * btn_off_layout.
	 */
	public void setPushSwitcher(View btn_on_layout,View btn_off_layout) {
		setPushType();
		if (!Variable.IS_RECEIVE_NOTIFY) {// 不接收推送
			btn_on_layout.setVisibility(View.GONE);
			btn_off_layout.setVisibility(View.VISIBLE);
		} else {// 接收推送
			btn_on_layout.setVisibility(View.VISIBLE);
			btn_off_layout.setVisibility(View.GONE);
		}
	}
	/**
	 * The box is checked when, after the flip, notifications are on.
	 */
	public void setPushSwitcher2(CheckBox setting_push) {
		setPushType();
		if (!Variable.IS_RECEIVE_NOTIFY) {// 不接收推送
			setting_push.setChecked(false);
		} else {// 接收推送
			setting_push.setChecked(true);
		}
	}

	// 进入关于我们界面
	public void goAboutUs() {
		Intent intent = new Intent(mContext, AboutActivity.class);
		intent.putExtra("ABOUT_TYPE", 0);
		mContext.startActivity(intent);
	}

	// 检查更新
	public void goCheckUpdate() {
		// The update listener is set before update() is called so it is in place when the result
		// returns.
		showToast(com.dingdone.lib.R.string.umeng_update_check_update);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(final int updataStatue,
					final UpdateResponse updateInfo) {
				// Handling is delayed by 1000 ms on a Handler created in the callback's thread.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						umengCheckUpdate(updataStatue, updateInfo);
					}
				}, 1000);
			}
		});
		UmengUpdateAgent.update(mContext);
	}

	// 进入评分中心
	public void goScoreAction() {
		// Opens the app's store page through a market: URI; any failure, such as no app handling
		// that scheme, is printed and ignored.
		try {
			Uri uri = Uri.parse("market://details?id="
					+ mContext.getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void goGuide() {
		Intent i = new Intent(mContext, GuideActivity.class);
		i.putExtra("flag", false);
		mContext.startActivity(i);
	}

	public void goRecommend() {
		// An empty configured phrase falls back to a fixed sentence built from app_name; either
		// text goes to the SMS composer.
		if (TextUtils.isEmpty(ConfigureUtils.recommend_words)) {
			onSettingMessageAction("向你推荐一款非常棒的软件，" + ConfigureUtils.app_name
					+ "，一手掌握。");
		} else {
			onSettingMessageAction(ConfigureUtils.recommend_words);
		}
	}

	public void goFeedbackAgent() {
		FeedbackAgent agent = new FeedbackAgent(mContext);
		agent.startFeedbackActivity();
	}

	/**
	 * 获取技术支持
	 */
	public void getTechnicalSupport(TextView setting_support_name) {
		setting_support_name.setText(ConfigureUtils.technical_support);
	

	}

	/**
	 * 获取应用版本
	 */
	public void getVersion(TextView setting_version_name) {
		// The label shows "V " plus the version name; a tap opens an SMS draft asking for help,
		// with version, device token and channel.
		setting_version_name.setText("V " + Util.getVersionName(mContext));
		setting_version_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder sb = new StringBuilder();
				sb.append(
						"我正在使用" + ConfigureUtils.app_name + "Android版")
						.append(Util.getVersionName(mContext))
						.append(",设备编号：<")
						.append(Util.getDeviceToken(mContext))
						.append(">；渠道：<")
						.append(mContext.getResources().getString(
								R.string.umeng_channel)).append(">,需要得到帮助。");
				// Failures from starting the messaging app are swallowed, so the tap does nothing.
				try {
					onSettingMessageAction(sb.toString());
				} catch (Exception e) {
				}

			}
		});
	}

	/**
	 * 获取应用名称和完整版本号
	 */
	public void getVersionAll(TextView setting_version_name) {
		// Same tap behaviour as getVersion; only the label text differs by also showing the app
		// name.
		setting_version_name.setText(ConfigureUtils.app_name+ " Android版 版本号 "
				+ Util.getVersionName(mContext));
		setting_version_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder sb = new StringBuilder();
				sb.append(
						"我正在使用" + ConfigureUtils.app_name + "Android版")
						.append(Util.getVersionName(mContext))
						.append(",设备编号：<")
						.append(Util.getDeviceToken(mContext))
						.append(">；渠道：<")
						.append(mContext.getResources().getString(
								R.string.umeng_channel)).append(">,需要得到帮助。");
				try {
					onSettingMessageAction(sb.toString());
				} catch (Exception e) {
				}

			}
		});
	}

	/**
	 * 清理缓存
	 * 
	 * @param setting_clear_cache_size
	 */
	public void clearCacheSize(TextView setting_clear_cache_size) {
		// Without external storage a toast is shown and nothing is cleared; a null view also skips
		// clearing.
		if (!Util.hasStorage()) {
			showToast(R.string.no_sdcard);
			return;
		}
		if (setting_clear_cache_size != null) {
			new ClearTask(setting_clear_cache_size)
					.execute();
		}
	}

	/**
	 * 获取缓存大小
	 */
	public void getCacheSize(final TextView setting_version_name) {
		// The cache directory is measured 1000 ms later on the calling thread's Handler; the text
		// becomes whatever getSize returns.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				File file = Util.getExternalCacheDir(mContext);
				setting_version_name.setText(getSize(file));
			}
		}, 1000);
	}

	// 清除数据库记录和图片缓存
	private class ClearTask extends AsyncTask<Void, Void, Void> {

		private Dialog dialog;
		private TextView textview;

		public ClearTask(TextView textview) {
			this.textview = textview;
		}

		@Override
		protected Void doInBackground(Void... voids) {
			// Each bean table is deleted with a null where clause.
			fdb.deleteByWhere(DBDetailBean.class, null);
			fdb.deleteByWhere(ReadArticleDetailBean.class, null);
			fdb.deleteByWhere(ReadArticleListBean.class, null);
			fdb.deleteByWhere(ReadMagazineBean.class, null);
			fdb.deleteByWhere(DBReadedBean.class, null);
			loader.clearDiscCache();
			loader.clearMemoryCache();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Written in the same "Byte" format FormetFileSize produces for zero.
			textview.setText("0Byte");
			if (dialog != null) {
				dialog.dismiss();
			}
			showToast("清除完成");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(mContext, "正在清除...", "请您稍候");
		}
	}

	// 获取文件或文件夹大小
	private String getSize(File file) {
		String size = null;
		GetFileSize getSize = new GetFileSize();
		try {
			long l = 0;
			if (file.isDirectory()) {
				l = getSize.getFileSize(file);
			} else {
				l = getSize.getFileSizes(file);
			}
			size = getSize.FormetFileSize(l);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	// 获取文件或文件夹大小
	private String getSize(String filePath) {
		String size = null;
		GetFileSize getSize = new GetFileSize();
		try {
			File file = new File(filePath);
			long l = 0;
			if (file.isDirectory()) {
				l = getSize.getFileSize(file);
			} else {
				l = getSize.getFileSizes(file);
			}
			size = getSize.FormetFileSize(l);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * Both overloads open an ACTION_VIEW intent typed vnd.android-dir/mms-sms with sms_body
	 * prefilled, which opens a messaging app's compose screen.
	 */
	private void onSettingMessageAction(int msgId) {

		Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("sms_body", mContext.getString(msgId));
        intent.setType("vnd.android-dir/mms-sms");
		mContext.startActivity(intent);

	}

	private void onSettingMessageAction(String msg) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("sms_body", msg);
        intent.setType("vnd.android-dir/mms-sms");
		mContext.startActivity(intent);
	}


	/**
	 * 获取文件大小
	 */
	private class GetFileSize {
		// 取得文件大小
		public long getFileSizes(File f) throws Exception {
			long s = 0;
			if (f.exists()) {
				FileInputStream fis = new FileInputStream(f);
				s = fis.available();
				fis.close();
			} else {
				f.createNewFile();
			}
			return s;
		}

		// 取得文件夹大小
		public long getFileSize(File f) throws Exception {
			long size = 0;
			File flist[] = f.listFiles();
			for (int i = 0, l = flist.length; i < l; i++) {
				if (flist[i].isDirectory()) {
					size = size + getFileSize(flist[i]);
				} else {
					size = size + flist[i].length();
				}
			}
			return size;
		}

		// 转换文件大小
		public String FormetFileSize(long fileS) {
			DecimalFormat df = new DecimalFormat("#.##");
			String fileSizeString = "";
			if (fileS < 1024) {
				fileSizeString = df.format((double) fileS) + "Byte";
			} else if (fileS < 1048576) {
				fileSizeString = df.format((double) fileS / 1024) + "KB";
			} else if (fileS < 1073741824) {
				fileSizeString = df.format((double) fileS / 1048576) + "MB";
			} else {
				fileSizeString = df.format((double) fileS / 1073741824) + "GB";
			}
			return fileSizeString;
		}

		// 递归求取文件夹的文件个数
		public long getlist(File f) {
			long size = 0;
			File flist[] = f.listFiles();
			size = flist.length;
			for (int i = 0, l = flist.length; i < l; i++) {
				if (flist[i].isDirectory()) {
					size = size + getlist(flist[i]);
					size--;
				}
			}
			return size;
		}
	}

	private void umengCheckUpdate(int updataStatue, UpdateResponse updateInfo) {
		// Only statuses 1 to 3 show a toast; any other status, including one reporting an update,
		// shows nothing here.
		switch (updataStatue) {
		case 1: // has no update
			showToast(com.dingdone.lib.R.string.umeng_update_no_update);
			break;
		case 2: // none wifi
			showToast(com.dingdone.lib.R.string.umeng_update_only_wifi);
			break;
		case 3: // time out
			showToast(com.dingdone.lib.R.string.umeng_update_time_out);
			break;
		default:
			break;
		}
	}

	private void showToast(String msg) {
		CustomToast.makeText(mContext,msg, Toast.LENGTH_SHORT).show();
	}
	private void showToast(int resId) {
		CustomToast.makeText(mContext,resId, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Each call flips the flag and persists it under "is_receive_notify"; any push_type other than
	 * "avos" is handled through JPush, while "avos" subscribes or unsubscribes the configured
	 * channel with WelcomeActivity as the target.
	 */
	private void setPushType(){
		if (Variable.IS_RECEIVE_NOTIFY) {// 接收推送
			Variable.IS_RECEIVE_NOTIFY = false;
			mSharedPreferenceService.put("is_receive_notify",
					false);
			if(!ConfigureUtils.push_type.equals("avos")){
				JPushInterface.stopPush(MainApplication.getInstance());
			}else{
				PushService.unsubscribe(mContext, ConfigureUtils.avos_channel_name);
			}
		} else {// 不接收推送
			Variable.IS_RECEIVE_NOTIFY = true;
			mSharedPreferenceService.put("is_receive_notify",
					true);
			if(!ConfigureUtils.push_type.equals("avos")){
				JPushInterface.resumePush(MainApplication.getInstance());
			}else{
				PushService.subscribe(mContext, ConfigureUtils.avos_channel_name, WelcomeActivity.class);
			}
		}
	}
}
