/*
 * Score, URL and image of a task result. CompleteCard holds the same three values and adds ids and
 * a review count.
 */
package com.syvero.baby.model;

public class CardTask {
	private int score;
	private String url;
	private String img;
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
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
