/*
 * Holds five text fields for one entry, each reached through a plain getter and setter pair with
 * no checks or derived values.
 */
package com.syvero.baby.model;

/**
 * There is no constructor that fills fields, so every field is null until its setter is called.
 */
public class BabyCenter {
	private String name;
	private String titlePic;
	private String office;
	private String occupation;
	private String describe;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTitlePic() {
		return titlePic;
	}
	public void setTitlePic(String titlePic) {
		this.titlePic = titlePic;
	}
	public String getOffice() {
		return office;
	}
	public void setOffice(String office) {
		this.office = office;
	}
	public String getOccupation() {
		return occupation;
	}
	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	
}
