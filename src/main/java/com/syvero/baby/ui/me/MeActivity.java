/*
 * Personal-center hub backed by MePM: user info is reloaded each time the screen resumes and
 * whenever a LOGIN event arrives, and clicks from the layout are routed to other screens through
 * viewClick.
 */
package com.syvero.baby.ui.me;

import android.os.Bundle;

import com.syvero.baby.R;
import com.syvero.baby.eventbus.Event;
import com.syvero.baby.pm.me.MePM;
import com.syvero.baby.ui.BaseActivity;
import com.syvero.baby.ui.StageActivity;
import com.syvero.baby.updata.CheckUpdateActivity;
import com.syvero.baby.utils.IntentUtil;

public class MeActivity extends BaseActivity {
	private MePM pm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pm = new MePM(this);
		setContentView(R.layout.activity_me, pm);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloaded on every resume, not once in onCreate, so changes made while another screen was
		// in front show up on return.
		pm.initUserinfo();
	}
	
	@Override

	public void viewClick(int id) {
		// return_img closes this screen; each other known id opens one screen with no extras, and
		// unknown ids are ignored.
		switch (id) {
		case R.id.return_img:
			finish();
			break;
		case R.id.baby_circle:
			IntentUtil.jump(this, StageActivity.class, null, false);
			break;
		case R.id.me_setting:
			IntentUtil.jump(this, BabyFilesActivity.class, null, false);
			break;
		case R.id.setting:
			IntentUtil.jump(this, SettingActivity.class, null,false);
			break;
		case R.id.version_layout:
			IntentUtil.jump(this, CheckUpdateActivity.class, null, false);
			break;
		default:
			break;
		}
	}
	

	@Override
	public void handerEventBus(Event event) {
		// The base handling runs first; only LOGIN triggers a refresh here and every other event
		// type falls through untouched.
		super.handerEventBus(event);
		switch (event.type) {
		case LOGIN:
			pm.initUserinfo();
			break;

		default:
			break;
		}
	}
	
}
