/*
 * Shows one body-exam item through OrderExperiencePM, filled either by fetching it by "active_id"
 * or from a serialized "babyBodyExam" extra. The "source_type" extra decides how the screen
 * closes: for 120 MainActivity is opened before finishing, both from finishUI and from Back.
 * Booking arrives through the order callback, which passes its bundle to CommitOrderActivity and
 * closes this screen.
 */
package com.syvero.baby.ui.me;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.interfaces.OrderExperienceInterface;
import com.syvero.baby.model.babycenter.BabyBodyExam;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.pm.me.OrderExperiencePM;
import com.syvero.baby.ui.BaseActivity;
import com.syvero.baby.ui.MainActivity;
import com.syvero.baby.ui.babycenter.CommitOrderActivity;
import com.syvero.baby.utils.IntentUtil;

public class OrderExperienceActivity extends BaseActivity implements
		OrderExperienceInterface {
	private OrderExperiencePM pm;
	/**
	 * Stays 121 unless the starting intent carries "source_type".
	 */
	private int sourceType = 121;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pm = new OrderExperiencePM(this);
		setContentView(R.layout.activity_order_experience, pm);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("source_type"))
				sourceType = bundle.getInt("source_type");

			// When both keys are present, "active_id" wins and the serialized exam is not used.
			if (bundle.containsKey("active_id")) {
				String activityId = bundle.getString("active_id");
				loadData(activityId);

			}else if(bundle.containsKey("babyBodyExam")){
				BabyBodyExam babyBodyExam = (BabyBodyExam) bundle.getSerializable("babyBodyExam");
				pm.setData(babyBodyExam);
			}
		}
	}

	@Override
	public void finishUI() {
		// MainActivity is started before finish, so closing with 120 opens it rather than only
		// dropping back to the previous screen.
		if (sourceType == 120) {
			IntentUtil.jump(this, MainActivity.class, null, true);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed for 120 and 121 only; any other sourceType value goes to the default
		// key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (sourceType == 120) {
				IntentUtil.jump(this, MainActivity.class, null, true);
				finish();
				return true;
			} else if (sourceType == 121) {
				finish();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 根据活动id加载活动信息
	 */
	public void loadData(String activityId) {
		RequestParams params = new RequestParams();
		params.put("bodyExamId", activityId);
		MyApp.getnet().postJsonParamsReq(
				"http://api.app.example/baby-server/bodyExam/onlyone", params,
				new HttpHandler() {

					@Override
					protected void onReqSuccess(String data) {
						JSONObject obj = JSON.parseObject(data);
						// The exam sits under "bodyExamInfo"; it is re-serialized and parsed into
						// BabyBodyExam, and if that object is missing the screen is left unfilled.
						obj = obj.getJSONObject("bodyExamInfo");
						if (obj != null) {
							BabyBodyExam bbe = JSON.parseObject(obj.toString(),
									BabyBodyExam.class);
							if (bbe != null) {
								pm.setData(bbe);
							}
						}
					}

					@Override
					protected void onReqFail(int statusCode, byte[] responseBody) {
						// With no exam to show, a failed load jumps to MainActivity and closes,
						// whatever sourceType is.
						IntentUtil.jump(OrderExperienceActivity.this,
								MainActivity.class, null, true);
						finish();
					}
				});
	}

	@Override
	public void order(Bundle bundle) {
		IntentUtil.jump(this, CommitOrderActivity.class, bundle, true);
		// Finishing after the jump means Back from the commit screen does not return here.
		finish();
	}

}
