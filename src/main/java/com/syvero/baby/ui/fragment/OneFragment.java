/*
 * Shows one task card: a photo or video icon, tag images, a month-age line and a pager of sample
 * media. `setData` must supply the card before `onCreateView`. Otherwise the view is returned with
 * only the bound layout. For image tasks the pager holds a default page plus one page per sample,
 * and a row of dots follows the selected page through `onPageSelected`. For video tasks a single
 * `VideosFragment` plays the first sample, and visibility changes are forwarded to it so it can
 * resume or pause. `takeMedia` checks the host activity's review and stage-lock state before it
 * opens the camera or the recorder.
 */
package com.syvero.baby.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qd.recorder.FFmpegRecorderActivity;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.interfaces.CameraInterface;
import com.syvero.baby.model.Card;
import com.syvero.baby.model.CurrentStage;
import com.syvero.baby.model.Driver;
import com.syvero.baby.model.Sample;
import com.syvero.baby.model.Stage;
import com.syvero.baby.model.VeidooMessage;
import com.syvero.baby.pm.fragment.OnePM;
import com.syvero.baby.ui.card.CardDetailActivity;
import com.syvero.baby.ui.media.CameraActivity;
import com.syvero.baby.utils.IntentUtil;
import com.syvero.baby.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

public class OneFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
		CameraInterface {

	private OnePM pm;
	private TextView tipsText;
	private ImageView tipsImg;
	private ViewPager viewPager;
	private LinearLayout dotsLayout;
	private FragmentAdapter adapter = null;
	private VideosFragment videoFragment;
	/**
	 * Visibility stored by `setUserVisible`, so a video fragment created later in `onCreateView`
	 * starts with the same value.
	 */
	private boolean flag;

	private ImageView imageView;
	private TextView monthInfo;
	private FragmentManager fragmentManager;
	private Card cardObj;
	private LinearLayout tag_layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		pm = new OnePM(this);
		// The binder inflates the layout and binds it to `pm`, so later `pm` setter calls such as
		// `setCamera_view` update the views.
		View view = MyApp.getViewBinder(getActivity()).inflateAndBind(R.layout.fragment_one, pm);
		tipsImg = (ImageView) view.findViewById(R.id.tips_img);
		tipsText = (TextView) view.findViewById(R.id.tips_text);
		monthInfo = (TextView) view.findViewById(R.id.one_description);
		viewPager = (ViewPager) view.findViewById(R.id.video_view_pager);
		dotsLayout = (LinearLayout) view.findViewById(R.id.dots_layout);
		tag_layout = (LinearLayout) view.findViewById(R.id.tag_layout);
		MyLog.d("ddd", getClass() + ":onCreateView");
		// Without a card, no icon, tags, month text or pager adapter are set.
		if (cardObj == null) {
			return view;
		}
		String type = cardObj.getTaskType();
		if ("img".equals(type)) {
			pm.setCamera_view(R.drawable.detail_camera);
		} else if ("video".equals(type)) {
			pm.setCamera_view(R.drawable.detail_video);
		}
		setVeidoo();
		setTips(tipsImg, tipsText);
		setMonthInfo(monthInfo);
		fragmentManager = getChildFragmentManager();
		adapter = new FragmentAdapter(fragmentManager);
		ArrayList<Fragment> fgs = new ArrayList<Fragment>();
		List<Sample> list = cardObj.getSamples();
		if (list != null && !list.isEmpty()) {
			String taskType = cardObj.getTaskType();

			// Joins each driver text with a newline and then drops the final one, so drivers "a"
			// and "b" give "a\nb". No drivers give an empty string, which the length check leaves
			// untouched.
			StringBuilder builder = new StringBuilder();
			List<Driver> drivers = cardObj.getDrivers();
			for (Driver d : drivers) {
				builder.append(d.getDriver() + "\n");
			}
			String tips = builder.toString();
			if (tips != null && tips.length() > 0) {
				tips = tips.substring(0, tips.length() - 1);
			}

			if ("img".equals(taskType)) {

				// default image
				ImagesFragment defaultImageFragment = new ImagesFragment();
				// The default page carries the tips text and sits at index 0, with samples after
				// it. A card with 3 samples therefore gets 4 pages and 4 dots.
				defaultImageFragment.setData("drawable://" + R.drawable.img_moren, tips, View.VISIBLE);
				fgs.add(defaultImageFragment);

				for (int i = 0; i < list.size(); i++) {
					ImagesFragment imageFragment = new ImagesFragment();
					imageFragment.setImagePath(list.get(i).getUrl());
					fgs.add(imageFragment);
				}
				initDotLayout(fgs);

			} else if ("video".equals(taskType)) {
				videoFragment = new VideosFragment();
				// Only the first sample is used. Its high URL is preferred, and the low URL is
				// taken when the high one is null or empty.
				Sample sample = list.get(0);
				String videoUrl = list.get(0).getHighUrl();
				if (TextUtils.isEmpty(videoUrl)) {
					videoUrl = sample.getLowUrl();
				}
				videoFragment.setPath(videoUrl, tips, true);
				videoFragment.isVisibleToUser = flag;
				fgs.add(videoFragment);
				// A video task has one page, so the dots row is hidden and `imageViews` stays
				// null.
				dotsLayout.setVisibility(View.GONE);
			}
		}
		// When the card has no samples the adapter gets an empty list.
		adapter.setFragments(fgs);
		viewPager.setAdapter(adapter);
		// Keeps up to 3 pages on each side alive, so swiping through a few images does not
		// recreate their fragments.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(this);
		return view;
	}

	/**
	 * Builds one dot per page and keeps them in `imageViews` for `setCurrentDot`. Only the first
	 * dot starts enabled, and the enabled state marks the current page.
	 */
	private void initDotLayout(ArrayList<Fragment> fgs) {

		imageViews = new ImageView[fgs.size()];
		for (int i = 0; i < fgs.size(); i++) {
			imageView = new ImageView(getActivity());
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mLayoutParams.leftMargin = 10;
			mLayoutParams.rightMargin = 10;
			imageView.setLayoutParams(mLayoutParams);
			imageViews[i] = imageView;
			imageViews[i].setBackgroundResource(R.drawable.viewpage_dots);
			if (i == 0) {
				imageViews[i].setEnabled(true);
			} else {
				imageViews[i].setEnabled(false);
			}
			dotsLayout.addView(imageViews[i]);
		}
	}

	public void setData(Card cardObj) {
		this.cardObj = cardObj;

	}

	/**
	 * Adds one icon per message to `tag_layout`, after clearing it so repeated calls do not stack
	 * icons. Each message name is lowercased and looked up as a drawable of that name in the app
	 * package.
	 */
	private void setVeidoo() {
		if (cardObj == null) {
			return;
		}

		List<VeidooMessage> list = cardObj.getVeidooMsg();
		if (list == null || list.isEmpty()) {
			return;
		}
		tag_layout.removeAllViews();
		Resources res = getResources();

		for (int i = 0; i < list.size(); i++) {
			VeidooMessage vm = list.get(i);
			String name = vm.getName().toLowerCase();
			ImageView imageView = new ImageView(getActivity());
			int imgId = res.getIdentifier(name, "drawable", getActivity()
					.getPackageName());
			imageView.setImageResource(imgId);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 7;
			params.rightMargin = 7;
			tag_layout.addView(imageView, params);
		}

	}

	private void setTips(ImageView tipsImg, TextView tipsText) {
	}

	private void setMonthInfo(TextView monthInfo) {
		if (cardObj != null) {
			monthInfo.setText(cardObj.getMonthAge());
		}
	}

	ImageView[] imageViews;

	/**
	 * Enables only the dot at the selected position and disables the rest. It does nothing when no
	 * dots were built.
	 */
	private void setCurrentDot(int positon) {
		if (positon < 0 || imageViews == null
				|| positon > imageViews.length) {
			return;
		}
		for (int i = 0; i < imageViews.length; i++) {
			if (i == positon) {
				imageViews[i].setEnabled(true);
			} else {
				imageViews[i].setEnabled(false);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		setCurrentDot(position);
	}

	@Override
	public void takeMedia() {
		// The host activity must be a `CardDetailActivity`, because its review flag and sort value
		// decide whether capture is allowed.
		CardDetailActivity cda = (CardDetailActivity)this.getActivity();
		if(cda.isReviewDuration){
			this.showTaost("评审期间不能再上传文件");
			return;
		}
		// Compares the card's sort with the sort of the first stored current stage. With sort 3
		// against stage sort 2 the task is locked and a toast is shown. Sort 2 passes. The check
		// is skipped for sort 0 or below, for no stored rows, and for a null stage.
		if (cda.sort > 0) {

			// 先查询是否该阶段已经通过
			List<CurrentStage> list_currentStage = MyApp.getDb()
					.queryAll(CurrentStage.class);

			if (list_currentStage != null && !list_currentStage.isEmpty()) {

				CurrentStage cs = list_currentStage.get(0);
				Stage stage = cs.getCurrentStage();
				if (stage == null) {
				} else {
					if (cda.sort > stage.getSort()) {
						this.showTaost("当前任务尚未解锁，先去做其他任务吧");
						return;
					}
				}

			}

		}
		String type = cardObj.getTaskType();
		// Passes the card id, stage id, play time as recording time, and sort to the capture
		// screen.
		Bundle bundle = new Bundle();
		bundle.putInt("cardId", cardObj.getId());
		bundle.putInt("stageId", cardObj.getStageId());
		bundle.putInt("recordingTime", cardObj.getPlayTime());
		bundle.putInt("sort",cda.sort);

		// Image tasks open the camera screen, video tasks open the recorder, and any other type
		// only shows a toast.
		if ("img".equals(type)) {
			IntentUtil.jump(this.getActivity(), CameraActivity.class, bundle,
					true);
		} else if ("video".equals(type)) {
			IntentUtil.jump(this.getActivity(),
					FFmpegRecorderActivity.class, bundle, true);
		} else {
			showTaost("未知的任务格式");
		}
	}

	/**
	 * Forwards the pager's visibility hint to the video fragment, resuming playback when shown and
	 * pausing when hidden. It does not update `flag`.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		MyLog.d("aaa", "one----setUserVisibleHint:" + isVisibleToUser + ","
				+ videoFragment);

		if (isVisibleToUser) {
			if (videoFragment != null) {
				videoFragment.isVisibleToUser = isVisibleToUser;
				videoFragment.videoResume();
			}

		} else {
			if (videoFragment != null) {
				videoFragment.isVisibleToUser = isVisibleToUser;
				videoFragment.videoPause();
			}

		}
	}

	/**
	 * Stores the value for a video fragment that does not exist yet and updates one that already
	 * exists. It does not resume or pause playback.
	 */
	public void setUserVisible(boolean flag) {
		this.flag = flag;
		if (videoFragment != null) {
			videoFragment.isVisibleToUser = flag;
		}

	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		MyLog.d("ddd", getClass() + ":onDestroyView");
		
		
	}
}
