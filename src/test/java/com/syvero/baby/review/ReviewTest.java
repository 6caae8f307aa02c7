/*
 * Drives the review screen under Robolectric and follows its one fragment container as it moves
 * between a standard page (a card's sample and text) and a rating page. The helpers work as a
 * chain: current() reads the container, shown() polls until a fragment of the wanted class, other
 * than the one passed, has a view, and pinshen() clicks the rate button on a standard page and
 * waits for the grade page. views() and texts() flatten a view tree so assertions can look for
 * text anywhere in it. The first test rates each pushed work, page by page, until the server sends
 * an empty page. The second recreates the activity while a rating page is showing.
 */
package com.syvero.baby.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.baby.R;
import com.syvero.baby.model.LoginUser;
import com.syvero.baby.support.AppTest;
import com.syvero.baby.ui.ReviewActivity;
import com.syvero.baby.ui.fragment.GradeFragment;
import com.syvero.baby.ui.fragment.ImagesFragment;
import com.syvero.baby.ui.fragment.StandardFragment;
import com.syvero.baby.ui.fragment.VideosFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class ReviewTest extends AppTest {

	/**
	 * Activity under test. The recreation test replaces it with the rebuilt instance so that
	 * current() reads the new fragment manager.
	 */
	private ReviewActivity review;

	@Test
	public void othersWorksAreRatedPageByPageUntilNoneIsLeft() throws Exception {
		LoginUser user = signIn(10);
		// Each player the app creates reports a 1000 ms duration with no preparation delay, so
		// video fragments can prepare without real media.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// As home's "other child" starts it: no extras.
		review = open(ReviewActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReviewActivity.class));
		assertEquals("别人家的孩子", ((TextView) review.findViewById(R.id.title)).getText().toString());

		// Page 1, a work of card 101: its standard first, with the card's sample picture.
		StandardFragment standard = shown(StandardFragment.class, null);
		assertTrue(texts(standard.getView()).contains("满月小脸"));
		assertTrue(texts(standard.getView()).contains("宝宝精神饱满、面色红润\n画面清晰，宝宝在画面中央"));
		assertTrue(child(standard) instanceof ImagesFragment);
		GradeFragment grade = pinshen(standard);
		// In the pre-order list from views(), index 2 of the child fragment's tree is the image
		// this test waits on; rating only starts once its drawable has loaded.
		final ImageView work = (ImageView) views(child(grade).getView()).get(2);
		waitFor(() -> work.getDrawable() != null);
		rate(grade, R.id.action_rating_bar, R.id.xing3);
		rate(grade, R.id.adorable_rating_bar, R.id.xing0);
		// Clicking star index 0 must leave the next star (index 1) drawn from tear_starx.
		assertEquals(R.drawable.tear_starx, shadowOf(((ImageView) grade.getView().findViewById(R.id.adorable_rating_bar)
				.findViewById(R.id.xing1)).getDrawable()).getCreatedFromResId());
		// With two of the three bars rated, the same grade fragment must still be showing; the
		// third rating is what moves to the next work.
		assertSame(grade, current());
		rate(grade, R.id.shooting_rating_bar, R.id.xing2);

		// Another work of the same card goes straight to rating; "standard" shows the standard again.
		GradeFragment same = shown(GradeFragment.class, grade);
		same.getView().findViewById(R.id.standard).performClick();
		standard = shown(StandardFragment.class, null);
		assertTrue(texts(standard.getView()).contains("满月小脸"));
		rateAll(pinshen(standard));

		// A work of card 102 starts with that card's standard.
		standard = shown(StandardFragment.class, standard);
		assertTrue(texts(standard.getView()).contains("握紧小拳头"));
		rateAll(pinshen(standard));

		// Page 2: a video work; the standard plays the card's sample video, the rating the work.
		standard = shown(StandardFragment.class, standard);
		assertTrue(texts(standard.getView()).contains("追视红球"));
		assertTrue(child(standard) instanceof VideosFragment);
		grade = pinshen(standard);
		// On the rating page the child VideosFragment points at the work's own file, while the
		// standard page before it holds the card's sample.
		assertEquals("http://files.babyapp.example/file-server/video/work-9003.mp4", ((VideosFragment) child(grade)).getPathString());
		rateAll(grade);

		// Page 3 is empty.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("您已围观过所有萌宝，一会儿再来吧~", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> review.isFinishing());
		// The rated works are not pushed again to this user.
		String bid = String.valueOf(user.getBabys().get(0).getBid());
		// Polled, not checked once, because the ratings may reach the server after the activity
		// finishes.
		waitFor(() -> call("/baby-server/card/push", "{\"bid\":" + bid + ",\"stageId\":1,\"page\":1}", user.getToken())
				.getJSONArray("tasks").isEmpty());
	}

	@Test
	public void aRatingPageSurvivesTheScreenBeingRecreated() throws Exception {
		signIn(10);
		// The controller is kept so that recreate() can rebuild this activity later.
		ActivityController<ReviewActivity> controller = Robolectric.buildActivity(ReviewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ReviewActivity.class)).setup();
		review = controller.get();
		pinshen(shown(StandardFragment.class, null));
		// The system rebuilds the rating page without its work; the screen carries on.
		review = controller.recreate().get();
		pinshen(shown(StandardFragment.class, null));
	}

	/**
	 * Returns the fragment in review_container, or null before the first one is attached.
	 */
	private Fragment current() {
		return review.getSupportFragmentManager().findFragmentById(R.id.review_container);
	}

	/** Waits for a fragment of the class other than the given one in the review container. */
	@SuppressWarnings("unchecked")
	private <T extends Fragment> T shown(final Class<T> cls, final Fragment not) throws Exception {
		// The view check ensures onCreateView has run, so callers can use getView() and
		// findViewById right away.
		waitFor(() -> cls.isInstance(current()) && current() != not && current().getView() != null);
		assertNotSame(not, current());
		return (T) current();
	}

	private static Fragment child(Fragment f) {
		// Both the standard and the rating pages host their media fragment (images or videos) in
		// standard_layout of their child fragment manager.
		return f.getChildFragmentManager().findFragmentById(R.id.standard_layout);
	}

	private GradeFragment pinshen(StandardFragment standard) throws Exception {
		// Clicks every matching Button in the tree, not only the first one found.
		for (View v : views(standard.getView())) {
			if (v instanceof Button && "我来评分".equals(((Button) v).getText().toString())) {
				v.performClick();
			}
		}
		return shown(GradeFragment.class, null);
	}

	private static void rate(GradeFragment grade, int bar, int star) {
		// The bar is looked up first because each bar reuses the same star ids (xing0, xing1, and
		// so on).
		grade.getView().findViewById(bar).findViewById(star).performClick();
	}

	private static void rateAll(GradeFragment grade) {
		// Sets stars 1, 2 and 3 on the three bars, which rates every bar and lets the page
		// advance.
		rate(grade, R.id.action_rating_bar, R.id.xing1);
		rate(grade, R.id.adorable_rating_bar, R.id.xing2);
		rate(grade, R.id.shooting_rating_bar, R.id.xing3);
	}

	/**
	 * Depth-first pre-order: a parent comes before its children, and the children come in index
	 * order. For example, a root with children A (holding B) and C gives [root, A, B, C].
	 */
	private static List<View> views(View v) {
		List<View> all = new ArrayList<View>();
		all.add(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			all.addAll(views(((ViewGroup) v).getChildAt(i)));
		}
		return all;
	}

	/**
	 * Button extends TextView, so button labels are collected as well.
	 */
	private static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		for (View v : views(root)) {
			if (v instanceof TextView) {
				texts.add(((TextView) v).getText().toString());
			}
		}
		return texts;
	}
}
