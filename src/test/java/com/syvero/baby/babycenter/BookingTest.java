/*
 * Exercises the centre's activity and body-exam screens end to end under Robolectric. Each test
 * starts from user(n), whose token is used for server calls; it opens a screen with an intent,
 * clicks and types, then checks launched intents, toasts, screen text and what call returns from
 * the server. Expected screen text is written as visible strings, each ended by '|'. The activity
 * and exam halves run in parallel: a menu, a detail page that opens a form with flag 0, a form
 * that needs a phone code once, and a "my" list whose edit button reopens the form to change or
 * cancel an entry.
 */
package com.syvero.baby.babycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvero.baby.R;
import com.syvero.baby.model.LoginUser;
import com.syvero.baby.model.MyAct;
import com.syvero.baby.model.babycenter.BabyBodyExam;
import com.syvero.baby.model.babycenter.Orderable;
import com.syvero.baby.model.babycenter.order.MyOrder;
import com.syvero.baby.pm.babycenter.HospitalActiveListItemPM;
import com.syvero.baby.ui.MainActivity;
import com.syvero.baby.ui.adapter.ActAdapter;
import com.syvero.baby.ui.adapter.OrderAdapter;
import com.syvero.baby.ui.babycenter.CommitActActivity;
import com.syvero.baby.ui.babycenter.CommitOrderActivity;
import com.syvero.baby.ui.babycenter.HospitalActActivity;
import com.syvero.baby.ui.babycenter.HospitalActiveListActivity;
import com.syvero.baby.ui.me.OrderActiveActivity;
import com.syvero.baby.ui.me.OrderActivity;
import com.syvero.baby.ui.me.OrderExperienceActivity;
import com.syvero.baby.ui.me.OrderMainActivity;
import com.syvero.baby.utils.DbUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Activities and body exams: the menus, details, forms and the "my" lists. */
public class BookingTest extends CenterAppTest {
	/**
	 * Eleven digits starting 13, so the number also passes Util.isMobile.
	 */
	private static final String PHONE = "13800138000";
	/**
	 * Kept with its label prefix, since the exam "my" list shows it exactly as passed in.
	 */
	private static final String ADDRESS = "地址：北京市朝阳区建国路88号";

	private static Bundle activity(int id, String token) throws Exception {
		Bundle extras = new Bundle();
		// The id is sent as a JSON number; exam() below sends its id as a string.
		JSONObject info = call("/baby-server/activity/onlyone", "{\"activityId\":" + id + "}", token).getJSONObject("activityInfo");
		// Converted through JSON text into the same Orderable the menu sends under this key.
		extras.putSerializable("hospital_active_list", JSON.parseObject(info.toJSONString(), Orderable.class));
		return extras;
	}

	@Test
	public void activityMenuExpandsTheCentersActivities() throws Exception {
		user(1);
		HospitalActActivity menu = open(HospitalActActivity.class, intent(HospitalActActivity.class, null));
		ListView list = (ListView) menu.findViewById(R.id.list);
		// There are two top rows at first; tapping row 1 expands its three activities beneath it,
		// so row 4 is the third one, id 13.
		waitText(menu, "我的活动|预约活动|");
		clickRow(list, 1);
		waitText(menu, "我的活动|预约活动|亲子抚触课|爬行比赛|宝宝音乐会|");
		clickRow(list, 4);
		Intent detail = started(HospitalActiveListActivity.class);
		assertEquals(13, ((Orderable) detail.getSerializableExtra("hospital_active_list")).getId());
		// Row 0 opens the user's own list with the flag 活动.
		clickRow(list, 0);
		assertEquals("活动", started(OrderActivity.class).getStringExtra("flag"));
		clickRow(list, 1);
		// A second tap on row 1 folds the activities away again.
		waitFor(() -> list.getAdapter().getCount() == 2);
	}

	@Test
	public void centerWithoutActivitiesSaysSo() throws Exception {
		user(4);
		HospitalActActivity menu = open(HospitalActActivity.class, intent(HospitalActActivity.class, null));
		// The user is told only by the toast, and the list keeps one row.
		waitToast("当前医院暂无活动");
		assertEquals(1, ((ListView) menu.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void activityDetailSignsUpUntilItHasPassed() throws Exception {
		LoginUser user = user(1);
		Bundle music = activity(13, user.getToken());
		HospitalActiveListActivity detail = open(HospitalActiveListActivity.class, intent(HospitalActiveListActivity.class, music));
		// Activity 13 lies in the future, so it can still be joined.
		assertTrue(texts(detail).contains("宝宝音乐会|活动时间：2050-01-01|适合月龄：6-36个月|联系电话：010-65880001|活动地址：北京市朝阳区建国路88号|"));
		HospitalActiveListItemPM row = new HospitalActiveListItemPM(); // the same activity as a list row
		row.updateData(0, (Orderable) music.getSerializable("hospital_active_list"));
		assertEquals("2050-01-01", row.getTime());
		click(detail, R.id.commit);
		Intent form = started(CommitActActivity.class);
		// The form gets the activity time in ms, its id and flag 0 for a new sign-up, and the
		// detail page closes.
		assertEquals(2524622400000L, form.getLongExtra("time", 0));
		assertEquals(13, form.getIntExtra("activityId", 0));
		assertEquals(0, form.getIntExtra("flag", -1));
		assertTrue(detail.isFinishing());

		HospitalActiveListActivity past = open(HospitalActiveListActivity.class, intent(HospitalActiveListActivity.class, activity(11, user.getToken())));
		click(past, R.id.commit);
		waitToast("活动已结束");
		// Activity 11 has passed, so the result is a toast, no launch, and the detail page staying
		// open.
		assertNull(nextStarted());
		assertFalse(past.isFinishing());
	}

	@Test
	public void linkedActivityBindsItsCenterAndLoads() throws Exception {
		LoginUser user = user(1);
		Bundle link = new Bundle();
		link.putString("active_id", "22");
		link.putString("hid", "2");
		link.putString("type_id", "activity");
		// A linked entry carries its ids as strings plus source_type 120 instead of an Orderable,
		// and the screen still shows the activity.
		link.putInt("source_type", 120);
		HospitalActiveListActivity detail = open(HospitalActiveListActivity.class, intent(HospitalActiveListActivity.class, link));
		waitText(detail, "爬行比赛|活动时间：");
		// Opening the link moved the user to the linked centre, hid 2, on the server.
		assertEquals(2, call("/baby-server/center/me", "{}", user.getToken()).getJSONObject("centers").getIntValue("hid"));
		// Back from a linked entry goes to MainActivity rather than just closing.
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		started(MainActivity.class);
		assertTrue(detail.isFinishing());

		link.putString("active_id", "99");
		// An unknown id goes straight home and closes.
		HospitalActiveListActivity missing = open(HospitalActiveListActivity.class, intent(HospitalActiveListActivity.class, link));
		started(MainActivity.class);
		assertTrue(missing.isFinishing());
	}

	@Test
	public void signUpFormChecksThePhoneAndTheCode() throws Exception {
		LoginUser user = user(1);
		Bundle extras = new Bundle();
		extras.putLong("time", 2524622400000L);
		extras.putInt("activityId", 13);
		extras.putInt("flag", 0);
		CommitActActivity form = open(CommitActActivity.class, intent(CommitActActivity.class, extras));
		assertTrue(texts(form).contains("小满|男宝|出生日期："));
		assertTrue(texts(form).contains("2050-01-01|"));
		// Flag 0 shows the code button and hides cancel.
		assertEquals(View.VISIBLE, form.findViewById(R.id.get_code).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.cancle).getVisibility());
		click(form, R.id.get_code);
		// With no phone typed, no code is requested.
		waitToast("请输入手机号");
		type(form, R.id.service, PHONE);
		click(form, R.id.get_code);
		waitToast("验证码已发送");
		type(form, R.id.name, "小满妈妈");
		type(form, R.id.shuru, "0000");
		click(form, R.id.commit);
		// A wrong code is refused.
		waitToast("验证码错误");
		pickDate(form, 2050, 1, 15);
		assertEquals("2050-01-15", ((TextView) form.findViewById(R.id.date)).getText().toString());
		// With the code for PHONE, the sign-up succeeds, closes the form and saves the phone on
		// the local user.
		type(form, R.id.shuru, sms(PHONE));
		click(form, R.id.commit);
		waitToast("添加成功");
		assertTrue(form.isFinishing());
		assertEquals(PHONE, DbUtil.getUserByDB().getUser().getPhone());
		JSONObject row = call("/baby-server/activity/mylist", "{\"page\":1,\"size\":20}", user.getToken()).getJSONArray("rows").getJSONObject(0);
		// The date is parsed in the default time zone, so the server must hold local midnight of
		// the picked day.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2050-01-15").getTime(), row.getLongValue("appointTime"));
		assertEquals("小满妈妈", row.getString("name"));
		assertEquals(13, row.getJSONObject("babyActivity").getIntValue("id"));
	}

	@Test
	public void myActivitiesAreChangedAndCancelled() throws Exception {
		LoginUser user = user(1);
		Bundle flag = new Bundle();
		flag.putString("flag", "活动");
		// The activity is built through a controller so that pause().resume() can make the list
		// reload after server changes.
		ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class, intent(OrderActivity.class, flag)).setup();
		OrderActivity mine = controller.get();
		waitToast("暂无活动");
		// The sign-up is made directly on the server and appears only after a resume.
		book("activity", "activityId", 13, PHONE, user.getToken());
		controller.pause().resume();
		waitText(mine, "我的活动|宝宝音乐会|确认中|2050年01月01日|北京市朝阳区建国路88号|修改|");
		// Pending status has its own text colour, checked against the cancelled colour below.
		assertEquals(Color.parseColor("#efc32a"), ((TextView) mine.findViewById(R.id.order_status)).getCurrentTextColor());

		click(mine, R.id.change_doctor);
		Intent change = started(CommitActActivity.class);
		// The edit button reopens the sign-up form with flag 1.
		assertEquals(1, change.getIntExtra("flag", 0));
		CommitActActivity form = open(CommitActActivity.class, change);
		assertTrue(texts(form).contains("小满|男宝|"));
		assertEquals("小满妈妈", ((TextView) form.findViewById(R.id.name)).getText().toString());
		// In edit mode the phone is fixed and no code is asked for.
		assertFalse(form.findViewById(R.id.service).isEnabled());
		assertEquals(View.INVISIBLE, form.findViewById(R.id.get_code).getVisibility());
		type(form, R.id.name, "小满爸爸");
		pickDate(form, 2050, 2, 1);
		click(form, R.id.commit);
		waitToast("修改成功");
		controller.pause().resume();
		waitText(mine, "2050年02月01日");
		// The list item now holds the edited name.
		assertEquals("小满爸爸", ((MyAct) ((ListView) mine.findViewById(R.id.listview)).getAdapter().getItem(0)).getName());

		click(mine, R.id.change_doctor);
		// The same edit form's cancel button cancels the sign-up.
		click(open(CommitActActivity.class, started(CommitActActivity.class)), R.id.cancle);
		waitToast("取消成功");
		controller.pause().resume();
		waitText(mine, "已取消");
		assertEquals(Color.parseColor("#a3a6a8"), ((TextView) mine.findViewById(R.id.order_status)).getCurrentTextColor());
		// A cancelled entry can no longer be edited.
		assertEquals(View.GONE, mine.findViewById(R.id.change_doctor).getVisibility());
		// A row reused for an appointment without its activity keeps nothing of the one before.
		ActAdapter rows = new ActAdapter(mine, Arrays.asList((MyAct) ((ListView) mine.findViewById(R.id.listview)).getAdapter().getItem(0), new MyAct()));
		// Row 0's view is passed back as convertView for row 1, which is an empty MyAct.
		View row = rows.getView(1, rows.getView(0, null, null), null);
		assertEquals("", ((TextView) row.findViewById(R.id.order_title)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.order_address)).getText().toString());
	}

	/**
	 * Works like activity(), but the id is sent as a JSON string and the result is stored under
	 * babyBodyExam.
	 */
	private static Bundle exam(int id, String token) throws Exception {
		Bundle extras = new Bundle();
		JSONObject info = call("/baby-server/bodyExam/onlyone", "{\"bodyExamId\":\"" + id + "\"}", token).getJSONObject("bodyExamInfo");
		extras.putSerializable("babyBodyExam", JSON.parseObject(info.toJSONString(), BabyBodyExam.class));
		return extras;
	}

	/**
	 * These are the two extras the exam page passes for a new booking, as checked in
	 * examShowsItsContentsAndIsBooked.
	 */
	private static Bundle flag0(int examId) {
		Bundle extras = new Bundle();
		extras.putInt("id", examId);
		extras.putInt("flag", 0);
		return extras;
	}

	@Test
	public void examListKeepsThe42DayExamApart() throws Exception {
		user(1);
		Bundle address = new Bundle();
		address.putString("order_address", ADDRESS);
		OrderMainActivity main = open(OrderMainActivity.class, intent(OrderMainActivity.class, address));
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.expandablelistview);
		// The adapter arrives only after loading, so the test waits before expanding.
		waitFor(() -> list.getExpandableListAdapter() != null);
		list.expandGroup(0);
		waitText(main, "预约体检|6月龄儿童保健体检|");
		// The child view is built straight from the adapter and clicked, without laying out the
		// list.
		list.getExpandableListAdapter().getChildView(0, 0, true, null, list).performClick();
		assertEquals(12, ((BabyBodyExam) started(OrderExperienceActivity.class).getSerializableExtra("babyBodyExam")).getId());
		click(main, R.id.order_order);
		// The 42-day exam, id 11, opens from its own button.
		assertEquals(11, ((BabyBodyExam) started(OrderExperienceActivity.class).getSerializableExtra("babyBodyExam")).getId());
		click(main, R.id.me_order);
		Intent mine = started(OrderActivity.class);
		assertEquals("预约", mine.getStringExtra("flag"));
		// The address extra is passed on to the user's list unchanged.
		assertEquals(ADDRESS, mine.getStringExtra("order_address"));
		click(main, R.id.return_image);
		assertTrue(main.isFinishing());
	}

	@Test
	public void examShowsItsContentsAndIsBooked() throws Exception {
		LoginUser user = user(1);
		OrderExperienceActivity exam = open(OrderExperienceActivity.class, intent(OrderExperienceActivity.class, exam(11, user.getToken())));
		// Exam 11's name and item lists are shown in this order.
		assertTrue(texts(exam).contains("42天预约体检|产后42天母婴体检|身长、体重、头围测量|黄疸复查|髋关节检查|妈妈检查项目|子宫恢复检查|"));
		click(exam, R.id.commit);
		Intent form = started(CommitOrderActivity.class);
		assertEquals(11, form.getIntExtra("id", 0));
		assertEquals(0, form.getIntExtra("flag", -1));
		// Booking opens the form with id 11 and flag 0, and the exam page closes.
		assertTrue(exam.isFinishing());
	}

	@Test
	public void linkedExamLoadsByIdOrGoesHome() throws Exception {
		user(1);
		Bundle link = new Bundle();
		link.putString("active_id", "12");
		link.putInt("source_type", 120);
		OrderExperienceActivity exam = open(OrderExperienceActivity.class, intent(OrderExperienceActivity.class, link));
		// Exam 12 is loaded by id from the link, with its book button shown.
		waitText(exam, "6月龄儿童保健体检");
		assertEquals(View.VISIBLE, exam.findViewById(R.id.commit).getVisibility());
		click(exam, R.id.return_img);
		// Return from a linked exam goes home.
		started(MainActivity.class);
		link.putString("active_id", "99");
		OrderExperienceActivity missing = open(OrderExperienceActivity.class, intent(OrderExperienceActivity.class, link));
		started(MainActivity.class);
		// An unknown id goes home and closes.
		assertTrue(missing.isFinishing());
	}

	@Test
	public void bookingFormTakesACodeOnceThenTheSavedPhone() throws Exception {
		LoginUser user = user(1);
		CommitOrderActivity form = open(CommitOrderActivity.class, intent(CommitOrderActivity.class, flag0(11)));
		assertTrue(texts(form).contains("提交预约|小满|男宝|出生日期："));
		click(form, R.id.get_code);
		waitToast("请输入手机号");
		type(form, R.id.service, PHONE);
		click(form, R.id.get_code);
		waitToast("验证码已发送");
		pickDate(form, 2000, 1, 1);
		// A past date is not taken, and the field shows today instead.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), ((TextView) form.findViewById(R.id.date)).getText().toString());
		pickDate(form, 2050, 3, 1);
		type(form, R.id.name, "小满妈妈");
		type(form, R.id.shuru, sms(PHONE));
		click(form, R.id.commit);
		// With the code for PHONE, the booking goes through and the phone is saved.
		waitFor(form::isFinishing);
		assertEquals(PHONE, DbUtil.getUserByDB().getUser().getPhone());

		CommitOrderActivity again = open(CommitOrderActivity.class, intent(CommitOrderActivity.class, flag0(12)));
		// The second booking reuses the saved phone, which is locked, and shows no code field.
		assertEquals(PHONE, ((TextView) again.findViewById(R.id.service)).getText().toString());
		assertFalse(again.findViewById(R.id.service).isEnabled());
		assertEquals(View.INVISIBLE, again.findViewById(R.id.shuru).getVisibility());
		// Committed with no code typed.
		click(again, R.id.commit);
		waitFor(again::isFinishing);
		JSONObject rows = call("/baby-server/bodyExam/mylist", "{\"page\":1,\"size\":20}", user.getToken());
		JSONObject first = rows.getJSONArray("rows").getJSONObject(0);
		// The booking with the picked date is the server's first row, and exam 12's booking is the
		// second.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2050-03-01").getTime(), first.getLongValue("appointTime"));
		assertEquals("小满妈妈", first.getString("userName"));
		assertEquals(12, rows.getJSONArray("rows").getJSONObject(1).getJSONObject("babyBodyExam").getIntValue("id"));
	}

	@Test
	public void myBookingsAreChangedAndCancelled() throws Exception {
		LoginUser user = user(1);
		Bundle extras = new Bundle();
		extras.putString("flag", "预约");
		extras.putString("order_address", ADDRESS);
		ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class, intent(OrderActivity.class, extras)).setup();
		OrderActivity mine = controller.get();
		waitToast("暂无预约");
		book("bodyExam", "examinationId", 11, PHONE, user.getToken());
		controller.pause().resume();
		// ADDRESS shows in full, label included, just as passed in the order_address extra.
		waitText(mine, "我的预约|产后42天母婴体检|确认中|2050年01月01日|" + ADDRESS + "|修改|");
		assertEquals(Color.parseColor("#efc32a"), ((TextView) mine.findViewById(R.id.order_status)).getCurrentTextColor());

		click(mine, R.id.change_doctor);
		CommitOrderActivity form = open(CommitOrderActivity.class, started(CommitOrderActivity.class));
		assertEquals("小满妈妈", ((TextView) form.findViewById(R.id.name)).getText().toString());
		// Reopened from the list, the form offers cancel.
		assertEquals(View.VISIBLE, form.findViewById(R.id.cancle).getVisibility());
		pickDate(form, 2050, 2, 1);
		click(form, R.id.commit);
		// Only a new date is entered; the form closes on success, and the list shows the change
		// after a resume.
		waitFor(form::isFinishing);
		controller.pause().resume();
		waitText(mine, "2050年02月01日");

		click(mine, R.id.change_doctor);
		CommitOrderActivity cancel = open(CommitOrderActivity.class, started(CommitOrderActivity.class));
		click(cancel, R.id.cancle);
		// Cancel closes the form; the list then shows the entry cancelled, recoloured and without
		// its edit button.
		waitFor(cancel::isFinishing);
		controller.pause().resume();
		waitText(mine, "已取消");
		assertEquals(Color.parseColor("#a3a6a8"), ((TextView) mine.findViewById(R.id.order_status)).getCurrentTextColor());
		assertEquals(View.GONE, mine.findViewById(R.id.change_doctor).getVisibility());
		// A row reused for a booking without its exam keeps nothing of the one before.
		OrderAdapter rows = new OrderAdapter(mine, Arrays.asList((MyOrder) ((ListView) mine.findViewById(R.id.listview)).getAdapter().getItem(0), new MyOrder()));
		// Row 0's view is reused for row 1, which is an empty MyOrder.
		View row = rows.getView(1, rows.getView(0, null, null), null);
		assertEquals("", ((TextView) row.findViewById(R.id.order_title)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.order_time)).getText().toString());
	}

	@Test
	public void orderActiveOpensBookingsAndActivities() throws Exception {
		user(1);
		// yuyue opens the exam menu, ceping opens the activity menu, and return closes the screen.
		OrderActiveActivity active = open(OrderActiveActivity.class, intent(OrderActiveActivity.class, null));
		click(active, R.id.yuyue);
		started(OrderMainActivity.class);
		click(active, R.id.ceping);
		started(HospitalActActivity.class);
		click(active, R.id.return_img);
		assertTrue(active.isFinishing());
	}
}
