/*
 * One option of an ExamItem: a String number, a description and an int score.
 */
package com.syvero.baby.model;

public class ExamItemOptions {
	/**
	 * Compared as strings, these labels sort lexically, so "10" comes before "2" unless they are
	 * parsed.
	 */
	private String number;
	private String description;
	private int score;
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
}
