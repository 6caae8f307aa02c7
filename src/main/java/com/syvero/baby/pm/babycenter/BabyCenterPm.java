/*
 * Presentation model for one center's detail screen, showing its name, address, phone and header
 * picture, plus a list of its doctors. loadData chains two asynchronous requests. The first
 * fetches the "centers" object and fills the header fields from it. Only after that does the
 * second request post the center's hid and put the "doctors" array into datasource. The click
 * handlers forward the clicked view's id to BaseInterface.viewClick, so the host tells the actions
 * apart by id.
 */
package com.syvero.baby.pm.babycenter;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.litesuits.android.log.Log;
import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.model.BabyCenter;
import com.syvero.baby.model.babycenter.Center;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.pm.BasePM;
import com.syvero.baby.pm.me.BabyCenterItemPM;

import java.util.ArrayList;
import java.util.List;

import org.robobinding.annotation.ItemPresentationModel;
import org.robobinding.widget.adapterview.ItemClickEvent;
import org.robobinding.widget.view.ClickEvent;

public class BabyCenterPm extends BasePM {
	/**
	 * This is null until the first request succeeds and holds the Center parsed last.
	 */
	private Center center;
	private String name;
	private String address;
	private String phone;
	private String titlepic;
	List<BabyCenter> datasource;// 数据

	public BabyCenterPm(BaseInterface iBase) {
		super("儿早中心", View.GONE, iBase);
		background = "drawable://" + R.drawable.bg_erzao;
		return_img = R.drawable.icon_return;
		// This placeholder image shows until loadData replaces it with the center's own picture.
		titlepic = "drawable://" + R.drawable.img_moren;
		datasource = new ArrayList<BabyCenter>();
	}

	public void finishUI() {
		iBase.finishUI();
	}

	public Center getCenter() {
		return center;
	}

	public void setCenter(Center center) {
		this.center = center;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		// The label is stored together with the value, so getAddress returns the labelled text;
		// for example, "X" is read back as "地址：X". A null argument becomes the label followed by
		// "null".
		this.address = "地址：" + address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		// Like setAddress, this stores the phone number after a label, so callers must pass the
		// bare number.
		this.phone = "联系电话：" + phone;
	}

	public String getTitlepic() {
		return titlepic;
	}

	public void setTitlepic(String titlepic) {
		this.titlepic = titlepic;
	}

	/**
	 * more, changeMyCenter, titlepic, yuyue, ceping, yuyue_one and change_center all act the same
	 * way. Which action happens depends only on the id of the view in the layout.
	 */
	public void more(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}

	public void changeMyCenter(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}

	public void titlepic(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}

	@ItemPresentationModel(BabyCenterItemPM.class)
	public List<BabyCenter> getDatasource() {
		return datasource;
	}

	public void setDatasource(List<BabyCenter> datasource) {
		this.datasource = datasource;
	}

	private String background;

	/**
	 * This closes the screen exactly as finishUI does.
	 */
	public void lookMore() {
		iBase.finishUI();
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	private int return_img;

	public int getReturn_img() {
		return return_img;
	}

	public void setReturn_img(int return_img) {
		this.return_img = return_img;
	}

	public void yuyue(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}

	public void ceping(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}
	public void yuyue_one(ClickEvent event){
		iBase.viewClick(event.getView().getId());
	}

	public void change_center(ClickEvent event){
		iBase.viewClick(event.getView().getId());
	}
	public void onItemClick(ItemClickEvent event) {

	}

	public void loadData(long hid) {
		// 异步网络访问
		MyApp.getnet().getReq("http://api.kidsapp.example/baby-server/center/me", new HttpHandler() {
			@Override
			protected void onReqSuccess(String data) {
				// If the reply has no "centers" object, nothing is updated and the second request
				// is never sent.
				JSONObject obj = JSON.parseObject(data).getJSONObject("centers");
				if (obj != null) {
					// center is assigned before the setters run so that getCenter returns the same
					// data the header shows.
					center = JSON.parseObject(obj.toString(), Center.class);
					setName(center.getName());
					setAddress(center.getAddress());
					setPhone(center.getPhone());
					// This replaces the placeholder even when the server sends no picture.
					setTitlepic(center.getTitlepic());
					RequestParams params = new RequestParams();
					// The doctor request uses the hid of the center just parsed, which is why it
					// is sent inside this callback.
					params.put("hid", center.getHid());
					// 异步网络访问
					MyApp.getnet().postJsonParamsReq("http://api.kidsapp.example/baby-server/center/doctors", params, new HttpHandler() {
						@Override
						protected void onReqSuccess(String data) {
							JSONObject obj = JSON.parseObject(data);
							// datasource changes only when the reply holds a non-null "doctors"
							// array; otherwise the list shown before stays.
							if (obj != null && obj.containsKey("doctors") && !obj.isEmpty()) {
								JSONArray arr = obj.getJSONArray("doctors");
								if (arr != null) {
									List<BabyCenter> list = JSON.parseArray(arr.toString(), BabyCenter.class);
									setDatasource(list);
								}

							}

						}

						@Override
						protected void onReqFail(int statusCode, byte[] responseBody) {
							// The raw reply body is decoded with the platform's default charset
							// and logged under this presentation model.
							Log.d(BabyCenterPm.this, new String(responseBody));
						}

					});
				}
			}
			@Override
			protected void onReqFail(int statusCode, byte[] responseBody) {
				Log.d(BabyCenterPm.this, new String(responseBody));
			}

		});
	}
}
