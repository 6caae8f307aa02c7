/*
 * Map element data: a background image string and a position string, inherited by ErzaoCenter.
 */
package com.syvero.baby.model.map;

public class Base {
	private String bkImage;
	private String position;
	public String getBkImage() {
		return bkImage;
	}
	public void setBkImage(String bkImage) {
		this.bkImage = bkImage;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
}
