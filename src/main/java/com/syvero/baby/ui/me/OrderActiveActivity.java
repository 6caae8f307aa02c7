/*
 * Entry menu with two choices: viewClick sends the booking id to OrderMainActivity and the
 * assessment id to HospitalActActivity. The back image is not routed through viewClick; its
 * listener is attached directly in onCreate and calls finishUI.
 */
package com.syvero.baby.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.syvero.baby.R;
import com.syvero.baby.pm.me.OrderActivePM;
import com.syvero.baby.ui.BaseActivity;
import com.syvero.baby.ui.babycenter.HospitalActActivity;
import com.syvero.baby.utils.IntentUtil;

public class OrderActiveActivity extends BaseActivity {
	private OrderActivePM pm;
	private ImageView returnBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pm = new OrderActivePM(null, View.VISIBLE, this);
		setContentView(R.layout.activity_order_active, pm);
		
		// Looked up only after setContentView, because the view exists only once the layout has
		// been inflated.
		returnBtn = (ImageView)findViewById(R.id.return_img);
		returnBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				OrderActiveActivity.this.finishUI();
			}
			
		});
	}
	
	@Override
	public void viewClick(int id) {
		switch (id) {
		case R.id.yuyue:
			IntentUtil.jump(this, OrderMainActivity.class, null, true);
			break;
		case R.id.ceping:
			IntentUtil.jump(this, HospitalActActivity.class, null, true);
			break;
		default:
			break;
		}
	}
}
