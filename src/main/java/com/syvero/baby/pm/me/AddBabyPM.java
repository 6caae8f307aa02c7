/*
 * Collects a new baby's nickname, sex and birthday from the bound views and posts them to the
 * create endpoint. On success it parses the returned "baby" object and makes it the logged-in
 * user's only baby. The user is then saved to the local database and to the app instance, and the
 * view is notified through UpdateInfoInterface. textClick forwards the clicked view's id to
 * iBase.viewClick, and finishUI asks iBase to close the screen.
 */
package com.syvero.baby.pm.me;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.interfaces.UpdateInfoInterface;
import com.syvero.baby.model.Baby;
import com.syvero.baby.model.LoginUser;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.pm.BasePM;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.widget.view.ClickEvent;

@PresentationModel
public class AddBabyPM extends BasePM {

	/** 宝宝头像 */
	private String background;

	/** 宝宝昵称 */
	private String nick_name;

	/** 宝宝性别 */
	private String sex;

	/** 宝宝生日 */
	private String birthday;

	public AddBabyPM(BaseInterface iBaseInterface) {
		super("", View.GONE, iBaseInterface);
		background = "drawable://" + R.drawable.bg1;
	}

	public void finishUI() {
		iBase.finishUI();
	}

	/**
	 * Gender code is 1 only when sex equals "男" (as baby/edit and the profile read it). Any other
	 * value, null included, sends 0.
	 */
	public void save() {
		RequestParams params = new RequestParams();
		if ("男".equals(sex)) {
			params.put("gender", 1);
		} else {
			params.put("gender", 0);
		}
		// The birthday text must follow this pattern, with 年, 月 and 日 after year, month and day.
		// The parsed date is sent as epoch milliseconds; a text that does not parse is refused.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		// date is read only after a parse that did not throw, because the catch returns.
		Date date = null;
		try {
			date = sdf.parse(birthday);
		} catch (ParseException e) {
			e.printStackTrace();
			iBase.showTaost("出生日期不符合");
			return;
		}
		params.put("birthTime", date.getTime());
		params.put("name", nick_name);
		MyApp.getnet().postJsonParamsReq(
				"http://api.babyservice.example/baby-server/baby/create", params,
				new HttpHandler() {

					@Override
					protected void onReqSuccess(String data) {

						// The response must hold the new record under the key "baby". That nested
						// object is serialized back to text and bound to Baby by fastjson.
						JSONObject obj = JSON.parseObject(data).getJSONObject(
								"baby");
						Baby baby = JSON
								.parseObject(obj.toString(), Baby.class);
						// Replacing the list drops any babies the user held before, leaving only
						// the new one.
						List<Baby> babys = new ArrayList<Baby>();
						babys.add(baby);

						LoginUser loginUser = MyApp.getInstance()
								.getLoginUser();
						loginUser.setBabys(babys);
						// The user is saved to the database and set on the app instance, so later
						// reads from either place see the new list.
						MyApp.getDb().save(loginUser);
						MyApp.getInstance().setLoginUser(loginUser);

						// iBase must also implement UpdateInfoInterface, or this cast throws when
						// the request succeeds.
						UpdateInfoInterface uii = (UpdateInfoInterface) AddBabyPM.this.iBase;
						uii.success();
					}

					@Override
					protected void onReqFail(int statusCode, byte[] responseBody) {

					}
				});
	}

	/**
	 * Only the view id is passed on, so the host decides what each tapped field opens.
	 */
	public void textClick(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

}
