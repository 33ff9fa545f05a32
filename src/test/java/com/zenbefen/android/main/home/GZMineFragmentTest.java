/*
 * Robolectric tests for the mine page reached from WelcomeActivity's menu, run against a local API
 * stub server that is started before each test and stopped after it. setUp gives the server's
 * first member the access token "token1" and resets the static sign-in and notification fields,
 * because Variable's static state carries over from one test to the next. openMine builds the
 * activity and switches to the page. openSignedIn sets the static token first, then waits for the
 * member's points to arrive from the server. The tests then check view text, visibility, started
 * intents, toasts and the member JSON held by the server.
 */
package com.zenbefen.android.main.home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.TestSupport;
import com.zenbefen.android.main.bean.DBReadedBean;
import com.zenbefen.android.main.bean.UserBean;
import com.zenbefen.android.main.common.Variable;
import com.zenbefen.android.main.detail.AdActivity;
import com.zenbefen.android.main.detail.WebActivity;
import com.zenbefen.android.main.favor.FavoriteActivity;
import com.zenbefen.android.main.file.SharedPreferenceService;
import com.zenbefen.android.main.setting.AboutActivity;
import com.zenbefen.android.main.user.LoginActivityForGZ;
import com.zenbefen.android.main.user.UpdateInfoActivity2;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.welcome.WelcomeActivity;

import cn.jpush.android.api.JPushInterface;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import scanner.ScannerActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apistub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class GZMineFragmentTest {
	/**
	 * Replaced in each setUp; some tests stop it early to reach the offline paths.
	 */
	private ApiServer server;
	/**
	 * The server's own member record, not a copy, so tests can change it before or after the page
	 * loads and can read back what the server wrote into it.
	 */
	private JSONObject zhangsan;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		// JSONObject.put returns the same object, so zhangsan keeps pointing at the record inside
		// server.data that now carries the token openSignedIn uses.
		zhangsan = server.data.getJSONArray("members").getJSONObject(0).put("access_token", "token1");
		// An empty token means signed out, so every test starts signed out unless it sets a token
		// before launching.
		Variable.SETTING_USER_TOKEN = "";
		Variable.IS_RECEIVE_NOTIFY = true;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Starts the app and taps the mine module's menu button. */
	private static WelcomeActivity openMine() {
		// setup() runs the activity through create, start and resume, so its views exist when the
		// menu is searched.
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ViewGroup menu = activity.findViewById(R.id.welcome_menu);
		// Every child is cast to TextView, so a non-text child in the menu would throw
		// ClassCastException; the loop does not stop at the first match and clicks every child
		// labelled "我的".
		for (int i = 0; i < menu.getChildCount(); i++) {
			if ("我的".equals(((TextView) menu.getChildAt(i)).getText().toString())) {
				menu.getChildAt(i).performClick();
			}
		}
		// Runs the tasks queued on the main looper so the module switch has finished before the
		// activity is returned.
		shadowOf(getMainLooper()).idle();
		return activity;
	}

	private static WelcomeActivity openSignedIn() throws Exception {
		// The token has to be in place before openMine builds the page, so the page loads in the
		// signed-in state.
		Variable.SETTING_USER_TOKEN = "token1";
		WelcomeActivity activity = openMine();
		// The points label stays empty until the member arrives from the server, so text in it
		// marks the load as done.
		TestSupport.waitFor(() -> text(activity, R.id.user_center_jifen_tv).length() > 0);
		return activity;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Returns View.VISIBLE, View.INVISIBLE or View.GONE, which the tests compare with the
	 * constants.
	 */
	private static int shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	private static Intent tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// getNextStartedActivity removes and returns the oldest unconsumed intent, or null when
		// the click started nothing, so a caller that reads the result would then fail with
		// NullPointerException.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Whether a text view in the page's content shows text. */
	private static boolean shows(View root, String text) {
		// Depth-first search that, unlike HomeFragmentTest.shownTexts, ignores visibility, so it
		// also matches text in hidden views.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return true;
		}
		// The instanceof test in the loop condition skips leaf views without a separate branch.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			if (shows(((ViewGroup) root).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void signedOutShowsTheDefaultAvatarAndOpensSignIn() throws Exception {
		WelcomeActivity activity = openMine();
		assertEquals("登录帐号", text(activity, R.id.user_center_name_tv));
		ImageView head = activity.findViewById(R.id.user_center_head_img);
		// getCreatedFromResId gives the resource the drawable was loaded from, which shows the
		// default avatar is in place.
		assertEquals(R.drawable.user_icon_info_avatar_default, shadowOf(head.getDrawable()).getCreatedFromResId());
		// Each of these controls belongs to a signed-in member, so each must be GONE while signed
		// out.
		for (int id : new int[] { R.id.user_center_exit_btn, R.id.info_invite_btn, R.id.user_center_check_tv,
				R.id.user_center_settings_tv, R.id.user_center_mymodule_layout }) {
			assertEquals(View.GONE, shown(activity, id));
		}
		// While signed out, tapping the name label starts the sign-in screen.
		assertEquals(LoginActivityForGZ.class.getName(), tap(activity, R.id.user_center_name_tv).getComponent().getClassName());
	}

	@Test
	public void aTapChecksInOnceADay() throws Exception {
		WelcomeActivity activity = openSignedIn();
		assertEquals("zhangsan", text(activity, R.id.user_center_name_tv));
		assertEquals("积分：100", text(activity, R.id.user_center_jifen_tv));
		TextView check = activity.findViewById(R.id.user_center_check_tv);
		assertEquals("签到", check.getText().toString());
		// the points text is added over the page, then fades and goes
		List<String> shown = new ArrayList<String>();
		((ViewGroup) activity.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			public void onChildViewAdded(View parent, View child) {
				// The cast assumes only text views are added to or removed from the content view
				// while the listener is set.
				shown.add("+" + ((TextView) child).getText());
			}

			public void onChildViewRemoved(View parent, View child) {
				shown.add("-" + ((TextView) child).getText());
			}
		});
		assertEquals(View.VISIBLE, check.getVisibility());
		check.performClick();
		// Two events mean the message was added and then taken away again.
		TestSupport.waitFor(() -> shown.size() == 2);
		assertEquals("已签到", check.getText().toString());
		// The checked label is dimmed to an alpha of 0.3, compared within 0.01.
		assertEquals(0.3f, check.getAlpha(), 0.01f);
		assertEquals(Arrays.asList("+签到成功，积分+5", "-签到成功，积分+5"), shown);
		// The points go from 100 to 105: the member is loaded again after the 5-point check-in.
		TestSupport.waitFor(() -> "积分：105".equals(text(activity, R.id.user_center_jifen_tv)));
		// the refreshed member shows its tiles once
		assertEquals(3, ((ViewGroup) activity.findViewById(R.id.user_center_mymodule_layout)).getChildCount());
		check.performClick();
		// This toast differs from the server's refusal text in the next test, which shows the page
		// turns away a second tap on the same day itself.
		assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
		// The server recorded today's date as the member's check-in date.
		assertEquals(LocalDate.now().toString(), zhangsan.getString("sign_date"));
	}

	@Test
	public void theServerRefusesASecondCheckInOfTheDay() throws Exception {
		WelcomeActivity activity = openSignedIn();
		// checked in elsewhere after the page showed the member
		zhangsan.put("sign_date", LocalDate.now().toString());
		activity.findViewById(R.id.user_center_check_tv).performClick();
		TestSupport.waitFor(() -> "今日已签到，明天再来".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("签到", text(activity, R.id.user_center_check_tv));
		assertEquals("积分：100", text(activity, R.id.user_center_jifen_tv));
		// The server left the member's credit at "100" after refusing.
		assertEquals("100", zhangsan.getString("credit1"));
	}

	@Test
	public void theMembersTilesShowAtMostFourAndOpenTheirAddress() throws Exception {
		JSONArray tiles = zhangsan.getJSONArray("myDate");
		// Adds two tiles after the member's three, making five, one more than the page shows.
		tiles.put(new JSONObject().put("title", "我的活动").put("total", "4").put("url", "member/events.html"));
		tiles.put(new JSONObject().put("title", "我的订单").put("total", "5").put("url", "member/orders.html"));
		WelcomeActivity activity = openSignedIn();
		TestSupport.waitFor(() -> shown(activity, R.id.user_center_mymodule_layout) == View.VISIBLE);
		LinearLayout layout = activity.findViewById(R.id.user_center_mymodule_layout);
		assertEquals(4, layout.getChildCount());
		View first = layout.getChildAt(0);
		// The first tile shows the total and title from the server's first entry.
		assertEquals("3", ((TextView) first.findViewById(R.id.user_center_gz_item_num)).getText().toString());
		assertEquals("我的评论", ((TextView) first.findViewById(R.id.user_center_gz_item_title)).getText().toString());
		// The first tile hides its divider line and the later tiles show theirs.
		assertEquals(View.GONE, first.findViewById(R.id.user_center_gz_item_line).getVisibility());
		assertEquals(View.VISIBLE, layout.getChildAt(3).findViewById(R.id.user_center_gz_item_line).getVisibility());
		// The fourth tile is the first one added here, so the fifth ("我的订单") is the one left out.
		assertTrue(shows(layout.getChildAt(3), "我的活动"));
		first.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		// The tile's relative address is joined to ConfigureUtils.server with a slash, for example
		// "member/comments.html" becomes server + "/member/comments.html".
		assertEquals(ConfigureUtils.server + "/member/comments.html", intent.getStringExtra("url"));
	}

	@Test
	public void theSettingsRowsDoWhatTheyName() throws Exception {
		// the switch opens on the saved state and follows each tap
		Variable.IS_RECEIVE_NOTIFY = false;
		WelcomeActivity activity = openSignedIn();
		assertEquals(View.GONE, shown(activity, R.id.btn_on_layout));
		assertEquals(View.VISIBLE, shown(activity, R.id.btn_off_layout));
		activity.findViewById(R.id.setting_notify_btn).performClick();
		// The first tap turns notifications on, in the static flag and in the saved preference.
		assertTrue(Variable.IS_RECEIVE_NOTIFY);
		assertTrue(SharedPreferenceService.getInstance(activity).get("is_receive_notify", false));
		assertEquals(View.VISIBLE, shown(activity, R.id.btn_on_layout));
		assertEquals(View.GONE, shown(activity, R.id.btn_off_layout));
		activity.findViewById(R.id.setting_notify_btn).performClick();
		assertFalse(Variable.IS_RECEIVE_NOTIFY);
		// The second tap turns them off and sets JPushInterface.stopped.
		assertTrue(JPushInterface.stopped);
		assertEquals(View.GONE, shown(activity, R.id.btn_on_layout));
		assertEquals(View.VISIBLE, shown(activity, R.id.btn_off_layout));
		assertEquals(FavoriteActivity.class.getName(), tap(activity, R.id.info_myfavor_btn).getComponent().getClassName());
		assertEquals(AboutActivity.class.getName(), tap(activity, R.id.info_about_btn).getComponent().getClassName());
		// The QR row starts an implicit intent whose action is the package name plus ".STARTEWM",
		// not a named component.
		assertEquals(activity.getPackageName() + ".STARTEWM", tap(activity, R.id.info_erweima_btn).getAction());
		// The recommend row opens the SMS composer by MIME type.
		assertEquals("vnd.android-dir/mms-sms", tap(activity, R.id.info_recommend_btn).getType());
		Intent info = tap(activity, R.id.user_center_settings_tv);
		assertEquals(UpdateInfoActivity2.class.getName(), info.getComponent().getClassName());
		assertEquals("m2o", info.getStringExtra("type"));
		// Builds the edit-info screen from the captured intent to check that it shows the member's
		// name.
		Activity screen = Robolectric.buildActivity(UpdateInfoActivity2.class, info).setup().get();
		assertTrue(shows(screen.getWindow().getDecorView(), "zhangsan"));
		assertTrue(text(activity, R.id.version_name).startsWith("福建 Android版 版本号 "));
	}

	@Test
	public void flagsOffHideTheirRows() throws Exception {
		// config is a private static field, so reflection is the only way to reach it; attrs is
		// changed in place, so the page reads the new flags.
		Field field = ConfigureUtils.class.getDeclaredField("config");
		field.setAccessible(true);
		JSONObject attrs = ((JSONObject) field.get(null)).getJSONObject("attrs");
		// A copy made by reparsing the JSON text; the finally block puts it back so the later
		// tests see the original flags.
		JSONObject saved = new JSONObject(attrs.toString());
		try {
			// "0" turns each flag off; an empty guidePics list hides the guide row even while
			// isHasGuide is still on.
			attrs.put("isHasQrcode", "0").put("isHasCheckIn", "0").put("isHasGlod", "0").put("guidePics", new JSONArray());
			WelcomeActivity activity = openSignedIn();
			for (int id : new int[] { R.id.info_erweima_btn, R.id.info_erweima_btn_line, R.id.user_center_check_tv,
					R.id.user_center_jifen_tv, R.id.info_guide_btn, R.id.info_recommend_btn_line }) {
				assertEquals(View.GONE, shown(activity, id));
			}
			// The launch-image row does not depend on any of these flags.
			assertEquals(View.VISIBLE, shown(activity, R.id.info_launchimage_btn));
			// With the pictures back, isHasGuide "0" hides the guide row by itself.
			attrs.put("guidePics", saved.get("guidePics")).put("isHasGuide", "0");
			// Visibility is set when the page loads, so a freshly opened page is needed to see the
			// new flag.
			assertEquals(View.GONE, shown(openSignedIn(), R.id.info_guide_btn));
		} finally {
			((JSONObject) field.get(null)).put("attrs", saved);
		}
	}

	@Test
	public void signOutAsksFirstThenClearsTheMember() throws Exception {
		WelcomeActivity activity = openSignedIn();
		// The signed-in load has saved one UserBean, as the count below confirms.
		FinalDb fdb = FinalDb.create(activity);
		// A read-record row that signing out must delete.
		fdb.save(new DBReadedBean());
		SharedPreferenceService prefs = SharedPreferenceService.getInstance(activity);
		// Values that signing out must reset: the message count to 0 and READALL to true.
		prefs.put("MSGNUM", 3);
		prefs.put("READALL", false);
		activity.findViewById(R.id.user_center_exit_btn).performClick();
		// The negative button cancels, so the token and the stored member stay.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("token1", Variable.SETTING_USER_TOKEN);
		assertEquals(1, fdb.findAll(UserBean.class).size());
		activity.findViewById(R.id.user_center_exit_btn).performClick();
		// The positive button confirms the sign-out.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		assertTrue(fdb.findAll(UserBean.class).isEmpty());
		assertTrue(fdb.findAll(DBReadedBean.class).isEmpty());
		for (String value : new String[] { Variable.SETTING_USER_TOKEN, Variable.SETTING_USER_NAME, Variable.SETTING_USER_ID,
				Variable.SETTING_USER_MOBILE, Variable.SETTING_USER_AVATAR, Variable.SETTING_USER_TYPE }) {
			assertEquals("", value);
		}
		// The default of 3 equals the old value, so reading 0 shows sign-out wrote it.
		assertEquals(0, prefs.get("MSGNUM", 3));
		assertTrue(prefs.get("READALL", false));
		// Both defaults are false, so true shows sign-out wrote each key.
		assertTrue(prefs.get("MSGCHECKED", false));
		assertEquals("登录帐号", text(activity, R.id.user_center_name_tv));
		assertEquals("", text(activity, R.id.user_center_jifen_tv));
		assertEquals(View.GONE, shown(activity, R.id.user_center_exit_btn));
		assertEquals(View.GONE, shown(activity, R.id.user_center_check_tv));
		assertEquals(View.GONE, shown(activity, R.id.user_center_mymodule_layout));
		// signed in, but the member never loaded
		server.stop();
		Variable.SETTING_USER_TOKEN = "token1";
		WelcomeActivity offline = openMine();
		offline.findViewById(R.id.user_center_exit_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("", Variable.SETTING_USER_TOKEN);
	}

	@Test
	public void theBackButtonShowsTheHomeModuleAgain() throws Exception {
		WelcomeActivity activity = openMine();
		ViewGroup modules = activity.findViewById(R.id.welcome_content);
		// The module container's first child is the home module, hidden while the mine page shows.
		assertEquals(View.GONE, modules.getChildAt(0).getVisibility());
		assertTrue(activity.findViewById(R.id.frame_layout).isShown());
		activity.findViewById(R.id.back_view).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(View.VISIBLE, modules.getChildAt(0).getVisibility());
		assertFalse(activity.findViewById(R.id.frame_layout).isShown());
	}

	@Test
	public void aStoredMemberIsSignedInAtTheStart() throws Exception {
		// Saves the member, then runs the application's onCreate again so it signs in from the
		// stored row.
		FinalDb.create(RuntimeEnvironment.getApplication()).save(new UserBean(zhangsan));
		RuntimeEnvironment.getApplication().onCreate();
		// Set after onCreate, so the stub's address is the one in force when the page loads.
		ConfigureUtils.server = "http://127.0.0.1:" + server.port();
		// the stored member shows before the server answers
		WelcomeActivity activity = openMine();
		// The token comes from the stored member, not from the test.
		assertEquals("token1", Variable.SETTING_USER_TOKEN);
		assertEquals("zhangsan", text(activity, R.id.user_center_name_tv));
		assertEquals("积分：100", text(activity, R.id.user_center_jifen_tv));
		assertEquals(View.VISIBLE, shown(activity, R.id.user_center_settings_tv));
	}

	@Test
	public void theMembersTilesHaveTheirWidthTheFirstTime() throws Exception {
		WelcomeActivity activity = openSignedIn();
		TestSupport.waitFor(() -> shown(activity, R.id.user_center_mymodule_layout) == View.VISIBLE);
		LinearLayout layout = activity.findViewById(R.id.user_center_mymodule_layout);
		for (int i = 0; i < 3; i++) {
			// Each of the three tiles gets a third of Variable.WIDTH; integer division drops the
			// remainder, for example 1000 gives 333.
			assertEquals(Variable.WIDTH / 3, layout.getChildAt(i).getLayoutParams().width);
		}
	}

	@Test
	public void theStartSavesTheLaunchPictureItsRowShows() throws Exception {
		// The file the start of the app writes the launch picture to.
		File saved = new File(Variable.AD_PATH + "ad.png");
		WelcomeActivity activity = openMine();
		// Waits until the saved file is the same size as the stub server's picture.
		TestSupport.waitFor(() -> saved.length() == new File("stubs/server/launch.png").length());
		AdActivity ad = Robolectric.buildActivity(AdActivity.class, tap(activity, R.id.info_launchimage_btn)).setup().get();
		ViewGroup root = (ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
		// The picture is the last child of the ad screen's root view.
		ImageView image = (ImageView) root.getChildAt(root.getChildCount() - 1);
		// The decoded bitmap's width must match the stub picture's width.
		assertEquals(24, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void theScanRowOpensTheScannerStandIn() throws Exception {
		Intent scan = tap(openMine(), R.id.info_erweima_btn);
		// Resolving with MATCH_DEFAULT_ONLY checks that the manifest maps the implicit scan action
		// to ScannerActivity.
		assertEquals(ScannerActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(scan, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
		Activity screen = Robolectric.buildActivity(ScannerActivity.class, scan).setup().get();
		assertEquals("扫一扫", screen.getTitle().toString());
		// Without a usable camera the scanner shows its no-camera message.
		assertTrue(shows(screen.getWindow().getDecorView(), "这里没有可用的相机，无法扫描二维码"));
	}
}
