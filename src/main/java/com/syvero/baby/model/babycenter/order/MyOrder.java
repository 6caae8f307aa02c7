/*
 * Serializable order record with an id, appointment time and the booked BabyBodyExam. It also
 * holds the baby's name, the user's name, a phone, a sex and an int restate. It matches MyAct
 * except for the booked type and the name of the contact field.
 */
package com.syvero.baby.model.babycenter.order;

import com.syvero.baby.model.babycenter.BabyBodyExam;

import java.io.Serializable;

public class MyOrder implements Serializable {
	private int id;
	private long appointTime;
	/**
	 * Serializing an order also serializes this object, so BabyBodyExam must be Serializable as
	 * well.
	 */
	private BabyBodyExam babyBodyExam;
	private String babyName;
	private String userName;
	private String phone;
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
	public BabyBodyExam getBabyBodyExam() {
		return babyBodyExam;
	}
	public void setBabyBodyExam(BabyBodyExam babyBodyExam) {
		this.babyBodyExam = babyBodyExam;
	}
	public String getBabyName() {
		return babyName;
	}
	public void setBabyName(String babyName) {
		this.babyName = babyName;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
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
