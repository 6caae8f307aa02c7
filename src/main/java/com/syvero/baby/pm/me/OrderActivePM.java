/*
 * Presentation model for a topbar screen: the caller supplies title and title image visibility,
 * and the constructor fixes the background and return icon that the binding reads through the
 * getters. Each click handler with a body forwards the clicked view's id to
 * BaseInterface.viewClick, so the host decides what each click does.
 */
package com.syvero.baby.pm.me;

import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.pm.BasePM;

import org.robobinding.widget.view.ClickEvent;

public class OrderActivePM extends BasePM {

	public OrderActivePM(String title, int title_img_visibility,
			BaseInterface iBase) {
		super(title, title_img_visibility, iBase);

		// image loader URI built from a drawable resource id
		background = "drawable://" + R.drawable.bg;
		return_img = R.drawable.icon_return;
	}

	// topbar 所有逻辑
	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	private String background;

	public int getReturn_img() {
		return return_img;
	}

	public void setReturn_img(int return_img) {
		this.return_img = return_img;
	}

	private int return_img;

	// 修改密码
	public void password() {

	}

	// 打电话
	public void phone(ClickEvent event) {
		// phone, about, service and logout share this body, so the receiver can tell them apart
		// only by view id.
		iBase.viewClick(event.getView().getId());
	}

	// 关于
	public void about(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}

	// 在线服务
	public void service(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}

	// 退出登录
	public void logout(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}
}
