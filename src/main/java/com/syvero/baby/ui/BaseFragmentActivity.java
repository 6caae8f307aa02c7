/*
 * Base for the fragment-hosting screens, with the same pattern as BaseActivity on the support
 * FragmentActivity: event-bus registration from construction to onDestroy, layout inflation bound
 * to a presentation model, toast and progress helpers and analytics session calls.
 */
package com.syvero.baby.ui;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.syvero.baby.MyApp;
import com.syvero.baby.eventbus.Event;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.utils.ToastUtils;
import com.syvero.baby.wxapi.WXEntryActivity;
import com.umeng.analytics.MobclickAgent;

import control.annotation.Subcriber;

public class BaseFragmentActivity extends FragmentActivity implements
		BaseInterface {
	MyApp app;
	ProgressDialog progressDialog;
	ToastUtils toastUtils;

	public BaseFragmentActivity() {
		MyApp.getEventBus().register(this);
	}

	public View setContentView(int layoutResID, Object presentationModel) {
		// inflate上指定的布局，然后绑定对应的数据源
		View view = MyApp.getViewBinder(this).inflateAndBind(layoutResID,
				presentationModel);
		super.setContentView(view);

		app = (MyApp) getApplication();
		// toastUtils is set only by the two setContentView overloads, so the toast methods need
		// one of them to have run first.
		toastUtils = app.getToastUtils();

		return view;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		app = (MyApp) getApplication();
		toastUtils = app.getToastUtils();
	}

	@Override
	public void showTaost(String str) {
		toastUtils.showToast(str);
	}

	@Override
	public void showToast(String stringId) {
		toastUtils.showToast(stringId);
	}

	@Override
	public void showProgress(String msg) {

		// A single dialog is created lazily and reused; each call only changes its message.
		if (progressDialog == null)
			progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	@Override
	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.hide();
		}
	}

	@Override
	public void viewClick(int id) {

	}

	@Subcriber
	public void handerEventBus(Event event) {
		switch (event.type) {
		// LOGOUT falls through to EXIT, so either event closes the screen.
		case LOGOUT:
		case EXIT:
			finishUI();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		MyApp.getEventBus().unregister(this);
		super.onDestroy();
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void finishUI() {
		// Unlike hideProgress, finishing dismisses and drops the dialog before finish, so closing
		// from an event or a dialog button also tears it down.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		finish();
	}

	@Override
	public void jump(Object bundle, Class<WXEntryActivity> clazz) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Only session resume and pause are reported here; no page start or end is recorded for
		// these screens.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
