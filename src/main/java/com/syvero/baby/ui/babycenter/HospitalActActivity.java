/*
 * Shows hospital activity entries through a HospitalActPM instance and reacts to its item
 * callbacks. onItemClick receives a drawable resource id rather than a list index. yuyue_icon1
 * opens OrderActivity with flag 活动, and yuyue_icon4 opens HospitalActiveListActivity.
 * expandableOnItemClick forwards the tapped object to HospitalActiveListActivity under
 * hospital_active_list.
 */
package com.syvero.baby.ui.babycenter;

import android.os.Bundle;

import com.syvero.baby.R;
import com.syvero.baby.interfaces.OnItemCLickInterface;
import com.syvero.baby.pm.babycenter.HospitalActPM;
import com.syvero.baby.ui.BaseActivity;
import com.syvero.baby.ui.me.OrderActivity;
import com.syvero.baby.utils.IntentUtil;

import java.io.Serializable;

public class HospitalActActivity extends BaseActivity implements OnItemCLickInterface
{
	private HospitalActPM pm;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		pm=new HospitalActPM(this);
		setContentView(R.layout.activity_hospital_active,pm);
	}

	/**
	 * No view ids are handled here.
	 */
	@Override
	public void viewClick(int id)
	{

	}

	@Override
	public void onItemClick(int position)
	{
		// position is compared with drawable ids, so the caller must pass the tapped item's icon;
		// any other icon does nothing.
		switch (position)
		{
			case R.drawable.yuyue_icon1:
			{
				Bundle data= new Bundle();
				data.putString("flag","活动");
				IntentUtil.jump(this, OrderActivity.class, data, false);
			}
			break;
			case R.drawable.yuyue_icon4:
				// 进入查看最近活动
			IntentUtil.jump(this, HospitalActiveListActivity.class, null, false);
				break;

			}
	}

	@Override
	public void expandableOnItemClick(Serializable object)
	{
		Bundle data=new Bundle();
		data.putSerializable("hospital_active_list",object);
		IntentUtil.jump(this,HospitalActiveListActivity.class,data,true);
	}
}
