/*
 * Turns a raw HTTP reply into one of two callbacks: onReqSuccess with a data string, or onReqFail
 * with a status and error bytes. Replies that have a code field are sorted by ErrorCode. Replies
 * without one fall back to the HTTP status. A JSON error also ends in onReqFail.
 */
package com.syvero.baby.net;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syvero.baby.MyApp;
import com.syvero.baby.eventbus.Event;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpHandler extends AsyncHttpResponseHandler{

	public final String TAG="HttpHandler";

	protected abstract void onReqSuccess(String data);
	
	protected abstract void onReqFail(int statuCode,byte[] responseBody);
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Log.d("apps", "statsu:"+statusCode+","+new String(responseBody));
		try {
			JSONObject obj= new JSONObject(new String(responseBody));
			if(obj.has("code")){
				String code=obj.getString("code");
				if(ErrorCode.SUCCESS.equals(code)){
					// For example, {"code":"A00000","data":null} or a missing data field gives
					// onReqSuccess(""), and data {"a":1} passes {"a":1}. If data is an array, the
					// call throws JSONException and the reply goes to onFailure with status -1.
					if(obj.isNull("data")){
						onReqSuccess("");
					}else{
						JSONObject datajo=obj.getJSONObject("data");
						onReqSuccess(datajo.toString());
					}
				}else if(ErrorCode.EXCEPTION.equalsIgnoreCase(code)){
					onReqFail(statusCode,ErrorCode.EXCEPTION.getBytes());
				}else if(ErrorCode.LOGINOUT.equalsIgnoreCase(code)){
					onReqFail(statusCode,ErrorCode.LOGINOUT.getBytes());
					// The INVALID event is posted only after onReqFail returns, so the callback
					// runs first.
					Event event=new Event();
					event.type=Event.EventType.INVALID;
					MyApp.getEventBus().post(event);
				}else{
					// For any other code, data is read as the error text. If data is missing,
					// getString throws and the reply ends in onFailure.
					String error=obj.getString("data");
					onReqFail(statusCode,error.getBytes());
				}
			}else{
				if(statusCode==200){
					onReqSuccess(new String(responseBody));
				}else{
					onReqFail(statusCode,responseBody);
				}
			}
		} catch (JSONException jsone) {
			// Routes through onFailure with status -1, so a malformed body still reaches onReqFail
			// as raw bytes.
			onFailure(-1, headers, responseBody,jsone);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// A null body is replaced by a fixed network-error message, so onReqFail gets bytes from
		// this path.
		onReqFail(statusCode,(responseBody==null)?"网络异常,请稍后重试".getBytes():responseBody);
	}


}
