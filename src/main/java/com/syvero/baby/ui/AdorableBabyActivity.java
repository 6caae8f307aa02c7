/*
 * Shows a baby screen bound to an AdorableBabyPM presentation model, opens MonthsBabyActivity when
 * the baby image is tapped and closes itself from the return button.
 */
package com.syvero.baby.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.baby.R;
import com.syvero.baby.interfaces.MainInterfaces;
import com.syvero.baby.pm.AdorableBabyPM;
import com.syvero.baby.utils.IntentUtil;

public class AdorableBabyActivity extends BaseActivity implements MainInterfaces {

	private Button three;
	private View view;
	private ImageView baby;
	AdorableBabyPM pm;

	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		pm = new AdorableBabyPM(this);
		// The two-argument setContentView inflates the layout, binds it to pm and sets up the
		// toast helper; the findViewById calls below need it to have run first.
		view = setContentView(R.layout.activity_threebaby, pm);
		
		// 返回按钮
		three = (Button) findViewById(R.id.returnBtn);
		// 宝宝控件
		baby = (ImageView) findViewById(R.id.baby);
		
		
		//头像点击监听
		baby.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No extras are passed to the next screen.
				IntentUtil.jump(AdorableBabyActivity.this, MonthsBabyActivity.class, null, false);
			}
		});
		
		// 返回按钮点击监听
		three.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AdorableBabyActivity.this.finishUI();
			}
		});

	}
	
	/**
	 * Both MainInterfaces callbacks are empty here, so font and nickname styling calls change
	 * nothing on this screen.
	 */
	@Override
	public void setFont(TextView age) {

	}
	@Override
	public void changeNickStyle(TextView ageText, String age) {

	}

}
