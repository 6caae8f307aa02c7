/*
 * Covers the launch path from SplashActivity. On a first launch the splash starts GuideActivity;
 * once the guide has been passed, it starts MainActivity. The splash delay is run through by
 * idling the main looper for three seconds rather than waiting in real time. The other tests check
 * that a splash sent to the background starts nothing until it is resumed, and that a link URI
 * goes to WXEntryActivity with its destination and parameters kept in bundleData.
 */
package com.syvero.baby.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.support.AppTest;
import com.syvero.baby.ui.guide.GuideActivity;
import com.syvero.baby.ui.guide.SplashActivity;
import com.syvero.baby.ui.me.OrderExperienceActivity;
import com.syvero.baby.wxapi.WXEntryActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {

	/**
	 * Launches with ACTION_MAIN as a launcher would, idles past the splash delay and returns the
	 * activity the splash started, or null if it started none.
	 */
	private Intent startSplash() {
		Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void firstLaunchShowsTheGuideThenHome() {
		Intent guide = startSplash();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
		assertTrue(activity.findViewById(R.id.viewpager) != null);
		// The start button sits on the last page.
		((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
		activity.findViewById(R.id.iv_start).performClick();
		Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		Robolectric.buildActivity(MainActivity.class, home).setup();
		// Later launches go straight home.
		assertEquals(MainActivity.class.getName(), startSplash().getComponent().getClassName());
		// The guide finished itself when it opened home.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leftSplashOpensNothingUntilItIsBack() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		// Pausing and stopping before the delay ends must keep the splash from starting anything.
		// Once it is back in front it starts the guide, because this is still a first launch.
		splash.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertNull(nextStarted());
		splash.restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void bodyExamLinkOpensTheBookingAfterLogin() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		// initOutData receives a view intent as a link would bring. As a guest, the link goes to
		// the login screen, with the booking screen kept as the destination and hid kept as the
		// string 3.
		splash.initOutData(new Intent(Intent.ACTION_VIEW, Uri.parse("com.syvero.baby://open?type_id=bodyExam&hid=3")));
		assertEquals(WXEntryActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(OrderExperienceActivity.class, MyApp.getInstance().bundleData.getDest());
		assertEquals("3", MyApp.getInstance().bundleData.getBundle().getString("hid"));
	}
}
