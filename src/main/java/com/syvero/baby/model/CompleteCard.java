/*
 * Result attached to a Card through Card.completeCard. It holds its own id, the owning cardId, a
 * score, a review count, and URL and image strings. It is Serializable because a card is
 * serialized together with it.
 */
package com.syvero.baby.model;

import java.io.Serializable;

public class CompleteCard implements Serializable {
	private int id;
	/**
	 * Repeats the owning Card's id. Setting it does not update Card.completeCard, so callers keep
	 * both sides consistent.
	 */
	private int cardId;
	private int score;
	private int reviewNum;
	private String url;
	private String img;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getCardId() {
		return cardId;
	}
	public void setCardId(int cardId) {
		this.cardId = cardId;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getReviewNum() {
		return reviewNum;
	}
	public void setReviewNum(int reviewNum) {
		this.reviewNum = reviewNum;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
}
