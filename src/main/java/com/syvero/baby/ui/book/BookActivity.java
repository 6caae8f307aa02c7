/*
 * Shows a parenting-knowledge page in a WebView and lets pull-down and pull-up step to the
 * previous or next page of the book catalog passed in the extras. initView sets up the WebView
 * with JavaScript, an extended user agent, DOM storage and a files-dir cache, appends the login
 * token to the starting URL and loads it. Its WebViewClient sends three custom schemes to
 * MainActivity tabs and keeps other links inside the WebView. The refresh listener shares url,
 * index and id to locate the current page in listData.
 */
package com.syvero.baby.ui.book;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.model.Calalog;
import com.syvero.baby.model.LoginUser;
import com.syvero.baby.pm.BasePM;
import com.syvero.baby.ui.BaseActivity;
import com.syvero.baby.ui.MainActivity;
import com.syvero.baby.utils.MyLog;
import com.syvero.baby.utils.Util;

import java.util.ArrayList;

public class BookActivity extends BaseActivity{
	
	private WebView webView;
	
	/**
	 * Used only when the intent carries no "extra" bundle.
	 */
	private String url = "http://www.baidu.com";
	private int id;
	ArrayList<Calalog> list;
	ArrayList<Calalog> listData;
	
	private final String TAG = "BookActivity";
	
	
	private static final String APP_CACAHE_DIRNAME = "/webcache";

	BasePM pm;
	private LoginUser user;
	private String token;

	private View rootView;
	
	private PullToRefreshLayout pullToRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pm = new BasePM("育儿知识",View.VISIBLE, this);
		rootView = setContentView(R.layout.activity_book, pm);
		Intent intent = getIntent();
		if (intent.getBundleExtra("extra") != null) {
			// initView adds the token to the chosen page and loads it
			url = intent.getBundleExtra("extra").getString("curUrl");
		}
		initView();
		if(intent != null){
			Bundle bundle = intent.getBundleExtra("extra");
			if(bundle != null){
				url = bundle.getString("curUrl");
				id = bundle.getInt("id");
				list = (ArrayList<Calalog>) bundle.getSerializable("list");
				listData = (ArrayList<Calalog>) bundle.getSerializable("listData");
				pm.setTitle("育儿知识");
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	

	private void initView(){
		
		pullToRefreshLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.refresh_view);
		pullToRefreshLayout.setOnRefreshListener(listener);
		
		webView = (WebView)rootView.findViewById(R.id.content_view);
		WebSettings settings = webView.getSettings(); 
		 
		settings.setJavaScriptEnabled(true);
		String userAgent = settings.getUserAgentString();
		// Keeps the WebView's default agent and appends the app's R.string.ua after a space.
		settings.setUserAgentString(userAgent + " "+ getResources().getString(R.string.ua)); 
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		
		// Offline, cached copies are used even if stale, so pages read earlier can still open.
		if (Util.isNetworkConnected(this)) {
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		// The same directory under getFilesDir serves as both the database path and the app-cache
		// path.
		String cacheDirPath = this.getFilesDir().getAbsolutePath()+APP_CACAHE_DIRNAME;
		settings.setDatabasePath(cacheDirPath);
		settings.setAppCachePath(cacheDirPath);
		settings.setAppCacheEnabled(true);

		user = MyApp.getInstance().getLoginUser();
		if (user != null) {
			token = user.getAccess_token();
			if (token != null) {
				// The separator depends on an existing query: "a.html" becomes "a.html?token=T",
				// while "a.html?p=1" becomes "a.html?p=1&token=T".
				if (url.contains("?")) {
					url += ("&token=" + token);
				} else {
					url += ("?token=" + token);
				}
			}
		}
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient(){
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				String scheme = uri.getScheme();
				Intent intent = new Intent(BookActivity.this, MainActivity.class);
				if ("bbrepository".equals(scheme)) {
					intent.putExtra("index", 0);
					startActivity(intent);
				} else if ("bbcalendar".equals(scheme)) {
					intent.putExtra("index", 1);
					startActivity(intent);
				} else if ("bbmy".equals(scheme)) {
					intent.putExtra("index", 2);
					startActivity(intent);
				} else {
					// The token is added only for links on the same host as the field url,
					// compared case-insensitively; links elsewhere load without it. Returning true
					// means the WebView loads only what this method passes to loadUrl.
					if (token != null && isBookHost(url)) {
						if (url.contains("?")) {
							url += ("&token=" + token);
						} else {
							url += ("?token=" + token);
						}
					}
					view.loadUrl(url);
				}
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Both the refresh and load-more indicators are closed on finish and on error,
				// each as SUCCEED, but only while isLayout is set.
				if(pullToRefreshLayout.isLayout){
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				if(pullToRefreshLayout.isLayout){
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
			}
		});
	}

	/**
	 * A null link or field url gives false, and so does a link with no host, such as one with a
	 * custom scheme.
	 */
	private boolean isBookHost(String link) {
		if (link == null || url == null) {
			return false;
		}
		String host = Uri.parse(link).getHost();
		String bookHost = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(bookHost);
	}

	/**
	 * Marks that the current page's position in listData has not been looked up yet.
	 */
	private final int UN_INIT = -2;

	private int index = UN_INIT;
	PullToRefreshLayout.OnRefreshListener listener = new PullToRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// The first pull searches listData for the field url; later pulls reuse index, because
			// only index moves while url keeps the first page.
			if (index == UN_INIT) {
				for (int i = 0; i < listData.size(); i++) {
					Calalog c = listData.get(i);
					if (url.equals(c.getUrl())) {
						id = c.getId();
						index = i;
						url = c.getUrl();
						MyLog.d(TAG, url);
						break;
					}
				}
			}
			// Stepping back wraps: from 0 it goes to the last page, and an unmatched url takes
			// index from -2 to -3, which also wraps to the last page.
			index--;
			if (index < 0) {
				index = listData.size() - 1;
			}
			Calalog c = listData.get(index);
			webView.loadUrl(c.getUrl());
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			if (index == UN_INIT) {
				for (int i = 0; i < listData.size(); i++) {
					Calalog c = listData.get(i);
					if (url.equals(c.getUrl())) {
						id = c.getId();
						index = i;
						url = c.getUrl();
						MyLog.d(TAG, url);
						break;
					}
				}
			}
			// Stepping forward wraps too: with five pages, index 4 becomes 5 and resets to 0.
			index++;
			// A page not in listData (a top-level one) goes on to the first of the book's pages.
			if (index < 0 || index >= listData.size()) {
				index = 0;
			}
			Calalog c = listData.get(index);
			webView.loadUrl(c.getUrl());
		}
	};

}
