/*
 * Shows a hospital activity through HospitalActiveListPM, taking it either from an Orderable in
 * the intent or by fetching it by id. Fetching chains two requests: bind posts the hospital id,
 * and only its success calls loadDescriptionData, whose result fills the PM. Either request
 * failing jumps to MainActivity and closes this screen. sourceType, read from the extras, decides
 * whether leaving goes back through MainActivity first.
 */
package com.syvero.baby.ui.babycenter;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.interfaces.OrderExperienceInterface;
import com.syvero.baby.model.babycenter.Orderable;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.pm.babycenter.HospitalActiveListPM;
import com.syvero.baby.ui.BaseActivity;
import com.syvero.baby.ui.MainActivity;
import com.syvero.baby.utils.IntentUtil;

public class HospitalActiveListActivity extends BaseActivity implements
		OrderExperienceInterface {

	private HospitalActiveListPM pm;
	/**
	 * Stays 121 when the extras carry no "source_type", so back and finishUI then only close this
	 * screen.
	 */
	private int sourceType = 121;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pm = new HospitalActiveListPM(this);
		setContentView(R.layout.hospital_active_list, pm);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("source_type")) {
				sourceType = bundle.getInt("source_type");
			}
			// With an "active_id" the data is fetched, so the serialized "hospital_active_list"
			// Orderable is never read; "hid" and "active_id" must be string extras.
			if (bundle.containsKey("active_id")) {
				String hid = bundle.getString("hid");
				String activityId = bundle.getString("active_id");
				bind(hid,activityId);
			} else {
				Orderable orderable = (Orderable) bundle.getSerializable("hospital_active_list");
				pm.setData(orderable);
			}
		}
	}

	@Override
	public void finishUI() {
		// Only 120 opens MainActivity before closing; any other value just finishes.
		if (sourceType == 120) {
			IntentUtil.jump(this, MainActivity.class, null, true);
		}
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent){
		boolean isBackDo = true;
		// Back with a sourceType other than 120 or 121, and every other key, falls through to the
		// default key handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){  
			if (sourceType == 120) {
				IntentUtil.jump(this, MainActivity.class, null, true);
				finish();
				return isBackDo;
			} else if (sourceType == 121) {
				finish();
				return isBackDo;
			}
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	public void bind(String hid,final String activityId) {
		RequestParams params = new RequestParams();
		params.put("hid", hid);
		MyApp.getnet().postJsonParamsReq("http://api.app-server.example/baby-server/user/editCenter", params,
				new HttpHandler() {
					@Override
					protected void onReqSuccess(String data) {
						loadDescriptionData(activityId);
					}

					@Override
					protected void onReqFail(int statusCode, byte[] responseBody) {
						IntentUtil.jump(HospitalActiveListActivity.this, MainActivity.class, null, true);
						HospitalActiveListActivity.this.finish();
					}
				});

	}
	
	public void loadDescriptionData(String activityId) {
		RequestParams params = new RequestParams();
		params.put("activityId", activityId);
		MyApp.getnet().postJsonParamsReq("http://api.app-server.example/baby-server/activity/onlyone", params,
				new HttpHandler() {
					@Override
					protected void onReqSuccess(String data) {
						// A response without "activityInfo" gives null and leaves the PM
						// unchanged.
						JSONObject obj = JSON.parseObject(data).getJSONObject("activityInfo");
						if (obj != null) {
							Orderable orderable = JSON.parseObject(obj.toString(),
									Orderable.class);
							pm.setData(orderable);
						}
					}

					@Override
					protected void onReqFail(int statusCode, byte[] responseBody) {
						IntentUtil.jump(HospitalActiveListActivity.this, MainActivity.class, null, true);
						HospitalActiveListActivity.this.finish();
					}
				});
	}

	@Override
	public void order(Bundle bundle) {
		// getTime is compared with System.currentTimeMillis, so it is epoch milliseconds; at or
		// past that moment the order is refused with a toast and the screen stays open.
		if (pm.getOrderable().getTime() <= System.currentTimeMillis()) {
			showTaost("活动已结束");
		} else {
			IntentUtil.jump(this, CommitActActivity.class, bundle, true);
			finish();
		}
	}

}
