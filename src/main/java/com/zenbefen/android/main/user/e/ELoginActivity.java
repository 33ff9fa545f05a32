/*
 * Shows a LoginFragment as this activity's whole content, after recording the shared login UI key
 * and adding the activity to LoginBaseActivity's static activity list.
 */
package com.zenbefen.android.main.user.e;

import android.os.Bundle;

import com.zenbefen.android.main.BaseSimpleActivity;
import com.zenbefen.android.main.user.base.LoginBaseActivity;
import com.zenbefen.android.main.util.ConfigureUtils;

public class ELoginActivity extends BaseSimpleActivity{
	
	private LoginFragment mFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This key is the same one whose UI data is passed to the fragment below.
		ConfigureUtils.loginUi = "shopUserList";
		LoginBaseActivity.activities.add(this);

		mFragment = new LoginFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("module", ConfigureUtils.getUiData("shopUserList"));
		mFragment.setArguments(bundle);
		// Replacing android.R.id.content makes the fragment fill the window without a layout file.
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mFragment).commit();
	}

}
