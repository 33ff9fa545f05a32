/*
 * Shows the app name, "Android版", the installed version name and the technical-support line in a
 * padded TextView.
 */
package com.zenbefen.android.main.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.BaseSimpleActivity;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.util.Util;

/**
 * 关于（ABOUT_TYPE 0：关于我们）：应用名与版本
 */
public class AboutActivity extends BaseSimpleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setPadding(Util.toDip(15), Util.toDip(15), Util.toDip(15), Util.toDip(15));
		// For example, app name "X" and version "2.1" give "X Android版 2.1", with the support text
		// on the next line.
		text.setText(ConfigureUtils.app_name + " Android版 " + Util.getVersionName(this) + "\n" + ConfigureUtils.technical_support);
		setContentView(text);
		actionBar.setBackgroundColor(ConfigureUtils.navBarBackground);
		actionBar.setTitle("关于我们");
		actionBar.setActionView(R.drawable.back_selector);
		actionBar.setTitleColor(ConfigureUtils.moduleNavTitleColor);
	}
}
