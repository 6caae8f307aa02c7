/*
 * Serializable baby record with an id, name, gender code, birth time and photo. LoginUser keeps a
 * list of these.
 */
package com.syvero.baby.model;

import java.io.Serializable;

public class Baby implements Serializable {
	private long bid;
	private String name;
	/**
	 * Gender is a plain int; this class gives its values no meaning.
	 */
	private int gender;
	/**
	 * A long with no unit fixed by this class.
	 */
	private long birthTime;
	private String photo;
	public long getBid() {
		return bid;
	}
	public void setBid(long bid) {
		this.bid = bid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public long getBirthTime() {
		return birthTime;
	}
	public void setBirthTime(long birthTime) {
		this.birthTime = birthTime;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
