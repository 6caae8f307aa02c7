/*
 * Presentation model for one row of the hospital activity list: RoboBinding calls updateData with
 * the row's OrderView_hospital, and the icon, arrow, name, left padding and image visibility are
 * copied into fields the row layout binds to.
 */
package com.syvero.baby.pm.babycenter;

import android.view.View;

import com.syvero.baby.model.babycenter.OrderView_hospital;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.itempresentationmodel.ItemPresentationModel;

@PresentationModel
public class HospitalActItemPM implements ItemPresentationModel<OrderView_hospital> {
	private int icon;
	private int jiantou;
	private String name;
	private int paddingLeft;
	private int img_visibility;

	/**
	 * Image visibility starts as VISIBLE, so a row shows its image until updateData copies the
	 * item's own value.
	 */
	public HospitalActItemPM() {
		img_visibility = View.VISIBLE;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getJiantou() {
		return jiantou;
	}

	public void setJiantou(int jiantou) {
		this.jiantou = jiantou;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPaddingLeft() {
		return paddingLeft;
	}

	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}

	public int getImg_visibility() {
		return img_visibility;
	}

	public void setImg_visibility(int img_visibility) {
		this.img_visibility = img_visibility;
	}

	@Override
	public void updateData(int position, OrderView_hospital item) {
		setIcon(item.getIcon());
		setJiantou(item.getJiantou());
		setName(item.getName());
		setPaddingLeft(item.getPaddingLeft());
		setImg_visibility(item.getImg_visibility());
	}
}
