/*
 * Presentation model for an order screen that starts with an empty title and exposes a settable
 * order_act_title, plus the topbar background and return icon. The back action goes to
 * iBase.finishUI, and the ordertime_one click passes its view id to iBase.viewClick.
 */
package com.syvero.baby.pm.me;

import android.view.View;

import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.pm.BasePM;

import org.robobinding.widget.view.ClickEvent;

public class OrderPM extends BasePM {

	public OrderPM(BaseInterface iBase) {
		super("", View.GONE, iBase);

		// image loader URI built from a drawable resource id
		background = "drawable://" + R.drawable.bg_erzao;
		return_img = R.drawable.icon_return;
	}

	// topbar 所有逻辑
	public String getOrder_act_title() {
		return order_act_title;
	}

	public void setOrder_act_title(String order_act_title) {
		this.order_act_title = order_act_title;
	}

	private String order_act_title;

	public void finishUI() {
		iBase.finishUI();
	}
	
	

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

	/**
	 * The receiver identifies this click only by the clicked view's id.
	 */
	public void ordertime_one(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}
}
