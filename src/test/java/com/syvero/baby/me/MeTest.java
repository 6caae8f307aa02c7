/*
 * Exercises the Me screens: adding a baby, the Me menu, settings and logout, about, service, the
 * nickname screen, the baby files editors (sex, birthday, head photo, name) and phone binding.
 * Each test signs in, opens a screen directly or follows the intent the app started, and acts on
 * views and popups. Results are checked twice: locally through DbUtil (storedBaby) and on the
 * backend through keptBaby, which logs in again and reads the first baby in the reply. Popups such
 * as the sex choice and the date picker are found through the latest PopupWindow Robolectric
 * recorded; inPopup returns null once that popup is dismissed, and tests use this to see it close.
 */
package com.syvero.baby.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.model.Baby;
import com.syvero.baby.model.BundleData;
import com.syvero.baby.model.CurrentStage;
import com.syvero.baby.model.LoginUser;
import com.syvero.baby.model.Stage;
import com.syvero.baby.pm.me.AddBabyPM;
import com.syvero.baby.ui.MainActivity;
import com.syvero.baby.ui.StageActivity;
import com.syvero.baby.ui.me.AddBabyActivity;
import com.syvero.baby.ui.me.BabyFilesActivity;
import com.syvero.baby.ui.me.BabyNickNameActivity;
import com.syvero.baby.ui.me.BindingPhoneActivity;
import com.syvero.baby.ui.me.MeAboutActivity;
import com.syvero.baby.ui.me.MeActivity;
import com.syvero.baby.ui.me.ServiceActivity;
import com.syvero.baby.ui.me.SettingActivity;
import com.syvero.baby.ui.me.UpdateInfoActivity;
import com.syvero.baby.support.PhotoCamera;
import com.syvero.baby.ui.media.CameraActivity;
import com.syvero.baby.updata.CheckUpdateActivity;
import com.syvero.baby.utils.DbUtil;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

public class MeTest extends MeBase {

	private static View inPopup(int id) {
		// Only the most recent popup is looked at, so a test must act on a popup before another
		// one opens.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup.isShowing() ? popup.getContentView().findViewById(id) : null;
	}

	/**
	 * Month is one-based here, while DatePicker is zero-based: pickDate(2024, 5, 6) calls
	 * updateDate(2024, 4, 6) and then taps confirm.
	 */
	private static void pickDate(int year, int month, int day) {
		((DatePicker) inPopup(R.id.date_picker)).updateDate(year, month - 1, day);
		inPopup(R.id.date_confirm).performClick();
	}

	/** The first baby as the backend keeps it (a fresh login's reply). */
	private static JSONObject keptBaby() throws Exception {
		// A fresh login with a fixed code returns the account's babies, so each call shows what
		// the backend holds now rather than any cached copy.
		return call("/baby-server/user/login", "{\"code\":\"wxcode-check\"}", null).getJSONArray("babys").getJSONObject(0);
	}

	private static Baby storedBaby() {
		// The database is read again on each call, so polling with it sees updates made in the
		// background.
		return DbUtil.getUserByDB().getBabys().get(0);
	}

	@Test
	public void addBabyChecksEachFieldThenCreatesTheBabyAndGoesOn() throws Exception {
		signIn(-1);
		MyApp.getInstance().bundleData = new BundleData(null, MeActivity.class); // as the login screen leaves it
		AddBabyActivity add = open(AddBabyActivity.class, new Intent());
		// Saving an empty form reports the fields in order: name, then sex, then birthday, one
		// toast at a time.
		tap(add, R.id.save);
		toast("宝宝昵称不能为空");
		((EditText) add.findViewById(R.id.nick_name)).setText("豆豆");
		tap(add, R.id.save);
		toast("宝宝性别还没有选择");
		tap(add, R.id.sex);
		inPopup(R.id.nv).performClick();
		assertEquals("女", text(add, R.id.sex));
		// The presentation model is driven directly to set a typed birthday the picker could never
		// produce.
		AddBabyPM typed = new AddBabyPM(add); // a birthday out of the picker's pattern is refused
		typed.setBirthday("2024-05-06");
		typed.save();
		toast("出生日期不符合");
		tap(add, R.id.save);
		toast("宝宝出生日期还没有选择");
		tap(add, R.id.birthday);
		// A future date is refused with the same toast and the picker stays open, so the next
		// pickDate still finds its views.
		pickDate(2999, 1, 1);
		toast("出生日期不符合");
		pickDate(2024, 5, 6);
		// A valid date closes the picker, so inPopup no longer finds the date picker.
		assertNull(inPopup(R.id.date_picker));
		assertEquals("2024年5月6日", text(add, R.id.birthday));
		tap(add, R.id.save);
		started(MeActivity.class);
		assertTrue(add.isFinishing());
		// GregorianCalendar months are zero-based too: month 4 is May, at local midnight, matching
		// the date picked on the screen.
		long birth = new GregorianCalendar(2024, 4, 6).getTimeInMillis();
		assertEquals("豆豆", storedBaby().getName());
		assertEquals(birth, storedBaby().getBirthTime());
		assertEquals(0, keptBaby().getIntValue("gender")); // 女, as the profile reads it
		assertEquals(birth, keptBaby().getLongValue("birthTime"));
	}

	@Test
	public void leavingAddBabyAfterConfirmingClosesTheApp() throws Exception {
		signIn(-1);
		MainActivity main = open(MainActivity.class, new Intent());
		AddBabyActivity add = open(AddBabyActivity.class, new Intent());
		// Back on the add-baby screen asks for confirmation instead of leaving at once.
		add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the confirm button before the checks
		// below.
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming drops the stored user and finishes both the add screen and the home screen
		// beneath it.
		assertNull(DbUtil.getUserByDB());
		assertTrue(add.isFinishing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void meShowsTheBabyAndReachesEachScreen() throws Exception {
		LoginUser user = signIn(30);
		tap(open(MainActivity.class, new Intent()), R.id.child_head);
		// follow() asserts that the head tap started Me and opens it with that same intent.
		MeActivity me = follow(MeActivity.class);
		assertEquals("小满", text(me, R.id.nick_name));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(user.getBabys().get(0).getBirthTime()), text(me, R.id.birthday));
		assertEquals("1.0", text(me, R.id.version));
		// Rows and screens are paired by index; tapEach asserts that each tap starts its screen.
		int[] rows = { R.id.baby_circle, R.id.me_setting, R.id.setting, R.id.version_layout };
		Class<?>[] screens = { StageActivity.class, BabyFilesActivity.class, SettingActivity.class, CheckUpdateActivity.class };
		tapEach(me, rows, screens);
		tap(me, R.id.return_img);
		assertTrue(me.isFinishing());
	}

	@Test
	public void settingsShowThePhoneAndLogoutLeavesAGuestHome() throws Exception {
		signIn(30);
		final MainActivity main = open(MainActivity.class, new Intent());
		// Waiting for the current stage to be stored lets the test show that logout clears the
		// stages as well.
		waitFor(() -> !MyApp.getDb().queryAll(CurrentStage.class).isEmpty());
		MeActivity me = open(MeActivity.class, new Intent());
		SettingActivity settings = open(SettingActivity.class, new Intent());
		assertEquals("设置", text(settings, R.id.title));
		assertEquals("绑定手机", text(settings, R.id.phone_status));
		// Both the phone row and its status text lead to the binding screen.
		int[] rows = { R.id.phone, R.id.phone_status, R.id.about, R.id.service };
		Class<?>[] screens = { BindingPhoneActivity.class, BindingPhoneActivity.class, MeAboutActivity.class, ServiceActivity.class };
		tapEach(settings, rows, screens);
		tap(settings, R.id.logout);
		// Logout's posted work has to run before the database and the screens are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(DbUtil.getUserByDB());
		assertTrue(MyApp.getDb().queryAll(CurrentStage.class).isEmpty() && MyApp.getDb().queryAll(Stage.class).isEmpty());
		// Logout finishes settings and Me but leaves home open, now showing the guest nickname and
		// the egg shell.
		assertTrue(settings.isFinishing() && me.isFinishing() && !main.isFinishing());
		assertEquals("宝贝昵称", text(main, R.id.child_nick));
		assertEquals(View.VISIBLE, main.findViewById(R.id.egg_shell).getVisibility());
	}

	@Test
	public void aboutServiceAndNickNameScreensOpenAndClose() throws Exception {
		signIn(30);
		SettingActivity settings = open(SettingActivity.class, new Intent());
		tap(settings, R.id.about);
		MeAboutActivity about = follow(MeAboutActivity.class);
		tap(about, R.id.return_img);
		assertTrue(about.isFinishing());
		tap(settings, R.id.service);
		ServiceActivity service = follow(ServiceActivity.class);
		// The service screen loads a fixed page into its WebView.
		assertEquals("http://static.appsite.example/html/service.html",
				shadowOf((WebView) service.findViewById(R.id.webView)).getLastLoadedUrl());
		tap(service, R.id.return_img);
		assertTrue(service.isFinishing());
		BabyNickNameActivity nickName = open(BabyNickNameActivity.class, new Intent()); // nothing starts it
		tap(nickName, R.id.save);
		// Saving on this screen does not finish it; only the return button does.
		assertFalse(nickName.isFinishing());
		tap(nickName, R.id.return_img);
		assertTrue(nickName.isFinishing());
	}

	@Test
	public void babyFilesSendSexAndBirthdayToTheServer() throws Exception {
		signIn(100);
		BabyFilesActivity files = open(BabyFilesActivity.class, new Intent());
		assertEquals("小满", text(files, R.id.nick_name));
		assertEquals("男", text(files, R.id.sex));
		// The sex row opens the same choice popup as the add screen; choosing nv stores gender 0.
		tap(files, R.id.sex_layout);
		inPopup(R.id.nv).performClick();
		assertEquals("女", text(files, R.id.sex));
		// The change is saved in the background, so the local copy is polled before the backend is
		// checked.
		waitFor(() -> storedBaby().getGender() == 0);
		assertEquals(0, keptBaby().getIntValue("gender"));
		tap(files, R.id.birthday_layout);
		pickDate(2999, 1, 1);
		toast("出生日期不符合");
		pickDate(2023, 1, 2);
		// Month 0 is January, so this is the 2023-1-2 chosen just above.
		final long birth = new GregorianCalendar(2023, 0, 2).getTimeInMillis();
		waitFor(() -> storedBaby().getBirthTime() == birth);
		assertEquals(birth, keptBaby().getLongValue("birthTime"));
		// The files screen shows the birthday without zero padding.
		assertEquals("2023-1-2", text(files, R.id.birthday));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(shadows = PhotoCamera.class)
	public void headPhotoIsTakenUploadedAndSetOnTheBaby() throws Exception {
		signIn(100);
		// Kept as a controller so the screen can be paused and resumed after the photo is taken.
		ActivityController<BabyFilesActivity> files = Robolectric.buildActivity(BabyFilesActivity.class, new Intent()).setup();
		tap(files.get(), R.id.head);
		final CameraActivity camera = follow(CameraActivity.class);
		SurfaceView preview = (SurfaceView) camera.findViewById(R.id.surface_view);
		// Each registered surface callback is called by hand so the camera screen believes its
		// preview surface exists.
		for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(preview.getHolder());
		}
		// The first tap takes the picture and switches the hint to the upload prompt; the second
		// tap uploads it and closes the camera.
		tap(camera, R.id.camera_img);
		assertEquals("点击上传你的照片", text(camera, R.id.text_view));
		tap(camera, R.id.camera_img);
		waitFor(camera::isFinishing);
		String photo = storedBaby().getPhoto();
		assertEquals(photo, keptBaby().getString("photo"));
		InputStream image = new URL(photo).openStream();
		assertEquals(0xFF, image.read()); // a JPEG, as the camera took it
		assertEquals(0xD8, image.read());
		image.close();
		// Pause and resume make the files screen show the head again from the stored baby.
		files.pause().resume();
		// ImageLoader's loading key is the URI plus an underscore and the target size, so
		// splitting on "_" leaves the photo URL.
		assertEquals(photo, ImageLoader.getInstance().getLoadingUriForView((ImageView) files.get().findViewById(R.id.head)).split("_")[0]);
	}

	@Test
	public void updateInfoChecksTheNameThenSavesIt() throws Exception {
		signIn(10);
		tap(open(BabyFilesActivity.class, new Intent()), R.id.baby_info_layout);
		final UpdateInfoActivity update = follow(UpdateInfoActivity.class);
		EditText name = (EditText) update.findViewById(R.id.edit);
		// The editor is filled with the current name.
		assertEquals("小满", name.getText().toString());
		// An empty name and an unchanged name are both refused before any request is made.
		name.setText("");
		tap(update, R.id.save);
		toast("名字不能为空");
		name.setText("小满");
		tap(update, R.id.save);
		toast("名字和原来一样，没有修改");
		name.setText("满满");
		tap(update, R.id.save);
		// A changed name is saved and the screen closes once the reply is in.
		waitFor(update::isFinishing);
		assertEquals("满满", storedBaby().getName());
		assertEquals("满满", keptBaby().getString("name"));
		LoginUser user = DbUtil.getUserByDB();
		// Storing the user with no babies leaves a fresh editor with nothing to update.
		user.setBabys(new ArrayList<Baby>());
		MyApp.getDb().save(user);
		UpdateInfoActivity noBaby = open(UpdateInfoActivity.class, new Intent());
		((EditText) noBaby.findViewById(R.id.edit)).setText("豆豆");
		tap(noBaby, R.id.save);
		toast("没有获取到宝贝信息");
	}

	@Test
	public void bindingPhoneSendsACodeCountsDownAndBindsWithIt() throws Exception {
		final LoginUser user = signIn(10);
		// Kept as a controller so settings can be stopped while binding runs and restarted after
		// it.
		ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup();
		tap(settings.get(), R.id.phone);
		// Stopping settings now makes restart().resume() below rerun its refresh when it comes
		// back to the front.
		settings.pause().stop();
		final BindingPhoneActivity bind = follow(BindingPhoneActivity.class);
		EditText phone = (EditText) bind.findViewById(R.id.phone), code = (EditText) bind.findViewById(R.id.verfCode);
		final View send = bind.findViewById(R.id.getverfcode);
		tap(bind, R.id.getverfcode);
		// The number is checked for presence, then for format, before anything is sent.
		toast("手机号不能为空");
		phone.setText("12345");
		tap(bind, R.id.getverfcode);
		toast("手机号格式不正确");
		phone.setText("13900001111");
		// While the request for an already bound number is pending the button is disabled; after
		// the refusal it is enabled again with its label restored.
		tap(bind, R.id.getverfcode);
		assertFalse(send.isEnabled());
		toast("该手机号已绑定其他账号");
		assertTrue(send.isEnabled());
		assertEquals("获取验证码", text(bind, R.id.getverfcode));
		phone.setText("13912342222");
		tap(bind, R.id.getverfcode);
		// The backend records the code sent for this number; the button then counts down.
		waitFor(() -> state("phoneCodes").contains("13912342222"));
		assertFalse(send.isEnabled());
		assertTrue(text(bind, R.id.getverfcode).endsWith("秒后可重发"));
		// Running the main looper sixty seconds ahead lets the countdown finish and re-enables the
		// button.
		shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
		assertTrue(send.isEnabled());
		tap(bind, R.id.save);
		toast("验证码不能为空");
		code.setText("wrong");
		tap(bind, R.id.save);
		toast("绑定失败");
		// The backend keys sent codes by the user id as a string; its code field is the one that
		// binds.
		code.setText(JSON.parseObject(state("phoneCodes")).getJSONObject("" + user.getUser().getUserId()).getString("code"));
		tap(bind, R.id.save);
		waitFor(bind::isFinishing);
		assertEquals("13912342222", call("/baby-server/user/login", "{\"code\":\"wxcode-check\"}", null)
				.getJSONObject("user").getString("phone"));
		assertEquals("13912342222", DbUtil.getUserByDB().getUser().getPhone());
		settings.restart().resume(); // Settings back in front
		assertEquals("已绑手机", text(settings.get(), R.id.phone_status));
		// The bound number is masked, keeping the first three and last four digits: 13912342222
		// shows as 139****2222.
		assertEquals("139****2222", text(settings.get(), R.id.phone));
	}
}
