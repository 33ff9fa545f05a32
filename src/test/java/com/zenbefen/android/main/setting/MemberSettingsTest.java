/*
 * Drives the member parts of the setting screens under Robolectric against a local API server: the
 * member card and weather row on the setting tab, signing out, and the invite-code and recommender
 * screens. setUp gives the first two members in the server's member list the tokens token1 and
 * token2, gives the first an avatar URL, and signs in as token1 through
 * Variable.SETTING_USER_TOKEN. Every screen therefore loads the first member unless a test changes
 * the token first. The helpers start, text and shows come from SettingScreensTest, and waits go
 * through TestSupport.waitFor.
 */
package com.zenbefen.android.main.setting;

import static com.zenbefen.android.main.setting.SettingScreensTest.shows;
import static com.zenbefen.android.main.setting.SettingScreensTest.start;
import static com.zenbefen.android.main.setting.SettingScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.TestSupport;
import com.zenbefen.android.main.bean.UserBean;
import com.zenbefen.android.main.common.Variable;
import com.zenbefen.android.main.detail.WeatherActivity;
import com.zenbefen.android.main.file.SharedPreferenceService;
import com.zenbefen.android.main.user.UpdateInfoActivity;
import com.zenbefen.android.main.util.ConfigureUtils;

import net.tsz.afinal.FinalDb;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MemberSettingsTest {
	/**
	 * A new server is started for each test in setUp and stopped in tearDown.
	 */
	private ApiServer server;
	private String avatar;
	private JSONObject zhangsan;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		// The avatar URL is built from ConfigureUtils.server, so it points at the running server;
		// the head image check later expects this prefix followed by a size query.
		avatar = ConfigureUtils.server + "/media/avatar.png";
		// JSONObject.put returns the same object, so this field holds the server's own record for
		// the first member. The later assertions on spreadcode and recommend_mobile read what the
		// server stored after a request through it.
		zhangsan = server.data.getJSONArray("members").getJSONObject(0).put("access_token", "token1").put("avatar", avatar);
		// The second member gets token2; the read-only invite-code test signs in as this member.
		server.data.getJSONArray("members").getJSONObject(1).put("access_token", "token2");
		// The token is a global static, so a test that needs a different member or a signed-out
		// state must overwrite it before starting a screen.
		Variable.SETTING_USER_TOKEN = "token1";
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Returns only once the member request has been answered: the name field is filled and the
	 * loading spinner is gone.
	 */
	private SettingForTabActivity open() throws Exception {
		SettingForTabActivity tab = start(SettingForTabActivity.class);
		TestSupport.waitFor(() -> text(tab, R.id.user_center_name).length() > 0
				&& tab.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
		return tab;
	}

	@Test
	public void showsTheMemberAndTheWeatherAndOpensThem() throws Exception {
		SettingForTabActivity tab = open();
		assertEquals("zhangsan", text(tab, R.id.user_center_name));
		assertEquals("通过注册帐号登录", text(tab, R.id.user_center_login_mark));
		ImageView mark = tab.findViewById(R.id.user_center_login_mark_img);
		// The mark icon is matched by the drawable resource it was created from, not by pixels.
		assertEquals(R.drawable.user_icon_info_m2o_2x, shadowOf(mark.getDrawable()).getCreatedFromResId());
		ImageView head = tab.findViewById(R.id.user_center_head_img);
		// The image loader must have been given the avatar URL with width=90 and height=90
		// appended; startsWith allows anything the loader adds after that.
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(head).startsWith(avatar + "?width=90&height=90"));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.user_center_logout_btn).getVisibility());
		// The update-info button must start UpdateInfoActivity with type "m2o". That screen, built
		// from the same intent, must then show the member's name.
		tab.findViewById(R.id.user_center_update_info_btn).performClick();
		Intent intent = shadowOf(tab).getNextStartedActivity();
		assertEquals(UpdateInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("m2o", intent.getStringExtra("type"));
		assertTrue(shows(Robolectric.buildActivity(UpdateInfoActivity.class, intent).setup().get(), "zhangsan"));
		assertEquals("福州天气", text(tab, R.id.tv_weather));
		assertEquals("18~26℃", text(tab, R.id.setting_weather));
		// The weather row title and range come from the server data, and WeatherActivity lists one
		// city per line.
		tab.findViewById(R.id.setting_weather_btn).performClick();
		intent = shadowOf(tab).getNextStartedActivity();
		assertEquals(WeatherActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(shows(Robolectric.buildActivity(WeatherActivity.class, intent).setup().get(), "福州  多云  18~26℃\n厦门  晴  20~27℃"));
	}

	@Test
	public void signsOutAfterTheDialog() throws Exception {
		SettingForTabActivity tab = open();
		// A stored member row and name are set up here so that the test can see sign-out clear
		// both of them.
		FinalDb fdb = FinalDb.create(tab);
		fdb.save(new UserBean(zhangsan));
		Variable.SETTING_USER_NAME = "zhangsan";
		tab.findViewById(R.id.user_center_logout_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the confirm button before the assertions
		// run.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(fdb.findAll(UserBean.class).isEmpty());
		assertEquals("", Variable.SETTING_USER_TOKEN);
		assertEquals("", Variable.SETTING_USER_NAME);
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		// After sign-out the name is blank and both the logout row and the login-mark row are
		// hidden.
		assertEquals("", text(tab, R.id.user_center_name));
		assertEquals(View.GONE, tab.findViewById(R.id.user_center_logout_btn).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.settings_login_mark_btn).getVisibility());
		// signed in, but the member never loaded
		server.stop();
		Variable.SETTING_USER_TOKEN = "token1";
		SettingForTabActivity offline = start(SettingForTabActivity.class);
		offline.findViewById(R.id.user_center_logout_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", Variable.SETTING_USER_TOKEN);
	}

	private InvitePersonActivity openInvite() throws Exception {
		// Waits for either outcome of the member request: a visible send button means the member
		// has no code yet, and a disabled field means an existing code is shown read-only.
		InvitePersonActivity invite = start(InvitePersonActivity.class);
		TestSupport.waitFor(() -> invite.findViewById(R.id.edit_ok_recom_btn).getVisibility() == View.VISIBLE
				|| !invite.findViewById(R.id.user_tel).isEnabled());
		return invite;
	}

	/**
	 * The code may be empty; the click still goes through.
	 */
	private static void send(InvitePersonActivity invite, String code) {
		((EditText) invite.findViewById(R.id.user_tel)).setText(code);
		invite.findViewById(R.id.edit_ok_recom_btn).performClick();
	}

	@Test
	public void aMemberWithACodeSeesItReadOnly() throws Exception {
		// the address may end without a query, with "?" or with a query of its own
		for (String url : new String[] { "/member/spreadcode", "/member/spreadcode?", "/member/spreadcode?from=app" }) {
			ConfigureUtils.inviterUserUrl = ConfigureUtils.server + url;
			Variable.SETTING_USER_TOKEN = "token2";
			InvitePersonActivity invite = openInvite();
			assertEquals(url, "您的推广码是：ZS2024", ((EditText) invite.findViewById(R.id.user_tel)).getText().toString());
			assertEquals(View.GONE, invite.findViewById(R.id.edit_ok_recom_btn).getVisibility());
		}
	}

	@Test
	public void aMemberWithoutACodeSendsOne() throws Exception {
		InvitePersonActivity invite = openInvite();
		// The invite area becomes visible only after the member request returns, so sending
		// earlier could race it.
		TestSupport.waitFor(() -> invite.findViewById(R.id.invate_ll).getVisibility() == View.VISIBLE);
		send(invite, "");
		// An empty code leaves the send button clickable, so the member can try again.
		assertTrue(invite.findViewById(R.id.edit_ok_recom_btn).isClickable());
		// An unknown code is answered by the server with an error toast. The screen stays open and
		// the button becomes clickable again.
		send(invite, "NOPE");
		TestSupport.waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(invite.isFinishing());
		assertTrue(invite.findViewById(R.id.edit_ok_recom_btn).isClickable());
		// Each following case opens a new screen. Sending the member's own code is refused with
		// its own toast.
		InvitePersonActivity own = openInvite();
		send(own, "ZS2024");
		TestSupport.waitFor(() -> "不能填写自己的邀请码".equals(ShadowToast.getTextOfLatestToast()));
		InvitePersonActivity good = openInvite();
		// A different, valid code closes the screen, and the server record now holds it as
		// spreadcode.
		send(good, "LS2024");
		TestSupport.waitFor(good::isFinishing);
		assertEquals("邀请码填写成功", ShadowToast.getTextOfLatestToast());
		assertEquals("LS2024", zhangsan.getString("spreadcode"));
	}

	@Test
	public void recommendPersonTakesAGoodNumberAndSendsIt() throws Exception {
		RecommendPersonActivity recommend = start(RecommendPersonActivity.class);
		EditText tel = recommend.findViewById(R.id.user_tel);
		// Ten digits are rejected on the device: the toast is asserted right after the click with
		// no wait. Eleven digits are sent to the server.
		tel.setText("1391234567");
		recommend.findViewById(R.id.edit_ok_recom_btn).performClick();
		assertEquals("您输入的手机号码不合法", ShadowToast.getTextOfLatestToast());
		tel.setText("13912345678");
		recommend.findViewById(R.id.edit_ok_recom_btn).performClick();
		TestSupport.waitFor(recommend::isFinishing);
		assertEquals("推荐人设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13912345678", zhangsan.getString("recommend_mobile"));
		// On success the number is kept both in the server record and under recommend_user_tel in
		// shared preferences. A new screen then shows it as the field's hint.
		assertEquals("13912345678", SharedPreferenceService.getInstance(recommend).get("recommend_user_tel", ""));
		RecommendPersonActivity again = start(RecommendPersonActivity.class);
		assertEquals("13912345678", ((EditText) again.findViewById(R.id.user_tel)).getHint().toString());
	}
}
