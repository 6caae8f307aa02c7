/*
 * Shows the baby nickname layout bound to a BabyNickNamePM created with this activity, and holds
 * no other logic.
 */
package com.syvero.baby.ui.me;

import android.os.Bundle;
import android.widget.ImageView;

import com.syvero.baby.R;
import com.syvero.baby.pm.me.BabyNickNamePM;
import com.syvero.baby.ui.BaseActivity;

public class BabyNickNameActivity extends BaseActivity {
	private BabyNickNamePM pm;
	private ImageView return_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pm = new BabyNickNamePM(this);
		setContentView(R.layout.activity_baby_name, pm);
	}

}
