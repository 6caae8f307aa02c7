/*
 * Presentation model for the center list screen: it holds the title, the background image URI, the
 * return icon and the list that feeds the rows. loadData sends an asynchronous GET, turns the
 * "center" array in the reply into BabyCenterMain objects and swaps them in through setDatasource.
 * The binding layer wraps each element in a BabyCenterMainItemPM.
 */
package com.syvero.baby.pm.babycenter;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.model.BabyCenterMain;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.pm.BasePM;

import java.util.ArrayList;
import java.util.List;

import org.robobinding.annotation.ItemPresentationModel;

public class BabyCenterMainPM extends BasePM {
	private String background;
	private int return_img;
	List<BabyCenterMain> datasource;

	public BabyCenterMainPM(String title, int title_img_visibility, BaseInterface iBase) {
		super(title, title_img_visibility, iBase);
		background = "drawable://" + R.drawable.bg;
		return_img = R.drawable.icon_return;
		datasource = new ArrayList<BabyCenterMain>();
	}

	public BabyCenterMainPM(BaseInterface iBase) {
		super("儿早中心", View.GONE, iBase);
		background = "drawable://" + R.drawable.bg;
		return_img = R.drawable.icon_return;
		datasource = new ArrayList<BabyCenterMain>();
	}

	/**
	 * Closing the screen is handed to the host behind BaseInterface; this presentation model holds
	 * no view itself.
	 */
	public void finishUI() {
		iBase.finishUI();
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public int getReturn_img() {
		return return_img;
	}

	public void setReturn_img(int return_img) {
		this.return_img = return_img;
	}

	@ItemPresentationModel(BabyCenterMainItemPM.class)
	public List<BabyCenterMain> getDatasource() {
		// setDatasource accepts any list, including null, so the getter puts back an empty list
		// and bound views never receive null.
		if (datasource == null)
			datasource = new ArrayList<BabyCenterMain>();
		return datasource;
	}

	public void setDatasource(List<BabyCenterMain> datasource) {
		this.datasource = datasource;
	}

	public void loadData() {
		// 异步网络访问
		RequestParams params = new RequestParams();
		params.put("hid", 38);
		MyApp.getnet().getReq("http://api.kidsapp.example/baby-server/center/me", new HttpHandler() {

			@Override
			protected void onReqSuccess(String data) {
				// The reply is expected to be a JSON object whose "center" key holds an array of
				// BabyCenterMain records.
				JSONArray arr = JSON.parseObject(data).getJSONArray("center");
				List<BabyCenterMain> list = JSON.parseArray(arr.toString(), BabyCenterMain.class);
				// The whole list is replaced, not added to, so each successful load shows only the
				// latest reply.
				setDatasource(list);
			}

			@Override
			protected void onReqFail(int statusCode, byte[] responseBody) {

			}

		});
	}
}
