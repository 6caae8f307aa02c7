/*
 * Shows the stage map: it takes the stage list from the local database, or from the server when
 * the table is empty, and lays one gate per stage on points that CurveView computes. Once those
 * points arrive, the gates are drawn. For a logged-in user with a baby, the code then fetches that
 * baby's scores, merges them into the stages and redraws. After that it fetches the current stage,
 * marks it with an avatar gate and a countdown, and fills the six-dimension view. The pieces share
 * state through listArray, listPoints, map and currentStage. Anything that places a marker has to
 * wait until listPoints has been set by the curve listener.
 */
package com.syvero.baby.ui;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.model.Baby;
import com.syvero.baby.model.CurrentStage;
import com.syvero.baby.model.Stage;
import com.syvero.baby.model.StageScore;
import com.syvero.baby.model.Veidoo;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.ui.card.CardActivity;
import com.syvero.baby.utils.IntentUtil;
import com.syvero.baby.widget.CountdownView;
import com.syvero.baby.widget.CurrentGateView;
import com.syvero.baby.widget.CurveView;
import com.syvero.baby.widget.GateView;
import com.syvero.baby.widget.SixView;
import com.syvero.baby.widget.StageView;

import java.util.List;

/**
 * 闯关界面
 */
public class StageActivity extends BaseActivity implements View.OnClickListener, CountdownView.OnCompleteListener {

	public static final String LOG_TAG = "StageActivity";
	
	private ImageView returnImg;
	private RelativeLayout currentGate; // 当前关卡
	private ScrollView scrollView; // 滑动效果
	private StageView stageView;
	private CurveView curveView;
	private SixView sixView;
	private CountdownView countDownView;
	/**
	 * Maps a stage's sort value to its gate view; filled by showStage and read by showCurrentInfo
	 * to find the gate to mark.
	 */
	private SparseArray<View> map = new SparseArray<View>();
	/**
	 * Stages in display order; score merging writes into these same objects, so a redraw shows the
	 * scores.
	 */
	private List<Stage> listArray;
	/**
	 * Gate positions from CurveView; stays null until its listener fires.
	 */
	private List<Point> listPoints;
	/**
	 * Fetched at most once per activity: loadCurrentStageData sends no request while this is
	 * non-null.
	 */
	private CurrentStage currentStage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stage);
		loadStagesData();
	}
	
	public void updateViews() {
		
	}
	
	/**
	 * 初始化关卡
	 */
	private void loadStagesData() {
		// Cached stages take priority; the network is asked only when the query gives null or an
		// empty list.
		listArray = MyApp.getDb().queryAll(Stage.class);
		if(listArray!=null && !listArray.isEmpty()) {
			showGateData(listArray);
		} else {
			MyApp.getnet().getReq("http://api.babygrow.example/baby-server/grow/stages", new HttpHandler() {

				@Override
				protected void onReqSuccess(String result) {
					JSONObject obj = JSON.parseObject(result);
					JSONArray arr = obj.getJSONArray("stages");
					List<Stage> list = JSON.parseArray(arr.toString(), Stage.class);
					// Saved before being shown, so later launches read them from the database
					// instead of the server.
					MyApp.getDb().save(list);
					showGateData(list);
				}

				@Override
				protected void onReqFail(int statusCode, byte[] responseBody) {
					
				}
				
			});
		}
	}
	
	/**
	 * 加载用户关卡分数
	 */
	public void loadStageScore() {
		if(MyApp.getInstance().isLogin()) {
			Baby baby = MyApp.getInstance().getBaby();
			if(baby!=null) {
				RequestParams params = new RequestParams();
				params.put("bid", baby.getBid());
				MyApp.getnet().postJsonParamsReq("http://api.babygrow.example/baby-server/grow/getscore", params, new HttpHandler() {

					@Override
					protected void onReqSuccess(String result) {
						JSONObject obj = JSON.parseObject(result);
						JSONArray arr = obj.getJSONArray("scores");
						if(arr!=null) {
							List<StageScore> list = JSON.parseArray(arr.toString(), StageScore.class);
							if(list!=null) {
								if(!list.isEmpty()) {
									// Each score is matched to the first stage with the same id; a
									// score whose id matches no stage is ignored.
									for(StageScore ss : list) {
										for(Stage stage : listArray) {
											if(ss.getStageId()==stage.getStageId()) {
												stage.setScore(ss.getScore());
												break;
											}
										}
									}
									// Same gate count as in showGateData (stages plus one), capped
									// by the number of points: for example, 10 stages give 11
									// gates, but with 9 points only 9 are drawn.
									int count = listArray.size()+1;
									int sizeRel = listPoints.size()<count? listPoints.size():count;
									showStage(listArray, listPoints, sizeRel);
								}
							}
						}
						// The current stage loads after the scores: their redraw would drop its marker.
						loadCurrentStageData();
					}

					@Override
					protected void onReqFail(int statusCode, byte[] responseBody) {
						// On failure the current stage still loads, so the marker appears without
						// scores.
						loadCurrentStageData();
					}
				});
			}
		}
	}

	public void showGateData(final List<Stage> list) {
		listArray = list;
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		stageView = (StageView) findViewById(R.id.stage_view);
		curveView = (CurveView) findViewById(R.id.curve_view);
		sixView = (SixView) findViewById(R.id.six_view);
		returnImg = (ImageView) findViewById(R.id.return_img);
		currentGate = (RelativeLayout) findViewById(R.id.current_gate);
		countDownView = (CountdownView) findViewById(R.id.countdown_view);
		countDownView.setListener(this);
		sixView.setOnClickListener(this);
		returnImg.setOnClickListener(this);
		currentGate.setOnClickListener(this);
		
		// One more gate than stages, because gate 0 repeats the first stage (see showStage).
		final int stageSize = list.size()+1;
		// Three gates per curve segment, rounded up: 7 gates give 3 segments, 6 gates give 2.
		int count = stageSize%3==0?stageSize/3 : stageSize/3+1;
		curveView.setCount(count);
		stageView.setCount(count);
		
		// Everything after layout depends on the points, so drawing and all user-data requests
		// start from this callback.
		curveView.setListener(new CurveView.InitPointListener() {

			@Override
			public void init(List<Point> listPoint) {
				// Drops entries from any earlier layout; showStage puts them back keyed by sort.
				map.clear();
				listPoints = listPoint;
				int sizeRel = listPoints.size()<stageSize? listPoints.size():stageSize;
				showStage(list, listPoint, sizeRel);
				// Scores and then the current stage load only now, because they need listPoints.
				// showCurrentInfo returns early while it is null.
				loadStageScore();
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}
	
	/**
	 * 加载关卡
	 * @param list
	 * @param listPoint
	 * @param sizeRel
	 */
	private void showStage(final List<Stage> list, final List<Point> listPoint, final int sizeRel) {
		// Also removes any current-stage marker added by showCurrentInfo, since that marker is a
		// child of stageView too.
		stageView.removeAllViews();
		for (int i = 0; i < sizeRel; i++) {
			GateView gateView = (GateView) View.inflate(StageActivity.this,
					R.layout.gates, null);
			gateView.setPoint(listPoint.get(i));
			// The id is the gate index, which the click handler turns back into a list index.
			gateView.setId(i);
			stageView.addView(gateView);

			// Gate 0 shows the first stage but is neither put in map nor given a click listener;
			// from gate 1 on, gate i shows list.get(i - 1).
			if (i == 0) {
				gateView.updateView(list.get(i), i);
			} else {
				gateView.updateView(list.get(i - 1), i);
				map.put(list.get(i - 1).getSort(), gateView);
			}
			if (i > 0) {
				gateView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// For example, tapping gate 3 opens list.get(2).
						int viewId = v.getId();
						Stage stage = list.get(viewId - 1);
						int stageId = stage.getStageId();
						int sort = stage.getSort();
						String stageName = stage.getName();
						Bundle bundle = new Bundle();
						bundle.putInt("stageId", stageId);
						bundle.putString("stageName", stageName);
						bundle.putString("showName", stage.getShowName());
						bundle.putInt("sort", sort);
						IntentUtil.jump(StageActivity.this, CardActivity.class, bundle, false);
					}
				});
			}
		}
	}
	
	/**
	 * 加载当前闯关数据
	 */
	public void loadCurrentStageData() {
		if(MyApp.getInstance().isLogin()) {
			Baby baby = MyApp.getInstance().getBaby();
			if(baby!=null) {
				// Once a current stage has been loaded, later calls (for example from a second
				// score load) do nothing.
				if(currentStage==null) {
					RequestParams params = new RequestParams();
					params.put("bid", baby.getBid());
					
					MyApp.getnet().postJsonParamsReq("http://api.babygrow.example/baby-server/grow/focus", params, new HttpHandler() {

						@Override
						protected void onReqSuccess(String result) {
							currentStage = JSON.parseObject(result, CurrentStage.class);
							// Deleting first keeps a single CurrentStage row in the database.
							MyApp.getDb().delete(CurrentStage.class);
							MyApp.getDb().save(currentStage);
							showCurrentInfo(currentStage);
							// Runs after currentStage is assigned, because loadVeidoo needs its
							// stage id.
							loadVeidoo();
						}

						@Override
						protected void onReqFail(int statusCode, byte[] responseBody) {
							Log.d("StageActivty", "statusCode: "+statusCode);
						}
					});
				}
			}
		}
	}
	
	/**
	 * 加载当前关卡的维度数据
	 */
	public void loadVeidoo() {
		if(MyApp.getInstance().isLogin()) {
			Baby baby = MyApp.getInstance().getBaby();
			if(baby!=null && currentStage!=null) {
				if(currentStage.getCurrentStage()!=null) {
					RequestParams params = new RequestParams();
					params.put("bid", baby.getBid());
					// The dimension data is requested for the current stage only.
					params.put("stageId", currentStage.getCurrentStage().getStageId());
					MyApp.getnet().postJsonParamsReq("http://api.babygrow.example/baby-server/veidoo/get", params, new HttpHandler() {

						@Override
						protected void onReqSuccess(String result) {
							JSONObject obj = JSON.parseObject(result);
							// The payload sits under "veidoo"; if it is missing, obj becomes null
							// and the six view is left unchanged.
							obj = obj.getJSONObject("veidoo");
							if(obj!=null) {
								Veidoo veidoo = JSON.parseObject(obj.toString(), Veidoo.class);
								if(veidoo!=null) {
									sixView.setDate(veidoo);
								}
							}
						}

						@Override
						protected void onReqFail(int statusCode, byte[] responseBody) {
							
						}
					});
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.return_img:
			finishUI();
			break;
			
		case R.id.current_gate:
			// Stays null when no current stage is known, and CardActivity is opened with a null
			// bundle.
			Bundle bundle = null;
			if(currentStage!=null && currentStage.getCurrentStage()!=null) {
				Stage stage = currentStage.getCurrentStage();
				int stageId = stage.getStageId();
				String stageName = stage.getName();
				String showName = stage.getShowName();
				bundle = new Bundle();
				bundle.putInt("stageId", stageId);
				bundle.putString("stageName", stageName);
				bundle.putString("showName", showName);
				bundle.putInt("sort", stage.getSort());
			}
			IntentUtil.jump(StageActivity.this, CardActivity.class, bundle, true);
			break;
			
		case R.id.six_view:
			IntentUtil.jump(StageActivity.this, SixActivity.class, null, true);
			break;

		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The countdown view is bound only in showGateData, so it can still be null if the stages
		// have not loaded yet; it is shown again only by startShowCountTime.
		if(countDownView!=null) {
			countDownView.stopRun();
			countDownView.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示当前闯关信息
	 * 
	 * @param currentStage
	 */
	public void showCurrentInfo(final CurrentStage currentStage) {
		if(currentStage==null) {
			return;
		}
		// Without points the marker cannot be placed, so nothing is saved or drawn.
		if(listPoints==null) {
			return;
		}
		
		// A response with no current stage but a non-empty excceed is treated as having reached
		// the last stage; for 12 stages that is listArray.get(11).
		if(currentStage.getCurrentStage()==null) {
			String excceed = currentStage.getExcceed();
			if(!TextUtils.isEmpty(excceed)) {
				Stage stage = listArray.get(listArray.size()-1);
				currentStage.setCurrentStage(stage);
			}
		}
		
		// The record, including any stage filled in above, replaces whatever CurrentStage rows
		// were stored.
		MyApp.getDb().deleteAll(CurrentStage.class);
		MyApp.getDb().save(currentStage);
		// Without a current stage (none given and no excceed) there is nothing to mark.
		if(currentStage.getCurrentStage()==null) {
			return;
		}
		
		int sort = currentStage.getCurrentStage().getSort();
		// Null when that stage's gate was not drawn (for example, too few points); then no marker
		// is shown and no countdown starts.
		GateView gateView = (GateView) map.get(sort);
		if(gateView!=null) {
			// The marker is placed at the point whose index equals the stage's sort value and is
			// added on top of the gates in stageView.
			Point point = listPoints.get(sort);
			gateView.setCurrentStageProgress(currentStage.getFinishedcard());
			CurrentGateView currentGateView = (CurrentGateView) View.inflate(StageActivity.this, R.layout.current_user_gate, null);
			currentGateView.setPoint(point);
			stageView.addView(currentGateView);
			Baby baby = MyApp.getInstance().getBaby();
			currentGateView.updateView(baby);
			// When the countdown ends, onComplete opens this stage's cards.
			startShowCountTime();
		}
	}

	@Override
	public void onComplete() {
		// The countdown is started only from showCurrentInfo after the current stage was checked
		// to be non-null, so it is set here.
		Stage stage = currentStage.getCurrentStage();
		int stageId = stage.getStageId();
		String stageName = stage.getName();
		String showName = stage.getShowName();
		Bundle bundle = new Bundle();
		bundle.putInt("stageId", stageId);
		bundle.putString("stageName", stageName);
		bundle.putString("showName", showName);
		bundle.putInt("sort", stage.getSort());
		// Hidden before leaving, so the countdown does not show after navigation.
		countDownView.setVisibility(View.GONE);
		IntentUtil.jump(StageActivity.this, CardActivity.class, bundle, false);
	}
	
	/**
	 * 开始当前关卡的倒计时
	 */
	public void startShowCountTime() {
		countDownView.setVisibility(View.VISIBLE);
		countDownView.beginRun();
		// Marks the current-gate button active while the countdown runs.
		currentGate.setBackgroundResource(R.drawable.guanqia_button);
	}
}
