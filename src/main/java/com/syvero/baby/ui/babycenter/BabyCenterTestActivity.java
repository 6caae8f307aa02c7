/*
 * Displays the static activity_babycenter_test layout, with no binding object and no click
 * handling of its own.
 */
package com.syvero.baby.ui.babycenter;

import android.os.Bundle;

import com.syvero.baby.R;
import com.syvero.baby.ui.BaseActivity;

public class BabyCenterTestActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_babycenter_test);
	}
}
