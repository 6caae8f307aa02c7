/*
 * Shows a pushed task's review standards together with its sample, for reviewing. `setData`
 * supplies the task before the view is created. `initFragment` then fills in the standards text
 * and the title, and adds an image or video child fragment chosen by the first sample's type. The
 * host activity must implement `ReviewFragmentListener`, which `onAttach` enforces, and
 * `switchFragment` forwards to its `review()`.
 */
package com.syvero.baby.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.interfaces.ReviewInterface;
import com.syvero.baby.model.Card;
import com.syvero.baby.model.Driver;
import com.syvero.baby.model.PushTask;
import com.syvero.baby.model.ReviewStandard;
import com.syvero.baby.model.Sample;
import com.syvero.baby.pm.fragment.StandardPM;

import java.util.List;

/**
 * @Description:输出评分标准
 * @File: StandardFragment.java
 */
public class StandardFragment extends BaseFragment implements ReviewInterface {

	StandardPM pm;

	ReviewFragmentListener mListener;
	
	private PushTask pushTask;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		pm = new StandardPM(this);
		View view = MyApp.getViewBinder(getActivity()).inflateAndBind(R.layout.fragment_standard, pm);
		initFragment();
		return view;
	}

	public void initFragment() {
		
		// With no task, only the bound layout is shown.
		if(pushTask != null){
			
			Card card = pushTask.getCard();
			List<ReviewStandard> standards = card.getReviewStandars();
			String standard_description = getPreviewStandard(standards);
			pm.setStandard_description(standard_description);
			pm.setTaskTitle(card.getName());
			// The first sample's own type chooses the child fragment. A type other than img or
			// video adds nothing.
			Sample sample = card.getSamples().get(0);
			String type = sample.getType();
			String tips = getTips(card.getDrivers());
			if("img".equals(type)){
				pm.setCard_mask_img(R.drawable.camera);
				ImagesFragment imgFragment = new ImagesFragment();
				imgFragment.setImagePath(sample.getUrl());
				// The child is added into `standard_layout`. Each call to `initFragment` adds
				// another one.
				getChildFragmentManager().beginTransaction().add(R.id.standard_layout, imgFragment).commit();
			}else if("video".equals(type)){
				pm.setCard_mask_img(R.drawable.video);
				
				VideosFragment videos = new VideosFragment();
				// Marked visible at once, because no pager sends visibility hints here.
				videos.isVisibleToUser = true;
				// Prefers the high URL and falls back to the low one when it is null or empty.
				String videoUrl = sample.getHighUrl();
				if (TextUtils.isEmpty(videoUrl)) {
					videoUrl = sample.getLowUrl();
				}
				videos.setPath(videoUrl, tips, true);
				getChildFragmentManager().beginTransaction().add(R.id.standard_layout,videos).commit();
			}
		}
	}
	
	/**
	 * Joins the standards one per line and drops the trailing newline, so "x" and "y" give "x\ny".
	 * A null or empty list returns an empty string.
	 */
	public String getPreviewStandard(List<ReviewStandard> standards){
		StringBuilder builder = new StringBuilder();

		if (standards == null || standards.isEmpty()) {
		} else {
			for (ReviewStandard s : standards) {
				builder.append(s.getStandard() + "\n");
			}
		}

		String tips = builder.toString();

		if (tips != null && tips.length() > 0) {
			tips = tips.substring(0, tips.length() - 1);
		}
		return tips;
	}

	/**
	 * Same joining as the standards, applied to driver texts. The result is passed as the video's
	 * tips.
	 */
	public String getTips(List<Driver> drivers) {
		StringBuilder builder = new StringBuilder();

		if (drivers == null || drivers.isEmpty()) {
		} else {
			for (Driver d : drivers) {
				builder.append(d.getDriver() + "\n");
			}
		}

		String tips = builder.toString();

		if (tips != null && tips.length() > 0) {
			tips = tips.substring(0, tips.length() - 1);
		}
		return tips;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Rethrows with a message naming the activity, so a host that lacks the interface fails on
		// attach rather than later in `review()`.
		try {
			mListener = (ReviewFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					activity.toString()
							+ "must implement ReviewFragmentListener");
		}
	}

	public interface ReviewFragmentListener {
		void review();
	}

	@Override
	public void switchFragment() {
		mListener.review();
	}

	public void setData(PushTask pushTask){
		this.pushTask = pushTask;
	}
}
