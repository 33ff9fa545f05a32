/*
 * Shows the points value passed in the "JIFEN" string extra after the label 积分：, under the themed
 * action bar.
 */
package com.zenbefen.android.main.user;

import android.os.Bundle;
import android.widget.TextView;

import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.BaseSimpleActivity;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.util.Util;

/**
 * 我的积分（JIFEN）
 */
public class MyJiFenActivity extends BaseSimpleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setPadding(Util.toDip(15), Util.toDip(15), Util.toDip(15), Util.toDip(15));
		// Without that extra, getStringExtra returns null and string concatenation prints
		// "积分：null".
		text.setText("积分：" + getIntent().getStringExtra("JIFEN"));
		setContentView(text);
		actionBar.setBackgroundColor(ConfigureUtils.navBarBackground);
		actionBar.setTitle("我的积分");
		actionBar.setActionView(R.drawable.back_selector);
		actionBar.setTitleColor(ConfigureUtils.moduleNavTitleColor);
	}
}
