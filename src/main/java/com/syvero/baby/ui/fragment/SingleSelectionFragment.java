/*
 * Shows one single-choice exam question. `setData` must supply the item and exam type before the
 * view is created. `onCreateView` binds the layout and fills the title, an image and up to four
 * option labels, A to D. When a radio is checked, the chosen letter is saved in the "exam_answer"
 * preferences under the item's id. In "test" mode the correct option is also highlighted.
 */
package com.syvero.baby.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.interfaces.RadioCheckedInterface;
import com.syvero.baby.model.ExamItem;
import com.syvero.baby.model.ExamItemOptions;
import com.syvero.baby.pm.fragment.SingleSelectionPM;

import java.util.List;

/**
 * @Description:单选题型
 * @File: SingleSelectionFragment.java
 */
public class SingleSelectionFragment extends BaseFragment implements
		RadioCheckedInterface {

	private SingleSelectionPM pm;

	private ExamItem item;
	
	private String examType;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		pm = new SingleSelectionPM(this);
		View view = MyApp.getViewBinder(getActivity()).inflateAndBind(R.layout.fragment_single_selection, pm);
		// Needs the item from `setData`, since `initData` reads it straight away.
		initData(item);
		return view;
	}

	public void setData(ExamItem item,String examType) {
		this.item = item;
		this.examType=examType;
	}

	public void initData(ExamItem item) {

		pm.setExam_question(item.getTitle());

		String img = item.getImg();
		// A null or empty image URL falls back to the bundled placeholder drawable, so the image
		// area is visible in both cases.
		if (!TextUtils.isEmpty(img)) {
			pm.setExam_img(img);
			pm.setExam_img_visibility(View.VISIBLE);
		} else {
			pm.setExam_img("drawable://" + R.drawable.exam_moren_img);
			pm.setExam_img_visibility(View.VISIBLE);
		}

		List<ExamItemOptions> options = item.getOptions();
		// Options past the fourth are ignored. With fewer than four options, the remaining radios
		// keep their layout defaults.
		for (int i = 0; i < options.size(); i++) {

			ExamItemOptions option = options.get(i);

			switch (i) {
			case 0:
				pm.setExam_radioA_text(option.getDescription());
				pm.setExam_radioA_visibility(View.VISIBLE);
				break;
			case 1:
				pm.setExam_radioB_text(option.getDescription());
				pm.setExam_radioB_visibility(View.VISIBLE);
				break;
			case 2:
				pm.setExam_radioC_text(option.getDescription());
				pm.setExam_radioC_visibility(View.VISIBLE);
				break;
			case 3:
				pm.setExam_radioD_text(option.getDescription());
				pm.setExam_radioD_visibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}

	}

	@Override
	public void radioChecked(int id) {

		// An id that matches no radio leaves the option empty, and that empty string is still
		// saved.
		String option = "";
		switch (id) {
		case R.id.radioA:
			option = "A";
			break;

		case R.id.radioB:
			option = "B";
			break;

		case R.id.radioC:
			option = "C";
			break;

		case R.id.radioD:
			option = "D";
			break;

		default:
			break;
		}
		// The highlight follows the item's stored answer, not the user's pick, and compares it
		// ignoring case. An answer outside A to D highlights nothing.
		if("test".equals(examType)){//如果是测试模式
			String answer=item.getAnswer();
			if("A".equalsIgnoreCase(answer)){
				pm.setCorrectColorA(0xFF00DD00);
			}else if("B".equalsIgnoreCase(answer)){
				pm.setCorrectColorB(0xFF00DD00);
			}else if("C".equalsIgnoreCase(answer)){
				pm.setCorrectColorC(0xFF00DD00);
			}else if("D".equalsIgnoreCase(answer)){
				pm.setCorrectColorD(0xFF00DD00);
			}
		}
		// Keys by item id as text, so item 12 answered B stores "12" to "B". Checking another
		// radio later overwrites it.
		save("" + item.getId(), option);
	}

	/**
	 * commit writes synchronously and its result is ignored.
	 */
	public void save(String key, String value) {

		SharedPreferences pre = getActivity().getSharedPreferences(
				"exam_answer", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.putString(key, value);
		editor.commit();
	}

}
