package com.syvero.baby.model.babycenter;

import java.io.Serializable;

/**
 * Serializable bookable item with an id, name, image and time. It also holds a month-age string, a
 * description, and a contact phone and address. MyAct references one as its babyActivity.
 */
public class Orderable implements Serializable {
	private int id;
	private String name;
	private String img;
	/**
	 * A long with no unit fixed by this class.
	 */
	private long time;
	/**
	 * A String, so any numeric age check must parse it first.
	 */
	private String monthage;
	private String description;
	private String phone;
	private String address;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public String getMonthage() {
		return monthage;
	}
	public void setMonthage(String monthage) {
		this.monthage = monthage;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
}
