/*
 * Profile page built in code: an 80 dp avatar above the member name, both read from the UserBean
 * serialized under "bean" inside the "bean" bundle extra. The default avatar drawable stays unless
 * the bean has an avatar URL, which the inherited loader then fetches into the same view.
 */
package com.zenbefen.android.main.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.BaseSimpleActivity;
import com.zenbefen.android.main.bean.UserBean;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.util.Util;

/**
 * 个人资料：传入的会员（bean 中的 bean）的头像与名字
 */
public class UpdateInfoActivity extends BaseSimpleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getBundleExtra("bean");
		// A missing bundle leaves bean null, and the page then shows only the default avatar and
		// an empty name.
		UserBean bean = bundle == null ? null : (UserBean) bundle.getSerializable("bean");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(Util.toDip(15), Util.toDip(15), Util.toDip(15), Util.toDip(15));
		ImageView avatar = new ImageView(this);
		avatar.setImageResource(R.drawable.info_user_avatar);
		layout.addView(avatar, new LinearLayout.LayoutParams(Util.toDip(80), Util.toDip(80)));
		TextView name = new TextView(this);
		layout.addView(name);
		if (bean != null) {
			name.setText(bean.getMember_name());
		}
		// The avatar is requested only when the URL is non-empty, so an empty one keeps the
		// default drawable.
		if (bean != null && !TextUtils.isEmpty(bean.getAvatar())) {
			// Passes 160 by 160 to Util.getImageUrlByWidthHeight to build the URL that is loaded
			// into the 80 dp view.
			loader.displayImage(Util.getImageUrlByWidthHeight(bean.getAvatar(), 160, 160), avatar);
		}
		setContentView(layout);
		actionBar.setBackgroundColor(ConfigureUtils.navBarBackground);
		actionBar.setTitle("个人资料");
		actionBar.setActionView(R.drawable.back_selector);
		actionBar.setTitleColor(ConfigureUtils.moduleNavTitleColor);
	}
}
