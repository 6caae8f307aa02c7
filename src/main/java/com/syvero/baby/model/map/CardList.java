/*
 * Holds display settings for a card: an id, three card strings (activity, health, assessment) and
 * four style values for background, header background, nickname colour and power colour. The
 * getters and setters do no checks, so null or any string is stored as given.
 */
package com.syvero.baby.model.map;

public class CardList {

	private int id;
	
	private String activityCard;
	private String healthCard;
	private String assessmentCard;
	
	
	
	public int getId() {
		return id;
	}

	public String getActivityCard() {
		return activityCard;
	}
	public void setActivityCard(String activityCard) {
		this.activityCard = activityCard;
	}
	public String getHealthCard() {
		return healthCard;
	}
	public void setHealthCard(String healthCard) {
		this.healthCard = healthCard;
	}
	public String getAssessmentCard() {
		return assessmentCard;
	}
	public void setAssessmentCard(String assessmentCard) {
		this.assessmentCard = assessmentCard;
	}
	public void setId(int id) {
		this.id = id;
	}

	private String bkImage;
	private String headBKImage;
	private String nickNameColor;
	private String powerColor;
	
	

	/**
	 * These accessors use the name bgImage while the field is bkImage, so anything that works
	 * through the accessors sees bgImage.
	 */
	public String getBgImage() {
		return bkImage;
	}
	public void setBgImage(String bgImage) {
		this.bkImage = bgImage;
	}
	public String getHeadBKImage() {
		return headBKImage;
	}
	public void setHeadBKImage(String headBKImage) {
		this.headBKImage = headBKImage;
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
	 * Prints the id and the four style values only; the three card strings are left out of the
	 * text.
	 */
	@Override
	public String toString() {
		return "CardList [id=" + id + ", bgImage=" + bkImage + ", headBKImage="
				+ headBKImage + ", nickNameColor=" + nickNameColor
				+ ", powerColor=" + powerColor + "]";
	}
	
	
	
}
