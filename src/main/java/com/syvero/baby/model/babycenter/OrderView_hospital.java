/*
 * Has the same row shape as OrderView, with the ints icon and jiantou, a name, left padding, a
 * TYPE kind and an image visibility value. It carries an Orderable instead of a BabyBodyExam.
 */
package com.syvero.baby.model.babycenter;

import android.view.View;

public class OrderView_hospital {

	private int icon;
	private int jiantou;
	private String name;

	private int paddingLeft;
	private TYPE type; // 分类
	/**
	 * Starts as View.VISIBLE, matching OrderView.
	 */
	private int img_visibility = View.VISIBLE;
	/**
	 * Holds a single Orderable, null until setActivitylist is called.
	 */
	private Orderable activitylist;

	public OrderView_hospital() {
		super();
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

	public TYPE getType() {
		return type;
	}

	public void setType(TYPE type) {
		this.type = type;
	}

	public int getImg_visibility() {
		return img_visibility;
	}

	public void setImg_visibility(int img_visibility) {
		this.img_visibility = img_visibility;
	}

	/**
	 * A separate enum from OrderView.TYPE with the same constants, so a value of one cannot be
	 * assigned to the other.
	 */
	public static enum TYPE {
		EXPANDABLE, ITEM, SECOND
	}

	public Orderable getActivitylist() {
		return activitylist;
	}

	public void setActivitylist(Orderable activitylist) {
		this.activitylist = activitylist;
	}
}
