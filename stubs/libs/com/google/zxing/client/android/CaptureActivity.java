// Stand-in for zxing's CaptureActivity, the QR-code scanner's camera screen: no camera is to be had here,
// so it opens under its label (扫一扫) and says so.
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("这里没有可用的相机，无法扫描二维码");
		setContentView(text);
	}
}
