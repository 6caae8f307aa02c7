/*
 * Registers the device for push on every start, then either routes straight to one of three
 * screens chosen by a type_id from a data URI's query or from the launching intent's extras, or
 * falls back to a delayed start of the main screen or the guide. The fallback, init, reads an
 * "isFirstIn" flag and posts one delayed message to mHandler, whose handleMessage starts the
 * chosen screen and finishes the splash. Routed starts finish the splash at once instead. onStop
 * drops any pending message and onRestart schedules it again, so the hand-off only fires while the
 * splash is in the foreground.
 */
package com.syvero.baby.ui.guide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.ui.BaseActivity;
import com.syvero.baby.ui.MainActivity;
import com.syvero.baby.ui.babycenter.HospitalActiveListActivity;
import com.syvero.baby.ui.find.ExpertsActivity;
import com.syvero.baby.ui.me.OrderExperienceActivity;
import com.syvero.baby.utils.IntentUtil;
import com.syvero.baby.utils.MyLog;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class SplashActivity extends BaseActivity {

	public static final String LOG_TAG = "SplashActivity";
	/**
	 * Delay in milliseconds between init and the handler message, so 3000 gives three seconds on
	 * screen.
	 */
	private static final long SPLASH_DELAY_MILLIS = 3000;
	/**
	 * Message codes posted by init and matched in mHandler.handleMessage.
	 */
	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;

	/**
	 * Preferences file whose "isFirstIn" boolean picks guide or home; this class only reads it.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	/**
	 * Routing fields hold whatever the last URI or extras bundle supplied; any of the strings may
	 * be null when the key is absent.
	 */
	private String activity_page;
	private String active_id;
	private String type_id;
	private String hid;
	private boolean auth;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// Runs before any branching, so the push token is sent on deep-link, extras and plain
		// launches alike.
		enablePush();
		Intent intent = getIntent();

		// A non-null data URI means the app was opened from a link.
		Uri uri = intent.getData();

		if (uri != null) {

			activity_page = uri.getQueryParameter("activity_page");
			active_id = uri.getQueryParameter("active_id");
			type_id = uri.getQueryParameter("type_id");
			// Missing "auth" defaults to true; Android reads "false" or "0" (any case) as false
			// and any other value as true.
			auth = uri.getBooleanQueryParameter("auth", true);
			hid = uri.getQueryParameter("hid");

			// A fresh bundle is built, so only these five keys plus source_type reach the target
			// screen.
			Bundle bundle = new Bundle();

			bundle.putString("activity_page", activity_page);
			bundle.putString("active_id", active_id);
			bundle.putString("type_id", type_id);
			bundle.putString("hid", hid);
			bundle.putBoolean("auth", auth);
			bundle.putInt("source_type", 120);

			// A missing or unknown type_id starts the app as a plain launch does.
			if ("expert".equals(type_id)) {

				IntentUtil.jump(this, ExpertsActivity.class, bundle, auth);

			} else if ("activity".equals(type_id)) {

				IntentUtil.jump(this, HospitalActiveListActivity.class,
						bundle, auth);

			} else if ("bodyExam".equals(type_id)) {

				IntentUtil.jump(this, OrderExperienceActivity.class, bundle,
						auth);

			} else {
				init();
				// Returning here skips finishUI, so the splash stays up until the delayed message
				// fires.
				return;
			}

			// Reached only after one of the three jumps, so the splash closes right away instead
			// of waiting.
			finishUI();
		} else {
			// With no data URI, an extras bundle (as a push opens the app) is a routing request. The
			// same bundle is forwarded; without a known type_id the app starts as usual.
			Bundle bundle = intent.getExtras();

			if(bundle != null)
			{
				// Same keys and the same auth default as the URI branch.
				activity_page = bundle.getString("activity_page");
				active_id = bundle.getString("active_id");
				type_id = bundle.getString("type_id");
				auth = bundle.getBoolean("auth", true);
				hid= bundle.getString("hid");

				// Unlike the URI branch, the incoming extras bundle itself is changed and
				// forwarded, so any other keys it carries also reach the target.
				bundle.putInt("source_type", 120);

				if ("expert".equals(type_id)) {

					IntentUtil.jump(this, ExpertsActivity.class, bundle, auth);

				} else if ("activity".equals(type_id)) {

					IntentUtil.jump(this, HospitalActiveListActivity.class,
							bundle, auth);

				} else if ("bodyExam".equals(type_id)) {

					IntentUtil.jump(this, OrderExperienceActivity.class, bundle,
							auth);

				} else {
					init();
					return;
				}

				finishUI();
				return;
			}  
			// Neither a URI nor extras: a plain launch.
			init();
		} 

	}

	/**
	 * Parses a URI as onCreate does, but passes true as the jump's last argument whatever auth was
	 * read, and adds no source_type; a null intent does nothing and one with no data falls back to
	 * init.
	 */
	public void initOutData(Intent intent)
	{
		if (intent != null) {

			Uri uri = intent.getData();

			if (uri != null) {
				activity_page = uri.getQueryParameter("activity_page");
				active_id = uri.getQueryParameter("active_id");
				type_id = uri.getQueryParameter("type_id");
				auth = uri.getBooleanQueryParameter("auth", true);
				hid = uri.getQueryParameter("hid");

				Bundle bundle = new Bundle();

				bundle.putString("activity_page", activity_page);
				bundle.putString("active_id", active_id);
				bundle.putString("type_id", type_id);
				bundle.putString("hid", hid);
				bundle.putBoolean("auth", auth);

				if ("expert".equals(type_id)) {

					IntentUtil.jump(this, ExpertsActivity.class, bundle, true);

				} else if ("activity".equals(type_id)) {

					IntentUtil.jump(this, HospitalActiveListActivity.class,
							bundle, true);

				} else if ("bodyExam".equals(type_id)) {

					IntentUtil.jump(this, OrderExperienceActivity.class, bundle, true);

				}

				finishUI();
			}  else {
				init();
			} 
		}
	}

	private void enablePush()
	{		
		PushAgent mPushAgent = PushAgent.getInstance(this);	
		mPushAgent.enable();
		// An empty registration id sends nothing.
		String device_token = UmengRegistrar.getRegistrationId(this);
		MyLog.d(LOG_TAG, device_token);

		if(!TextUtils.isEmpty(device_token))
		{
			RequestParams params = new RequestParams();
			// Stays empty for a logged-out user, so the token is still posted, just with an empty
			// userId.
			String userId = "";
			if(MyApp.getInstance().isLogin())
			{
				  userId = MyApp.getInstance().getLoginUser().getUser().getUserId() + "";
			}
			params.put("userId", userId);
			params.put("appToken", device_token);
			params.put("appSystemType", "android");
			// The response is only logged and failures are ignored, so a failed token upload is
			// not retried here.
			MyApp.getnet().postJsonParamsReq("http://api.babycare.example/baby-server/user/addAppToken", params,
					new HttpHandler() {

				@Override
				protected void onReqSuccess(String data) {
					MyLog.d(LOG_TAG, data);
				}

				@Override
				protected void onReqFail(int statusCode, byte[] responseBody) {
				}

			});
		}
	}

	private void init() {
		// The flag defaults to true when the key is absent, so a first launch goes to the guide.
		SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		isFirstIn = preferences.getBoolean("isFirstIn", true);
		if (!isFirstIn) {
			mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
		} else {
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
		}
	}

	/**
	 * Holds the flag read by the latest init.
	 */
	boolean isFirstIn = false;

	/** Leaving the splash drops its pending delay; coming back starts it again. */
	@Override
	protected void onStop() {
		super.onStop();
		// Clearing with null removes every pending message, so neither goHome nor goGuide can fire
		// while the splash is hidden.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart runs only when the activity returns from being stopped, not on first start, so
		// this does not double the init already run by onCreate.
		init();
	}

	/**
	 * Created with no Looper argument, so it binds to the thread building the activity and
	 * handleMessage runs there; other message codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_HOME:
				goHome();
				break;
			case GO_GUIDE:
				goGuide();
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void goHome() {
		// Starts the main screen with no bundle and false as the last argument.
		IntentUtil.jump(this, MainActivity.class, null, false);
		finishUI();
	}

	private void goGuide() {
		IntentUtil.jump(this, GuideActivity.class, null, false);
		finishUI();
	}

}
