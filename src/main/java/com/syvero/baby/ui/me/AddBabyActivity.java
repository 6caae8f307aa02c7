/*
 * Collects a new baby's nickname, sex and birthday into an AddBabyPM bound to the layout, picking
 * sex and date through full-screen popups. Save checks the three fields in order and hands off to
 * pm.save(); success and failed are the UpdateInfoInterface callbacks, and success posts a LOGIN
 * event and moves to a stored destination or the main screen. The back key asks to exit instead,
 * and confirming that removes the stored login user and posts EXIT. Both selector popups share one
 * popupWindow field and one onClick handler, which acts only while that popup is showing.
 */
package com.syvero.baby.ui.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.eventbus.Event;
import com.syvero.baby.interfaces.UpdateInfoInterface;
import com.syvero.baby.model.BundleData;
import com.syvero.baby.model.LoginUser;
import com.syvero.baby.pm.me.AddBabyPM;
import com.syvero.baby.ui.BaseActivity;
import com.syvero.baby.ui.MainActivity;
import com.syvero.baby.utils.IntentUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AddBabyActivity extends BaseActivity implements View.OnClickListener,
		UpdateInfoInterface {

	private AddBabyPM pm;
	/**
	 * onActivityResult takes a nickname only from results carrying this code.
	 */
	private final int REQUEST_CODE = 16;
	private EditText editText;
	/**
	 * Holds whichever selector popup was opened last; onClick reads its state and dismisses it.
	 */
	private PopupWindow popupWindow;
	private TextView nan;
	private TextView nv;

	private TextView sexCancle;

	private TextView dateConfirm;
	private TextView dateCancle;
	private AlertDialog alertDialog;
	private AlertDialog exitAlertDialog;
	private DatePicker datePicker;
	/**
	 * Anchor view for both popups.
	 */
	private View rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pm = new AddBabyPM(this);
		setContentView(R.layout.activity_add_baby, pm);
		rootView = findViewById(R.id.root_view);
		// Used only for its window token when hiding the keyboard.
		editText = (EditText) findViewById(R.id.nick_name);
	}

	@Override
	public void viewClick(int vid) {
		switch (vid) {
		case R.id.sex:
			// The keyboard is hidden first so it does not stay over the popup.
			hideInputMethod();
			showSexSelector(rootView);

			break;
		case R.id.birthday:
			hideInputMethod();
			showDataSelector(rootView);
			break;
		case R.id.save:
			if (verification()) {

				pm.save();
			}
			break;
		}
	}

	/**
	 * Checks nickname, then sex, then birthday and toasts only the first empty one; with a
	 * nickname set and no sex chosen, the sex toast shows and the birthday is not checked.
	 */
	public boolean verification() {
		boolean right = false;
		if (TextUtils.isEmpty(pm.getNick_name())) {
			showTaost("宝宝昵称不能为空");
		} else if (TextUtils.isEmpty(pm.getSex())) {
			showTaost("宝宝性别还没有选择");
		} else if (TextUtils.isEmpty(pm.getBirthday())) {
			showTaost("宝宝出生日期还没有选择");
		} else {
			right = true;
		}
		return right;
	}

	public void showDialog(String text) {

		// Built on the first call and reused after, so the title stays the text from that first
		// call; its positive button saves without running verification.
		if (alertDialog == null) {
			alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK).create();
			alertDialog.setTitle(text);

			alertDialog.setButton(android.content.DialogInterface.BUTTON_POSITIVE,
					"确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							pm.save();
						}
					});
			alertDialog.setButton(android.content.DialogInterface.BUTTON_NEGATIVE,
					"取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {

						}
					});

		}
		alertDialog.show();
	}
	public void showExitDialog(String text) {

		// Built once like the save dialog, so later titles are ignored.
		if (exitAlertDialog == null) {
			exitAlertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK).create();
			exitAlertDialog.setTitle(text);

			exitAlertDialog.setButton(android.content.DialogInterface.BUTTON_POSITIVE,
					"确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// Both the stored LoginUser rows and the in-memory user are cleared
							// before EXIT is posted.
							MyApp.getDb().delete(LoginUser.class);
							MyApp.getInstance().setLoginUser(null);

							Event event = new Event();
							event.type = Event.EventType.EXIT;
							MyApp.getEventBus().post(event);
							finishUI();
						}
					});
			exitAlertDialog.setButton(android.content.DialogInterface.BUTTON_NEGATIVE,
					"取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {

						}
					});

		}
		exitAlertDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
			// The new nickname comes back in the "info" extra.
			String info = data.getStringExtra("info");
			pm.setNick_name(info);
		}
	}

	public void showDataSelector(View view) {

		View v = View.inflate(this, R.layout.date_selector, null);
		// The popup covers the whole screen.
		popupWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Shown at the bottom of rootView's window.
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
		// Clicks arriving when no popup is showing are ignored.
		if (popupWindow != null && popupWindow.isShowing()) {
			switch (v.getId()) {
			case R.id.date_confirm:
				int year = datePicker.getYear();
				// DatePicker months are zero-based, so a March pick gives getMonth 2 and month 3.
				int month = datePicker.getMonth() + 1;
				int day = datePicker.getDayOfMonth();
				// Numbers are not padded, but parsing still accepts them, since each field is
				// followed by a non-digit, so "2020年3月5日" parses.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
				Date date = null;
				try {
					date = sdf.parse(year + "年" + month + "月" + day + "日");
					// a birthday in the future is rejected and the picker stays open
					if(date.getTime()>System.currentTimeMillis())
					{		
						showTaost("出生日期不符合");
						return; 
					}
				} catch (ParseException e) {
					// A parse failure only logs, and the birthday below is still stored.
					e.printStackTrace();
				}
				// Stored unpadded, for example "2020年3月5日".
				pm.setBirthday(year + "年" + month + "月" + day + "日");

				break;
			case R.id.nan:
				pm.setSex("男");
				break;
			case R.id.nv:
				pm.setSex("女");
				break;
			case R.id.sex_cancle:
				break;
			case R.id.date_cancle:
				break;
			}
			// Every handled click, cancels included, closes the popup.
			popupWindow.dismiss();
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a press opens the dialog; repeats and other keys go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showExitDialog("退出后将关闭程序，你确定退出吗？");
		} else {
			return super.onKeyDown(keyCode, event);
		}

		// Reached only after the exit dialog is shown, so the dialog stands in for the usual back
		// action.
		return false;
	}

	
	@Override
	public void success() {
		Event event = new Event();
		event.type = Event.EventType.LOGIN;
		MyApp.getEventBus().post(event);

		// A non-null value sends the user to its stored destination with its bundle, otherwise to
		// the main screen.
		BundleData bundleData = MyApp.getInstance().bundleData;
		if (bundleData != null) {
			IntentUtil.jump(this, bundleData.getDest(), bundleData.getBundle(), false);
		} else {
			
			IntentUtil.jump(this, MainActivity.class, null, false);
		}
		finishUI();
	}

	@Override
	public void failed(String error) {
		
		
	}
	protected void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Any view in the window gives the token needed to hide the keyboard.
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}
}
