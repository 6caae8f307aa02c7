/*
 * Intercepts every navigation in a WebView. Links with the schemes bbrepository, bbcalendar and
 * bbmy open MainActivity with the extra index set to 0, 1 or 2, and any other link loads into the
 * same WebView.
 */
package com.syvero.baby.ui.find;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvero.baby.ui.MainActivity;

/**
 * 处理webview中嵌套的超链接，比如超链接协议为 bbrepository://216000
 */
public class MyWebViewClient extends WebViewClient{
	private Context context;
	
	/**
	 * 构造函数
	 */
	public MyWebViewClient(Context context) {
		super();
		this.context = context;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		// The intent is built before the check but is started only for the three app schemes.
		Intent intent = new Intent(context, MainActivity.class);
		if ("bbrepository".equals(scheme)) {
			intent.putExtra("index", 0);
			context.startActivity(intent);
		} else if("bbcalendar".equals(scheme)) {
			intent.putExtra("index", 1);
			context.startActivity(intent);
		} else if("bbmy".equals(scheme)) {
			intent.putExtra("index", 2);
			context.startActivity(intent);
		} else {
			view.loadUrl(url);
		}
		// Returning true for every URL means the WebView never navigates on its own; other links
		// load only through the explicit loadUrl above.
		return true;
	}
}
