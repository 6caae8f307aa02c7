/*
 * Holds one exam record: the ints id and hid, several text fields, an appointment time as a long,
 * the flags deleted and day42, and two lists of strings. It is Serializable, so the lists it is
 * given must be serializable as well, or writing the object throws NotSerializableException.
 */
package com.syvero.baby.model.babycenter;

import java.io.Serializable;
import java.util.List;

public class BabyBodyExam implements Serializable {
	private int id;
	private int hid;
	private String preface;
	private String examTitle;
	private String subTitle;
	private String examAddress;
	/**
	 * Kept as a bare long with no unit fixed here, so every reader and writer must use the same
	 * one.
	 */
	private long appointTime;
	/**
	 * Only a flag; setting it removes nothing from any list or store by itself.
	 */
	private boolean deleted;
	private boolean day42;
	private List<String> examContentList;
	private List<String> subContentList;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getHid() {
		return hid;
	}
	public void setHid(int hid) {
		this.hid = hid;
	}
	public String getPreface() {
		return preface;
	}
	public void setPreface(String preface) {
		this.preface = preface;
	}
	public String getExamTitle() {
		return examTitle;
	}
	public void setExamTitle(String examTitle) {
		this.examTitle = examTitle;
	}
	public String getSubTitle() {
		return subTitle;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	public String getExamAddress() {
		return examAddress;
	}
	public void setExamAddress(String examAddress) {
		this.examAddress = examAddress;
	}
	public long getAppointTime() {
		return appointTime;
	}
	public void setAppointTime(long appointTime) {
		this.appointTime = appointTime;
	}
	public boolean isDeleted() {
		return deleted;
	}
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
	public boolean isDay42() {
		return day42;
	}
	public void setDay42(boolean day42) {
		this.day42 = day42;
	}
	/**
	 * Returns the list that was set, not a copy, so changes made through it show in this object;
	 * null until setExamContentList is called.
	 */
	public List<String> getExamContentList() {
		return examContentList;
	}
	public void setExamContentList(List<String> examContentList) {
		this.examContentList = examContentList;
	}
	/**
	 * Like examContentList, this hands back the stored list itself, or null if none was set.
	 */
	public List<String> getSubContentList() {
		return subContentList;
	}
	public void setSubContentList(List<String> subContentList) {
		this.subContentList = subContentList;
	}
	
}
