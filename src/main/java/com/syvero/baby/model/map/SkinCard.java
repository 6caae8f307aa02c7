/*
 * Style values for a card: a background image, a nickname colour, a power colour and a flow
 * string. Unlike CardList, it has no id and no toString.
 */
package com.syvero.baby.model.map;

public class SkinCard {

	private String flow;
	private String bkImage;
	private String nickNameColor;
	private String powerColor;
	
	
	public String getBkImage() {
		return bkImage;
	}
	public void setBkImage(String bkImage) {
		this.bkImage = bkImage;
	}
	public String getNickNameColor() {
		return nickNameColor;
	}
	public void setNickNameColor(String nickNameColor) {
		this.nickNameColor = nickNameColor;
	}
	public String getPowerColor() {
		return powerColor;
	}
	public void setPowerColor(String powerColor) {
		this.powerColor = powerColor;
	}
	/**
	 * flow is stored and returned as given, with no parsing.
	 */
	public String getFlow() {
		return flow;
	}
	public void setFlow(String flow) {
		this.flow = flow;
	}
	
	
}
