/*
 * Form for booking an exam or viewing an existing exam booking, backed by a CommitOrderPM
 * instance. The intent flag selects the mode. Flag 0 takes an exam id and seeds the date from
 * whatever order date CommitOrderPM already holds, falling back to now. Flag 1 loads a serialized
 * MyOrder, shows cancel and locks the fields. The date popup writes the picked date back, moving
 * any date not after the current moment to the current time.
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
import com.syvero.baby.model.babycenter.order.MyOrder;
import com.syvero.baby.pm.card.CommitOrderPM;
import com.syvero.baby.ui.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 提交预约界面
 */
public class CommitOrderActivity extends BaseActivity implements OnClickListener
{

	CommitOrderPM pm;
	private View rootView;
	private EditText editText;
	private EditText babyName;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		pm = new CommitOrderPM(this);
		setContentView(R.layout.activity_order_experience_two, pm);
		rootView = findViewById(R.id.root_viewa);
		editText = (EditText) findViewById(R.id.service);
		babyName = (EditText) findViewById(R.id.phone);

		Bundle data = getIntent().getExtras();
		if (data != null)
		{
			pm.setFlag(data.getInt("flag"));
			if (data.getInt("flag") == 0)
			{
				pm.setFlag(data.getInt("flag"));
				// Flag 0 reads the exam id from the extra id; a missing key gives 0.
				pm.setExaminationId(data.getInt("id"));

				pm.setCancel_visibility(View.GONE);


				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
				// 尝试解析
				Date date=null;
				try
				{
					// If parsing the current order date fails, date stays null and the fallback
					// below sets it to the current time.
					date=sdf.parse(pm.getOrder_date());
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
				if(date==null)
					date=new Date();
				pm.setDate(date);

				// A bound phone number locks editText and hides the input and code controls.
				// Otherwise they stay visible for entry.
				if (MyApp.getInstance().getLoginUser().getUser().getPhone() != null
						&& !MyApp.getInstance().getLoginUser().getUser().getPhone().equals(""))
				{

					pm.setPhone_num(MyApp.getInstance().getLoginUser().getUser().getPhone());

					editText.setFocusable(false);
					editText.setEnabled(false);
					pm.setShuru_visibility(View.INVISIBLE);
					pm.setGet_code_visibility(View.INVISIBLE);
				}
				else
				{
					pm.setShuru_visibility(View.VISIBLE);
					pm.setGet_code_visibility(View.VISIBLE);
				}

			}
			else if (data.getInt("flag") == 1)
			{
				pm.setFlag(data.getInt("flag"));
				pm.setCancel_visibility(View.VISIBLE);
				pm.setShuru_visibility(View.INVISIBLE);
				pm.setGet_code_visibility(View.INVISIBLE);

				// Flag 1 expects the MyOrder under myOrder, as sent by OrderAdapter's
				// change_doctor click.
				MyOrder myOrder = (MyOrder) data.getSerializable("myOrder");

				pm.setMyOrder(myOrder);
				pm.setBaby_name(myOrder.getBabyName());

				pm.setDate(new Date(myOrder.getAppointTime()));
				pm.setOrder_date((new SimpleDateFormat("yyyy-MM-dd")).format(myOrder.getAppointTime()));
				// Sex code "0" maps to 女宝, "1" to 男宝, and anything else to an empty label.
				if (myOrder.getSex().equals("0"))
					pm.setBaby_sex("女宝");
				else
				{
					if (myOrder.getSex().equals("1"))
						pm.setBaby_sex("男宝");
					else
						pm.setBaby_sex("");
				}

				SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd");
				// The birth date is taken from the logged-in user's first baby, not from the
				// order.
				pm.setBir_date("出生日期：" + sp.format(MyApp.getInstance().getLoginUser().getBabys().get(0).getBirthTime()));
				// The parent name comes from getUserName on the order.
				pm.setParent_name(myOrder.getUserName());
				pm.setPhone_num(myOrder.getPhone());

				editText.setFocusable(false);
				editText.setEnabled(false);
				babyName.setFocusable(false);
				babyName.setEnabled(false);

			}
		}

	}

	/**
	 * Each call builds a new full-screen date_selector popup at the bottom of the given view and
	 * wires its buttons to onClick.
	 */
	public void showDataSelector(View v)
	{
		View view = View.inflate(this, R.layout.date_selector, null);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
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
	public void onClick(View v)
	{

		if (popupWindow != null && popupWindow.isShowing())
		{
			MyApp.getInstance().getBaby();
			switch (v.getId())
			{
				case R.id.date_confirm:
					int y = datePicker.getYear();
					// The month is shifted from zero-based to one-based before the date string is
					// built.
					int m = datePicker.getMonth() + 1;
					int d = datePicker.getDayOfMonth();

					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date date = null;
					try
					{
						date = sdf.parse(y + "-" + m + "-" + d);
					}
					catch (ParseException e)
					{
						e.printStackTrace();
					}

					// Parsing yields midnight of the picked day, so picking today or any past day
					// stores the current moment instead. For example, picking yesterday displays
					// today's date.
					if(date.getTime()<=System.currentTimeMillis())
						date=new Date(System.currentTimeMillis());

					pm.setDate(date);
					pm.setOrder_date(sdf.format(date));

					break;
				case R.id.date_cancle:

					break;

				default:
					break;
			}
			// Both confirm and cancel dismiss the popup; clicks while it is hidden are ignored.
			popupWindow.dismiss();
		}

	}

	@Override
	public void viewClick(int id)
	{
		switch (id)
		{
			// The date_href tap opens the date popup anchored at the root view.
			case R.id.date_href:
				showDataSelector(rootView);
				break;

			default:
				break;
		}
	}
}
