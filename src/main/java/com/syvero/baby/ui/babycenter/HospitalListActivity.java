/*
 * Lists baby centers, putting those found for the stored province and city ahead of the rest, and
 * binds the user to a tapped one. Startup reads the "userinfo" preferences: with both values it
 * runs center_Retrieval, which then calls loadData; without them it calls loadData alone and shows
 * a toast. loadData merges both results through the shared fields all and jiansuo. A tap posts the
 * hospital id, saves it on the login user and moves to BabyCenterActivity.
 */
package com.syvero.baby.ui.babycenter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.interfaces.CenterListInterface;
import com.syvero.baby.model.babycenter.Center;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.pm.babycenter.HospitalListPM;
import com.syvero.baby.ui.BaseActivity;
import com.syvero.baby.utils.IntentUtil;
import com.syvero.baby.utils.MyLog;

import java.util.List;

public class HospitalListActivity extends BaseActivity implements
		CenterListInterface {

	HospitalListPM pm;
	
	/**
	 * Every center from loadData; when a local search succeeded, the centers also in jiansuo are
	 * removed from it.
	 */
	private List<Center> all;
	/**
	 * Centers for the stored province and city; null until center_Retrieval succeeds, and while
	 * null loadData uses the single-list layout.
	 */
	private List<Center> jiansuo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pm = new HospitalListPM(this);
		setContentView(R.layout.activity_hospital_list, pm);
		SharedPreferences pre = getSharedPreferences("userinfo", MODE_PRIVATE);
		String province = pre.getString("province", null);
		String city = pre.getString("city", null);
		if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
			center_Retrieval(province, city);
		} else{
			loadData();
			showToast("定位失败");
		}
	}

	public void loadData() {
		MyApp.getnet().getReq("http://api.app-server.example/baby-server/center/all",
				new HttpHandler() {
					@Override
					protected void onReqSuccess(String data) {
						JSONArray arr = JSON.parseObject(data).getJSONArray("centers");
						HospitalListActivity.this.all = JSON.parseArray(arr.toString(),
								Center.class);
						if(all != null){
							if(jiansuo != null){
								// removeAll drops entries equal to those in jiansuo, so a local
								// center is not listed a second time under the more section.
								all.removeAll(jiansuo);
								pm.setDatasource(jiansuo);
								pm.setMore_datasource(all);
								pm.setMore_visibility(View.VISIBLE);
								pm.setJiansuo_visibility(View.VISIBLE);
							}else{
								pm.setMore_datasource(all);
								pm.setAll_visibility(View.VISIBLE);
								pm.setMore_visibility(View.GONE);
								pm.setJiansuo_visibility(View.GONE);
							}
						}
					}

					@Override
					protected void onReqFail(int statusCode, byte[] responseBody) {
						showTaost(new String(responseBody));
					}
				});
	}

	public void center_Retrieval(String province, String city) {
		RequestParams params = new RequestParams();
		params.put("province", province);
		params.put("city", city);
		MyApp.getnet().postJsonParamsReq("http://api.app-server.example/baby-server/center/get",
				params, new HttpHandler() {
					@Override
					protected void onReqSuccess(String data) {
						JSONArray arr = JSON.parseObject(data).getJSONArray(
								"centers");
						HospitalListActivity.this.jiansuo = JSON.parseArray(arr.toString(), Center.class);
						if(jiansuo != null){
							loadData();
						}
					}

					@Override
					protected void onReqFail(int statusCode, byte[] responseBody) {
						// A failed search still loads every center, so the screen falls back to
						// the single-list layout.
						loadData();
					}
				});
	}

	@Override
	public void onItemClick(Center center) {
		final long hid = center.getHid();
		RequestParams params = new RequestParams();
		params.put("hid",hid);
		showProgress("绑定医院");
		MyApp.getnet().postJsonParamsReq("http://api.app-server.example/baby-server/user/editCenter", params,
				new HttpHandler() {
					@Override
					protected void onReqSuccess(String data) {
						MyLog.d("bind", data);
						hideProgress();
						// hid is set on the cached login user and saved only after the server
						// accepts the binding; a failure leaves it unchanged.
						MyApp.getInstance().getLoginUser().getUser().setHid(hid);
						MyApp.getDb().save(MyApp.getInstance().getLoginUser());
						IntentUtil.jump(HospitalListActivity.this, BabyCenterActivity.class, null, true);
						HospitalListActivity.this.finishUI();
					}

					@Override
					protected void onReqFail(int statusCode, byte[] responseBody) {
						showTaost("绑定失败");
						hideProgress();
					}
				});
	}

}
