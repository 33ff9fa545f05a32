/*
 * Exercises the sign-in screens under Robolectric against a local API server. LoginActivity lays
 * out a row per platform and LoginActivityForGZ a grid, both built from the server's plats and
 * plat_config data. The tests also cover password sign-in and the phone, platform-SDK and shop
 * sign-in paths. Each test starts a new server, signs out and empties LoginBaseActivity.activities
 * before any screen starts. A platform list fetched earlier is shown first and the server's answer
 * replaces it later, so the tests wait on view state instead of asserting straight after a screen
 * starts.
 */
package com.zenbefen.android.main.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.openapi.WXAuth;
import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.TestSupport;
import com.zenbefen.android.main.bean.UserBean;
import com.zenbefen.android.main.common.Variable;
import com.zenbefen.android.main.user.base.LoginBaseActivity;
import com.zenbefen.android.main.user.e.ELoginActivity;
import com.zenbefen.android.main.user.mobile.CheckPhoneActivity;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import apistub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		Variable.SETTING_USER_TOKEN = "";
		// The static list is emptied so that screens from earlier tests do not carry over into
		// this one.
		LoginBaseActivity.activities.clear();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private LoginActivity openLogin() throws Exception {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		LinearLayout plats = activity.findViewById(R.id.login_layout);
		// Done means either rows were added or, for an empty answer, the area was hidden.
		TestSupport.waitFor(() -> plats.getChildCount() > 0 || plats.getVisibility() == View.GONE);
		return activity;
	}

	private LoginActivityForGZ openGrid() throws Exception {
		LoginActivityForGZ activity = Robolectric.buildActivity(LoginActivityForGZ.class).setup().get();
		GridView grid = activity.findViewById(R.id.login_layout_gv);
		// Done means either cells appeared or a toast was shown; the toast covers a failed
		// platform request.
		TestSupport.waitFor(() -> grid.getChildCount() > 0 || ShadowToast.getTextOfLatestToast() != null);
		return activity;
	}

	/**
	 * Takes a root view so the same form ids can be filled on LoginActivity and ELoginActivity.
	 */
	private static void signIn(View form, String name, String pwd) {
		((EditText) form.findViewById(R.id.login_name_et)).setText(name);
		((EditText) form.findViewById(R.id.login_pwd_et)).setText(pwd);
		form.findViewById(R.id.login_btn).performClick();
	}

	/** Whether a text view under root shows text. */
	private static boolean shows(View root, String text) {
		// A TextView is judged by its own text only. Any other leaf returns false, and a group
		// returns true as soon as one child matches.
		if (root instanceof TextView) {
			return text.equals(((TextView) root).getText().toString());
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			if (shows(((ViewGroup) root).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void loginActivityShowsARowPerPlatformWithItsIconAndText() throws Exception {
		LinearLayout plats = openLogin().findViewById(R.id.login_layout);
		String[] texts = { "手机号登录", "新浪微博登录", "QQ登录", "微信登录" };
		int[] icons = { R.drawable.user_icon_phone_2x, R.drawable.user_icon_weibo_2x, R.drawable.user_icon_qq_2x,
				R.drawable.user_icon_weixin_2x };
		// There is one row per server platform, in server order, each with its text and its icon
		// resource.
		assertEquals(4, plats.getChildCount());
		for (int i = 0; i < 4; i++) {
			View row = plats.getChildAt(i);
			assertEquals(texts[i], ((TextView) row.findViewById(R.id.login_plat_text)).getText().toString());
			ImageView icon = row.findViewById(R.id.login_plat_icon_img);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void loginActivityForGZShowsAGridOfAtMostThreeColumns() throws Exception {
		GridView grid = openGrid().findViewById(R.id.login_layout_gv);
		// Four platforms fill three columns; with two, the column count drops to two.
		assertEquals(3, grid.getNumColumns());
		assertEquals(4, grid.getAdapter().getCount());
		assertTrue(shows(grid, "手机"));
		assertTrue(shows(grid, "新浪微博"));
		assertTrue(shows(grid, "QQ"));
		// two platforms: one column each
		JSONArray plats = server.data.getJSONArray("plats");
		// Only the first two entries of the server's own list are kept.
		server.data.put("plats", new JSONArray().put(plats.get(0)).put(plats.get(1)));
		// the saved list of four shows first: wait for the server's answer
		GridView two = openGrid().findViewById(R.id.login_layout_gv);
		// The saved four-platform list appears first, so the test waits for the column count to
		// change once the server answers.
		TestSupport.waitFor(() -> two.getNumColumns() == 2);
	}

	@Test
	public void anEmptyPlatformAnswerHidesTheAreaOrSaysSo() throws Exception {
		// With both lists empty the row area and its divider are hidden, while the grid screen
		// shows its failure toast.
		server.data.put("plats", new JSONArray());
		server.data.put("plat_config", new JSONArray());
		LoginActivity login = openLogin();
		assertEquals(View.GONE, login.findViewById(R.id.login_layout).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.login_line).getVisibility());
		openGrid();
		assertEquals("获取平台信息失败!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theConfigurationCanCloseTheAccountForm() throws Exception {
		// is_open "0" on the first configuration entry hides the account form (login_m2o_layout).
		// The test checks this with an empty plats list first, then again with the list restored.
		server.data.getJSONArray("plat_config").getJSONObject(0).put("is_open", "0");
		// with no platform listed the configuration still applies
		JSONArray plats = server.data.getJSONArray("plats");
		server.data.put("plats", new JSONArray());
		LoginActivityForGZ none = Robolectric.buildActivity(LoginActivityForGZ.class).setup().get();
		TestSupport.waitFor(() -> none.findViewById(R.id.login_m2o_layout).getVisibility() == View.GONE);
		server.data.put("plats", plats);
		assertEquals(View.GONE, openLogin().findViewById(R.id.login_m2o_layout).getVisibility());
		assertEquals(View.GONE, openGrid().findViewById(R.id.login_m2o_layout).getVisibility());
	}

	@Test
	public void theSavedPlatformListShowsWhenTheServerIsDown() throws Exception {
		// The first open stores the platform list. After the server stops, the second open still
		// shows all four rows.
		openLogin();
		server.stop();
		LinearLayout plats = openLogin().findViewById(R.id.login_layout);
		assertEquals(4, plats.getChildCount());
	}

	@Test
	public void rightPasswordSavesTheMemberAndClosesEveryLoginScreen() throws Exception {
		// The grid screen is opened first, so the sign-in on the other screen must finish it as
		// well.
		LoginActivityForGZ other = openGrid();
		LoginActivity login = openLogin();
		signIn(login.getWindow().getDecorView(), "zhangsan", "123456");
		TestSupport.waitFor(login::isFinishing);
		assertTrue(other.isFinishing());
		List<UserBean> rows = FinalDb.create(login).findAll(UserBean.class);
		assertEquals(1, rows.size());
		assertEquals("zhangsan", rows.get(0).getMember_name());
		// The token is 32 characters long and matches the stored row; the name, id, mobile, type
		// and password flag are also set as globals.
		assertEquals(32, Variable.SETTING_USER_TOKEN.length());
		assertEquals(rows.get(0).getAccess_token(), Variable.SETTING_USER_TOKEN);
		assertEquals("zhangsan", Variable.SETTING_USER_NAME);
		assertEquals("1", Variable.SETTING_USER_ID);
		assertEquals("13800138000", Variable.SETTING_USER_MOBILE);
		assertEquals("m2o", Variable.SETTING_USER_TYPE);
		assertEquals("1", Variable.IS_EXIST_PASSWORD);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWrongPasswordShowsTheServersTextAndAnEmptyFieldSendsNothing() throws Exception {
		LoginActivity login = openLogin();
		// An empty password is refused on the device: a toast appears and request_layout stays
		// hidden, so no request is made.
		signIn(login.getWindow().getDecorView(), "zhangsan", "");
		assertEquals("请输入帐号和密码", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, login.findViewById(R.id.request_layout).getVisibility());
		signIn(login.getWindow().getDecorView(), "zhangsan", "654321");
		// A wrong password shows the request layout at once. The server's error text then appears,
		// the screen stays open and nothing is stored.
		assertEquals(View.VISIBLE, login.findViewById(R.id.request_layout).getVisibility());
		TestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertEquals("", Variable.SETTING_USER_TOKEN);
		assertTrue(FinalDb.create(login).findAll(UserBean.class).isEmpty());
	}

	@Test
	public void aPlatformTapReachesItsSignIn() throws Exception {
		LoginActivity login = openLogin();
		LinearLayout plats = login.findViewById(R.id.login_layout);
		// The first row opens CheckPhoneActivity outside bind mode, carrying a UserBean whose mark
		// is shouji.
		plats.getChildAt(0).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(CheckPhoneActivity.class.getName(), intent.getComponent().getClassName());
		assertFalse(intent.getBooleanExtra(CheckPhoneActivity.IS_FROM_BIND, true));
		assertEquals("shouji", ((UserBean) intent.getSerializableExtra("telBean")).getMark());
		// Each of the other three rows calls its SDK's login once and then shows an unavailable
		// toast. The counters are read beforehand because they are static.
		int weibo = WeiboAuth.loginCount, qq = QQAuth.loginCount, weixin = WXAuth.loginCount;
		plats.getChildAt(1).performClick();
		assertEquals("新浪微博登录暂不可用", ShadowToast.getTextOfLatestToast());
		plats.getChildAt(2).performClick();
		assertEquals("QQ登录暂不可用", ShadowToast.getTextOfLatestToast());
		plats.getChildAt(3).performClick();
		assertEquals("微信登录暂不可用", ShadowToast.getTextOfLatestToast());
		assertEquals(weibo + 1, WeiboAuth.loginCount);
		assertEquals(qq + 1, QQAuth.loginCount);
		assertEquals(weixin + 1, WXAuth.loginCount);
		// the grid's cells lead to the same sign-ins
		LoginActivityForGZ grid = openGrid();
		GridView gv = grid.findViewById(R.id.login_layout_gv);
		// Grid cell 3 reaches the same SDK as row 3, raising its count to two. Cell 0 opens
		// CheckPhoneActivity.
		gv.performItemClick(gv.getChildAt(3), 3, 3);
		assertEquals(weixin + 2, WXAuth.loginCount);
		gv.performItemClick(gv.getChildAt(0), 0, 0);
		assertEquals(CheckPhoneActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void checkPhoneTakesOnlyAMainlandMobileNumber() throws Exception {
		Intent intent = new Intent().putExtra(CheckPhoneActivity.IS_FROM_BIND, true);
		CheckPhoneActivity activity = Robolectric.buildActivity(CheckPhoneActivity.class, intent).setup().get();
		assertTrue(shows(activity.getWindow().getDecorView(), "绑定手机"));
		EditText tel = activity.findViewById(R.id.check_phone_et);
		// Rejected inputs are: empty, a number starting 12, ten digits, twelve digits, and one
		// containing a letter. The input is the assertion message.
		for (String bad : new String[] { "", "12800138000", "1380013800", "138001380001", "1380013800a" }) {
			tel.setText(bad);
			activity.findViewById(R.id.check_phone_btn).performClick();
			assertEquals(bad, "您输入的手机号码不合法", ShadowToast.getTextOfLatestToast());
		}
		// An eleven-digit number with surrounding spaces passes the check and reaches the SMS
		// step, which answers with its own toast.
		tel.setText(" 19912345678 ");
		activity.findViewById(R.id.check_phone_btn).performClick();
		assertEquals("短信验证暂不可用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eLoginActivityShowsTheFormForShopUserListAndSignsIn() throws Exception {
		ELoginActivity activity = Robolectric.buildActivity(ELoginActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		// The shop screen shows its own title but uses the same form ids. Signing in finishes it,
		// sets the name and stores one member row.
		assertTrue(shows(root, "商家登录"));
		signIn(root, "zhangsan", "123456");
		TestSupport.waitFor(activity::isFinishing);
		assertEquals("zhangsan", Variable.SETTING_USER_NAME);
		assertEquals(1, FinalDb.create(activity).findAll(UserBean.class).size());
	}
}
