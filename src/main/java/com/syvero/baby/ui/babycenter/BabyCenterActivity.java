/*
 * Entry screen for the user's chosen hospital. With no hospital id on the logged-in user, it sends
 * them to HospitalListActivity and closes. Otherwise it builds a BabyCenterPm, loads that
 * hospital's data, and routes taps to follow-up screens. Several click branches read the loaded
 * center or address back from the BabyCenterPm.
 */
package com.syvero.baby.ui.babycenter;

import android.os.Bundle;

import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.pm.babycenter.BabyCenterPm;
import com.syvero.baby.ui.BaseActivity;
import com.syvero.baby.ui.find.ExpertsActivity;
import com.syvero.baby.ui.me.OrderMainActivity;
import com.syvero.baby.utils.IntentUtil;

public class BabyCenterActivity extends BaseActivity
{

	private static final String LOG_TAG = "BabyCenterActivity";

	private BabyCenterPm pm;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		long hid = MyApp.getInstance().getLoginUser().getUser().getHid();
		// An id of zero or below counts as no hospital chosen.
		if (hid <= 0)
		{
			IntentUtil.jump(this, HospitalListActivity.class, null, true);
			// On this path no BabyCenterPm is created and no layout is set.
			finishUI();
		}
		else
		{
			pm = new BabyCenterPm(this);
			setContentView(R.layout.activity_babycenter, pm);
			pm.loadData(hid);//加载医院
		}
	}

	@Override
	public void viewClick(int id)
	{
		switch (id)
		{
			case R.id.change_hospital://更换医院
			{
				IntentUtil.jump(this, HospitalListActivity.class, null, true);
				// Changing hospital or opening its details finishes this screen, so coming back
				// means a fresh load. The booking branches keep it on the back stack.
				finish();
			}
				break;
			case R.id.text_more://查看医院详情
			{
				Bundle data=new Bundle();
				data.putSerializable("center",pm.getCenter());
				IntentUtil.jump(this,HospitalDescActivity.class,data,true);
				finish();
			}
				break;
			case R.id.yuyue://到院预约
			{
				Bundle data=new Bundle();
				// OrderMainActivity receives the hospital address under order_address, the value
				// OrderAdapter later shows on each row.
				data.putString("order_address",pm.getAddress());
				IntentUtil.jump(this, OrderMainActivity.class, data, true);
			}
				break;
			case R.id.ceping://活动预约
			{

				IntentUtil.jump(this, HospitalActActivity.class, null, true);
			}
				break;
			case R.id.yuyue_one://在线预约
			{
				Bundle data = new Bundle();
				// Online booking sends the center's online URL to ExpertsActivity together with
				// flag 1.
				String url = pm.getCenter().getOnlineUrl();

				data.putString("activity_page", url);
				data.putInt("flag", 1);
				IntentUtil.jump(this, ExpertsActivity.class, data, true);
			}
				break;
		}
	}
}
