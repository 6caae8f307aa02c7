/*
 * Result text paired with an int reference; Exam keeps a list of these.
 */
package com.syvero.baby.model;

public class ExamResult {
	private String description;
	/**
	 * A bare int whose meaning depends on the code that compares against it.
	 */
	private int reference;
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getReference() {
		return reference;
	}
	public void setReference(int reference) {
		this.reference = reference;
	}
}
