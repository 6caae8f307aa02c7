/*
 * Shows the six-sided SixView chart and its description text for the baby's current stage.
 * onCreate requests the current stage and, if a Veidoo was passed under "veidoo", draws it at
 * once. When the stage reply arrives, its id is stored in stageId and loadVeidoo fetches that
 * stage's data, redrawing both the chart and the description. loadVeidoo depends on
 * getCurrentStageData having set stageId first.
 */
package com.syvero.baby.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.model.Baby;
import com.syvero.baby.model.CurrentStage;
import com.syvero.baby.model.Stage;
import com.syvero.baby.model.Veidoo;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.utils.MyLog;
import com.syvero.baby.widget.SixView;

public class SixActivity extends BaseActivity {

	private SixView sixView;
	private TextView describ;
	/**
	 * Stays 0 until the stage request succeeds; loadVeidoo posts whatever value it holds.
	 */
	private int stageId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_six);
		sixView = (SixView) findViewById(R.id.six_view);
		describ = (TextView) findViewById(R.id.describ);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The passed Veidoo is only an initial display; it is replaced if the later server reply
		// carries a "veidoo" object.
		getCurrentStageData();
		if(null!=bundle){
			Veidoo veidoo =(Veidoo)bundle.get("veidoo");
			sixView.setDate(veidoo);
			describ.setText(veidoo.getDescrib());
		}
	}

	/**
	 * Overload that takes a View, the form a click handler takes, and delegates to finishUI().
	 */
	public void finishUI(View v){
		finishUI();
	}

	/**
	 * Needs a login and a baby, and posts bid with the stored stageId. A reply with a "veidoo"
	 * object redraws SixView and the description; failures are ignored, so what is on screen
	 * stays.
	 */
	public void loadVeidoo() {
		if(MyApp.getInstance().isLogin()) {
			Baby baby = MyApp.getInstance().getBaby();
			if(baby !=null) {
				RequestParams params = new RequestParams();
				params.put("bid", baby.getBid());
				params.put("stageId", stageId);
				MyLog.d("NetConstants.VEIDOO","bid:"+baby.getBid()+"stageId:"+stageId);
				MyApp.getnet().postJsonParamsReq("http://api.example-service.example/baby-server/veidoo/get", params,
						new HttpHandler() {

							@Override
							protected void onReqSuccess(String data) {
								JSONObject obj = JSON.parseObject(data).getJSONObject("veidoo");
								if(obj != null) {
									Veidoo veidoo = JSON.parseObject(obj.toString(), Veidoo.class);
									sixView.setDate(veidoo);
									describ.setText(veidoo.getDescrib());
								}
							}

							@Override
							protected void onReqFail(int statusCode,
													 byte[] responseBody) {
							}
						});
			}
		}
	}

	/**
	 * Needs a login and a baby. On success with a stage, it stores stageId and then calls
	 * loadVeidoo; a reply without a stage stops here, and failures are only logged.
	 */
	public void getCurrentStageData() {
		if(MyApp.getInstance().isLogin()) {
			final Baby baby = MyApp.getInstance().getBaby();
			if(baby !=null) {
				RequestParams params = new RequestParams();
				params.put("bid", baby.getBid());

				MyApp.getnet().postJsonParamsReq("http://api.example-service.example/baby-server/grow/focus", params,
						new HttpHandler() {
							@Override
							protected void onReqSuccess(String data) {
								CurrentStage currentStage = JSON.parseObject(data, CurrentStage.class);
								Stage stage=currentStage.getCurrentStage();
								if(stage!=null){
									stageId=stage.getStageId();
									loadVeidoo();
									MyLog.d("stageIdsuccess",""+stageId);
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
		}
	}
}
