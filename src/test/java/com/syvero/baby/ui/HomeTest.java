/*
 * Drives the home screen against the local backend without signing in. Most tests fix the version
 * the backend announces, open MainActivity and read Robolectric's queue of started activities or
 * services. Free entries open their screens directly. Entries that need a login lead to
 * WXEntryActivity, and the wanted screen is kept as the destination in MyApp's bundleData. The
 * update tests follow CheckUpdateActivity from the version check to the install intent, the
 * up-to-date toast or the failure toast.
 */
package com.syvero.baby.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.service.LocationSvc;
import com.syvero.baby.support.AppTest;
import com.syvero.baby.ui.babycenter.BabyCenterActivity;
import com.syvero.baby.ui.babycenter.BabyCenterMainActivity;
import com.syvero.baby.ui.card.CardActivity;
import com.syvero.baby.ui.find.FindActivity;
import com.syvero.baby.ui.me.MeActivity;
import com.syvero.baby.ui.msg.MessageActivity;
import com.syvero.baby.updata.CheckUpdateActivity;
import com.syvero.baby.wxapi.WXEntryActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class HomeTest extends AppTest {

	/**
	 * The extra idle lets work that MainActivity posts while starting run before the test reads
	 * its views. Backend replies arrive later, so asserts that depend on them go through waitFor.
	 */
	private MainActivity home() {
		MainActivity main = open(MainActivity.class, new Intent());
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void guestHomeShowsTheSkinAndReachesEveryScreen() throws Exception {
		// 1.0 offers no update, as sameVersionOpensNothing checks, so the queue of started
		// activities holds only what the clicks below start.
		backend.Backend.setLatestVersion("1.0");
		MainActivity main = home();
		TextView nick = (TextView) main.findViewById(R.id.child_nick);
		// With no login user, the header shows the placeholder nickname and age in #333333, and
		// the egg shell is visible.
		assertEquals("宝贝昵称", nick.getText().toString());
		assertEquals("宝贝年龄", ((TextView) main.findViewById(R.id.age)).getText().toString());
		assertEquals(Color.parseColor("#333333"), nick.getCurrentTextColor());
		assertEquals(View.VISIBLE, main.findViewById(R.id.egg_shell).getVisibility());
		// These three entries open without a login. The two arrays pair by index. Each started
		// intent is taken from the queue in click order and then built, so the target screen's own
		// start-up also runs as a guest.
		int[] open = { R.id.card_layout, R.id.time_line, R.id.find };
		Class<?>[] openTargets = { StageActivity.class, BabyCenterMainActivity.class, FindActivity.class };
		for (int i = 0; i < open.length; i++) {
			main.findViewById(open[i]).performClick();
			Intent started = nextStarted();
			assertEquals(openTargets[i].getName(), started.getComponent().getClassName());
			open((Class<? extends Activity>) openTargets[i], started);
		}
		// Each of these entries needs a login, so its click starts WXEntryActivity instead. The
		// destination is checked after each click because every click replaces it.
		int[] auth = { R.id.six_view, R.id.child_head, R.id.baby_circle, R.id.other_child, R.id.erzao, R.id.xiaoxi };
		Class<?>[] authTargets = { SixActivity.class, MeActivity.class, CardActivity.class, ReviewActivity.class,
				BabyCenterActivity.class, MessageActivity.class };
		for (int i = 0; i < auth.length; i++) {
			main.findViewById(auth[i]).performClick();
			Intent started = nextStarted();
			assertEquals(WXEntryActivity.class.getName(), started.getComponent().getClassName());
			open(WXEntryActivity.class, started);
			assertEquals(authTargets[i], MyApp.getInstance().bundleData.getDest());
		}
	}

	@Test
	public void newerVersionIsOfferedAndDownloaded() throws Exception {
		// 1.1 is above the app's version, so home starts CheckUpdateActivity by itself once the
		// backend answers; waitForStarted polls until that happens.
		backend.Backend.setLatestVersion("1.1");
		home();
		Intent update = waitForStarted();
		assertEquals(CheckUpdateActivity.class.getName(), update.getComponent().getClassName());
		final CheckUpdateActivity activity = open(CheckUpdateActivity.class, update);
		// The update button starts the download. The install intent comes only after the package
		// has been saved, as downloadThatCannotBeSavedEndsTheUpdateScreen shows.
		activity.findViewById(R.id.button1).performClick();
		Intent install = waitForStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Kept in the app's own storage, where no other app can replace it before the install.
		assertEquals(new File(activity.getCacheDir(), "baby.apk").getPath(), install.getData().getPath());
		// The bar stands at 100 once the whole package has come in.
		assertEquals(100, ((ProgressBar) activity.findViewById(R.id.horizontal_progress_bar)).getProgress());
	}

	@Test
	public void versionsCompareNumberByNumber() throws Exception {
		// 1.9 against 1.10 tells the comparisons apart. Compared as text or as one decimal number,
		// 1.10 would not be newer. Compared part by part, 10 > 9, so 1.10 is an update.
		ReflectionHelpers.setStaticField(MyApp.class, "versionName", "1.9");
		backend.Backend.setLatestVersion("1.10");
		home();
		assertEquals(CheckUpdateActivity.class.getName(), waitForStarted().getComponent().getClassName());
		// Asked from the Me screen (no extras), an older server version is no update.
		ReflectionHelpers.setStaticField(MyApp.class, "versionName", "1.10");
		backend.Backend.setLatestVersion("1.9");
		final CheckUpdateActivity check = open(CheckUpdateActivity.class, new Intent());
		// The screen finishes itself after the reply and shows the up-to-date toast.
		waitFor(() -> check.isFinishing());
		assertEquals("已经是最新的版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadThatCannotBeSavedEndsTheUpdateScreen() throws Exception {
		backend.Backend.setLatestVersion("1.1");
		final CheckUpdateActivity activity = open(CheckUpdateActivity.class, new Intent());
		// button1 becomes visible once the backend has offered 1.1, so the click below reaches the
		// download.
		waitFor(() -> activity.findViewById(R.id.button1).getVisibility() == View.VISIBLE);
		// A folder where the package would be written makes the write fail.
		new File(activity.getCacheDir(), "baby.apk/x").mkdirs();
		activity.findViewById(R.id.button1).performClick();
		// A failed save shows the update-failed toast, ends the screen and starts no install.
		waitFor(() -> activity.isFinishing());
		assertEquals("更新失败", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
	}

	@Test
	public void sameVersionOpensNothing() throws Exception {
		backend.Backend.setLatestVersion("1.0");
		home();
		// Here nothing should happen, so waitFor cannot be used. Instead the looper is idled over
		// a fixed window of about one second (40 × 25 ms), and then the test checks that no
		// activity was started.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertNull(nextStarted());
	}

	@Test
	public void locationShowsTheProvincesCenter() throws Exception {
		backend.Backend.setLatestVersion("1.0");
		final MainActivity main = home();
		// Robolectric only records startService, so the test builds LocationSvc itself and runs
		// onStartCommand with flags 0 and start id 1.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(LocationSvc.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(LocationSvc.class, service).create().startCommand(0, 1);
		Location beijing = new Location(LocationManager.NETWORK_PROVIDER);
		beijing.setLatitude(39.9);
		beijing.setLongitude(116.4);
		beijing.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		// This hands the fix to the LocationManager's listeners. The address text changes
		// asynchronously, which is why it is awaited.
		shadowOf(lm).simulateLocation(beijing);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) main.findViewById(R.id.erzao_address)).getText().toString().equals("北京市儿早中心");
			}
		});
		// The province is also kept in the userinfo preferences; mode 0 is MODE_PRIVATE.
		assertEquals("北京市", main.getSharedPreferences("userinfo", 0).getString("province", null));
	}

	@Test
	public void pushedCustomMessageIsToasted() throws Exception {
		UMessage msg = new UMessage();
		// Only the custom text is set. The app is expected to show exactly that text as a toast,
		// and the toast is awaited because it may not appear at once.
		msg.custom = "今天有新任务";
		PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliver(msg);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "今天有新任务".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(ShadowToast.shownToastCount() > 0);
	}
}
