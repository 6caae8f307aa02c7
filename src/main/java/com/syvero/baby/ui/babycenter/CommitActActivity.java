/*
 * Form for booking an activity or viewing an existing activity booking, with its fields driven by
 * a CommitActPM instance. The intent's flag selects the mode. Flag 0 prefills the date from a time
 * extra and sets the activity id, hiding cancel. Flag 1 fills every field from a serialized MyAct,
 * shows cancel and locks the text fields. A date popup opened through viewClick writes the picked
 * date back as both a Date and a yyyy-MM-dd string.
 */
package com.syvero.baby.ui.babycenter;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.model.MyAct;
import com.syvero.baby.pm.babycenter.CommitActPM;
import com.syvero.baby.ui.BaseActivity;
import com.syvero.baby.utils.MyLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 提交预约测评界面
 */
public class CommitActActivity extends BaseActivity implements OnClickListener {

	CommitActPM pm;
	private View rootView;
	private EditText editText;
	private EditText babyName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pm = new CommitActPM(this);
		setContentView(R.layout.change_act_activity, pm);
		rootView = findViewById(R.id.root_viewa);
		editText = (EditText) findViewById(R.id.service);
		babyName = (EditText) findViewById(R.id.phone);


		Bundle data = getIntent().getExtras();
		if (data != null) {
			pm.setFlag(data.getInt("flag"));
			// Flag 0 expects the extras time (epoch milliseconds) and activityId; missing keys
			// read as 0 from the Bundle.
			if (data.getInt("flag") == 0) {
				pm.setFlag(data.getInt("flag"));
				pm.setOrder_date((new SimpleDateFormat("yyyy-MM-dd"))
						.format(data.getLong("time")));
				pm.setDate(new Date(data.getLong("time")));
				pm.setActivityId(data.getInt("activityId"));
				pm.setCancel_visibility(View.GONE);

				// A bound phone number locks editText and hides the input and code controls. A
				// null or empty number leaves them visible so the user can enter one.
				if (MyApp.getInstance().getLoginUser().getUser().getPhone() != null
						&& !MyApp.getInstance().getLoginUser().getUser()
								.getPhone().equals("")) {
					MyLog.d("phone", "已绑手机号:"
							+ MyApp.getInstance().getLoginUser().getUser()
									.getPhone());
					pm.setPhone_num(MyApp.getInstance().getLoginUser().getUser()
							.getPhone());

					editText.setFocusable(false);
					editText.setEnabled(false);
					pm.setShuru_visibility(View.INVISIBLE);
					pm.setGet_code_visibility(View.INVISIBLE);
				} else {

					pm.setShuru_visibility(View.VISIBLE);
					pm.setGet_code_visibility(View.VISIBLE);
				}

			} else if (data.getInt("flag") == 1) {
				pm.setCancel_visibility(View.VISIBLE);
				pm.setFlag(data.getInt("flag"));
				pm.setShuru_visibility(View.INVISIBLE);
				pm.setGet_code_visibility(View.INVISIBLE);
				// Flag 1 expects a MyAct under myAct. Sex code "0" maps to 女宝, "1" to 男宝, and
				// anything else to an empty label.
				MyAct myOrder = (MyAct) data.getSerializable("myAct");
				pm.setOrder_date((new SimpleDateFormat("yyyy-MM-dd"))
						.format(myOrder.getAppointTime()));
				pm.setDate(new Date(myOrder.getAppointTime()));
				pm.setMyOrder(myOrder);
				pm.setBaby_name(myOrder.getBabyName());
				if (myOrder.getSex().equals("0"))
					pm.setBaby_sex("女宝");
				else {
					if (myOrder.getSex().equals("1"))
						pm.setBaby_sex("男宝");
					else
						pm.setBaby_sex("");
				}

				SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd");
				// The birth date comes from the logged-in user's first baby, not from the booking.
				pm.setBir_date("出生日期：" + sp.format(MyApp.getInstance().getLoginUser().getBabys().get(0).getBirthTime()));
				pm.setParent_name(myOrder.getName());
				pm.setPhone_num(myOrder.getPhone());

				// Both text fields are made non-focusable and disabled, so an existing booking can
				// only be viewed here.
				editText.setFocusable(false);
				editText.setEnabled(false);
				babyName.setFocusable(false);
				babyName.setEnabled(false);

			} else {
				MyLog.d("flag为0或1");
			}
		} else {
			MyLog.d("必须传入flag");
		}

	}

	/**
	 * Each call builds a fresh full-screen popup from date_selector, anchored at the bottom of the
	 * given view, and routes its buttons to onClick. The fields below always hold the latest
	 * popup.
	 */
	public void showDataSelector(View v) {
		View view = View.inflate(this, R.layout.date_selector, null);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		popupWindow.setOutsideTouchable(false);

		dateCancle = (TextView) view.findViewById(R.id.date_cancle);
		dateConfirm = (TextView) view.findViewById(R.id.date_confirm);
		datePicker = (DatePicker) view.findViewById(R.id.date_picker);

		dateCancle.setOnClickListener(this);
		dateConfirm.setOnClickListener(this);
		datePicker.setOnClickListener(this);

	}

	private PopupWindow popupWindow;
	private TextView dateCancle;
	private TextView dateConfirm;
	private DatePicker datePicker;

	@Override
	public void onClick(View v) {

		// Clicks count only while the popup is showing, and each handled click, confirm or cancel,
		// dismisses it.
		if (popupWindow != null && popupWindow.isShowing()) {
			MyApp.getInstance().getBaby();
			switch (v.getId()) {
			case R.id.date_confirm:
				int y = datePicker.getYear();
				// DatePicker months are zero-based, so month index 5 becomes 6. For example, year
				// y, index 5 and day 3 build "y-6-3", which the parser reads as the sixth month,
				// third day.
				int m = datePicker.getMonth() + 1;
				int d = datePicker.getDayOfMonth();

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = null;
				try {
					date = sdf.parse(y + "-" + m + "-" + d);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				pm.setDate(date);
				// Formatting the parsed Date again pads a single-digit month and day to two digits
				// for display.
				pm.setOrder_date(sdf.format(date));

				break;
			case R.id.date_cancle:

				break;

			default:
				break;
			}

			popupWindow.dismiss();
		}
	}

	@Override
	public void viewClick(int id) {
		// Only the date_href tap is handled; it opens the date popup anchored at the root view.
		switch (id) {
		case R.id.date_href:
			showDataSelector(rootView);
			break;

		default:
			break;
		}
	}
}
