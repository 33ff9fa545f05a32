/*
 * Starts activities with the new page sliding in from the bottom while the current page stays
 * still.
 */
package com.zenbefen.android.main;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.zenbefen.android.app.fujian.R;

public class BaseActivity extends FragmentActivity {

	/**
	 * 由下往上进入的新页面
	 */
	public void startActivityB2T(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_bottom, R.anim.stay);
	}
}
