/*
 * Serializable record of an appointment. It holds an id, the appointment time, the booked
 * Orderable, the baby's name, a contact's name, phone and sex, and an int restate. MyOrder has the
 * same shape, but books a BabyBodyExam and calls the contact userName.
 */
package com.syvero.baby.model;

import com.syvero.baby.model.babycenter.Orderable;

import java.io.Serializable;

public class MyAct implements Serializable {
	private int id;
	/**
	 * A long with no unit fixed by this class.
	 */
	private long appointTime;
	/**
	 * Orderable is Serializable, as it must be for this record to serialize with it.
	 */
	private Orderable babyActivity;
	private String babyName;
	private String name;
	private String phone;
	/**
	 * sex is a String here, while Baby.gender is an int, so comparing the two needs a conversion.
	 */
	private String sex;
	/**
	 * A raw int status whose values this class does not define.
	 */
	private int restate;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public long getAppointTime() {
		return appointTime;
	}
	public void setAppointTime(long appointTime) {
		this.appointTime = appointTime;
	}
	public Orderable getBabyActivity() {
		return babyActivity;
	}
	public void setBabyActivity(Orderable babyActivity) {
		this.babyActivity = babyActivity;
	}
	public String getBabyName() {
		return babyName;
	}
	public void setBabyName(String babyName) {
		this.babyName = babyName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public int getRestate() {
		return restate;
	}
	public void setRestate(int restate) {
		this.restate = restate;
	}
}
