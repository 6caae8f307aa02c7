/*
 * Starts an activity with optional extras. When login is required and MyApp reports no login, it
 * opens WXEntryActivity instead and keeps the bundle and target class in MyApp.bundleData. Every
 * other path clears bundleData, and the intent always gets FLAG_ACTIVITY_NEW_TASK.
 */
package com.syvero.baby.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syvero.baby.MyApp;
import com.syvero.baby.model.BundleData;
import com.syvero.baby.wxapi.WXEntryActivity;

public class IntentUtil {

	public static void jump(Activity context, Class<? extends Activity> cls, Bundle bundle, boolean isAuth){
		Intent intent = null;
		MyApp myApp = MyApp.getInstance();
		//验证是否需要登录
		if(isAuth){
			//判断是否登录
			boolean isLogin = myApp.isLogin();
			//已经登录
			if(isLogin){
				intent = new Intent(context, cls);
				if(bundle!=null){
					intent.putExtras(bundle);
				}
				myApp.bundleData = null;
			}else {
				//未登录 跳转到登录页面
				intent = new Intent(context, WXEntryActivity.class);
				myApp.bundleData = new BundleData(bundle, cls);
			}
		}else {
			intent = new Intent(context, cls);
			if(bundle!=null){
				intent.putExtras(bundle);
			}
			myApp.bundleData = null;
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
