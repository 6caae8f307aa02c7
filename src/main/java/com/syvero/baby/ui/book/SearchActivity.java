/*
 * Lets the user type a search query and opens a chosen result in BookActivity. onCreate reads two
 * catalog lists from the "extra" bundle of the launching intent and wires the views. Pressing
 * Enter sends the trimmed text to SearchPM. Results come back through the SearchViewInterface
 * callback onItemClick, which passes the lists on to BookActivity. The clear button's layout is
 * shown only while the input holds text.
 */
package com.syvero.baby.ui.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvero.baby.R;
import com.syvero.baby.interfaces.SearchViewInterface;
import com.syvero.baby.model.Calalog;
import com.syvero.baby.pm.SearchPM;
import com.syvero.baby.ui.BaseActivity;
import com.syvero.baby.utils.Util;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements SearchViewInterface{
	SearchPM pm = null;
	private ListView listView;//搜索列表
	private ImageView cancle;//取消
	private EditText mEtSearch = null;// 搜索栏输入框
	private ImageView mBtnClearSearchText = null;// 清除搜索框文字按钮
	private LinearLayout mLayoutClearSearchText = null;// 清除搜索框文字布局
	ArrayList<Calalog> list;
	ArrayList<Calalog> listData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pm = new SearchPM(this);
		setContentView(R.layout.activity_search, pm);
		cancle = (ImageView) findViewById(R.id.cancle);
		mEtSearch = (EditText) findViewById(R.id.et_search);
		mBtnClearSearchText = (ImageView) findViewById(R.id.btn_clear_search_text);
		mLayoutClearSearchText = (LinearLayout) findViewById(R.id.layout_clear_search_text);
		listView = (ListView) findViewById(R.id.search_list);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getBundleExtra("extra");
			if (bundle != null) {
				// Both lists stay null when the intent has no "extra" bundle, and onItemClick
				// checks for that before forwarding them.
				list = (ArrayList<Calalog>) bundle.getSerializable("list");
				listData = (ArrayList<Calalog>) bundle
						.getSerializable("listData");
			}
		}
		cancle.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The cancel button closes the page. The keyboard is then hidden using the window
				// token of the search field.
				finish();
				hideInputMethod();
			}
		});
		// 搜索栏
		mEtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// This reads the field itself rather than s. It decides visibility from the length
				// alone, so one character shows the clear layout and an empty field hides it.
				int length = mEtSearch.getText().length();
				if (length > 0) {
					// 显示清除按钮
					mLayoutClearSearchText
							.setVisibility(View.VISIBLE);
				} else {
					// 隐藏清除按钮
					mLayoutClearSearchText
							.setVisibility(View.GONE);
				}
			}
		});

		// 清除搜索框按钮
		mBtnClearSearchText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting empty text also fires afterTextChanged, which sees length 0 and hides
				// the layout as well.
				mEtSearch.setText("");
				mLayoutClearSearchText
						.setVisibility(View.GONE);
			}
		});

		// 键盘搜索事件
		mEtSearch.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// The query is trimmed before it reaches the presenter.
				if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){//回车事件
					pm.search(mEtSearch.getText().toString().trim());
					hideInputMethod();
				}
				// Returning false leaves the key event unconsumed, so the EditText still applies
				// its own handling of Enter.
				return false;
			}
		});
	}

	/**
	 * 隐藏键盘
	 */
	protected void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
		}
	}

	@Override
	public void onItemClick(String bookName, String curUrl, long id) {
		Bundle bundle = new Bundle();
		bundle.putString("bookName", bookName);
		bundle.putString("curUrl", curUrl);
		// The long id is narrowed to int, so the receiver has to read "id" with getInt.
		bundle.putInt("id", (int) id);
		// The lists are forwarded only when both arrived. If either is missing, neither is put in
		// the bundle.
		if (list != null && listData != null) {
			bundle.putSerializable("list", list);
			bundle.putSerializable("listData", listData);
		}
		Util.intentActivity(this, BookActivity.class, bundle, false, false);
	}
	
}
