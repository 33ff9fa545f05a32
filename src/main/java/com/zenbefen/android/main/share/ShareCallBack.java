/*
 * Shows a points message as a centered, translucent black label over the current Activity's
 * content. With fade, the label fades out over two seconds and removes itself; otherwise it stays.
 */
package com.zenbefen.android.main.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.main.util.Util;

/**
 * 分享、签到等得到积分后的提示
 */
public class ShareCallBack {

	/**
	 * 在页面中央显示积分文字（text 后接 subText，iconRes 不为 0 时在左边显示图标）；fade 为 true 时两秒内淡出后移除
	 */
	public static void showScoreAnimofCenterText(Context context, String text, String subText, int iconRes, boolean fade) {
		// The context must be an Activity or the cast throws; the content view is a FrameLayout,
		// hence the FrameLayout params with CENTER gravity.
		final ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
		final TextView view = new TextView(context);
		view.setText(text + subText);
		view.setTextColor(Color.WHITE);
		view.setTextSize(18);
		view.setBackgroundColor(0xaa000000);
		view.setPadding(Util.toDip(15), Util.toDip(10), Util.toDip(15), Util.toDip(10));
		// An iconRes of 0 sets no drawable, leaving the text alone.
		view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
		content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		if (fade) {
			AlphaAnimation animation = new AlphaAnimation(1, 0);
			animation.setDuration(2000);
			// Holds alpha 0 after the end, so the label does not flash back before it is removed.
			animation.setFillAfter(true);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The removal is posted instead of done directly, because onAnimationEnd runs
					// during drawing.
					content.post(new Runnable() {
						@Override
						public void run() {
							content.removeView(view);
						}
					});
				}
			});
			view.startAnimation(animation);
		}
	}
}
