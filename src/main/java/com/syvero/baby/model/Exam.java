/*
 * Exam definition: a name, description and image, a list of ExamItem entries and a list of
 * ExamResult entries. Unlike Card, it is not Serializable, so Java serialization cannot write it
 * as is.
 */
package com.syvero.baby.model;

import java.util.List;

public class Exam {
	private String name;
	private String description;
	private String img;
	/**
	 * Keeps list order, and is null rather than empty until set.
	 */
	private List<ExamItem> item;
	private List<ExamResult> results;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public List<ExamItem> getItem() {
		return item;
	}
	public void setItem(List<ExamItem> item) {
		this.item = item;
	}
	public List<ExamResult> getResults() {
		return results;
	}
	public void setResults(List<ExamResult> results) {
		this.results = results;
	}
}
