/*
 * Drives ExamActivity as a card opens it: open() stores a current stage with sort 1, starts the
 * screen with sort, cardId and taskType extras, and waits for the pager's adapter. Tests then move
 * through the pager's fragments (summary, single-selection questions, result) and check the
 * question counter, the visibility of the pre, next and submit arrows, answer colours and result
 * texts. The exam and pager fields are set by open() and read by every helper, so open must come
 * first in each test. page() waits until the pager holds a fragment of the asked class with its
 * view created.
 */
package com.syvero.baby.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.model.CurrentStage;
import com.syvero.baby.model.LoginUser;
import com.syvero.baby.model.Stage;
import com.syvero.baby.support.AppTest;
import com.syvero.baby.ui.ExamActivity;
import com.syvero.baby.ui.fragment.ExamResultFragment;
import com.syvero.baby.ui.fragment.ExamSummaryFragment;
import com.syvero.baby.ui.fragment.SingleSelectionFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class ExamTest extends AppTest {

	/**
	 * The text colour a right answer shows in a test exam.
	 */
	private static final int GREEN = 0xFF00DD00;
	private ExamActivity exam;
	private ViewPager pager;

	@Test
	public void testCardExamIsAnsweredMarkedRetakenAndCompleted() throws Exception {
		LoginUser user = signIn(10);
		// Sort 1 matches the stored stage's sort, so this card is open to take.
		open(1, 106, "test");
		assertEquals("新生儿护理小常识", text(R.id.exam_title));
		ExamSummaryFragment summary = page(0, ExamSummaryFragment.class);
		assertTrue(texts(summary.getView()).contains("提问率最高的小常识\n快来看看你知道多少吧~"));
		assertEquals(View.GONE, exam.findViewById(R.id.next).getVisibility());
		summary.getView().findViewById(R.id.go_exam).performClick();

		// Arrow arguments are pre, next, submit: the first of three questions has no pre and shows
		// next, with submit hidden.
		assertArrows("1/3", View.GONE, View.VISIBLE, View.INVISIBLE);
		// Choosing the right answer turns it green.
		RadioButton c = answer(0, R.id.radioC);
		assertEquals(GREEN, c.getCurrentTextColor());
		exam.findViewById(R.id.next).performClick();
		assertArrows("2/3", View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		answer(1, R.id.radioB);
		exam.findViewById(R.id.next).performClick();
		assertArrows("3/3", View.VISIBLE, View.GONE, View.VISIBLE);
		// A wrong answer shows the right one in green.
		RadioButton a = answer(2, R.id.radioA);
		assertFalse(a.getCurrentTextColor() == GREEN);
		assertEquals(GREEN, radio(2, R.id.radioB).getCurrentTextColor());
		exam.findViewById(R.id.pre).performClick();
		assertArrows("2/3", View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		// Going back keeps the answer already chosen.
		assertTrue(radio(1, R.id.radioB).isChecked());
		exam.findViewById(R.id.next).performClick();
		exam.findViewById(R.id.submit).performClick();
		// One wrong answer out of three gives the partly-right result.
		assertTrue(texts(page(0, ExamResultFragment.class).getView()).contains("答对了一部分，再去育儿百科学习一下吧"));

		page(0, ExamResultFragment.class).getView().findViewById(R.id.exam_again).performClick();
		assertArrows("1/3", View.GONE, View.VISIBLE, View.INVISIBLE);
		// Taking the exam again clears the earlier answers.
		assertFalse(radio(0, R.id.radioC).isChecked());
		answer(0, R.id.radioC);
		answer(1, R.id.radioB);
		answer(2, R.id.radioB);
		exam.findViewById(R.id.next).performClick();
		exam.findViewById(R.id.next).performClick();
		exam.findViewById(R.id.submit).performClick();
		ExamResultFragment result = page(0, ExamResultFragment.class);
		assertTrue(texts(result.getView()).contains("全部答对，真棒！你是育儿小能手"));
		result.getView().findViewById(R.id.complete).performClick();
		assertTrue(exam.isFinishing());
		// The result completes the card: the stage counts it.
		final String focus = "{\"bid\":" + user.getBabys().get(0).getBid() + "}";
		// Completion is sent in the background, so the stage's focus is polled until it counts one
		// finished card.
		waitFor(() -> call("/baby-server/grow/focus", focus, user.getToken()).getIntValue("finishedcard") == 1);
	}

	@Test
	public void cardOfALaterStageIsLocked() throws Exception {
		signIn(10);
		// Sort 3 is later than the stored stage's sort of 1, so the card is locked and a dialog
		// that cannot be cancelled appears.
		open(3, 306, "test");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前任务尚未解锁，先去做其他任务吧", shadowOf(dialog).getTitle().toString());
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog's button finishes the screen.
		waitFor(() -> exam.isFinishing());
	}

	@Test
	public void oneQuestionMindExamKeepsItsTextAndCanBeSubmitted() throws Exception {
		signIn(10);
		open(6, 606, "mind");
		ExamSummaryFragment summary = page(0, ExamSummaryFragment.class);
		assertTrue(texts(summary.getView()).contains("用几分钟回答下面的问题，看看结果吧"));
		summary.getView().findViewById(R.id.go_exam).performClick();
		// With a single question there is neither pre nor next, only submit.
		assertArrows("1/1", View.GONE, View.GONE, View.VISIBLE);
		// No right answer is shown in a mind exam.
		assertFalse(answer(0, R.id.radioB).getCurrentTextColor() == GREEN);
		assertFalse(radio(0, R.id.radioA).getCurrentTextColor() == GREEN);
		exam.findViewById(R.id.submit).performClick();
		assertTrue(texts(page(0, ExamResultFragment.class).getView()).contains("宝宝表现基本正常，多陪他说说话、做游戏"));
	}

	@Test
	public void twoQuestionExamShowsBothArrowsBackAndForth() throws Exception {
		signIn(10);
		open(5, 506, "test");
		page(0, ExamSummaryFragment.class).getView().findViewById(R.id.go_exam).performClick();
		assertArrows("1/2", View.GONE, View.VISIBLE, View.INVISIBLE);
		exam.findViewById(R.id.next).performClick();
		assertArrows("2/2", View.VISIBLE, View.GONE, View.VISIBLE);
		exam.findViewById(R.id.pre).performClick();
		assertArrows("1/2", View.GONE, View.VISIBLE, View.INVISIBLE);
	}

	@Test
	public void examWithoutATaskTypeGoesStraightToItsQuestionsAndCanBeSubmitted() throws Exception {
		signIn(10);
		// Without a task type there is no summary page; the first question shows at once.
		open(1, 106, null);
		assertArrows("1/3", View.GONE, View.VISIBLE, View.INVISIBLE);
		exam.findViewById(R.id.next).performClick();
		assertArrows("2/3", View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		exam.findViewById(R.id.next).performClick();
		assertArrows("3/3", View.VISIBLE, View.GONE, View.VISIBLE);
		exam.findViewById(R.id.submit).performClick();
		page(0, ExamResultFragment.class);
	}

	@Test
	public void answersOfAnAbandonedExamAreNotScored() throws Exception {
		signIn(10);
		open(1, 106, "test");
		// C is answered and the exam is left before submitting; the next run must not count it.
		page(0, ExamSummaryFragment.class).getView().findViewById(R.id.go_exam).performClick();
		answer(0, R.id.radioC);
		exam.findViewById(R.id.return_img).performClick();
		assertTrue(exam.isFinishing());

		open(1, 106, "test");
		page(0, ExamSummaryFragment.class).getView().findViewById(R.id.go_exam).performClick();
		exam.findViewById(R.id.next).performClick();
		exam.findViewById(R.id.next).performClick();
		exam.findViewById(R.id.submit).performClick();
		// Submitting the second run with nothing answered gives the lowest result, so the earlier
		// answer was dropped.
		assertTrue(texts(page(0, ExamResultFragment.class).getView()).contains("还需要多学习哦，育儿百科里有答案"));
	}

	/** Starts the exam as CardActivity does for a test or mind card, the current stage stored as it leaves it. */
	private void open(int sort, int cardId, String taskType) throws Exception {
		Stage stage = new Stage();
		stage.setStageId(1);
		stage.setSort(1);
		CurrentStage current = new CurrentStage();
		current.setCurrentStage(stage);
		// Deleting first leaves exactly one current stage stored.
		MyApp.getDb().delete(CurrentStage.class);
		MyApp.getDb().save(current);
		Bundle bundle = new Bundle();
		bundle.putInt("sort", sort);
		bundle.putInt("cardId", cardId);
		bundle.putString("taskType", taskType);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class).putExtras(bundle);
		exam = open(ExamActivity.class, intent);
		pager = (ViewPager) exam.findViewById(R.id.view_pager);
		// The adapter is set only once the exam data has loaded.
		waitFor(() -> pager.getAdapter() != null);
	}

	@SuppressWarnings("unchecked")
	private <T extends Fragment> T page(int index, final Class<T> cls) throws Exception {
		// Both the class and the created view are awaited, because the pager may still hold
		// another page or one whose view is not yet built.
		waitFor(() -> cls.isInstance(item(index)) && item(index).getView() != null);
		return (T) item(index);
	}

	private Fragment item(int index) {
		// An index past the count yields null, so page() keeps waiting instead of failing.
		return index < pager.getAdapter().getCount() ? ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index) : null;
	}

	private RadioButton radio(int question, int id) throws Exception {
		return (RadioButton) page(question, SingleSelectionFragment.class).getView().findViewById(id);
	}

	private RadioButton answer(int question, int id) throws Exception {
		RadioButton radio = radio(question, id);
		radio.performClick();
		return radio;
	}

	private void assertArrows(String counter, int pre, int next, int submit) throws Exception {
		// Waiting for the current question page first lets the arrows settle before they are read.
		page(pager.getCurrentItem(), SingleSelectionFragment.class);
		// The question counter is the second child of the bottom bar.
		assertEquals(counter, ((TextView) ((ViewGroup) exam.findViewById(R.id.recorder_bottom)).getChildAt(1)).getText().toString());
		assertEquals(pre, exam.findViewById(R.id.pre).getVisibility());
		assertEquals(next, exam.findViewById(R.id.next).getVisibility());
		assertEquals(submit, exam.findViewById(R.id.submit).getVisibility());
	}

	private String text(int id) {
		return ((TextView) exam.findViewById(id)).getText().toString();
	}

	/**
	 * Collects the text of every TextView under root, depth-first, so tests can look for a
	 * sentence wherever the layout puts it.
	 */
	private static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		if (root instanceof TextView) {
			texts.add(((TextView) root).getText().toString());
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
		}
		return texts;
	}
}
