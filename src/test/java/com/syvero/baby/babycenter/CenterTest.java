/*
 * Drives the early-education center screens through Robolectric. Each test sets up a user, either
 * none, one with no hospital, or one bound to hospital 1, and opens an activity with a prepared
 * intent. It then waits for network-loaded text to appear, clicks views, and checks which screen
 * is started next and with which extras. The helpers from CenterAppTest supply signed-in users
 * bound to a hospital id, the joined view texts and the waits, while fromHome and locate are this
 * class's own setup steps. App-wide state such as the logged-in user, shared preferences and the
 * stored user is read by the screens, so each test sets up what it needs before opening anything.
 */
package com.syvero.baby.babycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.model.LoginUser;
import com.syvero.baby.model.babycenter.Center;
import com.syvero.baby.net.NetControl;
import com.syvero.baby.ui.MainActivity;
import com.syvero.baby.ui.babycenter.BabyCenterActivity;
import com.syvero.baby.ui.babycenter.BabyCenterMainActivity;
import com.syvero.baby.ui.babycenter.BabyCenterTestActivity;
import com.syvero.baby.ui.babycenter.HospitalActActivity;
import com.syvero.baby.ui.babycenter.HospitalDescActivity;
import com.syvero.baby.ui.babycenter.HospitalListActivity;
import com.syvero.baby.ui.babycenter.MoveActivity;
import com.syvero.baby.ui.babycenter.OnlineQuestionActivity;
import com.syvero.baby.ui.find.ExpertsActivity;
import com.syvero.baby.ui.me.OrderMainActivity;
import com.syvero.baby.utils.DbUtil;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class CenterTest extends CenterAppTest {

	/**
	 * Idling the main looper before the click lets the home screen's posted setup work run first.
	 * The intent the click started is returned, not opened, so a test can open the target screen
	 * itself and reuse the intent later.
	 */
	private static Intent fromHome(int id) throws Exception {
		MainActivity main = open(MainActivity.class, new Intent());
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		click(main, id);
		return nextStarted();
	}

	/**
	 * Writes the location the hospital list reads, using commit so it is stored before the next
	 * screen opens. Mode 0 is the private mode.
	 */
	private static void locate(String province, String city) {
		RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", 0).edit()
				.putString("province", province).putString("city", city).commit();
	}

	@Test
	public void centerShowsTheBoundHospitalAndItsDoctors() throws Exception {
		// With hid 0 no hospital is bound, so the center screen finishes during creation and sends
		// the user to the hospital list. The same intent is reused after binding hospital 1.
		user(0);
		Intent intent = fromHome(R.id.erzao);
		assertTrue(open(BabyCenterActivity.class, intent).isFinishing());
		started(HospitalListActivity.class);

		// user(1) binds hospital 1 and signs in again, so the reopened center screen loads that
		// hospital.
		user(1);
		BabyCenterActivity center = open(BabyCenterActivity.class, intent);
		// waitText polls until the joined texts contain this run, which means the doctor row has
		// loaded and rendered. The "|" separators are the ones texts() appends after each view.
		waitText(center, "王医生|主任医师|儿童保健科|");
		assertTrue(texts(center).contains("北京朝阳儿早中心|地址：北京市朝阳区建国路88号|联系电话：010-65880001|"));
		// Hospital 1 has two doctor rows.
		assertEquals(2, ((ListView) center.findViewById(R.id.listview)).getAdapter().getCount());
		click(center, R.id.yuyue);
		// The booking button passes the shown address line, prefix included, as the order_address
		// extra.
		assertEquals("地址：北京市朝阳区建国路88号", started(OrderMainActivity.class).getStringExtra("order_address"));
		click(center, R.id.ceping);
		started(HospitalActActivity.class);
		click(center, R.id.yuyue_one);
		Intent online = started(ExpertsActivity.class);
		// The online-consult page is addressed by the hospital id (hid=1 at the end of the URL),
		// and flag 1 marks the center screen as the opener.
		assertEquals("http://static.app.example/online/index.html?hid=1", online.getStringExtra("activity_page"));
		assertEquals(1, online.getIntExtra("flag", 0));
		click(center, R.id.text_more);
		assertEquals(1, ((Center) started(HospitalDescActivity.class).getSerializableExtra("center")).getHid());
		// Opening the description finishes the center screen. The clicks below still run on the
		// same activity object and still start screens.
		assertTrue(center.isFinishing());
		click(center, R.id.change_hospital);
		started(HospitalListActivity.class);
	}

	@Test
	public void nearbyHospitalsFirstAndTappingOneBindsIt() throws Exception {
		// Starts with no hospital so the binding done by the tap can be checked at the end.
		LoginUser user = user(0);
		locate("北京市", "东城区"); // as LocationSvc keeps a Beijing fix
		HospitalListActivity list = open(HospitalListActivity.class, intent(HospitalListActivity.class, null));
		// The more button becomes visible only once the nearby result is in, so waiting on it
		// avoids checking a half-loaded list.
		waitFor(() -> list.findViewById(R.id.more).getVisibility() == View.VISIBLE);
		assertTrue(texts(list).contains("北京朝阳儿早中心|更多医院|"));
		ListView all = (ListView) list.findViewById(R.id.list);
		assertEquals(View.GONE, all.getVisibility());
		click(list, R.id.more);
		assertEquals(View.VISIBLE, all.getVisibility());
		// The rest only: the nearby center is not repeated.
		assertEquals(3, all.getAdapter().getCount());
		// With the nearby center left out, row 0 is the center of hospital 2, so tapping it binds
		// hid 2.
		assertEquals("上海徐汇儿早中心", ((Center) all.getAdapter().getItem(0)).getName());
		clickRow(all, 0);
		started(BabyCenterActivity.class);
		assertTrue(list.isFinishing());
		// The new hid is checked in three places: the in-memory user, the user stored in the
		// database, and the server's own record fetched with the same token.
		assertEquals(2, MyApp.getInstance().getLoginUser().getUser().getHid());
		assertEquals(2, DbUtil.getUserByDB().getUser().getHid());
		assertEquals(2, call("/baby-server/center/me", "{}", user.getToken()).getJSONObject("centers").getIntValue("hid"));
	}

	@Test
	public void withoutLocationOrNearbyListAllHospitalsShow() throws Exception {
		// No locate call is made, so the preferences hold no province or city. The screen reports
		// the location failure and falls back to the full list.
		user(0);
		HospitalListActivity list = open(HospitalListActivity.class, intent(HospitalListActivity.class, null));
		waitToast("定位失败");
		waitText(list, "深圳福田儿早中心");
		assertEquals(4, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals(View.GONE, list.findViewById(R.id.more).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.hospital_list).getVisibility());
		locate("北京市", "东城区");
		// Only calls through postJsonParamsReq are replaced; each fails at once through onFailure
		// and returns no handle. With a location now stored, the full list of four must still
		// load.
		useNet(new NetControl(RuntimeEnvironment.getApplication()) {
			@Override
			public RequestHandle postJsonParamsReq(String url, RequestParams params, AsyncHttpResponseHandler handler) {
				handler.onFailure(0, null, null, new IOException("no network")); // the nearby request
				return null;
			}
		});
		HospitalListActivity offline = open(HospitalListActivity.class, intent(HospitalListActivity.class, null));
		waitText(offline, "深圳福田儿早中心");
		assertEquals(4, ((ListView) offline.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void descriptionShowsTheCentersRowsPhoneAndAddress() throws Exception {
		// The intent carries no extras, so the hospital comes from the signed-in user bound to hid
		// 1.
		user(1);
		BabyCenterActivity center = open(BabyCenterActivity.class, intent(BabyCenterActivity.class, null));
		waitText(center, "北京朝阳儿早中心");
		click(center, R.id.text_more);
		// started() consumes the intent, and opening that same intent builds the description
		// screen with the Center passed by the center screen.
		HospitalDescActivity desc = open(HospitalDescActivity.class, started(HospitalDescActivity.class));
		String shown = texts(desc);
		assertTrue(shown, shown.contains("中心简介|北京朝阳儿早中心为0-3岁宝宝提供发育评估、亲子课程和儿保体检服务。|服务项目|"
				+ "早期发展评估|亲子早教课程|儿童保健体检|联系电话：010-65880001|活动地址:北京市朝阳区建国路88号|"));
		// Return explicitly starts the center screen again rather than only finishing.
		click(desc, R.id.return_img);
		started(BabyCenterActivity.class);
		assertTrue(desc.isFinishing());
	}

	@Test
	public void timeLineListsTheCentersForAGuest() throws Exception {
		// Nobody signs in here, so the center list must load for a guest.
		BabyCenterMainActivity main = open(BabyCenterMainActivity.class, fromHome(R.id.time_line));
		waitText(main, "北京朝阳儿早中心|北京市朝阳区建国路88号|010-65880001|");
		assertEquals(4, ((ListView) main.findViewById(R.id.listview)).getAdapter().getCount());
		click(main, R.id.return_img);
		assertTrue(main.isFinishing());
	}

	@Test
	public void screensNothingStartsOpenAndClose() throws Exception {
		// These three screens load nothing. The first two only need to open and close on return;
		// the test screen shows its title and stays open.
		MoveActivity move = open(MoveActivity.class, intent(MoveActivity.class, null));
		click(move, R.id.return_img);
		assertTrue(move.isFinishing());
		Bundle url = new Bundle();
		url.putString("url", "http://static.app.example/online/index.html?hid=1");
		OnlineQuestionActivity online = open(OnlineQuestionActivity.class, intent(OnlineQuestionActivity.class, url));
		click(online, R.id.return_img);
		assertTrue(online.isFinishing());
		BabyCenterTestActivity test = open(BabyCenterTestActivity.class, intent(BabyCenterTestActivity.class, null));
		assertTrue(texts(test).contains("我的儿早中心"));
		assertFalse(test.isFinishing());
	}
}
