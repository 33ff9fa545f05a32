/*
 * Fragment showing the account-login form. initActionBar reads the ModuleData "module" argument
 * for the bar color and title. getContentView inflates user_login and wires its button to
 * LoginBaseActivity.loginOfM2o with this form's fields and loading view. Login success and failure
 * are therefore handled exactly as on the login pages.
 */
package com.zenbefen.android.main.user.e;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.BaseSimpleFragment;
import com.zenbefen.android.main.ModuleData;
import com.zenbefen.android.main.user.base.LoginBaseActivity;
import com.zenbefen.android.main.util.ButtonColorUtil;
import com.zenbefen.android.main.util.ConfigureUtils;

/**
 * 帐号登录的表单，标题与颜色取自传入的模块（参数 module）
 */
public class LoginFragment extends BaseSimpleFragment {

	@Override
	protected void initActionBar() {
		// getArguments must hold a ModuleData under "module"; without it, the calls below throw
		// NullPointerException.
		mBaseModuleData = (ModuleData) getArguments().getSerializable("module");
		actionBar.setBackgroundColor(ButtonColorUtil.getModuleNavBarColor(mBaseModuleData));
		actionBar.setTitle(mBaseModuleData.getName());
		actionBar.setTitleColor(ConfigureUtils.moduleNavTitleColor);
		actionBar.setActionView(R.drawable.back_selector);
	}

	@Override
	protected View getContentView(LayoutInflater inflater) {
		mContentView = inflater.inflate(R.layout.user_login, null);
		// Declared final so the click listener can read the fields; their text is taken at tap
		// time, not here.
		final EditText nameEt = (EditText) mContentView.findViewById(R.id.login_name_et);
		final EditText pwdEt = (EditText) mContentView.findViewById(R.id.login_pwd_et);
		// The loading view that loginOfM2o shows during the request and hides in both callbacks.
		final View requestLayout = mContentView.findViewById(R.id.request_layout);
		Button loginBtn = (Button) mContentView.findViewById(R.id.login_btn);
		loginBtn.setBackgroundDrawable(ButtonColorUtil.getButtonColor());
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the host Activity, so the toasts and any finishing apply to it and to the
				// pages in LoginBaseActivity.activities.
				LoginBaseActivity.loginOfM2o(mActivity, nameEt, pwdEt, requestLayout);
			}
		});
		return mContentView;
	}
}
