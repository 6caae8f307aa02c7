/*
 * Uploads a local video file as a multipart POST with the asynchronous HTTP client and logs
 * whether the request succeeded, inside an Android test case that keeps its Context from setUp.
 */
package com.syvero.baby.test;

import android.content.Context;
import android.test.AndroidTestCase;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;

public class AndroidTest extends AndroidTestCase {

	public final String TAG = "AndroidTest";
	private Context context;
	
	String url = "http://api.babyapp.example/baby-server/card/cards";
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();

		context = getContext();

	}

	public void parse()throws IOException{
		
		// The post returns at once and the handler runs later, so this method ends before either
		// log line can appear.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The file travels in the multipart body under the part name "file"; its path is fixed, so
		// the file must exist on the device first.
		params.put("file", new File("/sdcard/aa/a.mp4"));
		client.post("http://files.babyapp.example/file-server/videoupload?idoo=134845280615c95866f51551_7.mp4&accessId=YOUR_ACCESS_ID&accessKey=YOUR_ACCESS_KEY",params ,new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Log.d("hello","onSuccess");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.d("hello","onFailure");				
			}
			});
       
	}
	
}
