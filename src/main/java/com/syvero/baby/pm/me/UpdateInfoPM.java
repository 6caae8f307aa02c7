/*
 * Lets the user edit the current baby's name. The constructor fills the info property with the
 * stored name. The save method checks the input and posts an edit request that sends the stored
 * gender, birth time and photo along with the new name. On success it replaces the login user's
 * baby list with the returned baby, saves the login user and closes the screen. On failure it
 * shows the response body as a toast.
 */
package com.syvero.baby.pm.me;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.model.Baby;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.pm.BasePM;

import java.util.ArrayList;
import java.util.List;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.widget.view.ClickEvent;

@PresentationModel
public class UpdateInfoPM extends BasePM {

	public UpdateInfoPM(BaseInterface iBase) {
		super("", View.GONE, iBase);
		background = "drawable://" + R.drawable.bg;
		initUserInfo();
	}
	
	
	public void initUserInfo() {
		Baby baby = MyApp.getInstance().getBaby();
		if(baby != null) {
			setInfo(baby.getName());
		}
	}
	
	public void finishUI() {
		iBase.finishUI();
	}
	
	public void save(ClickEvent e) {
		// A null or empty name is rejected before any lookup or request.
		if(TextUtils.isEmpty(info)) {
			iBase.showTaost("名字不能为空");
			return ;
		}
		Baby baby = MyApp.getInstance().getBaby();
		if(baby == null) {
			iBase.showTaost("没有获取到宝贝信息");
			return ;
		}
		// An unchanged name is refused with a message, so no request is sent.
		if(baby.getName().equals(info)) {
			iBase.showTaost("名字和原来一样，没有修改");
			return ;
		}
		
		RequestParams params = new RequestParams();
		params.put("bid", baby.getBid());
		params.put("gender", baby.getGender());
		params.put("birthTime", baby.getBirthTime());
		params.put("name", info);
		params.put("photo", baby.getPhoto());
		// The progress dialog opened here is hidden by both callbacks.
		iBase.showProgress("正在提交信息");
		MyApp.getnet().postJsonParamsReq("http://api.baby-app.example/baby-server/baby/edit", params, new HttpHandler() { 
			
			@Override
			protected void onReqSuccess(String data) {
				// The response must hold a "baby" object, which is turned back into a string and
				// parsed into Baby.
				JSONObject obj = JSON.parseObject(data).getJSONObject("baby");
				Baby baby = JSON.parseObject(obj.toString(), Baby.class);
				// The login user's baby list becomes a one-element list holding only the returned
				// baby.
				List<Baby> list = new ArrayList<Baby>();
				list.add(baby);
				if(baby != null) {
					MyApp.getInstance().getLoginUser().setBabys(list);
					MyApp.getDb().save(MyApp.getInstance().getLoginUser());
				}
				iBase.hideProgress();
				iBase.finishUI();
			}
			
			@Override
			protected void onReqFail(int statusCode, byte[] responseBody) {
				iBase.hideProgress();
				iBase.showTaost(new String(responseBody));
			}
		});
	}
	
	private String background;

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	/**
	 * Two-way bound name text that save checks and sends.
	 */
	private String info;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
	

}
