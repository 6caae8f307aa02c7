/*
 * Shows one web page in a WebView and lets the launching screen decide how leaving it works. The
 * page address comes from the "activity_page" query parameter of the intent's data URI when that
 * parameter is non-empty, and otherwise from the "url" extra, which comes with a "from" mode. That
 * mode, kept in from, is read by both the on-screen back arrow and the hardware back key: INNER
 * closes the screen, ZHUANGJIA_ONLINE makes the arrow ask for confirmation through one reused
 * dialog, and OUT leaves both to their defaults. The back key first steps back through the page's
 * own history.
 */
package com.syvero.baby.ui.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.baby.R;
import com.syvero.baby.ui.BaseActivity;

public class ServiceActivity extends BaseActivity {
	public static final int OUT = 0;
	public static final int INNER = 1;
	public static final int ZHUANGJIA_ONLINE = 2;
	/**
	 * Stays OUT when the page comes from "activity_page", because only the extras branches assign
	 * it; Bundle.getInt gives 0, which is OUT, when "from" is absent.
	 */
	private int from = OUT;

	private WebView webView;
	private ImageView btnBack;

	protected AlertDialog alertDialog;
	private TextView title;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service);

		webView = (WebView) findViewById(R.id.webView);
		btnBack = (ImageView) findViewById(R.id.return_img);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);

		webView.requestFocus();
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
		webSettings.setDatabaseEnabled(true);
		// One directory under the app's private files folder plus "/webcache" serves as both the
		// database path and the app cache path below.
		String dir = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;

		// 设置数据库缓存路径
		webSettings.setDatabasePath(dir);
		// 设置 Application Caches 缓存目录
		webSettings.setAppCachePath(dir);

		webSettings.setAppCacheEnabled(true);
		// Appends the ua string resource to the WebView's default agent after a space, so the
		// default agent text is kept.
		String ua = webSettings.getUserAgentString();
		webSettings.setUserAgentString(ua + " "
				+ getResources().getString(R.string.ua));

		Intent intent = getIntent();
		String url = null;
		if (intent != null) {
			Uri data = intent.getData();
			if (data != null) {
				url = data
						.getQueryParameter("activity_page");
				// A non-empty "activity_page" wins; the extras are read only when it is empty or
				// when there is no data URI at all.
				if (!TextUtils.isEmpty(url)) {
					data.getBooleanQueryParameter("auth", false);
				} else {
					Bundle b = intent.getExtras();
					url = b.getString("url");
					from = b.getInt("from");
				}
			} else {
				Bundle b = intent.getExtras();
				url = b.getString("url");
				from = b.getInt("from");
			}
		}
		// Replaces the chrome client only to keep the newest non-null file-chooser callback in
		// mUploadMessage.
		webView.setWebChromeClient(new WebChromeClient() {

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				if (uploadMsg != null) {
					mUploadMessage = uploadMsg;
				}
			}

		});
		webView.loadUrl(url);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With OUT the arrow click does nothing; only INNER and ZHUANGJIA_ONLINE react.
				if (from == INNER) {
					finish();
				} else if (from == ZHUANGJIA_ONLINE) {
					alert();
				}
			}
		});
	}

	/**
	 * Builds the dialog on the first call and reuses it afterwards: hide() keeps it for the next
	 * show(), and onDestroy dismisses and drops it.
	 */
	protected void alert() {

		if (alertDialog == null) {
			alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK)
					.create();
			alertDialog.setTitle("是否结束与专家的交流");
			// The positive button is labelled "否" and only hides the dialog; the negative button
			// is labelled "是" and closes the screen.
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "否",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							alertDialog.hide();
						}
					});
			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "是",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
		}
		alertDialog.show();
	}

	@Override
	public void onResume() {

		if (from == ZHUANGJIA_ONLINE) {
			name = "专家在线";
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing before the reference is dropped keeps the dialog window from outliving the
		// activity.
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 makes a held key act only once. Page history is used first; with no
		// history, INNER and ZHUANGJIA_ONLINE close at once, without the dialog the arrow shows,
		// and OUT falls through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else if (from == INNER
					|| from == ZHUANGJIA_ONLINE) {
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Set by the chrome client in onCreate; each non-null callback replaces the previous one.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private static final String APP_CACAHE_DIRNAME = "/webcache";
}
