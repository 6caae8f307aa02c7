/*
 * Shows a web page in a WebView and connects the page's file inputs to the photo picker of
 * BasePhotoActivity. The page address comes from the launching intent's extras, with the logged-in
 * user's token added. When the page asks for a file, the WebChromeClient stores the callback and
 * opens the picker. onActivityResult, or a cancelled picker dialog, then passes the outcome to
 * answer, which replies once and clears both callbacks. The back key depends on sourceType: 120
 * reopens MainActivity before closing, and 121 only closes.
 */
package com.syvero.baby.ui.find;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.ui.BasePhotoActivity;
import com.syvero.baby.ui.MainActivity;
import com.syvero.baby.utils.IntentUtil;

/**
 * 专家在线互动
 */
public class ExpertsActivity extends BasePhotoActivity {
    
	private WebView webView;
	private ImageView return_img;
	private TextView titleView;
	private String type_id;
	private String hid;
	private String active_id;
	private String activity_page;
	private boolean auth;
	
	/**
	 * 记录被那个页面被打开
	 */
	private int sourceType = 121;
	private final static String APP_CACAHE_DIRNAME = "/webcache";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_experts);
		
		webView = (WebView) findViewById(R.id.webview);
		return_img = (ImageView) findViewById(R.id.return_img);
		titleView = (TextView) findViewById(R.id.title);
		
		Intent intent = getIntent();
		if(intent != null) {
			
			Bundle bundle = intent.getExtras();
			// With no extras the method returns here, before the return button listener, the
			// WebView settings and loadUrl are set up.
			if(bundle == null)
				return;	
			
			activity_page = bundle.getString("activity_page");
			// a link may open the page without login (auth=false): then there is no token to add
			if (MyApp.getInstance().getLoginUser() != null) {
				// The token is joined with '&', so activity_page must already carry a query
				// string.
				activity_page += "&token=" + MyApp.getInstance().getLoginUser().getToken();
			}
			
			if(bundle.containsKey("source_type")){
				sourceType = bundle.getInt("source_type");
			}

			// Only the presence of the flag key matters, not its value.
			if(bundle.containsKey("flag")){
				titleView.setText("在线问答");
			}else{
				titleView.setText("专家在线互动");
			}
		}
		
		return_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the back key, this button closes the screen for every sourceType; 120
				// also opens MainActivity first.
				if(sourceType == 120){
					IntentUtil.jump(ExpertsActivity.this, MainActivity.class, null, true);
				}
				finishUI();
			}
		});
		
		WebSettings ws = webView.getSettings();
		// 可执行javascript
		ws.setJavaScriptEnabled(true);
		// 允许使用HTML5的localStorage
		ws.setDomStorageEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.requestFocus();
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setDatabaseEnabled(true);
		// The WebView database and the app cache share one directory under the app's private files
		// folder.
		final String cachePath = getFilesDir().getAbsolutePath()
				+ APP_CACAHE_DIRNAME;
		ws.setDatabasePath(cachePath);
		ws.setAppCachePath(cachePath);
		// 启用应用缓存
		ws.setAppCacheEnabled(true);
		// 在UA后追加应用标识
		String oldUserAgent = ws.getUserAgentString();
		ws.setUserAgentString(oldUserAgent + " "
				+ this.getResources().getString(R.string.ua));
		// MyWebViewClient turns the app's own link schemes into MainActivity tabs and loads every
		// other link in this WebView.
		webView.setWebViewClient(new MyWebViewClient(this));
		
		webView.setWebChromeClient(new WebChromeClient() {
			// Older WebViews call this form with a single-Uri callback; a null callback is
			// ignored, so no picker opens.
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				if (null != uploadMsg) {
					mUploadMessage = uploadMsg;
					ExpertsActivity.this.selectPhoto();
				}
			}

			// the form that WebViews of Android 5 and later call
			@Override
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
					FileChooserParams fileChooserParams) {
				mFilePathCallback = filePathCallback;
				ExpertsActivity.this.selectPhoto();
				// Returning true tells the WebView that the app will answer filePathCallback,
				// which answer does once.
				return true;
			}
		});
		webView.loadUrl(activity_page);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For any sourceType other than 120 or 121, the key falls through to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(sourceType == 120){
				IntentUtil.jump(this, MainActivity.class, null, true);
				finishUI();
				return true;
			}else if(sourceType == 121){
				finishUI();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> mFilePathCallback;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The base class handles the result first; when resultFile is set, it is answered and then
		// cleared so it is not sent twice.
		if (resultCode == RESULT_OK) {
			super.onActivityResult(requestCode, resultCode, data);
			if (null != resultFile) {
				answer(Uri.fromFile(resultFile));
				resultFile = null;
			}
		} else {
			// Any result other than OK counts as a cancel, so the page gets null and its file
			// input is released.
			answer(null);
		}
	}

	@Override
	protected void selectPhoto() {
		super.selectPhoto();
		// closing the choice without picking is a cancelled pick too
		super.selectPhotoDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				answer(null);
			}
		});
	}

	/**
	 * Hands the picked file, or null for a cancelled pick, to the page's waiting file input.
	 */
	private void answer(Uri uri) {
		if (mUploadMessage != null) {
			mUploadMessage.onReceiveValue(uri);
		}
		if (mFilePathCallback != null) {
			// Null rather than an array signals a cancelled pick to the Android 5+ callback.
			mFilePathCallback.onReceiveValue(uri == null ? null : new Uri[] { uri });
		}
		// Both callbacks are cleared so that a later result or cancel cannot answer the same
		// request twice.
		mUploadMessage = null;
		mFilePathCallback = null;
	}
	
	
	protected AlertDialog selectPhotoDialog;
	
}
