/*
 * Describes one list row: the ints icon and jiantou, a label, left padding, a row kind from TYPE,
 * an image visibility value and an optional BabyBodyExam. It has no logic beyond getters and
 * setters.
 */
package com.syvero.baby.model;

import android.view.View;

import com.syvero.baby.model.babycenter.BabyBodyExam;

public class OrderView {

	private int icon;
	private int jiantou;
	private String name;
	private int paddingLeft;
	private TYPE type; // 分类
	/**
	 * Starts as View.VISIBLE; any other visibility must be set through setImg_visibility.
	 */
	private int img_visibility = View.VISIBLE;
	/**
	 * Null until setBabyBodyExam is called.
	 */
	private BabyBodyExam babyBodyExam;

	public OrderView() {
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
	 * The three row kinds; type is null until setType is called.
	 */
	public static enum TYPE {
		EXPANDABLE, ITEM, SECOND
	}

	public BabyBodyExam getBabyBodyExam() {
		return babyBodyExam;
	}

	public void setBabyBodyExam(BabyBodyExam babyBodyExam) {
		this.babyBodyExam = babyBodyExam;
	}
}
