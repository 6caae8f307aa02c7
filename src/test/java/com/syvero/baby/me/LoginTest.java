/*
 * Drives the WeChat login flow under Robolectric, from a guest tapping the head on the home screen
 * through the login screen to where the app goes next. loginFromHome and login must run in that
 * order: the first opens the home screen and builds the login screen from the intent the tap sent,
 * and the second taps login and delivers WeChat's reply intent to that same screen. Each test then
 * checks the local database through DbUtil, MyApp.bundleData and the backend's recorded state read
 * through state(). MeBase's @After resets the WXAPIFactory switches that the refusal test changes.
 */
package com.syvero.baby.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.model.CurrentStage;
import com.syvero.baby.model.LoginUser;
import com.syvero.baby.model.Veidoo;
import com.syvero.baby.ui.MainActivity;
import com.syvero.baby.ui.SixActivity;
import com.syvero.baby.ui.me.AddBabyActivity;
import com.syvero.baby.ui.me.MeActivity;
import com.syvero.baby.utils.DateUtil;
import com.syvero.baby.utils.DbUtil;
import com.syvero.baby.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LoginTest extends MeBase {
	/**
	 * Photo URL the backend returns for the user; the first-login test expects it on the stored
	 * user and the home test waits for it in the image memory cache.
	 */
	private static final String HEAD = "http://files.babyapp.example/file-server/img/head.png";

	/**
	 * Kept as a field so a test can still inspect the home screen after the login screen has
	 * finished.
	 */
	private MainActivity main;

	/** Home as a guest, the head tapped: the login screen opens with Me remembered. */
	private ActivityController<WXEntryActivity> loginFromHome() throws Exception {
		main = open(MainActivity.class, new Intent());
		tap(main, R.id.child_head);
		// started() asserts that the head tap launched the login screen and returns that intent,
		// so the controller is built with the extras the home screen sent.
		return Robolectric.buildActivity(WXEntryActivity.class, started(WXEntryActivity.class)).setup();
	}

	/** Taps login; WeChat answers the login screen on top of it (singleTop). */
	private WXEntryActivity login(ActivityController<WXEntryActivity> screen) throws Exception {
		// The tap has to come first so that the app makes its WeChat request; only then is a reply
		// intent there to pick up.
		tap(screen.get(), R.id.login_layout);
		// newIntent hands the reply to the existing instance rather than building a second screen,
		// which is how a singleTop activity receives it.
		screen.newIntent(started(WXEntryActivity.class));
		return screen.get();
	}

	@Test
	public void firstLoginStoresTheUserSendsTheInvitationAndAsksForTheBaby() throws Exception {
		ActivityController<WXEntryActivity> screen = loginFromHome();
		assertEquals("微信登陆", text(screen.get(), R.id.title));
		((EditText) screen.get().findViewById(R.id.invitation_code)).setText("INV42");
		// The invitation code is typed before login; it later has to appear as the cid of the
		// promotion the backend recorded.
		final WXEntryActivity wx = login(screen);
		// A user with no baby is sent to add one rather than to the remembered screen.
		started(AddBabyActivity.class);
		assertTrue(wx.isFinishing());
		assertEquals(View.GONE, main.findViewById(R.id.egg_shell).getVisibility()); // LOGIN reached home
		LoginUser user = DbUtil.getUserByDB();
		assertEquals(HEAD, user.getUser().getPhoto());
		assertTrue(user.getBabys().isEmpty());
		// The Me destination stays in bundleData so that adding the baby can go on to it
		// afterwards.
		assertEquals(MeActivity.class, MyApp.getInstance().bundleData.getDest());
		waitFor(() -> wx.getSharedPreferences("cid") == null);
		// The backend keeps promotions as a JSON array; the first entry must carry the typed code
		// and the new user's id.
		JSONObject promotion = JSONObject.parseArray(state("promotions")).getJSONObject(0);
		assertEquals("INV42", promotion.getString("cid"));
		assertEquals(user.getUser().getUserId(), promotion.getLongValue("userid"));
		// Token registration arrives asynchronously, so the JSON text is polled for the user's id.
		waitFor(() -> state("appTokens").contains("\"userId\":\"" + user.getUser().getUserId() + "\""));
	}

	@Test
	public void returningUserGoesOnToTheRememberedScreen() throws Exception {
		// The backend user is created and given a baby before the app logs in, so the login reply
		// already holds one baby.
		String token = call("/baby-server/user/login", "{\"code\":\"wxcode-0\"}", null).getString("token");
		call("/baby-server/baby/create", "{\"name\":\"小满\",\"gender\":1,\"birthTime\":1500000000000}", token);
		login(loginFromHome());
		// With a baby, the app goes straight to the destination remembered from the head tap.
		started(MeActivity.class);
		// The remembered destination is cleared once it has been used.
		assertNull(MyApp.getInstance().bundleData);
		assertEquals("小满", DbUtil.getUserByDB().getBabys().get(0).getName());
		waitFor(() -> !MyApp.getDb().queryAll(CurrentStage.class).isEmpty());
	}

	@Test
	public void refusedOrMissingWeChatIsToldAndNothingIsStored() throws Exception {
		ActivityController<WXEntryActivity> screen = loginFromHome();
		// A cancel answer makes the reply a failure, which is shown as a toast.
		WXAPIFactory.answer = BaseResp.ErrCode.ERR_USER_CANCEL;
		login(screen);
		toast("登录失败");
		// With WeChat reported as not installed, the tap is refused with the install toast.
		WXAPIFactory.installed = false;
		tap(screen.get(), R.id.login_layout);
		toast("请先安装微信");
		assertNull(DbUtil.getUserByDB());
		// Neither failure stores a user or closes the screen, so the user can try again.
		assertFalse(screen.get().isFinishing());
	}

	@Test
	public void homeShowsTheLoggedInBaby() throws Exception {
		LoginUser user = signIn(400);
		// Emptying the memory cache first means the later cache check proves this home screen
		// loaded the head photo.
		ImageLoader.getInstance().clearMemoryCache();
		main = open(MainActivity.class, new Intent());
		waitFor(() -> text(main, R.id.stage_description).length() > 0);
		assertEquals("蹒跚学步", text(main, R.id.stage_description)); // 400 days: past 周岁, the last stage
		assertEquals("小满", text(main, R.id.child_nick));
		TextView age = (TextView) main.findViewById(R.id.age);
		assertEquals(DateUtil.formatBritTime(user.getBabys().get(0).getBirthTime()), age.getText().toString());
		// The age text carries two RelativeSizeSpans in the app's age formatting.
		assertEquals(2, ((Spanned) age.getText()).getSpans(0, age.length(), RelativeSizeSpan.class).length);
		assertEquals(View.GONE, main.findViewById(R.id.egg_shell).getVisibility());
		waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(HEAD, ImageLoader.getInstance().getMemoryCache()).isEmpty());
		// An array holder lets the lambda pass out the last intent it saw.
		final Intent[] six = new Intent[1];
		waitFor(() -> { // the chart's data, once loaded, goes with the six view's tap
			tap(main, R.id.six_view);
			six[0] = nextStarted();
			return six[0].hasExtra("veidoo");
		});
		// The intent that carries the chart's data has to target SixActivity.
		assertEquals(SixActivity.class.getName(), six[0].getComponent().getClassName());
		assertEquals(state("veidooDescrib"), ((Veidoo) six[0].getSerializableExtra("veidoo")).getDescrib());
	}

	@Test
	public void tokenSurvivesARestartAndARejectedOneAsksForLoginAgain() throws Exception {
		LoginUser user = signIn(10);
		// Calling onCreate again makes the app reread the stored user as it would on a restart.
		MyApp.getInstance().onCreate(); // the app starts again with the user stored
		final MainActivity main = open(MainActivity.class, new Intent());
		waitFor(() -> text(main, R.id.stage_description).length() > 0);
		// The stored token is replaced with one the backend rejects, so the next start meets the
		// not-logged-in reply.
		user.setToken("expired");
		MyApp.getDb().save(user);
		MyApp.getInstance().onCreate();
		MainActivity again = open(MainActivity.class, new Intent());
		// The rejection sends the app to the login screen and finishes the home screen it came
		// from.
		started(WXEntryActivity.class);
		assertTrue(again.isFinishing());
		// The rejected user is dropped, so the login screen can sign in again.
		assertFalse(MyApp.getInstance().isLogin());
	}
}
