/*
 * Screen whose layout, activity_fourbaby, is set through BaseActivity together with a MonthsBabyPM
 * that receives this activity. As a SwitchInterface, it receives page switches as radio button
 * ids, and checking the matching button updates the bottom bar.
 */
package com.syvero.baby.ui;

import android.os.Bundle;
import android.widget.RadioButton;

import com.syvero.baby.R;
import com.syvero.baby.interfaces.SwitchInterface;
import com.syvero.baby.pm.MonthsBabyPM;

/**
 * The months-old baby screen opened from AdorableBabyActivity; its bottom radio bar switches pages.
 */
public class MonthsBabyActivity extends BaseActivity implements SwitchInterface {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base onCreate must run before the content view is set.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fourbaby, new MonthsBabyPM(this));
	}

	/**
	 * The id must name a RadioButton in this layout. If it does not, findViewById returns null and
	 * a NullPointerException follows, or the cast throws ClassCastException.
	 */
	@Override
	public void switchPage(int id) {
		((RadioButton) findViewById(id)).setChecked(true);
	}

	@Override
	public void switchPage(Direction d) {
	}
}
