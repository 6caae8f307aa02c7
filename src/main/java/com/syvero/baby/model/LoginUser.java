/*
 * Logged-in account that LiteOrm stores in the loginUser table under an auto-incremented id. It
 * keeps the access_token, openId and backend token strings, plus the User and the list of Baby
 * records.
 */
package com.syvero.baby.model;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table("loginUser")
public class LoginUser implements Serializable {
	/**
	 * AUTO_INCREMENT: the database assigns the id on insert, not the caller.
	 */
	@PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
	private long id;
	private String access_token;
	private String openId;
	private String token;
	/**
	 * No mapping annotation is declared on user or babys, so how LiteOrm stores them follows its
	 * default handling.
	 */
	private User user;
	private List<Baby> babys;
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getAccess_token() {
		return access_token;
	}
	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}
	public String getOpenId() {
		return openId;
	}
	public void setOpenId(String openId) {
		this.openId = openId;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public List<Baby> getBabys() {
		return babys;
	}
	public void setBabys(List<Baby> babys) {
		this.babys = babys;
	}
}
