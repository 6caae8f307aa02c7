package com.syvero.baby.model;

/**
 * Task with its own id, the cardId it refers to and a URL; PushTask pairs it with a Card.
 */
public class Task {
	private int id;
	private int cardId;
	private String url;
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
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
