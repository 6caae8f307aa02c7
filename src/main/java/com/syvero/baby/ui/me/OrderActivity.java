/*
 * Lists either the user's activities or bookings, chosen by the "flag" extra. Each resume posts a
 * paged request to the matching endpoint, parses the "rows" array with fastjson and installs a new
 * adapter on the single ListView. The "order_address" extra is handed only to the booking adapter.
 * listOrder and listAct keep the rows from the latest successful response.
 */
package com.syvero.baby.ui.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.model.MyAct;
import com.syvero.baby.model.babycenter.order.MyOrder;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.pm.me.OrderPM;
import com.syvero.baby.ui.BaseActivity;
import com.syvero.baby.ui.adapter.ActAdapter;
import com.syvero.baby.ui.adapter.OrderAdapter;

import java.util.List;

public class OrderActivity extends BaseActivity {
	private OrderPM pm;

	private ListView listView;
	private OrderAdapter adapter;
	List<MyOrder> listOrder;
	List<MyAct> listAct;
	/**
	 * These values are never changed in this class, so every request asks for page 1 with 20 rows.
	 */
	private int PageNo = 1, PageSize = 20;
	String flag, address;
	private ActAdapter actAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pm = new OrderPM(this);
		setContentView(R.layout.activity_order, pm);
		listView = (ListView) findViewById(R.id.listview);
		// Both extras may be absent; flag then stays null and onResume loads nothing, so the list
		// stays empty.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			flag = bundle.getString("flag");
			address=bundle.getString("order_address");
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// TextUtils.isEmpty guards against a null flag before equals; a flag matching neither
		// value loads nothing. Running in onResume means the list is fetched again each time the
		// screen comes back to the front.
		if(!TextUtils.isEmpty(flag)&& flag.equals("活动")){
			pm.setOrder_act_title("我的活动");
			showAct();
		}else if(!TextUtils.isEmpty(flag)&& flag.equals("预约")){
			pm.setOrder_act_title("我的预约");
			showOrder();
		}

		
	}

	// 展示预约信息
	public void showOrder() {
		RequestParams params = new RequestParams();
		params.put("page", PageNo);
		params.put("size", PageSize);
		MyApp.getnet().postJsonParamsReq("http://api.app.example/baby-server/bodyExam/mylist", params, new HttpHandler() {

			@Override
			protected void onReqSuccess(String data) {
				JSONObject jsonObject = JSON.parseObject(data);
				JSONArray arr = jsonObject.getJSONArray("rows");
				// A response without "rows" only shows the "none yet" toast and leaves any adapter
				// set earlier in place; an empty array installs an empty adapter with no toast.
				if(arr!=null){
					listOrder = JSON.parseArray(arr.toString(),
							MyOrder.class);
					// A new adapter replaces whatever was shown, so repeated resumes do not stack
					// the same rows twice.
					adapter = new OrderAdapter(OrderActivity.this, listOrder);
					adapter.setAddress(address);
					listView.setAdapter(adapter);
				}else{
					showTaost("暂无预约");
				}
				

			}

			@Override
			protected void onReqFail(int statusCode, byte[] responseBody) {
				// The raw body becomes the toast text, decoded with the platform default charset;
				// a null body shows nothing.
				if (responseBody != null)
					showToast(new String(responseBody));
			}

		});
	}

	// 展示活动信息
	public void showAct() {
		RequestParams params = new RequestParams();
		params.put("page", PageNo);
		params.put("size", PageSize);
		MyApp.getnet().postJsonParamsReq("http://api.app.example/baby-server/activity/mylist", params, new HttpHandler() {

			@Override
			protected void onReqSuccess(String data) {
				JSONObject jsonObject = JSON.parseObject(data);
				JSONArray arr = jsonObject.getJSONArray("rows");
				// Same parsing as showOrder but with ActAdapter and no address; a failed request
				// is ignored without any message.
				if(arr!=null){
					listAct = JSON.parseArray(arr.toString(),
							MyAct.class);
					actAdapter= new ActAdapter(OrderActivity.this, listAct);
					listView.setAdapter(actAdapter);
				}else{
					showTaost("暂无活动");
				}
				

			}

			@Override
			protected void onReqFail(int statusCode, byte[] responseBody) {
			}

		});
	}

}
