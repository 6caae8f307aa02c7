/*
 * Hosts the phone-binding screen: onCreate builds a BindingPhonePM with this activity as context
 * and binds it to the layout, and onDestroy cancels that model's timer so it does not keep running
 * after the screen is gone.
 */
package com.syvero.baby.ui.me;

import android.os.Bundle;
import android.view.View;

import com.syvero.baby.R;
import com.syvero.baby.pm.me.BindingPhonePM;
import com.syvero.baby.ui.BaseActivity;

public class BindingPhoneActivity extends BaseActivity {
	private BindingPhonePM pm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pm = new BindingPhonePM(null, View.VISIBLE, this);
		setContentView(R.layout.activity_binding_phone, pm);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pm.cancelTimer();
	}
	
	
}
