package com.syvero.baby.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.syvero.baby.model.LoginUser;
import com.syvero.baby.utils.DbUtil;

/**
 * Every request of the app goes through here; the backend token is sent as the "token" header.
 */
public class NetControl {

	private AsyncHttpClient client = new AsyncHttpClient();

	public NetControl(Context context) {
		// After a restart the token comes from the stored login user.
		LoginUser user = DbUtil.getUserByDB();
		if (user != null) {
			setToken(user.getToken());
		}
	}

	public void setToken(String token) {
		if (token == null) {
			client.removeHeader("token");
		} else {
			client.addHeader("token", token);
		}
	}

	public RequestHandle getReq(String url, AsyncHttpResponseHandler handler) {
		return client.get(url, handler);
	}

	/** Sends the params as a JSON body. */
	public RequestHandle postJsonParamsReq(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		params.setUseJsonStreamer(true);
		return client.post(url, params, handler);
	}

	/** Sends the params as a form, files as multipart. */
	public RequestHandle postReq(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		return client.post(url, params, handler);
	}
}
