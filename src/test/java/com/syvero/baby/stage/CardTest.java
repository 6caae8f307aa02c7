/*
 * Exercises the card screens under Robolectric with native graphics: the stage card list, card
 * detail, photo capture and upload, video sample download and playback, "my work" with sharing,
 * and the ranking. @Before signs in a user and registers every media player the app creates in
 * players, so that playing() and released() can count player states across a whole screen. card()
 * fetches a card from the server's list for its stage, work() posts a task directly, and photo()
 * drives CameraActivity through a shot and, when asked, an upload. Uploaded photos are checked by
 * pixel colour against PhotoCamera.PHOTO, which the PhotoCamera shadow supplies.
 */
package com.syvero.baby.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.qd.recorder.FFmpegRecorderActivity;
import com.syvero.baby.AppConfig;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.model.Card;
import com.syvero.baby.model.LoginUser;
import com.syvero.baby.model.MyUploadData;
import com.syvero.baby.support.AppTest;
import com.syvero.baby.support.PhotoCamera;
import com.syvero.baby.ui.ExamActivity;
import com.syvero.baby.ui.StageActivity;
import com.syvero.baby.ui.card.CardActivity;
import com.syvero.baby.ui.card.CardDetailActivity;
import com.syvero.baby.ui.media.CameraActivity;
import com.syvero.baby.widget.RankView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhotoCamera.class)
public class CardTest extends AppTest {
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
	private LoginUser user;

	@Before
	public void phone() throws Exception {
		// Every player reports a 15000 ms duration. The video test then expects a recordingTime of
		// 15 on the recorder intent.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
		// Registered before sign-in, so every player created afterwards is recorded.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		user = signIn(20);
	}

	/**
	 * The stage is the hundreds digit: card 104 gives stage 1 and card 301 gives stage 3. Returns
	 * null when that stage's server list has no card with the id.
	 */
	static Card card(int id) throws Exception {
		int stageId = id / 100;
		for (Card c : JSON.parseArray(call("/baby-server/card/cards", "{\"stageId\":" + stageId + "}", null).getString("cards"), Card.class)) {
			if (c.getId() == id) {
				return c;
			}
		}
		return null;
	}

	static void assertOpened(Class<?> cls, Intent intent) {
		assertEquals(cls.getName(), intent.getComponent().getClassName());
	}

	/**
	 * Runs 20 rounds of main-looper idling with 25 ms sleeps (about half a second). This lets
	 * background work post its results and the looper run them, and it catches late changes after
	 * a waitFor condition first holds.
	 */
	private static void settle() throws Exception {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}

	// Card 101 as OneFragment's camera button starts it: a shot, then the upload.
	private static CameraActivity photo(boolean upload) throws Exception {
		final CameraActivity camera = open(CameraActivity.class, new Intent().putExtra("cardId", 101).putExtra("stageId", 1)
				.putExtra("recordingTime", 0).putExtra("sort", 1));
		SurfaceView preview = (SurfaceView) camera.findViewById(R.id.surface_view);
		// The activity's surface callback is called directly with the preview's holder before the
		// first click.
		camera.surfaceCreated(preview.getHolder());
		camera.findViewById(R.id.camera_img).performClick();
		if (upload) {
			camera.findViewById(R.id.camera_img).performClick();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return camera.isFinishing();
				}
			});
		}
		return camera;
	}

	private static CardDetailActivity detail(Card card, int sort) {
		return open(CardDetailActivity.class, new Intent().putExtra("card", card).putExtra("sort", sort));
	}

	/**
	 * Posts a finished task for the first baby straight to the server; the stage is cardId / 100,
	 * so card 102 lands in stage 1.
	 */
	private void work(int cardId, String url, String img) throws Exception {
		call("/baby-server/card/task", "{\"bid\":" + user.getBabys().get(0).getBid() + ",\"stageId\":" + cardId / 100
				+ ",\"cardId\":" + cardId + ",\"url\":\"" + url + "\",\"img\":\"" + img + "\"}", user.getToken());
	}

	@Test
	public void stageCardsShowTheirProgressAndDoneStateAndOpenTheirScreens() throws Exception {
		// One done card out of stage 1's six gives the "1/6" progress and a visible crown at grid
		// position 1.
		work(102, "http://files.babyapp.example/file-server/img/w.jpg", "");
		final CardActivity cards = open(CardActivity.class, new Intent().putExtra("stageId", 1)
				.putExtra("stageName", "初来乍到").putExtra("showName", "第1关").putExtra("sort", 1));
		final TextView progress = (TextView) cards.findViewById(R.id.complete_description);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "1/6".equals(progress.getText().toString());
			}
		});
		assertEquals("小满", ((TextView) cards.findViewById(R.id.nick_name)).getText().toString());
		assertEquals("第1关:初来乍到", ((TextView) cards.findViewById(R.id.stage_descrition)).getText().toString());
		QueryBuilder stageOne = new QueryBuilder().queryWho(Card.class).whereEquals("stageId", 1);
		// Opening the list stores the stage's six cards in the local database as well.
		assertEquals(6, MyApp.getDb().query(stageOne).size());
		GridView grid = (GridView) cards.findViewById(R.id.gridview);
		assertEquals(6, grid.getAdapter().getCount());
		View done = grid.getAdapter().getView(1, null, grid), todo = grid.getAdapter().getView(0, null, grid);
		assertEquals("握紧小拳头", ((TextView) done.findViewById(R.id.name)).getText().toString());
		assertEquals(View.VISIBLE, done.findViewById(R.id.crown).getVisibility());
		assertEquals(View.INVISIBLE, todo.findViewById(R.id.crown).getVisibility());
		// Position 5 (card 106) opens ExamActivity with taskType "test" instead of the card
		// detail.
		grid.performItemClick(null, 5, 5);
		Intent exam = nextStarted();
		assertOpened(ExamActivity.class, exam);
		assertEquals(106, exam.getIntExtra("cardId", 0));
		assertEquals("test", exam.getStringExtra("taskType"));
		assertEquals(1, exam.getIntExtra("sort", 0));
		grid.performItemClick(null, 1, 1);
		Intent detail = nextStarted();
		assertOpened(CardDetailActivity.class, detail);
		// The done card is passed with its completed work attached.
		assertEquals(102, ((Card) detail.getSerializableExtra("card")).getId());
		assertTrue(((Card) detail.getSerializableExtra("card")).getCompleteCard() != null);
		cards.findViewById(R.id.stage_descrition).performClick();
		assertOpened(StageActivity.class, nextStarted());
	}

	@Test
	public void withoutAStageTheCurrentOnesCardsShowAndLaterStagesStayLocked() throws Exception {
		// With no extras, the list falls back to the current stage, which is stage 1 for this
		// user.
		CardActivity cards = open(CardActivity.class, new Intent());
		final GridView grid = (GridView) cards.findViewById(R.id.gridview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == 6;
			}
		});
		assertEquals("第1关:初来乍到", ((TextView) cards.findViewById(R.id.stage_descrition)).getText().toString());
		// Card 301 is in stage 3, which this user has not reached: the button shows a toast and
		// starts nothing.
		detail(card(301), 3).findViewById(R.id.take_video_img).performClick();
		assertEquals("当前任务尚未解锁，先去做其他任务吧", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
		// Opening the camera directly for that locked card finishes it at once.
		CameraActivity camera = open(CameraActivity.class, new Intent().putExtra("cardId", 301).putExtra("stageId", 3).putExtra("sort", 3));
		assertTrue(camera.isFinishing());
	}

	@Test
	public void photoCardShowsItsSamplesAndTagsAndItsCameraButtonOpensTheCamera() throws Exception {
		CardDetailActivity detail = detail(card(101), 1);
		ViewPager samples = (ViewPager) detail.findViewById(R.id.video_view_pager);
		assertEquals(2, samples.getAdapter().getCount());
		ViewGroup dots = (ViewGroup) detail.findViewById(R.id.dots_layout);
		// The enabled dot marks the sample page currently shown, and it follows setCurrentItem.
		assertTrue(dots.getChildAt(0).isEnabled() && !dots.getChildAt(1).isEnabled());
		samples.setCurrentItem(1);
		assertTrue(!dots.getChildAt(0).isEnabled() && dots.getChildAt(1).isEnabled());
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.tag_layout)).getChildCount());
		assertEquals("适合月龄：满月", ((TextView) detail.findViewById(R.id.one_description)).getText().toString());
		// The tabs and the pages move together.
		ViewPager pages = (ViewPager) detail.findViewById(R.id.detailes_view_pager);
		// Tab i+1 maps to page index i: card_three selects page 2, and moving to page 1 checks
		// card_two.
		detail.findViewById(R.id.card_three).performClick();
		assertEquals(2, pages.getCurrentItem());
		pages.setCurrentItem(1);
		assertTrue(((RadioButton) detail.findViewById(R.id.card_two)).isChecked());
		detail.findViewById(R.id.take_video_img).performClick();
		Intent camera = nextStarted();
		assertOpened(CameraActivity.class, camera);
		assertEquals(101, camera.getIntExtra("cardId", 0));
		assertEquals(1, camera.getIntExtra("stageId", 0));
		assertEquals(1, camera.getIntExtra("sort", 0));
	}

	@Test
	public void videoCardDownloadsItsSampleOncePlaysItAndOpensTheRecorder() throws Exception {
		// The cached sample file is deleted first, so the first visit must download it.
		final File cached = new File(AppConfig.downMovieDir, "sample-104-720.mp4");
		cached.delete();
		Intent recorder = null;
		// Two visits: the first downloads and plays the sample, the second must play the kept
		// file.
		for (int visit = 0; visit < 2; visit++) {
			players.clear();
			final CardDetailActivity detail = detail(card(104), 1);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return cached.exists() && playing() == 1;
				}
			});
			settle();
			assertEquals(1, playing());
			// Every player created during the visit except one has reached END, so replays do not
			// leave extra players alive.
			assertEquals(1, players.size() - released());
			// The second visit plays the kept file: no download.
			assertEquals(visit == 0 ? cached.lastModified() : 1000L, cached.lastModified());
			assertEquals(View.GONE, detail.findViewById(R.id.down_count_down).getVisibility());
			// The surface goes with the app to the background and comes back: the sample plays again.
			SurfaceHolder surface = ((SurfaceView) detail.findViewById(R.id.surface_view)).getHolder();
			// Each registered surface callback is destroyed and then created again, in the same
			// order a trip to the background would give.
			for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) detail.findViewById(R.id.surface_view)).getFakeSurfaceHolder().getCallbacks()) {
				callback.surfaceDestroyed(surface);
				callback.surfaceCreated(surface);
			}
			settle();
			assertEquals(1, playing());
			// Stamps the cached file with time 1000 for the next visit's check.
			cached.setLastModified(1000L);
			detail.findViewById(R.id.take_video_img).performClick();
			recorder = nextStarted();
			assertOpened(FFmpegRecorderActivity.class, recorder);
			assertEquals(15, recorder.getIntExtra("recordingTime", 0));
		}
		// The recording is uploaded and becomes the card's work: done in the card list, "my work" in its detail.
		final Activity recording = open(FFmpegRecorderActivity.class, recorder);
		waitFor(recording::isFinishing);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// The stored upload record must match the first completed task the server returns.
		MyUploadData kept = MyApp.getDb().queryAll(MyUploadData.class).get(0);
		assertEquals("video", kept.getTaskType());
		String tasks = call("/baby-server/card/completetask", "{\"bid\":" + kept.getBid() + ",\"stageId\":1}", user.getToken()).getString("tasks");
		assertEquals(kept.getUrl(), JSON.parseArray(tasks).getJSONObject(0).getString("url"));
		assertTrue(kept.getUrl().contains("/file-server/video/"));
		final CardActivity cards = open(CardActivity.class, new Intent().putExtra("stageId", 1).putExtra("sort", 1));
		final GridView grid = (GridView) cards.findViewById(R.id.gridview);
		// Position 3 is card 104; the wait also covers the list loading its six cards.
		waitFor(() -> grid.getAdapter().getCount() == 6
				&& grid.getAdapter().getView(3, null, grid).findViewById(R.id.crown).getVisibility() == View.VISIBLE);
		final CardDetailActivity work = detail(card(104), 1);
		waitFor(() -> work.findViewById(R.id.preview_num).getVisibility() == View.VISIBLE);
		assertEquals(1, ((ViewPager) work.findViewById(R.id.detailes_view_pager)).getCurrentItem());
	}

	/**
	 * Sums the absolute differences of the red, green and blue channels and ignores alpha. For
	 * example, (200,10,10) against (210,20,15) gives 10+10+5 = 25, which is under 30 and so counts
	 * as near.
	 */
	static boolean near(int color, int expected) {
		return Math.abs(Color.red(color) - Color.red(expected)) + Math.abs(Color.green(color) - Color.green(expected))
				+ Math.abs(Color.blue(color) - Color.blue(expected)) < 30;
	}

	private int playing() {
		return count(ShadowMediaPlayer.State.STARTED);
	}

	private int released() {
		return count(ShadowMediaPlayer.State.END);
	}

	/**
	 * Counts the recorded players currently in the given state. STARTED counts as playing and END
	 * counts as released.
	 */
	private int count(ShadowMediaPlayer.State state) {
		int n = 0;
		for (ShadowMediaPlayer p : players) {
			n += p.getState() == state ? 1 : 0;
		}
		return n;
	}

	@Test
	public void photoIsTakenRetakenAndUploadedAsTheCardsTask() throws Exception {
		// A photo that cannot be written is not offered for upload; the next shot is.
		File shot = new File(AppConfig.imgageDir, user.getBabys().get(0).getBid() + "_101.jpg");
		File block = new File(shot, "block");
		block.mkdirs();
		CameraActivity camera = photo(false);
		TextView hint = (TextView) camera.findViewById(R.id.text_view);
		assertEquals("点击开始拍照", hint.getText().toString());
		assertEquals("照片保存失败", ShadowToast.getTextOfLatestToast());
		// The child directory goes first, because File.delete() does not remove a non-empty
		// directory.
		block.delete();
		shot.delete();
		camera.findViewById(R.id.camera_img).performClick();
		assertEquals("点击上传你的照片", hint.getText().toString());
		assertTrue(shot.exists());
		camera.findViewById(R.id.retake_img).performClick();
		// Confirms the retake dialog; idling then runs the posted reset, after which the file is
		// gone.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("点击开始拍照", hint.getText().toString());
		assertFalse(shot.exists());
		photo(true);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		MyUploadData upload = MyApp.getDb().queryAll(MyUploadData.class).get(0);
		assertEquals(101, upload.getCardId());
		assertEquals("img", upload.getTaskType());
		assertEquals(24, upload.getExpire());
		assertEquals(shot.getPath(), upload.getFilePath());
		String tasks = call("/baby-server/card/completetask", "{\"bid\":" + upload.getBid() + ",\"stageId\":1}", user.getToken()).getString("tasks");
		// The server's first completed task carries the same id and url that the upload record
		// kept.
		assertEquals(upload.getTaskId(), JSON.parseArray(tasks).getJSONObject(0).getIntValue("id"));
		assertEquals(upload.getUrl(), JSON.parseArray(tasks).getJSONObject(0).getString("url"));
	}

	@Test
	public void myWorkShowsItsStarsReviewsAndCountdownAndIsShared() throws Exception {
		photo(true);
		// The controller is kept so the activity can be paused, stopped and destroyed later on.
		ActivityController<CardDetailActivity> controller = Robolectric.buildActivity(CardDetailActivity.class,
				new Intent().putExtra("card", card(101)).putExtra("sort", 1)).setup();
		final CardDetailActivity detail = controller.get();
		final TextView reviews = (TextView) detail.findViewById(R.id.preview_num);
		showsMyWork(detail);
		// The card is done: the detail opens on "my work".
		assertEquals(1, ((ViewPager) detail.findViewById(R.id.detailes_view_pager)).getCurrentItem());
		assertEquals("当前已有0人评价", reviews.getText().toString());
		assertEquals(0f, ((RatingBar) detail.findViewById(R.id.rating_bar)).getRating(), 0f);
		// Accepts 23:59:50 through 23:59:59, so a few seconds may pass between the upload and this
		// check.
		assertTrue(((TextView) detail.findViewById(R.id.count_down_time)).getText().toString().matches("23:59:5\\d"));
		detail.findViewById(R.id.share).performClick();
		// lastShare holds the most recent share request. Its url carries the baby id, the task id
		// and the user id.
		SendMessageToWX.Req share = WXAPIFactory.lastShare;
		assertEquals("http://static.app.example/babycard/html/index.html?b=" + user.getBabys().get(0).getBid() + "&t="
				+ MyApp.getDb().queryAll(MyUploadData.class).get(0).getTaskId() + "&u=" + user.getUser().getUserId(),
				((WXWebpageObject) share.message.mediaObject).webpageUrl);
		assertTrue(share.message.title.startsWith("小满"));
		assertTrue(share.message.thumbData.length > 0);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, share.scene);
		// No new work while it is under review; leaving ends the review countdown.
		nextStarted();
		detail.findViewById(R.id.camera_view).performClick();
		assertEquals("评审期间不能再上传文件", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
		controller.pause().stop().destroy();
		// After the activity is destroyed, the main looper is advanced 25 hours, which runs any
		// timers that were still pending.
		shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.HOURS);
		// Without the local file the work comes from the file server.
		new File(MyApp.getDb().queryAll(MyUploadData.class).get(0).getFilePath()).delete();
		showsMyWork(detail(card(101), 1));
	}

	/**
	 * Polls until the review count is visible and the work image is a bitmap whose pixel (2,2) is
	 * near PhotoCamera.PHOTO.
	 */
	private static void showsMyWork(final Activity detail) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ImageView work = (ImageView) detail.findViewById(R.id.container_layout).findViewById(R.id.img);
				return detail.findViewById(R.id.preview_num).getVisibility() == View.VISIBLE && work.getDrawable() instanceof BitmapDrawable
						&& near(((BitmapDrawable) work.getDrawable()).getBitmap().getPixel(2, 2), PhotoCamera.PHOTO);
			}
		});
	}

	@Test
	public void rankingShowsTheBestWorksAndPlaysAVideoOnTap() throws Exception {
		photo(true);
		final CardDetailActivity photos = detail(card(101), 1);
		final TextView name = (TextView) photos.findViewById(R.id.first).findViewById(R.id.child_name);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "小满".equals(name.getText().toString());
			}
		});
		assertEquals(View.VISIBLE, photos.findViewById(R.id.first).findViewById(R.id.thumbnail).getVisibility());
		// With one work ranked, the second slot shows its moren_tips view.
		assertEquals(View.VISIBLE, photos.findViewById(R.id.second).findViewById(R.id.moren_tips).getVisibility());

		work(104, "http://files.babyapp.example/file-server/video/w.mp4", "http://files.babyapp.example/file-server/img/w.png");
		CardDetailActivity videos = detail(card(104), 1);
		final RankView first = (RankView) videos.findViewById(R.id.first);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return first.findViewById(R.id.video_control_img).getVisibility() == View.VISIBLE;
			}
		});
		// The first tap plays the work's video and hides the thumbnail; the second tap stops it.
		first.performClick();
		VideoView clip = (VideoView) first.findViewById(R.id.video_view);
		assertTrue(clip.isPlaying());
		assertEquals("http://files.babyapp.example/file-server/video/w.mp4", shadowOf(clip).getVideoPath());
		assertEquals(View.GONE, first.findViewById(R.id.thumbnail).getVisibility());
		first.performClick();
		assertFalse(clip.isPlaying());
	}
}
