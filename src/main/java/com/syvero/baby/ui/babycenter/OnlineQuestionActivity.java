/*
 * Shows the activity_online layout backed by an OnlinePM built from null, View.VISIBLE and this
 * activity.
 */
package com.syvero.baby.ui.babycenter;

import android.os.Bundle;
import android.view.View;

import com.syvero.baby.R;
import com.syvero.baby.pm.babycenter.OnlinePM;
import com.syvero.baby.ui.BaseActivity;

public class OnlineQuestionActivity extends BaseActivity {
     private OnlinePM pm;
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pm = new OnlinePM(null,View.VISIBLE, this);
		setContentView(R.layout.activity_online, pm);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			bundle.getString("url");
		}
	}

}
