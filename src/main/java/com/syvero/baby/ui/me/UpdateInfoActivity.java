/*
 * Hosts the update-info layout bound to an UpdateInfoPM, created first because setContentView
 * takes it with the layout.
 */
package com.syvero.baby.ui.me;

import android.os.Bundle;

import com.syvero.baby.R;
import com.syvero.baby.pm.me.UpdateInfoPM;
import com.syvero.baby.ui.BaseActivity;

public class UpdateInfoActivity extends BaseActivity {
	private UpdateInfoPM pm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pm = new UpdateInfoPM(this);
		setContentView(R.layout.activity_update_info, pm);
	}

}
