/*
 * Shows the activity_move_item layout backed by a MovePM built from null, View.VISIBLE and this
 * activity; it loads no data of its own.
 */
package com.syvero.baby.ui.babycenter;

import android.os.Bundle;
import android.view.View;

import com.syvero.baby.R;
import com.syvero.baby.pm.babycenter.MovePM;
import com.syvero.baby.ui.BaseActivity;

public class MoveActivity extends BaseActivity {
     private MovePM pm;
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pm = new MovePM(null,View.VISIBLE, this);
		setContentView(R.layout.activity_move_item, pm);
		
	}

}
