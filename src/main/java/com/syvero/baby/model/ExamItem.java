/*
 * One exam item with an id, title, image and a String answer. Its ExamItemOptions list carries a
 * score for each option.
 */
package com.syvero.baby.model;

import java.util.List;

public class ExamItem {
	private int id;
	private String title;
	private String img;
	private String answer;
	/**
	 * Null until set; check it before iterating.
	 */
	private List<ExamItemOptions> options;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public List<ExamItemOptions> getOptions() {
		return options;
	}
	public void setOptions(List<ExamItemOptions> options) {
		this.options = options;
	}
}
