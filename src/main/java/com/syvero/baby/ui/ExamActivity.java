/*
 * Runs one card's exam in a ViewPager: it fetches the exam for the card id, then shows either a
 * single summary page or, when no task type is given, the question pages directly. Answers are
 * read from the "exam_answer" preferences; Submit scores them against the option scores and result
 * bands and replaces the pager content with one result page, from which the exam can restart. The
 * presentation model pm holds the title, the counter and the visibility of Previous, Next and
 * Submit, which page changes keep in step.
 */
package com.syvero.baby.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.interfaces.SwitchInterface;
import com.syvero.baby.model.Baby;
import com.syvero.baby.model.CurrentStage;
import com.syvero.baby.model.Exam;
import com.syvero.baby.model.ExamItem;
import com.syvero.baby.model.ExamItemOptions;
import com.syvero.baby.model.ExamResult;
import com.syvero.baby.model.Stage;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.pm.ExamPm;
import com.syvero.baby.ui.fragment.ExamResultFragment;
import com.syvero.baby.ui.fragment.ExamSummaryFragment;
import com.syvero.baby.ui.fragment.FragmentAdapter;
import com.syvero.baby.ui.fragment.SingleSelectionFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExamActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener, SwitchInterface,
		ExamSummaryFragment.ExamOnClickListerner,
		ExamResultFragment.AgainExamOnClickListerner {

	private ExamPm pm;
	private ViewPager viewPager;
	private FragmentManager fragmentManager;
	private FragmentAdapter adapter = null;
	private Exam exam;
	/**
	 * Overwritten from the "taskType" extra; a missing extra makes it null, which initData treats
	 * as empty.
	 */
	private String examType = "mind";
	private AlertDialog alertDialog ;
	private int cardId;
	private int sort;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pm = new ExamPm(this);
		setContentView(R.layout.activity_exam, pm);

		fragmentManager = getSupportFragmentManager();
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		// Question pages update the arrows, counter and Submit whether or not a summary came first.
		viewPager.setOnPageChangeListener(this);

		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			cardId = bundle.getInt("cardId");
			examType = bundle.getString("taskType");
			loadData(cardId);

			if (bundle.containsKey("sort")) {
				sort = bundle.getInt("sort");
				
				// A positive sort is compared with the sort of the stage in the first CurrentStage
				// row; for example sort 4 against stage sort 3 gets a blocking dialog that closes
				// the screen. The exam request has already been sent either way.
				if (sort>0) {
					List<CurrentStage> list = MyApp.getDb().queryAll(CurrentStage.class);

					if (list!=null&&(!list.isEmpty())) {
						CurrentStage cs = list.get(0);
						Stage stage = cs.getCurrentStage();
						
						if (stage!=null&&sort>stage.getSort()) {
							showDialog("当前任务尚未解锁，先去做其他任务吧");
						}
						
					}
				}

			}
		}

	}
	public void showDialog(String title){
		// The dialog and its title are created only on the first call; later calls show it again
		// with the first title.
		if (alertDialog==null) {
			alertDialog = new AlertDialog.Builder(ExamActivity.this,
					AlertDialog.THEME_DEVICE_DEFAULT_DARK).create();
			alertDialog.setTitle(title);
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
					"确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finishUI();
						}
					});
		}

		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	private void loadData(int cardId) {
		RequestParams params = new RequestParams();
		params.put("cardId", cardId);

		showProgress("正在加载数据");

		MyApp.getnet().postJsonParamsReq(
				"http://api.babyapp.example/baby-server/exam/exams", params,
				new HttpHandler() {

					@Override
					protected void onReqSuccess(String data) {
						hideProgress();
						// The response must be a JSON object with an "exam" member; it is reparsed
						// into an Exam and kept in the exam field for goExam, againExam and
						// marking.
						JSONObject obj = JSON.parseObject(data)
								.getJSONObject("exam");
						exam = JSON.parseObject(obj.toString(), Exam.class);
						initData(exam);
					}

					@Override
					protected void onReqFail(int statusCode, byte[] responseBody) {
						hideProgress();
					}

				});

	}

	private void initData(Exam exam) {
		pm.setExam_title(exam.getName());

		// A non-empty task type starts on a summary page whose goExam callback later builds the
		// questions; an empty or null type goes straight to them, and only "mind" keeps the
		// server's description.
		if (!TextUtils.isEmpty(examType)) {

			adapter = new FragmentAdapter(fragmentManager);
			ArrayList<Fragment> fgs = new ArrayList<Fragment>();

			ExamSummaryFragment summary = new ExamSummaryFragment();
			if (!"mind".equals(examType)) {
				String descrption = "提问率最高的小常识\n快来看看你知道多少吧~";
				exam.setDescription(descrption);
			}

			summary.setData(exam);
			fgs.add(summary);

			adapter.setFragments(fgs);
			viewPager.setAdapter(adapter);
		} else {
			fillExamData(exam);
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		// Trace for 3 questions: index 0 shows "1/3" with only Next, index 1 "2/3" with both
		// arrows, index 2 "3/3" with Previous and Submit. Submit is hidden first so leaving the
		// last page hides it again.
		int count = viewPager.getAdapter().getCount();
		pm.setSubmit_visibility(View.INVISIBLE);
		pm.setSummary_text(String.valueOf(index + 1) + "/" + count);
		pm.setSummary_visibility(View.VISIBLE);
		// First page hides Previous and shows Next; last page shows Previous, hides Next and shows
		// Submit; the middle branch restores both arrows.
		if (index == 0) {
			pm.setPre_visibility(View.GONE);
			pm.setNext_visibility(View.VISIBLE);
		} else if (index == count - 1) {
			pm.setPre_visibility(View.VISIBLE);
			pm.setNext_visibility(View.GONE);
			pm.setSubmit_visibility(View.VISIBLE);
		} else {
			pm.setPre_visibility(View.VISIBLE);
			pm.setNext_visibility(View.VISIBLE);
		}
	}

	@Override
	public void switchPage(int index) {
	}

	@Override
	public void switchPage(Direction direction) {
		// No bounds are checked here; at the ends the matching arrow is already hidden by
		// onPageSelected or fillExamData.
		int index = viewPager.getCurrentItem();
		if (direction == Direction.PRE) {
			index--;
		} else {
			index++;
		}
		viewPager.setCurrentItem(index);
	}

	public void fillExamData(Exam exam) {
		// Clearing stored answers first means a restarted exam scores only answers given on the
		// new pages.
		getSharedPreferences("exam_answer", MODE_PRIVATE).edit().clear().commit();
		ArrayList<Fragment> fgs = new ArrayList<Fragment>();
		List<ExamItem> list = exam.getItem();
		for (int i = 0; i < list.size(); i++) {
			SingleSelectionFragment singleSelectionFragment = new SingleSelectionFragment();
			singleSelectionFragment.setData(list.get(i), examType);
			fgs.add(singleSelectionFragment);
		}

		adapter = new FragmentAdapter(fragmentManager);
		adapter.setFragments(fgs);
		viewPager.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// The offscreen limit equals the page count, so every question fragment stays alive while
		// moving between pages.
		viewPager.setOffscreenPageLimit(adapter.getCount());

		pm.setPre_visibility(View.GONE);
		pm.setNext_visibility(View.VISIBLE);
		pm.setSummary_visibility(View.VISIBLE);
		pm.setSummary_text("1/" + String.valueOf(adapter.getCount()));
		// A single question is the first and the last page: Submit instead of Next.
		if (adapter.getCount() == 1) {
			pm.setNext_visibility(View.GONE);
			pm.setSubmit_visibility(View.VISIBLE);
		}
	}

	@Override
	public void goExam() {
		fillExamData(exam);
	}

	@Override
	public void viewClick(int id) {
		switch (id) {
		case R.id.submit:
			switchResult();
			break;

		default:
			break;
		}
	}

	private void switchResult() {
		ExamResult examResult = marking();
		ArrayList<Fragment> fgs = new ArrayList<Fragment>();
		ExamResultFragment summary = new ExamResultFragment();
		Baby baby = MyApp.getInstance().getBaby();
		summary.setResult(examResult,cardId,baby.getBid());
		fgs.add(summary);
		// The same adapter is reused with a one-element list, so the pager now holds only the
		// result page and every navigation control is hidden.
		adapter.setFragments(fgs);
		viewPager.setAdapter(adapter);

		pm.setPre_visibility(View.GONE);
		pm.setNext_visibility(View.GONE);
		pm.setSubmit_visibility(View.INVISIBLE);
		pm.setSummary_visibility(View.GONE);
	}

	private ExamResult marking() {
		ExamResult examResult = new ExamResult();
		String description = "";

		SharedPreferences pre = getSharedPreferences("exam_answer", MODE_PRIVATE);

		Map<String, ?> map = pre.getAll();
		int sum = 0;
		// With no stored answers the sum stays 0 and the no-answers description is set, though a
		// band below may still replace it.
		if (map != null && !map.isEmpty()) {
			List<ExamItem> list = exam.getItem();
			Set<String> set = map.keySet();
			for (Iterator<String> it = set.iterator(); it.hasNext();) {
				String string = it.next();
				// Preference keys are item ids, as SingleSelectionFragment saves them, and values
				// must be Strings holding an option number.
				ExamItem item = null;
				for (ExamItem examItem : list) {
					if (String.valueOf(examItem.getId()).equals(string)) {
						item = examItem;
					}
				}
				String result = (String) map.get(string);
				List<ExamItemOptions> options = item.getOptions();
				// Only the first option whose number equals the stored value adds its score; a
				// value matching no option adds nothing.
				for (ExamItemOptions examItemOptions : options) {
					if (examItemOptions.getNumber().equals(result)) {
						int score = examItemOptions.getScore();
						sum += score;
						break;
					}
				}
			}
		} else {
			description = "你还没有做题";
		}

		List<ExamResult> results = exam.getResults();
		// Bands are tried in list order and the first whose reference is at most the sum wins.
		// Example: option scores 2 and 3 give sum 5; with references 8, 4, 0 the band with 4 is
		// chosen. If none qualifies, the description keeps its earlier value.
		for (ExamResult examResult2 : results) {
			int reprefence = examResult2.getReference();
			if (sum >= reprefence) {
				description = examResult2.getDescription();
				break;
			}
		}

		// Answers are cleared once scored, and the result keeps the total in its reference field.
		pre.edit().clear().commit();
		examResult.setDescription(description);
		examResult.setReference(sum);

		return examResult;
	}

	@Override
	public void againExam() {
		// Restarting rebuilds fresh question pages and skips the summary page.
		fillExamData(exam);
	}
}
