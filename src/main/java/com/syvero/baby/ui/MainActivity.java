/*
 * Home screen that shows the baby's photo, nickname, age, current growth stage and a six-sided
 * SixView chart, and sends taps on its parts to other screens. onCreate binds the layout to MainPM
 * and waits for the first layout pass before calling pm.init. It also applies an asset font, may
 * run the update check, and starts LocationSvc with a broadcast receiver when no location is
 * cached. Each onResume, and each LOGIN or LOGOUT event, reruns getCurrentStage and initUserInfo.
 * A stage reply is chained into loadVeidoo, which draws SixView. The curStage and veidoo fields
 * that these callbacks set are what viewClick hands on to CardActivity and SixActivity.
 */
package com.syvero.baby.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.eventbus.Event;
import com.syvero.baby.interfaces.MainInterfaces;
import com.syvero.baby.model.Baby;
import com.syvero.baby.model.CurrentStage;
import com.syvero.baby.model.LoginUser;
import com.syvero.baby.model.Stage;
import com.syvero.baby.model.Veidoo;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.pm.MainPM;
import com.syvero.baby.service.LocationSvc;
import com.syvero.baby.ui.babycenter.BabyCenterActivity;
import com.syvero.baby.ui.babycenter.BabyCenterMainActivity;
import com.syvero.baby.ui.card.CardActivity;
import com.syvero.baby.ui.find.FindActivity;
import com.syvero.baby.ui.me.MeActivity;
import com.syvero.baby.ui.msg.MessageActivity;
import com.syvero.baby.updata.CheckUpdateActivity;
import com.syvero.baby.updata.CheckUpdatePM;
import com.syvero.baby.utils.DateUtil;
import com.syvero.baby.utils.IntentUtil;
import com.syvero.baby.utils.MyLog;
import com.syvero.baby.widget.SixView;
import com.syvero.baby.wxapi.WXEntryActivity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 首页界面
 */
public class MainActivity extends BaseActivity implements MainInterfaces {

	public static final String LOG_TAG = "MainActivity";

	private TextView text;
	private TextView erzaoText;
	private TextView ageView;
	private SixView sixView;
	/**
	 * Root view returned by the PM-bound setContentView; the age label is looked up in it, and its
	 * tree observer triggers pm.init.
	 */
	private View view;
	MainPM pm;
	
	/**
	 * True only while locationReceiver is registered, so that onDestroy unregisters it just in
	 * that case; the receiver clears it when it unregisters itself.
	 */
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pm = new MainPM(this);
		view = setContentView(R.layout.activity_main, pm);
		ageView = (TextView) view.findViewById(R.id.age);
		sixView = (SixView)findViewById(R.id.six_view);

		text = (TextView) findViewById(R.id.erzao_center);
		erzaoText = (TextView) findViewById(R.id.erzao_address);
		// 初始化数据
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// The listener removes itself first, so pm.init runs only once, on the
						// first global layout, and not on every later relayout.
						view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						pm.init(view);
					}
				});
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/myfont.ttf");
		text.setTypeface(typeFace);
		erzaoText.setTypeface(typeFace);
		// The app-wide flag is cleared before check() runs, so a later creation of this screen
		// skips the update check unless something sets the flag again.
		if(MyApp.getInstance().isNeedNotify()) {
			MyApp.getInstance().setNeedNotify(false);
			check();
		}
		//启动定位服务
		if(TextUtils.isEmpty(MyApp.location)) {
			Intent intent = new Intent(this,LocationSvc.class);
			startService(intent);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("location_action");
			registerReceiver(locationReceiver, intentFilter);
			flag = true;
		}
	}

	/**
	 * On the first broadcast it writes MyApp.location plus a fixed suffix into the address label,
	 * then unregisters itself and clears flag, so onDestroy does not unregister a second time
	 * (Android throws IllegalArgumentException for a receiver that is not registered).
	 */
	BroadcastReceiver locationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			pm.setErzao_address(MyApp.location + "儿早中心");
			unregisterReceiver(this);
			flag = false;
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Both refreshes run every time the screen returns to the front, so stage, chart and baby
		// info are reloaded after visits to other screens.
		getCurrentStage();
		initUserInfo();
	}
	
	/**
	 * 初始化界面宝宝信息数据
	 */
	private void initUserInfo() {
		// When logged in, the egg shell is hidden. The head image uses the baby's photo, or else
		// the login user's photo; if both are empty, the previous head image stays. The age text
		// comes from the birth time through DateUtil, with its digits enlarged.
		if(MyApp.getInstance().isLogin()) {
			Baby baby = MyApp.getInstance().getBaby();
			pm.setEgg_shell_visibility(View.GONE);
			if(baby != null) {
				String headUrl = baby.getPhoto();
				if(!TextUtils.isEmpty(headUrl)) {
					pm.setChild_head(baby.getPhoto());
				} else {
					String wxPhoto = MyApp.getInstance().getLoginUser().getUser().getPhoto();
					if(!TextUtils.isEmpty(wxPhoto)) {
						pm.setChild_head(wxPhoto);
					}
				}
				pm.setNick_name(baby.getName());
				changeNickStyle(ageView,DateUtil.formatBritTime(baby.getBirthTime()));
			}
		} else {
			// When logged out, placeholder name and age texts are shown, plus a drawable URI for
			// the default head image, and the egg shell is made visible.
			pm.setNick_name("宝贝昵称");
			ageView.setText("宝贝年龄");
			pm.setChild_head("drawable://" + R.drawable.child_176_176);
			pm.setEgg_shell_visibility(View.VISIBLE);
		}
	}

	@Override
	public void handerEventBus(Event event) {
		if (event.type == Event.EventType.LOGIN) {
            getCurrentStage();
			initUserInfo();
		} else if(event.type == Event.EventType.LOGOUT) {
            getCurrentStage();
			initUserInfo();
		} else if (event.type == Event.EventType.EXIT) {
			finishUI();
		} else if(event.type == Event.EventType.INVALID) {
            //登陆令牌失效，则重新登陆
            MyApp.getDb().delete(LoginUser.class);
            Intent intent = new Intent(this, WXEntryActivity.class);
            startActivity(intent);
            finishUI();
        }

	}

	@Override
	public void viewClick(int id) {
		Bundle bundle = null;
		switch (id) {
		case R.id.card_layout:
			IntentUtil.jump(this, StageActivity.class,null,false);
			break;
		case R.id.six_view:
			if(veidoo !=null) {
				bundle = new Bundle();
				bundle.putSerializable("veidoo", veidoo);
			}
			IntentUtil.jump(this, SixActivity.class, bundle,true);
			break;
		case R.id.child_head:
			IntentUtil.jump(this, MeActivity.class,null,true);
			break;
		case R.id.baby_circle:
			if(curStage != null) {
				bundle = new Bundle();
				bundle.putInt("stageId", curStage.getStageId());
				bundle.putString("showName",curStage.getShowName());
				bundle.putString("stageName",curStage.getName());
			}
			IntentUtil.jump(this, CardActivity.class,bundle,true);
			break;
		case R.id.other_child:
			IntentUtil.jump(this, ReviewActivity.class,null,true);
			break;
		case R.id.erzao:
			IntentUtil.jump(this, BabyCenterActivity.class,null,true);
			break;
		case R.id.time_line:
			IntentUtil.jump(this, BabyCenterMainActivity.class,null,false);
			break;
		case R.id.find:
			IntentUtil.jump(this, FindActivity.class,null,false);
			break;
		case R.id.xiaoxi:
			IntentUtil.jump(this, MessageActivity.class,null,true);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(flag) {
			unregisterReceiver(locationReceiver);
		}
	}

	@Override
	public void setFont(TextView view) {
		// Loads the typeface from assets again on each call, rather than reusing the one built in
		// onCreate.
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/myfont.ttf");
		view.setTypeface(typeFace);
	}
	
	@Override
	public void changeNickStyle(TextView view, String originString) {
		if(TextUtils.isEmpty(originString)) {
			return;
		}
		// Set order does not matter, because each span covers exactly one character.
		Set<Integer> digitSet = new HashSet<Integer>();
		for (int i = 0; i < originString.length(); i++) {
			if (Character.isDigit(originString.charAt(i))) {
				digitSet.add(i);
			}
		}

		if (!digitSet.isEmpty()) {
			SpannableString msp = new SpannableString(originString);
			Iterator<Integer> it = digitSet.iterator();
			while (it.hasNext()) {
				int index = it.next();
				msp.setSpan(new RelativeSizeSpan(2), index, index+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			view.setText(msp);
		}
	}


	/**
	 * Stage from the latest server reply, or from the cached CurrentStage; viewClick reads it, and
	 * it is null until one of them succeeds.
	 */
	private Stage curStage;
	/**
	 * Needs a login and a baby, and posts the baby's bid. A null parse shows a fixed stage label.
	 * A reply with a stage caches it, shows its name and loads the chart. A reply without a stage
	 * falls back to the first cached CurrentStage. When logged out, the label is set empty; on
	 * failure only a log line is written and curStage is unchanged.
	 */
	private void getCurrentStage() {
		if(MyApp.getInstance().isLogin()) {
			RequestParams params = new RequestParams();
			final Baby baby = MyApp.getInstance().getBaby();
			if(baby !=null) {
				final long bid = baby.getBid();
				params.put("bid", bid);
				MyApp.getnet().postJsonParamsReq("http://api.example-service.example/baby-server/grow/focus", params,
						new HttpHandler() {

							@Override
							protected void onReqSuccess(String data) {
								CurrentStage currentStage = JSON.parseObject(data, CurrentStage.class);
								if(currentStage == null) {
									pm.setStage("天使降临");
								} else {
									curStage = currentStage.getCurrentStage();
									if(curStage != null) {
										// Delete-then-save keeps a single cached row, so the
										// fallback queryAll(...).get(0) reads the latest stage
										// saved.
										MyApp.getDb().delete(CurrentStage.class);
										MyApp.getDb().save(currentStage);
										pm.setStage(curStage.getName());
										loadVeidoo(bid, curStage.getStageId());
									} else {
										List<CurrentStage> css = MyApp.getDb().queryAll(CurrentStage.class);
										if(css != null && !css.isEmpty()) {
											CurrentStage cs = css.get(0);
											curStage = cs.getCurrentStage();
											if(curStage != null) {
												pm.setStage(curStage.getName());
												loadVeidoo(bid, curStage.getStageId());
											}
										}
									}
								}
							}

							@Override
							protected void onReqFail(int statusCode,
									byte[] responseBody) {
								Log.d("StageActivty",
										"statusCode: " + statusCode);
							}
						});
			}
		} else {
			pm.setStage("");
		}
	}
	
	/**
	 * Last veidoo loaded; it stays null until a reply carries a "veidoo" object.
	 */
	private Veidoo veidoo;
	/**
	 * Posts bid and stageId. On success, a "veidoo" object is parsed, stored and drawn, while a
	 * reply without one leaves the chart as it is. On failure, SixView is reset to its default
	 * data and invalidated so it redraws.
	 */
	public void loadVeidoo(long bid,int stageId) {
		MyLog.d("aaa", "loadVeidoo:"+bid +","+stageId);
		RequestParams params = new RequestParams();
		params.put("bid", bid);
		params.put("stageId", stageId);
		MyApp.getnet().postJsonParamsReq("http://api.example-service.example/baby-server/veidoo/get", params,
				new HttpHandler() {

					@Override
					protected void onReqSuccess(String data) {
						JSONObject obj = JSON.parseObject(data).getJSONObject("veidoo");
						if(obj != null) {
							veidoo = JSON.parseObject(obj.toString(), Veidoo.class);
							MyLog.d("aaa", "loadVeidoo:"+data);
							sixView.setDate(veidoo);
						}
					}

					@Override
					protected void onReqFail(int statusCode,
							byte[] responseBody) {
						MyLog.d("loadVeidooError", "");
						sixView.initDefaultVeidoo();
						sixView.invalidate();
					}
				});
	}
	
	public void check() {
		// Fetches the latest version info. When CheckUpdatePM.compareVersion(local, remote) is
		// negative, the local version is older, and CheckUpdateActivity opens with the download
		// url and the force_online flag. Failures are ignored.
		MyApp.getnet().getReq("http://files.example-service.example/file-server/appver/new/baby_android", new HttpHandler() {
			
			@Override
			protected void onReqSuccess(String data) {
				JSONObject obj = JSONObject.parseObject(data);
				String version = obj.getString("version");
				String localVersion = MyApp.getVersion();
				String url = obj.getString("url");
				// This local flag shadows the field of the same name; the receiver-registration
				// flag is not touched.
				boolean flag = obj.getBooleanValue("force_online");
				if(CheckUpdatePM.compareVersion(localVersion, version) < 0) {
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					bundle.putBoolean("force_online", flag);
					IntentUtil.jump(MainActivity.this, CheckUpdateActivity.class, bundle, false);
				}		
			}
			
			@Override
			protected void onReqFail(int statusCode, byte[] responseBody) {
				
			}
		});
	}
	
}
