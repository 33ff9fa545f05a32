/*
 * Runs once per process before any activity. It stores itself for getInstance and fills the global
 * Variable fields with screen size, density, the ad folder and the notify flag. It then sets up
 * the shared ImageLoader and restores a stored member from the database.
 */
package com.zenbefen.android.main;

import android.app.Application;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenbefen.android.main.bean.UserBean;
import com.zenbefen.android.main.common.Variable;
import com.zenbefen.android.main.file.SharedPreferenceService;
import com.zenbefen.android.main.util.ConfigureUtils;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class MainApplication extends Application {
	private static MainApplication instance;

	public static MainApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ConfigureUtils.init(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Variable.WIDTH = dm.widthPixels;
		Variable.HEIGHT = dm.heightPixels;
		Variable.DESITY = dm.density;
		Variable.AD_PATH = getFilesDir().getPath() + "/ad/";
		// Defaults to true when the preference was never saved.
		Variable.IS_RECEIVE_NOTIFY = SharedPreferenceService.getInstance(this).get("is_receive_notify", true);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// the member that sign-in stored stays signed in until sign-out deletes it
		List<UserBean> members = FinalDb.create(this).findAll(UserBean.class);
		// Only the first stored row is used; an empty table leaves no member set.
		if (!members.isEmpty()) {
			Variable.setMember(members.get(0));
		}
	}
}
