/*
 * Shows one center's details: onCreate binds the layout to a HospitalDescPM, makes the back image
 * return to BabyCenterActivity, then copies phone, address and description text from the "center"
 * extra into the PM.
 */
package com.syvero.baby.ui.babycenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.syvero.baby.R;
import com.syvero.baby.model.babycenter.Center;
import com.syvero.baby.pm.babycenter.HospitalDescPM;
import com.syvero.baby.ui.BaseActivity;
import com.syvero.baby.utils.IntentUtil;

import java.util.List;

public class HospitalDescActivity extends BaseActivity {

	private ImageView return_img;
	
	private HospitalDescPM pm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The PM is created first because setContentView binds the layout to it.
		pm = new HospitalDescPM(this);
		setContentView(R.layout.activity_hospital_desc, pm);
		return_img = (ImageView) findViewById(R.id.return_img);
		return_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				IntentUtil.jump(HospitalDescActivity.this, BabyCenterActivity.class, null, false);
				finish();
			}
		});
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			Center center = (Center) bundle.getSerializable("center");
			List<List<String>> describes = center.getDescribes();
			pm.setDescribes4(center.getPhone());
			pm.setDescribes5(center.getAddress());
			if (describes != null) {
				// Assumes at least two inner lists, the first holding two strings and the second
				// at least one.
				List<String> oneList = describes.get(0);
				List<String> twoList = describes.get(1);
				pm.setDescribes1(oneList.get(0));
				pm.setDescribes2(oneList.get(1));
				pm.setDescribes3(twoList.get(0));
				// The second list's head feeds describes3, so it is dropped before the rest
				// becomes the data source; [a,b,c] gives describes3 "a" and datasource [b,c].
				twoList.remove(0);
				pm.setDatasource(twoList);
			}

		}
	}
}
