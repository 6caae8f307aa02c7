/*
 * User entity that LiteOrm stores in the user table, keyed by an app-assigned userId. It holds an
 * hid, a phone and a photo, and LoginUser keeps one.
 */
package com.syvero.baby.model;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;

import java.io.Serializable;

@Table("user")
public class User implements Serializable {
	/**
	 * BY_MYSELF: userId comes from the caller, not the database.
	 */
	@PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
	private long userId;
	/**
	 * A long, matching Center.hid but not BabyCenterMain's int hid.
	 */
	private long hid;
	private String phone;
	private String photo;
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public long getHid() {
		return hid;
	}
	public void setHid(long hid) {
		this.hid = hid;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
