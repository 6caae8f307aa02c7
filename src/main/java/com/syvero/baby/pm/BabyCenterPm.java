/*
 * Presentation model for the center screen: a title with the back button hidden, a doctor list
 * bound row by row to BabyCenterItemPM, a background image URI and a return icon. loadData fetches
 * the list and swaps in a new datasource. The click handlers pass the tapped view's id to
 * iBase.viewClick, so the host screen chooses the action.
 */
package com.syvero.baby.pm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.litesuits.android.log.Log;
import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.model.BabyCenter;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.pm.me.BabyCenterItemPM;

import java.util.ArrayList;
import java.util.List;

import org.robobinding.annotation.ItemPresentationModel;
import org.robobinding.aspects.PresentationModel;
import org.robobinding.widget.adapterview.ItemClickEvent;
import org.robobinding.widget.view.ClickEvent;

@PresentationModel
public class BabyCenterPm extends BasePM {

	public BabyCenterPm(BaseInterface iBase) {
		super("儿早中心", android.view.View.GONE, iBase);
	}

	public void finishUI() {
		this.iBase.finishUI();
	}
	/**
	 * Starts as an empty list, so the bound list has something to show before loadData answers.
	 */
	List<BabyCenter> datasource = new ArrayList<>();
	
	@ItemPresentationModel(BabyCenterItemPM.class)
	public List<BabyCenter> getDatasource() {
		return datasource;
	}

	public void setDatasource(List<BabyCenter> datasource) {
		this.datasource = datasource;
	}

	
    public void lookMore(){
    	iBase.finishUI();
    }

    public void onItemClick(ItemClickEvent event){
    	
    }
    
    private String background = "drawable://" + R.drawable.bg_erzao;//自带的背景图
    
    public String getBackground() {
    	
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}
	
	
	private int return_img = R.drawable.icon_return;
	
	public int getReturn_img() {
		return return_img;
	}

	public void setReturn_img(int return_img) {
		this.return_img = return_img;
	}

    
	/**
	 * Posts stageId 1 to the doctors endpoint. HttpHandler has already unwrapped the reply, so
	 * data is the inner object and must hold a doctors array. fastjson maps each element onto a
	 * BabyCenter.
	 */
	public void loadData() {
		RequestParams params = new RequestParams();
		params.put("stageId", 1);
		MyApp.getnet().postJsonParamsReq("http://api.kids-center.example/baby-server/center/doctors", params,
				new HttpHandler() {

					@Override
					protected void onReqSuccess(String data) {
						 JSONObject obj = JSON.parseObject(data);
						 JSONArray arr = obj.getJSONArray("doctors");
						 List<BabyCenter> list = JSON.parseArray(arr.toString(),BabyCenter.class);
						 // Replaces the list reference instead of filling the old list.
						 setDatasource(list);
					}

					@Override
					protected void onReqFail(int statuCode, byte[] responseBody) {
						// Failures are only logged; the list keeps its previous content.
						Log.d(BabyCenterPm.this, new String(responseBody));
					}
				});

	}
	
	/**
	 * yuyue, ceping, yuyue_one and jiaohao all forward the click the same way; the host tells them
	 * apart by view id.
	 */
	public void yuyue(ClickEvent event){
		iBase.viewClick(event.getView().getId());
	}
	
	public void ceping(ClickEvent event){
		iBase.viewClick(event.getView().getId());
	}
	public void yuyue_one(ClickEvent event){
		iBase.viewClick(event.getView().getId());
	}
	public void jiaohao(ClickEvent event){
		iBase.viewClick(event.getView().getId());
	}
	
}
