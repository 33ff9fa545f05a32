/*
 * Lists every WeatherBean saved in the inherited FinalDb in a padded TextView. Each city gets one
 * line: name, weather and temperature range, separated by two spaces.
 */
package com.zenbefen.android.main.detail;

import android.os.Bundle;
import android.widget.TextView;

import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.BaseSimpleActivity;
import com.zenbefen.android.main.bean.WeatherBean;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.util.Util;

/**
 * 天气：保存的各城市天气
 */
public class WeatherActivity extends BaseSimpleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder sb = new StringBuilder();
		for (WeatherBean bean : fdb.findAll(WeatherBean.class)) {
			// Every row ends with a newline; the trim below drops the last one, and an empty table
			// leaves the text empty.
			sb.append(bean.getCity_name()).append("  ").append(bean.getWeather()).append("  ").append(bean.getTemp_range()).append("\n");
		}
		TextView text = new TextView(this);
		// 15 dp on each side, converted to pixels by Util.toDip.
		text.setPadding(Util.toDip(15), Util.toDip(15), Util.toDip(15), Util.toDip(15));
		text.setText(sb.toString().trim());
		setContentView(text);
		actionBar.setBackgroundColor(ConfigureUtils.navBarBackground);
		actionBar.setTitle("天气");
		actionBar.setActionView(R.drawable.back_selector);
		actionBar.setTitleColor(ConfigureUtils.moduleNavTitleColor);
	}
}
