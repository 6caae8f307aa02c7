package com.syvero.baby.babycenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.model.LoginUser;
import com.syvero.baby.support.AppTest;


import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the early-education center tests. */
public abstract class CenterAppTest extends AppTest {

	/** A signed-in user with a baby (a boy, 30 days old) whose hospital is hid (none when 0). */
	static LoginUser user(int hid) throws Exception {
		LoginUser user = signIn(30);
		if (hid > 0) {
			call("/baby-server/user/editCenter", "{\"hid\":" + hid + "}", user.getToken());
			user = signIn(30);
		}
		return user;
	}

	static Intent intent(Class<?> cls, Bundle extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
		return extras == null ? i : i.putExtras(extras);
	}

	/** The texts of the shown views (list rows included), joined by "|". */
	static String texts(Activity a) {
		StringBuilder out = new StringBuilder();
		collect(a.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			out.append(((TextView) v).getText()).append('|');
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), out);
		}
	}

	static void waitText(Activity a, String text) throws Exception {
		waitFor(() -> texts(a).contains(text));
	}

	static void waitToast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for the next screen the app starts and checks which one it is. */
	static Intent started(Class<?> cls) throws Exception {
		Intent i = waitForStarted();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	static void clickRow(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Taps the date row, picks the date in the popup and confirms. */
	static void pickDate(Activity a, int year, int month, int day) {
		click(a, R.id.date_href);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((DatePicker) popup.getContentView().findViewById(R.id.date_picker)).updateDate(year, month - 1, day);
		popup.getContentView().findViewById(R.id.date_confirm).performClick();
	}

	/** Books item id (activity or body exam) for 2050-01-01 as the forms do, with the texted code. */
	static void book(String kind, String item, int id, String phone, String token) throws Exception {
		call("/baby-server/" + kind + "/makcode", "{\"phone\":\"" + phone + "\"}", token);
		long bid = MyApp.getInstance().getLoginUser().getBabys().get(0).getBid();
		call("/baby-server/" + kind + "/add", "{\"bid\":" + bid + ",\"code\":\"" + sms(phone) + "\",\"" + item + "\":" + id
				+ ",\"userName\":\"小满妈妈\",\"phone\":\"" + phone + "\",\"bookTime\":2524622400000,\"babyName\":\"小满\"}", token);
	}

	/** The SMS code the backend last sent to the phone. */
	static String sms(String phone) throws Exception {
		return call("/stub-control/smscode", "{\"phone\":\"" + phone + "\"}", null).getString("code");
	}
}
