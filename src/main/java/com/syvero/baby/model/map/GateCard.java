/*
 * Card entry for a map with an id, an int type, an int expire and an image. Unlike Card, it has no
 * table annotation.
 */
package com.syvero.baby.model.map;

public class GateCard {
	private int id;
	private int type;
	private int expire;
	private String img;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getExpire() {
		return expire;
	}
	public void setExpire(int expire) {
		this.expire = expire;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
}
