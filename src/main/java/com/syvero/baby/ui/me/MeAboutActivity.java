/*
 * Shows the about screen by binding a MeAboutPM, created with this activity as its context, to the
 * me_about layout; nothing else is added.
 */
package com.syvero.baby.ui.me;

import android.os.Bundle;
import android.view.View;

import com.syvero.baby.R;
import com.syvero.baby.pm.me.MeAboutPM;
import com.syvero.baby.ui.BaseActivity;

public class MeAboutActivity extends BaseActivity {
	private MeAboutPM pm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pm = new MeAboutPM(null, View.VISIBLE, this);
		setContentView(R.layout.me_about, pm);
	}
	
	
}
