/*
 * Tests the stage map, the six-axis chart and a few lesser screens under Robolectric. frame()
 * stands in for a display frame: it lays out the content root at screen size when a layout was
 * requested, then draws it into a bitmap. stageMap() draws a frame before the stages arrive, then
 * keeps drawing frames until the map holds the expected number of children, and only after that
 * starts and resumes the activity. The tests read the map by child index: indexes 0 to 7 are the
 * birth gate and the seven stages, and index 8 is the baby's marker, which appears only when
 * signed in.
 */
package com.syvero.baby.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.model.CurrentStage;
import com.syvero.baby.model.LoginUser;
import com.syvero.baby.model.Stage;
import com.syvero.baby.model.Veidoo;
import com.syvero.baby.support.AppTest;
import com.syvero.baby.ui.AdorableBabyActivity;
import com.syvero.baby.ui.MainActivity;
import com.syvero.baby.ui.MonthsBabyActivity;
import com.syvero.baby.ui.SixActivity;
import com.syvero.baby.ui.StageActivity;
import com.syvero.baby.ui.TimeLineActivity;
import com.syvero.baby.ui.card.CardActivity;
import com.syvero.baby.widget.CurrentGateView;
import com.syvero.baby.widget.GateView;
import com.syvero.baby.wxapi.WXEntryActivity;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class StageTest extends AppTest {

	/** A display frame: a layout pass when one was asked for, then drawing (the curve places its points when drawn). */
	static void frame(Activity activity) {
		// The first child of the content frame is the root of the inflated layout.
		View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		DisplayMetrics screen = activity.getResources().getDisplayMetrics();
		// Re-measuring only when asked lets each polling frame pick up gates that were added since
		// the last frame.
		if (root.isLayoutRequested()) {
			root.measure(MeasureSpec.makeMeasureSpec(screen.widthPixels, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(screen.heightPixels, MeasureSpec.EXACTLY));
			root.layout(0, 0, screen.widthPixels, screen.heightPixels);
		}
		// A screen-sized ARGB_8888 bitmap gives the draw a real target.
		root.draw(new Canvas(Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888)));
	}

	static void assertOpened(Class<?> cls, Intent intent) {
		assertEquals(cls.getName(), intent.getComponent().getClassName());
	}

	// The first frame comes before the stages arrive (create() leaves their reply queued), as on a phone.
	private static StageActivity stageMap(final int views) throws Exception {
		ActivityController<StageActivity> controller = Robolectric.buildActivity(StageActivity.class, new Intent()).create();
		final StageActivity stage = controller.get();
		frame(stage);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A frame is drawn on every poll, so newly added gates are laid out and drawn
				// before they are counted.
				frame(stage);
				return ((ViewGroup) stage.findViewById(R.id.stage_view)).getChildCount() == views;
			}
		});
		controller.start().resume().visible();
		return stage;
	}

	/**
	 * Index i is the gate labelled stage i; index 0 is the birth gate.
	 */
	private static GateView gate(Activity stage, int index) {
		return (GateView) ((ViewGroup) stage.findViewById(R.id.stage_view)).getChildAt(index);
	}

	@Test
	public void stageMapShowsScoresTheBabysStageAndOpensItsCards() throws Exception {
		LoginUser user = signIn(200);
		long bid = user.getBabys().get(0).getBid();
		// One task in stage 4 gives "1/6", one star, and progress 16, which is 1/6 of 100
		// truncated from 16.67.
		call("/baby-server/card/task", "{\"bid\":" + bid + ",\"stageId\":4,\"cardId\":401,\"url\":\"http://files.babyapp.example/file-server/img/w.jpg\",\"img\":\"\"}", user.getToken());
		// A baby of 200 days is on 第4关 (6个月): home shows it and opens its cards.
		final MainActivity home = open(MainActivity.class, new Intent());
		final TextView homeStage = (TextView) home.findViewById(R.id.stage_description);
		waitFor(() -> "独坐小将".equals(homeStage.getText().toString()));
		home.findViewById(R.id.baby_circle).performClick();
		Intent homeCards = nextStarted();
		assertOpened(CardActivity.class, homeCards);
		assertEquals(4, homeCards.getIntExtra("stageId", 0));
		assertEquals("第4关", homeCards.getStringExtra("showName"));
		final StageActivity stage = stageMap(9);
		// 7 stages and the birth gate, on the curve and inside the map, then the baby's marker.
		ViewGroup map = (ViewGroup) stage.findViewById(R.id.stage_view);
		for (int i = 0; i < 8; i++) {
			View g = map.getChildAt(i);
			// Each gate and the birth gate must lie fully inside the map's height.
			assertTrue(g.getTop() >= 0 && g.getBottom() <= map.getHeight());
		}
		assertEquals(7, MyApp.getDb().queryAll(Stage.class).size());
		GateView current = gate(stage, 4);
		assertEquals("第4关", ((TextView) current.findViewById(R.id.gate_id)).getText().toString());
		assertEquals(1, ((RatingBar) current.findViewById(R.id.rating)).getProgress());
		assertEquals("1/6", ((TextView) current.findViewById(R.id.integral_description)).getText().toString());
		assertEquals(16, ((ProgressBar) current.findViewById(R.id.integral_progress)).getProgress());
		assertEquals("2个月", ((TextView) gate(stage, 2).findViewById(R.id.gate_description)).getText().toString());
		CurrentGateView marker = (CurrentGateView) map.getChildAt(8);
		assertEquals("小满", ((TextView) marker.findViewById(R.id.cur_gate_nick_name)).getText().toString());
		assertEquals(View.VISIBLE, stage.findViewById(R.id.countdown_view).getVisibility());
		// The countdown opens the current stage's cards.
		shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
		Intent cards = nextStarted();
		assertOpened(CardActivity.class, cards);
		assertEquals(4, cards.getIntExtra("stageId", 0));
		assertEquals("独坐小将", cards.getStringExtra("stageName"));
		assertEquals("第4关", cards.getStringExtra("showName"));
		assertEquals(4, cards.getIntExtra("sort", 0));
		gate(stage, 3).performClick();
		Intent third = nextStarted();
		assertOpened(CardActivity.class, third);
		assertEquals(3, third.getIntExtra("sort", 0));
		stage.findViewById(R.id.current_gate).performClick();
		assertEquals(4, nextStarted().getIntExtra("stageId", 0));
		stage.findViewById(R.id.six_view).performClick();
		assertOpened(SixActivity.class, nextStarted());
		stage.findViewById(R.id.return_img).performClick();
		assertTrue(stage.isFinishing());
	}

	@Test
	public void guestSeesTheMapWithoutMarkerAndLogsInForTheCurrentStage() throws Exception {
		// Not signed in: the map settles at 8 children, and the extra idling shows that no marker
		// arrives later.
		StageActivity stage = stageMap(8);
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertEquals(8, ((ViewGroup) stage.findViewById(R.id.stage_view)).getChildCount());
		assertEquals(View.GONE, stage.findViewById(R.id.countdown_view).getVisibility());
		// A guest is sent to the login entry activity, with CardActivity recorded as the
		// destination and no bundle.
		stage.findViewById(R.id.current_gate).performClick();
		assertOpened(WXEntryActivity.class, nextStarted());
		assertEquals(CardActivity.class, MyApp.getInstance().bundleData.getDest());
		assertNull(MyApp.getInstance().bundleData.getBundle());
	}

	@Test
	public void currentStageOffTheMapLeavesItWithoutMarker() throws Exception {
		StageActivity stage = stageMap(8);
		// Neither a reply with no current stage nor one whose sort (12) lies past the seven stored
		// stages adds a marker.
		CurrentStage none = new CurrentStage();
		none.setExcceed("");
		stage.showCurrentInfo(none);
		// A stage the stored list doesn't reach (the server has more stages than when it was saved).
		Stage later = new Stage();
		later.setSort(12);
		CurrentStage beyond = new CurrentStage();
		beyond.setCurrentStage(later);
		stage.showCurrentInfo(beyond);
		assertEquals(8, ((ViewGroup) stage.findViewById(R.id.stage_view)).getChildCount());
		// With currentStage set to the empty reply, clicking the current gate records no bundle.
		ReflectionHelpers.setField(stage, "currentStage", none);
		stage.findViewById(R.id.current_gate).performClick();
		assertNull(MyApp.getInstance().bundleData.getBundle());
	}

	@Test
	public void sixChartShowsTheHomesVeidooThenTheServers() throws Exception {
		LoginUser user = signIn(20);
		// A rated photo work of card 101 (healthy, social) moves those axes off the centre.
		int task = call("/baby-server/card/task", "{\"bid\":" + user.getBabys().get(0).getBid()
				+ ",\"stageId\":1,\"cardId\":101,\"url\":\"http://files.babyapp.example/file-server/img/w.jpg\"}", user.getToken()).getIntValue("taskId");
		// Stores a review score of 3 on each of the three ratings for that task.
		call("/baby-server/veidoo/review", "{\"taskId\":" + task + ",\"cardId\":101,\"moves\":3,\"cute\":3,\"shoot\":3}", user.getToken());
		Veidoo home = new Veidoo();
		home.setDescrib("首页的描述");
		// Only created, not resumed: the description shows the home's text at first, until the
		// server reply replaces it.
		final SixActivity six = Robolectric.buildActivity(SixActivity.class, new Intent().putExtra("veidoo", home)).create().get();
		final TextView describ = (TextView) six.findViewById(R.id.describ);
		assertEquals("首页的描述", describ.getText().toString());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return describ.getText().toString().startsWith("完成本阶段的卡片任务");
			}
		});
		// Drawing leaves the scores as they came.
		frame(six);
		frame(six);
		Veidoo shown = ReflectionHelpers.getField(six.findViewById(R.id.six_view), "veidoo");
		assertEquals(10, shown.getHealthy());
		assertEquals(10, shown.getSocial());
		// Only the healthy and social axes have scores (10 each); the other four sum to 0.
		assertEquals(0, shown.getRecognition() + shown.getFineMotor() + shown.getBigMovement() + shown.getLanguge());
		six.findViewById(R.id.return_img).performClick();
		assertTrue(six.isFinishing());
	}

	@Test
	public void unreachedScreensOpenAndTheirClicksWork() throws Exception {
		TimeLineActivity timeLine = open(TimeLineActivity.class, new Intent());
		assertTrue(((android.widget.ImageView) timeLine.findViewById(R.id.time_line)).getDrawable() != null);
		timeLine.findViewById(R.id.return_img).performClick();
		assertTrue(timeLine.isFinishing());

		AdorableBabyActivity three = open(AdorableBabyActivity.class, new Intent());
		three.findViewById(R.id.baby).performClick();
		// The intent started here is reused below to open MonthsBabyActivity as it would be
		// opened.
		Intent months = nextStarted();
		assertOpened(MonthsBabyActivity.class, months);
		three.findViewById(R.id.returnBtn).performClick();
		assertTrue(three.isFinishing());

		MonthsBabyActivity four = open(MonthsBabyActivity.class, months);
		// The tabs behave like radio buttons: checking card_two unchecks card_one.
		four.findViewById(R.id.card_two).performClick();
		assertTrue(((RadioButton) four.findViewById(R.id.card_two)).isChecked());
		assertFalse(((RadioButton) four.findViewById(R.id.card_one)).isChecked());
		four.findViewById(R.id.fourbaby).performClick();
		assertTrue(four.isFinishing());
	}
}
