/*
 * Shows the current baby's profile through BabyFilesPM and lets the user change sex and birthday
 * in popups, each change posted to the server at once. The PM reloads on every resume and on a
 * LOGIN event, so edits made on the camera or info screens show on return. A successful edit
 * replaces the login user's baby list with the returned baby, saves the user and deletes stored
 * CurrentStage rows.
 */
package com.syvero.baby.ui.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.eventbus.Event;
import com.syvero.baby.model.Baby;
import com.syvero.baby.model.CurrentStage;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.pm.me.BabyFilesPM;
import com.syvero.baby.ui.BaseActivity;
import com.syvero.baby.ui.media.CameraActivity;
import com.syvero.baby.utils.IntentUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BabyFilesActivity extends BaseActivity implements
		View.OnClickListener {
	private BabyFilesPM pm;
	private PopupWindow popupWindow;
	private TextView nan;
	private TextView nv;

	private TextView sexCancle;

	private TextView dateConfirm;
	private TextView dateCancle;
	private AlertDialog alertDialog;
	private DatePicker datePicker;
	private View rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pm = new BabyFilesPM(this);
		setContentView(R.layout.activity_baby_files, pm);
		rootView = findViewById(R.id.root_view);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reloads from the current user so changes made on other screens show on return.
		pm.initUserinfo();
	}

	@Override
	public void viewClick(int vid) {
		switch (vid) {
		case R.id.head:
			IntentUtil.jump(this, CameraActivity.class, null, true);
			break;
		case R.id.baby_info_layout:
			IntentUtil.jump(this, UpdateInfoActivity.class, null, true);
			break;
		case R.id.sex_layout:
			showSexSelector(rootView);
			break;
		case R.id.birthday_layout:
			showDataSelector(rootView);
			break;

		}
	}

	public void showBirthdayDialog(String text) {

		// Built once, so the message stays the text of the first call; the positive button keeps
		// the date and the negative opens the picker.
		if (alertDialog == null) {
			alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK).create();
			alertDialog.setMessage(text);
			alertDialog
					.setButton(android.content.DialogInterface.BUTTON_POSITIVE,
							"不修改", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
			alertDialog
					.setButton(android.content.DialogInterface.BUTTON_NEGATIVE,
							"狠心修改", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									showDataSelector(rootView);
								}
							});

		}
		alertDialog.show();
	}

	public void showDataSelector(View view) {

		View v = View.inflate(this, R.layout.date_selector, null);
		// Full-screen popup anchored at the bottom of rootView; it replaces the shared popupWindow
		// reference.
		popupWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		popupWindow.setOutsideTouchable(false);

		dateCancle = (TextView) v.findViewById(R.id.date_cancle);
		dateConfirm = (TextView) v.findViewById(R.id.date_confirm);

		datePicker = (DatePicker) v.findViewById(R.id.date_picker);
		dateCancle.setOnClickListener(this);
		dateConfirm.setOnClickListener(this);
		datePicker.setOnClickListener(this);

	}

	public void showSexSelector(View view) {

		View v = View.inflate(this, R.layout.sex_selector, null);
		popupWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		popupWindow.setOutsideTouchable(false);
		nan = (TextView) v.findViewById(R.id.nan);
		nv = (TextView) v.findViewById(R.id.nv);
		sexCancle = (TextView) v.findViewById(R.id.sex_cancle);

		nan.setOnClickListener(this);
		nv.setOnClickListener(this);
		sexCancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks with no popup showing are ignored.
		if (popupWindow != null && popupWindow.isShowing()) {
			
			// Each edit is built from this baby's other fields, so only the chosen field changes
			// on the server.
			Baby baby = MyApp.getInstance().getBaby();
			switch (v.getId()) {
			case R.id.date_confirm:
				int year = datePicker.getYear();
				// Zero-based picker month plus one; a March pick gives 3.
				int month = datePicker.getMonth() + 1;
				int day = datePicker.getDayOfMonth();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = null;
				try {
					date = sdf.parse(year + "-" + month + "-" + day);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// A future birthday is rejected and the popup stays open for another pick.
				if(date.getTime()>System.currentTimeMillis())
				{		
					showTaost("出生日期不符合");
					return; 
				}
				// The PM gets the unpadded text, for example "2020-3-5".
				pm.setBirthday(year + "-" + month + "-" + day);
				// Birth time is sent as epoch milliseconds of local midnight on the picked day.
				saveBabyInfo(baby.getBid() ,baby.getName(),baby.getGender() , date.getTime() ,baby.getPhoto());
				
				break;
			case R.id.nan:
				pm.setSex("男");
				// Sex goes to the server as 1 for 男 and 0 for 女.
				saveBabyInfo(baby.getBid() ,baby.getName(),1 , baby.getBirthTime() ,baby.getPhoto());
				break;
			case R.id.nv:
				pm.setSex("女");
				saveBabyInfo(baby.getBid() ,baby.getName(),0 , baby.getBirthTime() ,baby.getPhoto());
				break;
			case R.id.sex_cancle:
				break;
			case R.id.date_cancle:
				break;
			}
			popupWindow.dismiss();
		}
	}
	

	/**
	 * All five fields go in every request, so the server receives a full record.
	 */
	public void saveBabyInfo(long id , String name , int sex,long birth,String head)
	{

		RequestParams params = new RequestParams();
		params.put("bid", id);
		params.put("gender", sex);
		params.put("birthTime", birth);
		params.put("name", name);
		params.put("photo", head);
		// The progress stays up until either callback hides it.
		showProgress("正在提交信息");
		MyApp.getnet().postJsonParamsReq("http://api.babycare.example/baby-server/baby/edit", params,
				new HttpHandler() {

					@Override
					protected void onReqSuccess(String data) {

						// The response must hold a "baby" object.
						JSONObject jsonObject = JSON.parseObject(data).getJSONObject("baby");
						Baby baby = JSON.parseObject(jsonObject.toString(), Baby.class);

						// The list holds only the returned baby, so any other babies on the login
						// user are replaced.
						List<Baby> babys = new ArrayList<Baby>();
						babys.add(baby);

						if(baby != null)
						{
							MyApp.getInstance().getLoginUser().setBabys(babys);
							MyApp.getDb().save(MyApp.getInstance().getLoginUser());
						}
						
						// CurrentStage rows are deleted on every successful edit, whether or not a
						// baby came back.
						MyApp.getDb().delete(CurrentStage.class);
						hideProgress();

					}

					@Override
					protected void onReqFail(int statusCode, byte[] responseBody) {

						hideProgress();
						// The raw response body, decoded with the platform charset, is shown as
						// the error text.
						showTaost(new String(responseBody));
					}
				});
	}

	@Override
	public void handerEventBus(Event event) {
		// Base handling runs first, then a LOGIN event reloads the profile.
		super.handerEventBus(event);
		switch(event.type)
		{
		case LOGIN:
			pm.initUserinfo();
			break;
		default:
			break;
		}
	}

}
