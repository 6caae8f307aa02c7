/*
 * Background service that finds the device location once and turns it into a province and city
 * name. onStart registers this service as a location listener, preferring the network provider
 * over GPS. The first fix is sent to a reverse-geocoding URL. A parsed reply is written to the
 * "userinfo" preferences and MyApp.location. Receivers are then notified with the
 * "location_action" broadcast, and the service unregisters and stops itself.
 */
package com.syvero.baby.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvero.baby.MyApp;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.utils.MyLog;

// 开启服务后定位，解析出省市存入偏好设置，再以广播通知界面
@SuppressWarnings("deprecation")
public class LocationSvc extends Service implements LocationListener {
	private static final String TAG = "LocationSvc";
	private LocationManager locationManager;
	private SharedPreferences preference;
	@Override
	public IBinder onBind(Intent intent) {
		 // Binding is not supported; the service is only started.
		 return null;
	}

	@Override
	public void onCreate() {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		preference = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		// Updates are requested at most every 5000 ms and after moving at least 1000 m.
		if (locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 5 * 1000, 1000, this);
		} else if (locationManager.getProvider(LocationManager.GPS_PROVIDER) != null) {
			locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 5 * 1000, 1000, this);
		} else {
			// With neither provider the service does not stop itself; it only shows a toast.
			Toast.makeText(this, "无法定位", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public boolean stopService(Intent name) {
		return super.stopService(name);
	}
	
	@Override
	public void onLocationChanged(Location location) {
		// Latitude and longitude are joined with a comma, e.g. "31.2,121.4".
		String url = String.format("https://api.map.baidu.com/geocoder?output=json&location=%1$s&key=YOUR_BAIDU_MAP_KEY", 
				location.getLatitude() + "," + location.getLongitude());
		MyApp.getnet().getReq(url, new HttpHandler() {
			
			@Override
			protected void onReqSuccess(String data) {
				try {
					MyLog.d("HttpHandler", data);
					JSONObject obj = JSON.parseObject(data);
					JSONObject resultObj = obj.getJSONObject("result");
					JSONObject addressComponent = resultObj.getJSONObject("addressComponent");
					String province = addressComponent.getString("province");
					String city = addressComponent.getString("city");
					String district = addressComponent.getString("district");
					SharedPreferences.Editor editor = preference.edit();
					// When province and city match ignoring case, the district is stored as the
					// city, e.g. province "X", city "X", district "Y" stores X and Y.
					if(province.equalsIgnoreCase(city)){
						editor.putString("province", province);
						editor.putString("city", district);
					}else{
						editor.putString("province", province);
						editor.putString("city", city);
					}
					// commit writes synchronously, so the values are saved before the broadcast
					// goes out.
					editor.commit();
					MyApp.location = province;
					Intent intent = new Intent();
					intent.setAction("location_action");
					LocationSvc.this.sendBroadcast(intent);
					// Updates stop only after a fully parsed reply, so a failed request or a parse
					// error leaves the listener active for the next fix.
					locationManager.removeUpdates(LocationSvc.this);
					LocationSvc.this.stopSelf();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			protected void onReqFail(int statusCode, byte[] responseBody) {
			}
		});
	}

	@Override
	public void onProviderDisabled(String provider) {
		MyLog.d(TAG, "onProviderDisabled:" + provider);
	}
	@Override
	public void onProviderEnabled(String provider) {
		MyLog.d(TAG, "onProviderEnabled:" + provider);
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		MyLog.d(TAG, "onStatusChanged:" + provider);
	}
}
