/*
 * Wraps each page in a vertical LinearLayout whose first child is always the shared ActionBar, and
 * the overridden setContentView places page content below it. The activity listens to its own bar,
 * so a tap on the back item and a wide left-to-right fling both reach goBack, which finishes by
 * default. Every touch passes through a GestureDetector before normal dispatch, and subclasses
 * turn flings on or off with mCanL2R and mCanR2L.
 */
package com.zenbefen.android.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.component.CustomToast;
import com.zenbefen.android.main.file.SharedPreferenceService;
import com.zenbefen.android.main.util.Util;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;

/**
 * 带标题栏的页面基类：标题栏在 setContentView 的内容之上，横向滑动调用 left2Right / right2Left
 */
public class BaseSimpleActivity extends BaseActivity implements ActionBar.OnMenuClickListener {
	protected ActionBar actionBar;
	protected Context mContext;
	protected Activity mActivity;
	protected FinalHttp fh;
	protected FinalDb fdb;
	protected ImageLoader loader;
	protected SharedPreferenceService mSharedPreferenceService;
	protected View mRequestLayout;
	protected View mLoadingFailureLayout;
	// 是否响应左滑、右滑
	protected boolean mCanL2R = true;
	protected boolean mCanR2L = true;

	private LinearLayout mRootLayout;
	private GestureDetector mGestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mActivity = this;
		fh = new FinalHttp();
		fdb = FinalDb.create(this);
		loader = ImageLoader.getInstance();
		mSharedPreferenceService = SharedPreferenceService.getInstance(this);
		actionBar = new ActionBar(this, this);
		mRootLayout = new LinearLayout(this);
		mRootLayout.setOrientation(LinearLayout.VERTICAL);
		mRootLayout.addView(actionBar);
		// This calls super because this class's own setContentView would add mRootLayout inside
		// itself.
		super.setContentView(mRootLayout);
		mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null || e2 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				// A fling counts only when horizontal travel reaches Util.toDip(80) and is at
				// least twice the vertical travel. With that threshold at 160, dx 200 and dy 90
				// passes (200 >= 180), while dy 110 fails (200 < 220).
				if (Math.abs(dx) < Util.toDip(80) || Math.abs(dx) < Math.abs(dy) * 2) {
					return false;
				}
				if (dx > 0 && mCanL2R) {
					left2Right();
				} else if (dx < 0 && mCanR2L) {
					right2Left();
				}
				return true;
			}
		});
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, mRootLayout, false));
	}

	@Override
	public void setContentView(View view) {
		// Index 0 is the action bar and anything after it is old content, so a second
		// setContentView replaces the content instead of adding to it.
		while (mRootLayout.getChildCount() > 1) {
			mRootLayout.removeViewAt(1);
		}
		// Height 0 with weight 1 gives the content all the space the bar leaves.
		mRootLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector's result is ignored and the event still goes to super, so child views also
		// receive flings.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 加载中与加载失败的布局
	 */
	protected void initBaseViews() {
		// Call this after setContentView; before that these ids are not in the view tree and both
		// fields stay null.
		mRequestLayout = findViewById(R.id.request_layout);
		mLoadingFailureLayout = findViewById(R.id.loading_failure_layout);
	}

	protected void enabledActionBar(boolean enabled) {
		actionBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onMenuClick(int mid, View v) {
		if (mid == ActionBar.BACK_ID) {
			goBack();
		}
	}

	protected void goBack() {
		finish();
	}

	/**
	 * 从左往右滑，默认返回
	 */
	protected void left2Right() {
		goBack();
	}

	/**
	 * 从右往左滑
	 */
	protected void right2Left() {
	}

	public void showToast(String msg) {
		CustomToast.showToast(this, msg);
	}

	public void showToast(int resId) {
		CustomToast.showToast(this, resId);
	}

	public void log(String msg) {
		Util.log(getClass().getSimpleName() + ": " + msg);
	}
}
