/*
 * Shows one task card's detail page: its media, the rating and review count, and a countdown while
 * the upload is under review. The card must be given through setData before the view is built,
 * since view creation, upload and display all read it. On each resume it asks the server for the
 * stage's completed tasks, takes the entry for this card and shows the locally saved file if it
 * still exists, else the server URL. The countdown sets a flag on CardDetailActivity that blocks
 * new uploads until the timer finishes. Sharing sends a webpage link built from the task id stored
 * by that refresh.
 */
package com.syvero.baby.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.qd.recorder.FFmpegRecorderActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.constans.Constants.MediaType;
import com.syvero.baby.constans.NetConstants;
import com.syvero.baby.interfaces.CameraInterface;
import com.syvero.baby.interfaces.ShareInterface;
import com.syvero.baby.model.Baby;
import com.syvero.baby.model.Card;
import com.syvero.baby.model.CompleteCard;
import com.syvero.baby.model.CurrentStage;
import com.syvero.baby.model.MyUploadData;
import com.syvero.baby.model.Stage;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.pm.fragment.TwoPM;
import com.syvero.baby.ui.card.CardDetailActivity;
import com.syvero.baby.ui.media.CameraActivity;
import com.syvero.baby.utils.IntentUtil;
import com.syvero.baby.utils.MyLog;

import java.io.File;
import java.util.List;

public class TwoFragment extends BaseFragment implements CameraInterface,
		ShareInterface {

	public static final String LOG_TAG = "TwoFragment";
	/**
	 * Presentation model bound to the layout; its setters update the bound views.
	 */
	private TwoPM pm;
	/**
	 * At most one running countdown: initCountDownView cancels the old timer before starting a new
	 * one, and onDestroyView cancels it.
	 */
	private TimeCount timeCount;
	private IWXAPI api;
	private Card card;
	private TextView previewNumText;
	/**
	 * Id of the completed task matching the card, set by getCompleteCard; it stays 0 until a match
	 * arrives, and share puts it in the link.
	 */
	private long taskId;
	/**
	 * Most recent video child made by setFilePath, kept so that page visibility changes can pause
	 * or resume playback.
	 */
	private VideosFragment videoFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The model must exist before inflateAndBind, because the layout binds to it.
		pm = new TwoPM(this);
		View view = MyApp.getViewBinder(getActivity()).inflateAndBind(
				R.layout.fragment_two, pm);
		previewNumText = (TextView) view.findViewById(R.id.preview_num);

		// The app id is registered here so that later share calls can send requests through this
		// api.
		api = WXAPIFactory.createWXAPI(getActivity(), NetConstants.APP_ID);
		api.registerApp(NetConstants.APP_ID);

		// Without a card there is no placeholder and no camera icon, and replaceImgFragment would
		// fail, because it reads the card's upload tip.
		if (card != null) {
			replaceImgFragment(null);

			String type = card.getTaskType();
			if ("img".equals(type)) {
				pm.setCamera_view(R.drawable.detail_camera);
			} else if ("video".equals(type)) {
				pm.setCamera_view(R.drawable.detail_video);
			}
		}

		return view;
	}

	/**
	 * A null or empty path falls back to the default drawable URI. The tip is shown here as
	 * VISIBLE, while setFilePath hides it. Plain commit() throws if the state is already saved, so
	 * this is only called while the view is being created.
	 */
	public void replaceImgFragment(String path) {
		if (TextUtils.isEmpty(path)) {
			path = "drawable://" + R.drawable.img_moren;
		}
		String description = card.getUploadTip();

		ImagesFragment imageFragment = new ImagesFragment();
		imageFragment.setData(path, description, View.VISIBLE);
		getChildFragmentManager().beginTransaction()
				.replace(R.id.container_layout, imageFragment).commit();
	}

	/**
	 * For num 12 the text holds 12 at characters 4 to 6, so the span covers exactly the digits.
	 */
	public void updatePreviewNum(int num) {
		SpannableStringBuilder style = new SpannableStringBuilder("当前已有" + num
				+ "人评价");
		String numStr = String.valueOf(num);
		
		// highlight the number that follows the four-character prefix
		style.setSpan(new ForegroundColorSpan(Color.RED), 4, 4 + numStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		previewNumText.setText(style);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (card != null) {
			// Runs on every resume, so coming back from the camera or recorder shows the new
			// upload and timer.
			getCompleteCard(card.getStageId(), card.getId());
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The review countdown ends with the view: its finish needs the activity.
		if (timeCount != null) {
			timeCount.cancel();
		}

		MyLog.d("ddd", getClass() + ":onDestroyView");

	}

	/**
	 * Does nothing when no baby is loaded. The request is per stage, and cardId picks one entry
	 * from the returned tasks list. Only the first matching entry is used: the loop ends by break,
	 * or by return once a local file is shown.
	 */
	public void getCompleteCard(int stageId, final int cardId) {
		final Baby baby = MyApp.getInstance().getBaby();
		if (baby != null) {
			RequestParams params = new RequestParams();
			params.put("bid", baby.getBid());
			params.put("stageId", stageId);

			MyApp.getnet()
					.postJsonParamsReq(
							"http://api.app.example/baby-server/card/completetask",
							params, new HttpHandler() {

								@Override
								protected void onReqSuccess(String data) {

									JSONObject jsonObject = JSON
											.parseObject(data);
									JSONArray jsonArray = jsonObject
											.getJSONArray("tasks");
									List<CompleteCard> comList = JSON
											.parseArray(jsonArray.toString(),
													CompleteCard.class);
									for (CompleteCard cc : comList) {

										if (cardId != cc.getCardId()) {
											continue;
										}
										// The score is halved for the rating, e.g. a score of 7
										// gives 3.5.
										pm.setRating(cc.getScore() / 2.0f);

										updatePreviewNum(cc.getReviewNum());

										initCountDownView(cc.getId());
										taskId = cc.getId();
										pm.setReview_num_visibility(View.VISIBLE);
										pm.setShare_visibility(View.VISIBLE);

										// prefer the locally stored file if it still exists
										MyUploadData mud = MyApp.getDb()
												.queryById(cc.getId(),
														MyUploadData.class);
										if (mud != null) {
											String type = mud.getTaskType();
											File f = new File(mud.getFilePath());
											if (f.exists()) {
												if ("img".equals(type)) {
													setFilePath("file://"
															+ mud.getFilePath(),
															MediaType.IMAGE);
												} else if ("video"
														.equals(type)) {
													setFilePath(
															mud.getFilePath(),
															MediaType.VIDEO);
												}
												return;
											}
										}

										// Reached when there is no local record or its file is
										// gone. The card's task type then picks the media kind for
										// the server URL.
										if (card != null) {
											String type = card.getTaskType();
											if ("img".equals(type)) {
												setFilePath(cc.getUrl(),
														MediaType.IMAGE);
											} else if ("video".equals(type)) {
												setFilePath(cc.getUrl(),
														MediaType.VIDEO);
											}
										}

										break;
									}
								}

								@Override
								protected void onReqFail(int statusCode,
										byte[] responseBody) {
									MyLog.d("aaa", new String(
											responseBody));
								}
							});
		}
	}

	/**
	 * Without a local record for the task, the countdown and flag stay as they are. Example:
	 * uploaded at T with expire 24 gives T + 86,400,000 minus now in milliseconds. One second or
	 * less hides the layout instead of starting a timer.
	 */
	public void initCountDownView(int taskId) {
		MyUploadData mud = MyApp.getDb().queryById(taskId,
				MyUploadData.class);

		if (mud != null) {
			// remaining review time: upload time plus expire hours
			long time = mud.getUploadTime()
					+ mud.getExpire() * 60 * 60 * 1000
					- System.currentTimeMillis();
			if (time <= 1000) {
				pm.setCount_down_layout_visible(View.INVISIBLE);
			} else {
				pm.setCount_down_layout_visible(View.VISIBLE);

				if (timeCount != null) {
					timeCount.cancel();
				}
				// Ticks once a second, and the flag set below blocks uploads in takeMedia until
				// onFinish clears it.
				timeCount = new TimeCount(time, 1000);
				timeCount.start();
				
				((CardDetailActivity) getActivity()).isReviewDuration = true;
			}
		}
	}

	/**
	 * Must be called before the fragment's view is created. takeMedia, setFilePath and
	 * replaceImgFragment all dereference the card.
	 */
	public void setData(Card card) {
		this.card = card;
	}

	/**
	 * The review flag is checked first, then the stage lock. A positive sort above the first
	 * stored CurrentStage's sort is locked. For example, sort 3 against stage sort 2 is blocked,
	 * while 3 against 3 passes. Otherwise the task type picks the camera or the recorder, and both
	 * get the card id, stage id and recording time.
	 */
	@Override
	public void takeMedia() {
		// 拍摄照片或者视频
		CardDetailActivity cda = (CardDetailActivity) getActivity();
		if (cda.isReviewDuration) {
			showTaost("评审期间不能再上传文件");
		} else {
			
			if (cda.sort > 0) {
				List<CurrentStage> list = MyApp.getDb().queryAll(CurrentStage.class);
				if (list != null && !list.isEmpty()) {
					CurrentStage cs = list.get(0);
					Stage stage = cs.getCurrentStage();
					if (stage != null && cda.sort > stage.getSort()) {
						showTaost("当前任务尚未解锁，先去做其他任务吧");
						return ;
					}
				}
			}
						
			String type = card.getTaskType();

			Bundle bundle = new Bundle();
			bundle.putInt("cardId", card.getId());
			bundle.putInt("stageId", card.getStageId());
			bundle.putInt("recordingTime", card.getPlayTime());

			if ("img".equals(type)) {
				IntentUtil
						.jump(getActivity(), CameraActivity.class, bundle, true);
			} else if ("video".equals(type)) {

				IntentUtil.jump(getActivity(), FFmpegRecorderActivity.class,
						bundle, true);
			} else {
				showTaost("未知的任务格式");
			}
		}
	}

	/**
	 * Flag 0 sends to a chat session and any other value to the timeline. Nothing is sent when no
	 * baby is loaded.
	 */
	@Override
	public void share(int flag) {
		// 分享到微信好友或朋友圈

		WXWebpageObject webpage = new WXWebpageObject();

		Baby baby = MyApp.getInstance().getBaby();
		if (baby != null) {

			// The link fills in the baby id, the stored taskId and the logged-in user id in that
			// order.
			String shareUrl = String
					.format("http://static.app.example/babycard/html/index.html?b=%1$s&t=%2$s&u=%3$s",
							baby.getBid(), taskId, MyApp.getInstance()
									.getLoginUser().getUser().getUserId());
			MyLog.d("aaa", "share" + ":" + shareUrl);

			webpage.webpageUrl = shareUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);

			msg.title = baby.getName() + "在儿大夫完成了一个小任务,一起来评分吧~";

			Bitmap thumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_desktop);
			msg.setThumbImage(thumb);

			thumb.isRecycled();

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds labels this request's transaction.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;

			api.sendReq(req);
		}

	}

	/**
	 * Posts only the task id. Fastjson's getIntValue gives 0 when num is absent.
	 */
	public void getReviewNum(int taskId) {
		RequestParams params = new RequestParams();
		params.put("taskId", taskId);

		MyApp.getnet().postJsonParamsReq(
				"http://api.app.example/baby-server/veidoo/reviewnum", params,
				new HttpHandler() {

					@Override
					protected void onReqSuccess(String data) {

						JSONObject jobj = JSON.parseObject(data);
						int num = jobj.getIntValue("num");

						updatePreviewNum(num);
					}

					@Override
					protected void onReqFail(int errorCode, byte[] errorResponse) {
						Log.i(LOG_TAG, "getReviewNum() errorCode: " + errorCode);
					}
				});

	}

	/**
	 * Images hide the upload tip. Videos are marked visible so they can play at once. The
	 * state-loss commit lets this run from a network callback after the activity saved its state,
	 * where commit() would throw. Any other type leaves the container unchanged.
	 */
	public void setFilePath(String path, MediaType type) {
		if (type == MediaType.IMAGE) {
			ImagesFragment imagesFragment = new ImagesFragment();
			imagesFragment.setData(path, card.getUploadTip(), View.GONE);
			getChildFragmentManager().beginTransaction()
					.replace(R.id.container_layout, imagesFragment)
					.commitAllowingStateLoss();
		} else if (type == MediaType.VIDEO) {
			videoFragment = new VideosFragment();
			videoFragment.setPath(path, true);

			videoFragment.isVisibleToUser = true;

			getChildFragmentManager().beginTransaction()
					.replace(R.id.container_layout, videoFragment)
					.commitAllowingStateLoss();

		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		MyLog.d("aaa", "two----setUserVisibleHint:"
				+ isVisibleToUser + "," + videoFragment);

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
	 * Each tick writes the remaining time through pm. onFinish hides the layout and clears the
	 * activity flag, so uploads are allowed again.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {

			pm.setCount_down_time(millsToString(millisUntilFinished));
		}

		@Override
		public void onFinish() {
			pm.setCount_down_layout_visible(View.INVISIBLE);
			
			((CardDetailActivity) getActivity()).isReviewDuration = false;
		}
	}

	/**
	 * Splits milliseconds into whole hours, minutes and seconds, e.g. 3,723,000 ms gives "1:2:3".
	 */
	private String millsToString(long mills) {

		final int HOUR = 3600 * 1000;
		final int MINUTE = 60 * 1000;

		long hour = mills / HOUR;
		long minute = (mills - hour * HOUR) / MINUTE;
		long second = (mills - hour * HOUR - minute * MINUTE) / 1000;

		// Fields are not zero-padded, e.g. 65,000 ms gives "0:1:5".
		return new StringBuilder().append(hour).append(":").append(minute)
				.append(":").append(second).toString();
	}
}
