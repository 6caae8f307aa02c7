/*
 * Shows the baby center main layout bound to a BabyCenterMainPM, built with a null first argument
 * and View.VISIBLE. Its data load is triggered only after the content view is set.
 */
package com.syvero.baby.ui.babycenter;

import android.os.Bundle;
import android.view.View;

import com.syvero.baby.R;
import com.syvero.baby.pm.babycenter.BabyCenterMainPM;
import com.syvero.baby.ui.BaseActivity;

public class BabyCenterMainActivity extends BaseActivity
{
	private static final String LOG_TAG = "BabyCenterMainActivity";

	private BabyCenterMainPM pm;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		pm = new BabyCenterMainPM(null,View.VISIBLE,this);
		setContentView(R.layout.activity_babycenter_main,pm);
		pm.loadData();
	}
}
