/*
 * Builds a bottom menu with one equal-width entry for each configured module that names a fragment
 * class, and shows the chosen module's fragment in the content area. A fragment is created only
 * when its module is first selected and is then kept, so switching hides one fragment and shows
 * another instead of rebuilding it. mModules, mFragments and the menu's children share one index,
 * and mCurrent holds the shown index. The screen also asks FinalHttp to download the configured
 * launch image into the ad folder.
 */
package com.zenbefen.android.main.welcome;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.BaseActivity;
import com.zenbefen.android.main.HomeEvent;
import com.zenbefen.android.main.ModuleBackEvent;
import com.zenbefen.android.main.ModuleData;
import com.zenbefen.android.main.common.Variable;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 应用的入口：显示配置的各模块，底部菜单切换模块，先显示第一个
 */
public class WelcomeActivity extends BaseActivity implements HomeEvent {
	// 配置中有页面的模块
	private List<ModuleData> mModules = new ArrayList<ModuleData>();
	/**
	 * Runs parallel to mModules; each slot stays null until that module is first shown.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private LinearLayout mMenuLayout;
	/**
	 * -1 means no module is shown yet, so the first showModule has nothing to hide.
	 */
	private int mCurrent = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_layout);
		mMenuLayout = (LinearLayout) findViewById(R.id.welcome_menu);
		mMenuLayout.getLayoutParams().height = Util.toDip(ConfigureUtils.menuHeight);
		for (ModuleData module : ConfigureUtils.modules) {
			if (TextUtils.isEmpty(module.getFragment())) {
				continue;
			}
			// The index is taken before the add, so it matches this module's slot in both lists
			// and in the menu. For example, with modules A, B (no fragment) and C, tapping C calls
			// showModule(1).
			final int index = mModules.size();
			mModules.add(module);
			TextView menu = new TextView(this);
			menu.setText(module.getName());
			menu.setGravity(Gravity.CENTER);
			menu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showModule(index);
				}
			});
			// Zero width with weight 1 gives every entry an equal share of the menu.
			mMenuLayout.addView(menu, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			mFragments.add(null);
		}
		// With no fragment modules nothing is shown and mCurrent stays -1.
		if (!mFragments.isEmpty()) {
			showModule(0);
		}
		// 保存配置的启动图，设置中的“启动图”显示它
		new File(Variable.AD_PATH).mkdirs();
		// The target folder was created just above; the callback overrides nothing, so the result
		// of the download is not acted on here.
		new FinalHttp().download(ConfigureUtils.getModuleDataUrl("baseset", "launchimage_url", ""),
				Variable.AD_PATH + "ad.png", new AjaxCallBack<File>() {
				});
	}

	/**
	 * 显示第 index 个模块，其页面第一次显示时按模块配置的类名建立，模块作为 "module" 参数交给它
	 */
	private void showModule(int index) {
		// Reselecting the shown module returns at once, so its fragment is neither added again nor
		// shown again.
		if (index == mCurrent) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (mCurrent >= 0) {
			ft.hide(mFragments.get(mCurrent));
		}
		Fragment fragment = mFragments.get(index);
		if (fragment == null) {
			ModuleData module = mModules.get(index);
			try {
				// The configured name must be a Fragment class with a public no-argument
				// constructor; any reflection or cast failure becomes an IllegalStateException
				// that names the module's sign.
				fragment = (Fragment) Class.forName(module.getFragment()).newInstance();
			} catch (Exception e) {
				throw new IllegalStateException("module " + module.getSign() + ": " + e);
			}
			Bundle args = new Bundle();
			args.putSerializable("module", module);
			fragment.setArguments(args);
			// Stored before the commit, so the next selection shows this instance instead of
			// creating another.
			mFragments.set(index, fragment);
			ft.add(R.id.welcome_content, fragment);
		} else {
			ft.show(fragment);
		}
		ft.commit();
		mCurrent = index;
		// Colours each entry by its menu position, which equals the module index: the shown entry
		// gets the main colour and the rest grey.
		for (int i = 0; i < mMenuLayout.getChildCount(); i++) {
			((TextView) mMenuLayout.getChildAt(i)).setTextColor(i == index ? ConfigureUtils.colorScheme_main : Color.GRAY);
		}
	}

	@Override
	public void toHome() {
		showModule(0);
	}

	@Override
	public void onBackPressed() {
		// The shown fragment gets its back() call first, and the default back handling then runs
		// in every case.
		if (mCurrent >= 0 && mFragments.get(mCurrent) instanceof ModuleBackEvent) {
			((ModuleBackEvent) mFragments.get(mCurrent)).back();
		}
		super.onBackPressed();
	}
}
