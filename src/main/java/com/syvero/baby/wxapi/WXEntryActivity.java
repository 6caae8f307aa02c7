/*
 * Runs WeChat sign-in for the login screen and receives the WeChat SDK's answers. authReq sends an
 * auth request; the answer arrives through onCreate or onNewIntent, where handleIntent hands it to
 * onResp. onResp passes the auth code to the presentation model or reports a failure. success and
 * failed are the WXInterface callbacks that end the flow, and success posts a login event and
 * picks the next screen.
 */
package com.syvero.baby.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.constans.NetConstants;
import com.syvero.baby.eventbus.Event;
import com.syvero.baby.interfaces.SharedPreferencesInterface;
import com.syvero.baby.interfaces.WXInterface;
import com.syvero.baby.model.BundleData;
import com.syvero.baby.model.LoginUser;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.pm.wx.WXPM;
import com.syvero.baby.ui.BaseActivity;
import com.syvero.baby.ui.MainActivity;
import com.syvero.baby.ui.me.AddBabyActivity;
import com.syvero.baby.utils.IntentUtil;
import com.syvero.baby.utils.MyLog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.message.UmengRegistrar;

/**
 * The login screen, and the WeChat SDK's callback for sign-in and share answers.
 */
public class WXEntryActivity extends BaseActivity implements WXInterface, SharedPreferencesInterface, IWXAPIEventHandler {

	private static final String TAG = "WXEntryActivity";
	private IWXAPI api;
	private WXPM pm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK object is made and registered before handleIntent, which needs it to read an
		// answer carried by the launching intent.
		api = WXAPIFactory.createWXAPI(this, NetConstants.APP_ID);
		api.registerApp(NetConstants.APP_ID);
		pm = new WXPM(this, this);
		setContentView(R.layout.activity_wxentry, pm);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the intent just handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof SendAuth.Resp) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				// Only a successful auth answer carries a code, which is passed on with
				// NetConstants.LOGIN.
				pm.getAccessToken(NetConstants.LOGIN, ((SendAuth.Resp) resp).code);
			} else {
				failed(getString(R.string.login_fail));
			}
		} else {
			// A share answer: nothing to show.
			finish();
		}
	}

	@Override
	public boolean isWXAppInstalled() {
		return api.isWXAppInstalled();
	}

	@Override
	public void authReq() {
		SendAuth.Req req = new SendAuth.Req();
		// snsapi_userinfo asks for the user's profile, and state is echoed back in the answer.
		req.scope = "snsapi_userinfo";
		req.state = "login";
		api.sendReq(req);
	}

	@Override
	public void guideInstallWX() {
		showTaost("请先安装微信");
	}

	@Override
	public void add_app_token(long userId) {
		RequestParams params = new RequestParams();
		// Sends the user id together with this device's Umeng registration id and the system type.
		params.put("userId", userId + "");
		params.put("appToken", UmengRegistrar.getRegistrationId(this));
		params.put("appSystemType", "android");
		MyApp.getnet().postJsonParamsReq("http://api.babycare.example/baby-server/user/addAppToken", params,
				new HttpHandler() {
			@Override
			protected void onReqSuccess(String data) {
				MyLog.d(TAG, data);
			}

			@Override
			protected void onReqFail(int statusCode, byte[] responseBody) {
			}
		});
	}

	@Override
	public void success() {
		Event event = new Event();
		// The event is posted before leaving, so listeners learn of the login before the next
		// screen starts.
		event.type = Event.EventType.LOGIN;
		MyApp.getEventBus().post(event);
		LoginUser user = MyApp.getInstance().getLoginUser();
		BundleData bundleData = MyApp.getInstance().bundleData;
		// A user with no baby goes to AddBabyActivity first; otherwise a saved destination in
		// bundleData wins over MainActivity.
		if (user.getBabys() == null || user.getBabys().isEmpty()) {
			// A plain start keeps bundleData for AddBabyActivity to continue to.
			Intent intent = new Intent(this, AddBabyActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (bundleData != null) {
			IntentUtil.jump(this, bundleData.getDest(), bundleData.getBundle(), false);
		} else {
			IntentUtil.jump(this, MainActivity.class, null, false);
		}
		// The login screen closes whichever screen was opened.
		finishUI();
	}

	@Override
	public void failed(String error) {
		// Hides any login progress before the error toast.
		hideProgress();
		showTaost(error);
	}

	@Override
	public void viewClick(int id) {
		// Without a focused view there is no window token to hide the keyboard from.
		if (id == R.id.hide_input && getCurrentFocus() != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	@Override
	public void putSharedPreferences(String key, String value) {
		// commit writes synchronously; the values live in the private wxentry file.
		getSharedPreferences("wxentry", MODE_PRIVATE).edit().putString(key, value).commit();
	}

	@Override
	public String getSharedPreferences(String key) {
		// This one-argument overload reads a stored value and gives null when the key is missing,
		// whereas Context's two-argument method opens the file itself.
		return getSharedPreferences("wxentry", MODE_PRIVATE).getString(key, null);
	}
}
