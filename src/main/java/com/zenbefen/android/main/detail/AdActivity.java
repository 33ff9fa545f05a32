/*
 * Full-screen page showing the launch image ad.png from Variable.AD_PATH, under the themed action
 * bar with a back button.
 */
package com.zenbefen.android.main.detail;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.BaseSimpleActivity;
import com.zenbefen.android.main.common.Variable;
import com.zenbefen.android.main.util.ConfigureUtils;

/**
 * 启动图：Variable.AD_PATH 中的 ad.png
 */
public class AdActivity extends BaseSimpleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		// The file name is appended directly, so AD_PATH must end with a separator; if the file is
		// missing or unreadable, decodeFile returns null and the view stays blank.
		image.setImageBitmap(BitmapFactory.decodeFile(Variable.AD_PATH + "ad.png"));
		setContentView(image);
		actionBar.setBackgroundColor(ConfigureUtils.navBarBackground);
		actionBar.setTitle("启动图");
		actionBar.setActionView(R.drawable.back_selector);
		actionBar.setTitleColor(ConfigureUtils.moduleNavTitleColor);
	}
}
