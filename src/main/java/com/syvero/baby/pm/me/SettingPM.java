/*
 * Backs the settings screen through data binding, exposing the title, background, return icon,
 * phone-binding label and a phone text to the view. The constructor sets fixed values and then
 * reads the logged-in user's phone to choose the label and a masked number. Phone, about and
 * logout clicks pass the clicked view id to the host interface, which decides what happens next.
 * Logout first deletes the stored login user, stage and current-stage records and clears the
 * in-memory login user, and only then notifies the host.
 */
package com.syvero.baby.pm.me;

import android.text.TextUtils;
import android.view.View;

import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.model.CurrentStage;
import com.syvero.baby.model.LoginUser;
import com.syvero.baby.model.Stage;
import com.syvero.baby.model.User;
import com.syvero.baby.pm.BasePM;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.widget.view.ClickEvent;

@PresentationModel
public class SettingPM extends BasePM {

	public SettingPM(BaseInterface iBase) {
		super("设置", View.GONE, iBase);
		background = "drawable://" + R.drawable.bg;
		return_img = R.drawable.icon_return; 
		// Default label, which stays in place when initPhoneStatus finds no user.
		bind_phone_status = "已绑手机";
		initPhoneStatus();
	}
	
	
	public void initPhoneStatus() {
		User user = MyApp.getInstance().getLoginUser().getUser();
		// With no user, the label and phone keep their previous values.
		if(user == null) {
			return ;
		}
		String phone = user.getPhone();
		// A null or empty phone shows the prompt to bind, and the phone property keeps that empty
		// value.
		if(TextUtils.isEmpty(phone)) {
			setBind_phone_status("绑定手机");
			setPhone(phone);
		} else {
			// Example: 13812345678 keeps characters 0-2 and 7 onward, giving 138****5678. The
			// phone needs at least 7 characters, or subSequence throws.
			setBind_phone_status("已绑手机");
			// show the number with its middle digits masked
			setPhone("" + phone.subSequence(0, 3) + "****" + phone.subSequence(7, phone.length()));
		}
	}
	
	/**
	 * The host receives only the view id and picks the action.
	 */
	public void phone(ClickEvent  e) {
		iBase.viewClick(e.getView().getId());
	}
	
	public void about(ClickEvent e) {
		iBase.viewClick(e.getView().getId());
	}
	
	public void service() {
		
	}

	private String phone;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}


	private String bind_phone_status;
	public String getBind_phone_status() {
		return bind_phone_status;
	}

	public void setBind_phone_status(String bind_phone_status) {
		this.bind_phone_status = bind_phone_status;
	}
	
	/**
	 * Stored records are cleared before the host is told, so anything the host does next runs with
	 * no saved login.
	 */
	public void logout(ClickEvent  e) {
		
		MyApp.getDb().delete(LoginUser.class);
		MyApp.getDb().delete(Stage.class);
		MyApp.getDb().delete(CurrentStage.class);
		MyApp.getInstance().setLoginUser(null);
		
		iBase.viewClick(e.getView().getId());
	}
	
	private String background;

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	/**
	 * Holds a drawable resource id, not a URI.
	 */
	private int return_img; 
	public int getReturn_img() {
		return return_img;
	}

	public void setReturn_img(int return_img) {
		this.return_img = return_img;
	}
	

	
}
