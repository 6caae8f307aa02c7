/*
 * Presentation model for one row of a hospital's activity list: updateData copies an Orderable's
 * name, image, month age, description, phone and address into fields the layout binds to, and
 * turns its time into a date string. Most setters are private, so only updateData fills these
 * fields.
 */
package com.syvero.baby.pm.babycenter;

import com.syvero.baby.model.babycenter.Orderable;

import java.text.SimpleDateFormat;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.itempresentationmodel.ItemPresentationModel;

@PresentationModel
public class HospitalActiveListItemPM implements ItemPresentationModel<Orderable> {
	private String img;
	private String name;
	private String monthage;
	private int hid;
	private String time;
	private String description;
	private String address;
	private String phone;
	private int id;
	private String createTime;
	private boolean deleted;

	public HospitalActiveListItemPM() {
	}

	@Override
	public void updateData(int position, Orderable item) {
		setName(item.getName());
		setImg(item.getImg());
		// A new formatter is built for each row; the yyyy-MM-dd pattern uses the device's default
		// time zone, so the day shown can differ between zones.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		// The epoch milliseconds show as the date only.
		setTime(sf.format(item.getTime()));
		setMonthage(item.getMonthage());
		setDescription(item.getDescription());
		setPhone(item.getPhone());
		setAddress(item.getAddress());
	}

	private void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	private void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	private void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	private void setMonthage(String monthage) {
		this.monthage = monthage;
	}

	public String getMonthage() {
		return monthage;
	}

	private void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImg() {
		return img;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
