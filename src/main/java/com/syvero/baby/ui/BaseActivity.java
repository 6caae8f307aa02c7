/*
 * Base for the app's plain activities: it ties each instance to the app event bus for its whole
 * life, binds layouts to presentation models, offers toast and progress-dialog helpers and reports
 * page start and end to the analytics agent. Registration happens in the constructor and removal
 * in onDestroy, so a LOGOUT or EXIT event closes each registered screen.
 */
package com.syvero.baby.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import com.syvero.baby.MyApp;
import com.syvero.baby.eventbus.Event;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.utils.ToastUtils;
import com.syvero.baby.wxapi.WXEntryActivity;
import com.umeng.analytics.MobclickAgent;

import control.annotation.Subcriber;

public class BaseActivity extends Activity implements BaseInterface {
	MyApp app;
	ProgressDialog progressDialog;
	ToastUtils toastUtils;

	public BaseActivity() {
		MyApp.getEventBus().register(this);
	}

	public View setContentView(int layoutResID, Object presentationModel) {
		// inflate上指定的布局，然后绑定对应的数据源
		View view = MyApp.getViewBinder(this).inflateAndBind(layoutResID, presentationModel);
		super.setContentView(view);
		
		app=(MyApp) getApplication();
		// toastUtils is only assigned by the two setContentView overloads, so showTaost and
		// showToast need one of them to have run first.
		toastUtils = app.getToastUtils();
		
		return view;
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		app=(MyApp) getApplication();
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

		if (progressDialog == null)
			progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}
	
	@Override
	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			// hide keeps the dialog for the next showProgress; it is dismissed and dropped only in
			// onDestroy.
			progressDialog.hide();
		}
	}
	@Override
	public void viewClick(int id) {

	}

	@Subcriber
	public void handerEventBus(Event event){
		switch (event.type) {
		case LOGOUT:
			finishUI();
			break;
		case EXIT:
			finishUI();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering pairs with the registration in the constructor, so the bus stops
		// delivering events to a destroyed activity.
		MyApp.getEventBus().unregister(this);
		super.onDestroy();
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void finishUI() {
		finish();
	}

	@Override
	public void jump(Object bundle, Class<WXEntryActivity> clazz) {

	}

	public void itemClick(String bookName, String curUrl, int id) {

	}
	
	@Override
	public void onResume() {
	  super.onResume();
	  // The page name is the runtime subclass name, so each screen is counted separately.
	  MobclickAgent.onPageStart(this.getClass().getName());
	  MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
	  super.onPause();
	  MobclickAgent.onPageEnd(this.getClass().getName());
	  MobclickAgent.onPause(this);
	}
	
}
