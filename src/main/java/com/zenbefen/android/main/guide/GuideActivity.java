/*
 * Reads each guide image listed by ConfigureUtils.getGuidePicPath from the app's assets. The
 * images are stacked vertically in a ScrollView, in the listed order.
 */
package com.zenbefen.android.main.guide;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.BaseSimpleActivity;
import com.zenbefen.android.main.util.ConfigureUtils;

import java.io.InputStream;

/**
 * 新手引导：依次显示配置的引导图
 */
public class GuideActivity extends BaseSimpleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout pics = new LinearLayout(this);
		pics.setOrientation(LinearLayout.VERTICAL);
		for (String path : ConfigureUtils.getGuidePicPath()) {
			ImageView image = new ImageView(this);
			// Lets the view take the bitmap's aspect ratio, so each image's height follows the
			// screen width.
			image.setAdjustViewBounds(true);
			try {
				InputStream in = getAssets().open(path);
				image.setImageBitmap(BitmapFactory.decodeStream(in));
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			pics.addView(image);
		}
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(pics);
		setContentView(scrollView);
		actionBar.setBackgroundColor(ConfigureUtils.navBarBackground);
		actionBar.setTitle("新手引导");
		actionBar.setActionView(R.drawable.back_selector);
		actionBar.setTitleColor(ConfigureUtils.moduleNavTitleColor);
	}
}
