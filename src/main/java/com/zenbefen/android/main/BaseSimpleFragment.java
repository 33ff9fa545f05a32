/*
 * Builds each module page's view from a new ActionBar and the subclass's getContentView. The bar
 * is either stacked above the content or layered over it. onAttach fills the context and helper
 * fields first, so onCreateView and subclasses can rely on them. The fragment listens to its own
 * bar and turns a tap on the back item into the host activity's onBackPressed.
 */
package com.zenbefen.android.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenbefen.android.main.component.CustomToast;
import com.zenbefen.android.main.file.SharedPreferenceService;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.util.Util;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;

/**
 * 带标题栏的模块页基类：页面由 getContentView 给出
 */
public abstract class BaseSimpleFragment extends Fragment implements ActionBar.OnMenuClickListener {
	protected ActionBar actionBar;
	protected Context mContext;
	protected Activity mActivity;
	protected FinalHttp fh;
	protected FinalDb fdb;
	protected ImageLoader loader;
	protected SharedPreferenceService mSharedPreferenceService;
	protected View mRequestLayout;
	protected View mLoadingFailureLayout;
	protected ModuleData mBaseModuleData;
	protected View mContentView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mContext = activity;
		fh = new FinalHttp();
		fdb = FinalDb.create(activity);
		loader = ImageLoader.getInstance();
		mSharedPreferenceService = SharedPreferenceService.getInstance(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		actionBar = new ActionBar(mContext, this);
		// This runs before getContentView and before the layout choice, so any styling or hiding
		// done here is already in place when the top margin below is read.
		initActionBar();
		View content = getContentView(inflater);
		if (isBelowActionBar()) {
			LinearLayout root = new LinearLayout(mContext);
			root.setOrientation(LinearLayout.VERTICAL);
			root.addView(actionBar);
			root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
			return root;
		}
		// 标题栏浮在内容上面；标题栏显示时内容从其下方开始，不被挡住
		FrameLayout root = new FrameLayout(mContext);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// This is read once while the view is built: if the bar is GONE at this point the content
		// starts at the top, and later visibility changes do not move it.
		lp.topMargin = actionBar.getVisibility() == View.GONE ? 0 : Util.toDip(48);
		root.addView(content, lp);
		// It is added after the content so the bar draws above it.
		root.addView(actionBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(48)));
		return root;
	}

	/**
	 * 页面内容
	 */
	protected abstract View getContentView(LayoutInflater inflater);

	/**
	 * 内容是否排在标题栏下方
	 */
	protected boolean isBelowActionBar() {
		return true;
	}

	protected void initActionBar() {
		actionBar.setBackgroundColor(ConfigureUtils.navBarBackground);
		actionBar.setTitleColor(ConfigureUtils.moduleNavTitleColor);
	}

	@Override
	public void onMenuClick(int mid, View v) {
		// Only the back item is handled here; subclasses override this for their menu ids and call
		// super to keep back working.
		if (mid == ActionBar.BACK_ID && mActivity != null) {
			mActivity.onBackPressed();
		}
	}

	public void showToast(String msg) {
		CustomToast.showToast(mContext, msg);
	}

	public void showToast(int resId) {
		CustomToast.showToast(mContext, resId);
	}

	public void log(String msg) {
		Util.log(getClass().getSimpleName() + ": " + msg);
	}
}
