/*
 * Shows the timeline screen by binding the activity_time_line layout to a TimeLinePM presentation
 * model built with this activity.
 */
package com.syvero.baby.ui;

import android.os.Bundle;
import android.view.View;

import com.syvero.baby.R;
import com.syvero.baby.pm.TimeLinePM;

public class TimeLineActivity extends BaseActivity {
	private TimeLinePM pm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pm = new TimeLinePM(null, View.VISIBLE, this);
		setContentView(R.layout.activity_time_line, pm);
	}
}
