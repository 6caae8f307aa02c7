/*
 * Tests the find screen, the experts web page and how SplashActivity routes launch links and push
 * extras. The experts tests drive the WebView through Robolectric's shadow clients:
 * shouldOverrideUrlLoading for in-page links, and onShowFileChooser with receiveResult for the
 * photo input. The routing tests check that a link or push needing login starts WXEntryActivity
 * and keeps the destination in MyApp.bundleData. Once signIn has run, the same link opens its
 * destination directly with the query values as extras. nextStarted returning null is used to
 * prove that an action started no screen.
 */
package com.syvero.baby.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.model.LoginUser;
import com.syvero.baby.support.AppTest;
import com.syvero.baby.ui.MainActivity;
import com.syvero.baby.ui.babycenter.HospitalActiveListActivity;
import com.syvero.baby.ui.book.BookListActivity;
import com.syvero.baby.ui.find.ExpertsActivity;
import com.syvero.baby.ui.find.FindActivity;
import com.syvero.baby.ui.guide.GuideActivity;
import com.syvero.baby.ui.guide.SplashActivity;
import com.syvero.baby.ui.me.OrderExperienceActivity;
import com.syvero.baby.wxapi.WXEntryActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

public class FindTest extends AppTest {
	/**
	 * The page URL passed as the activity_page extra in the experts and link tests.
	 */
	private static final String PAGE = "http://static.app.example/expert/qa.html?id=2";

	private static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	private static WebView web(Activity a) {
		return (WebView) a.findViewById(R.id.webview);
	}

	/**
	 * setup() runs the activity through create, start and resume, so the splash handles its intent
	 * as it would at launch.
	 */
	private static Activity splash(Intent link) {
		return Robolectric.buildActivity(SplashActivity.class, link).setup().get();
	}

	@Test
	public void findOpensTheExpertsPageWithTheTokenAndTheBookThenGoesHome() throws Exception {
		LoginUser user = signIn(30);
		FindActivity find = open(FindActivity.class, intent(FindActivity.class));
		find.findViewById(R.id.experts).performClick();
		Intent started = nextStarted();
		String forum = started.getStringExtra("activity_page");
		// The find screen's experts button passes a forum page; only its fixed prefix is checked.
		assertTrue(forum, forum.startsWith("http://forum.example/baby/plugin.php?"));
		ExpertsActivity experts = open(ExpertsActivity.class, started);
		// The experts screen loads the page with the user's token appended as one more query
		// parameter.
		assertEquals(forum + "&token=" + user.getToken(), shadowOf(web(experts)).getLastLoadedUrl());
		assertEquals("专家在线互动", ((TextView) experts.findViewById(R.id.title)).getText().toString());
		// The find screen's buttons keep working after the experts screen was started.
		find.findViewById(R.id.yuerbaike).performClick();
		assertEquals(BookListActivity.class.getName(), nextStarted().getComponent().getClassName());
		find.findViewById(R.id.return_img).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(find.isFinishing());
	}

	@Test
	public void expertsPageOpensTheAppsLinksAndGoesBackAsItsSourceAsks() throws Exception {
		signIn(30);
		// As the center screen opens it: its online page, with "flag".
		ExpertsActivity online = open(ExpertsActivity.class, intent(ExpertsActivity.class).putExtra("activity_page", PAGE).putExtra("flag", 1));
		assertEquals("在线问答", ((TextView) online.findViewById(R.id.title)).getText().toString());
		WebView web = web(online);
		// Each app link is consumed (true is returned) and opens MainActivity at the tab index
		// matching its array position: 0, 1 and 2.
		String[] links = { "bbrepository://216000", "bbcalendar://1", "bbmy://2" };
		for (int i = 0; i < links.length; i++) {
			assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, links[i]));
			Intent home = nextStarted();
			assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
			assertEquals(i, home.getIntExtra("index", -1));
		}
		// An ordinary page link is loaded in the same WebView and starts no screen.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://static.app.example/expert/qa.html?id=3");
		assertEquals("http://static.app.example/expert/qa.html?id=3", shadowOf(web).getLastLoadedUrl());
		assertNull(nextStarted());
		// With flag 1, back finishes the page without starting another screen.
		online.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(online.isFinishing());
		assertNull(nextStarted());
		// Opened from a link (source_type 120): back leads home.
		ExpertsActivity linked = open(ExpertsActivity.class, intent(ExpertsActivity.class).putExtra("activity_page", PAGE).putExtra("source_type", 120));
		linked.findViewById(R.id.return_img).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(linked.isFinishing());
	}

	@Test
	public void pagesFileInputTakesACroppedPhotoFromTheGalleryOrCamera() throws Exception {
		signIn(30);
		// The controller is kept so the activity can be recreated in the last round.
		ActivityController<ExpertsActivity> page = Robolectric.buildActivity(ExpertsActivity.class, intent(ExpertsActivity.class).putExtra("activity_page", PAGE)).setup();
		ExpertsActivity experts = page.get();
		// The one-element array lets the lambda store the last value handed back. Resetting it to
		// an empty array before each round lets a null answer be told apart from no answer yet.
		final Uri[][] handedBack = { {} };
		ValueCallback<Uri[]> input = value -> handedBack[0] = value;
		WebChromeClient chrome = shadowOf(web(experts)).getWebChromeClient();
		// The form WebViews of Android 5 and later call. A closed choice or a cancelled pick answers null.
		assertTrue(chrome.onShowFileChooser(web(experts), input, null));
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(handedBack[0]);
		handedBack[0] = new Uri[0];
		chrome.onShowFileChooser(web(experts), input, null);
		// The gallery button followed by a cancelled pick also answers null.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(experts).receiveResult(shadowOf(experts).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertNull(handedBack[0]);
		handedBack[0] = new Uri[0];
		chrome.onShowFileChooser(web(experts), input, null);
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("拍照", choose.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("相册选取", choose.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		choose.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		IntentForResult pick = shadowOf(experts).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// A picked image leads to a crop request on the same content Uri. Nothing is handed back
		// yet, so the array stays empty.
		shadowOf(experts).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		IntentForResult crop = shadowOf(experts).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals("content://media/external/images/media/7", crop.intent.getDataString());
		assertEquals(0, handedBack[0].length);
		shadowOf(experts).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		// A successful crop hands back the Uri the crop intent named as its output.
		assertEquals(crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), handedBack[0][0]);
		// The page is recreated while the crop screen is open: the crop's file is still found.
		chrome.onShowFileChooser(web(experts), input, null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(experts).receiveResult(shadowOf(experts).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
		Intent cropping = shadowOf(experts).getNextStartedActivityForResult().intent;
		// No assertion follows. The test passes if delivering the crop result to the recreated
		// instance completes without throwing.
		shadowOf(page.recreate().get()).receiveResult(cropping, Activity.RESULT_OK, new Intent());
	}

	@Test
	public void aLinkOpensTheExpertPageBehindLogin() throws Exception {
		// The page URL is encoded so it survives as a single query value inside the app's link.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.syvero.baby://open?type_id=expert&hid=1&activity_page=" + Uri.encode(PAGE)));
		// The manifest resolves this link to SplashActivity first.
		assertEquals(SplashActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(link, 0).get(0).activityInfo.name);
		// Without a signed-in user, the splash starts WXEntryActivity, keeps the destination and
		// its bundle in bundleData, and finishes.
		Activity first = splash(link);
		assertEquals(WXEntryActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(ExpertsActivity.class, MyApp.getInstance().bundleData.getDest());
		assertEquals(PAGE, MyApp.getInstance().bundleData.getBundle().getString("activity_page"));
		assertTrue(first.isFinishing());
		// After signIn the same link goes straight to ExpertsActivity. The query values arrive as
		// string extras, and source_type 120 marks a link launch.
		signIn(30);
		splash(link);
		Intent expert = nextStarted();
		assertEquals(ExpertsActivity.class.getName(), expert.getComponent().getClassName());
		assertEquals(PAGE, expert.getStringExtra("activity_page"));
		assertEquals("1", expert.getStringExtra("hid"));
		assertEquals(120, expert.getIntExtra("source_type", 0));
	}

	@Test
	public void pushExtrasAndLinksOpenTheirScreenAndAskForLoginOnlyWhenTheySaySo() throws Exception {
		// Push extras use the same keys as a link's query. Without auth=false they also ask for
		// login, here with OrderExperienceActivity as the destination.
		Intent push = intent(SplashActivity.class).putExtra("type_id", "bodyExam").putExtra("hid", "1").putExtra("active_id", "11");
		splash(push);
		assertEquals(WXEntryActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(OrderExperienceActivity.class, MyApp.getInstance().bundleData.getDest());
		// auth=false: no login needed.
		splash(new Intent(Intent.ACTION_VIEW, Uri.parse("com.syvero.baby://open?type_id=activity&hid=1&active_id=5&auth=false")));
		Intent active = nextStarted();
		assertEquals(HospitalActiveListActivity.class.getName(), active.getComponent().getClassName());
		assertEquals("5", active.getStringExtra("active_id"));
		assertFalse(active.getBooleanExtra("auth", true));
		// An expert page the link opens without login loads without a token.
		splash(new Intent(Intent.ACTION_VIEW, Uri.parse("com.syvero.baby://open?type_id=expert&auth=false&activity_page=" + Uri.encode(PAGE))));
		// An experts page opened without login loads exactly the given URL, with no token
		// appended.
		assertEquals(PAGE, shadowOf(web(open(ExpertsActivity.class, nextStarted()))).getLastLoadedUrl());
	}

	@Test
	public void unknownLinksAndStrayExtrasStartTheAppAsUsual() throws Exception {
		// An unknown type_id and an intent with an unrelated extra are both treated as an ordinary
		// launch.
		Intent[] launches = { new Intent(Intent.ACTION_VIEW, Uri.parse("com.syvero.baby://open?type_id=news")),
				intent(SplashActivity.class).putExtra("profile", 0) };
		for (Intent launch : launches) {
			Activity splash = splash(launch);
			assertFalse(splash.isFinishing());
			// The splash stays open until 3 seconds of main-looper time pass; then it starts
			// GuideActivity and finishes.
			shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
			assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
			assertTrue(splash.isFinishing());
		}
	}
}
