// Stand-in for the SMS verification step: that sign-in service is not rebuilt here, so a valid number ends in 短信验证暂不可用.
package com.zenbefen.android.main.user.mobile;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.BaseSimpleActivity;
import com.zenbefen.android.main.util.ButtonColorUtil;
import com.zenbefen.android.main.util.CheckUtil;
import com.zenbefen.android.main.util.ConfigureUtils;

/**
 * 手机号登录或绑定（IS_FROM_BIND）的第一步：填写手机号
 */
public class CheckPhoneActivity extends BaseSimpleActivity {
	/**
	 * Extra key that picks between login and binding; LoginBaseActivity.loginOfShouji sets it to
	 * false.
	 */
	public static final String IS_FROM_BIND = "IS_FROM_BIND";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_phone);
		actionBar.setBackgroundColor(ConfigureUtils.navBarBackground);
		// true gives the title 绑定手机; false or a missing extra gives 手机号登录.
		actionBar.setTitle(getIntent().getBooleanExtra(IS_FROM_BIND, false) ? "绑定手机" : "手机号登录");
		actionBar.setActionView(R.drawable.back_selector);
		actionBar.setTitleColor(ConfigureUtils.moduleNavTitleColor);
		final EditText telEt = (EditText) findViewById(R.id.check_phone_et);
		Button nextBtn = (Button) findViewById(R.id.check_phone_btn);
		nextBtn.setBackgroundDrawable(ButtonColorUtil.getButtonColor());
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is trimmed before CheckUtil.checkPHONE checks it, so surrounding
				// spaces do not fail it.
				if (!CheckUtil.checkPHONE(telEt.getText().toString().trim())) {
					showToast("您输入的手机号码不合法");
				} else {
					// A number that passes only shows this toast; no request is sent and the page
					// stays open.
					showToast("短信验证暂不可用");
				}
			}
		});
	}
}
