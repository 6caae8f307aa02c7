/*
 * Carries the look of one growth phase: an id, a background image, a phase image and the colour of
 * the phase text. The accessors store whatever they are given.
 */
package com.syvero.baby.model.map;

public class GrowPhase {
	
	private int id;
	
	private String bkImage;
	
	private String phaseImage;
	
	private String phaseTextColor;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBkImage() {
		return bkImage;
	}

	public void setBkImage(String bkImage) {
		this.bkImage = bkImage;
	}

	public String getPhaseImage() {
		return phaseImage;
	}

	public void setPhaseImage(String phaseImage) {
		this.phaseImage = phaseImage;
	}

	public String getPhaseTextColor() {
		return phaseTextColor;
	}

	public void setPhaseTextColor(String phaseTextColor) {
		this.phaseTextColor = phaseTextColor;
	}

	/**
	 * The output is labelled growPhase, in lower case, not with the class name.
	 */
	@Override
	public String toString() {
		return "growPhase [id=" + id + ", bkImage=" + bkImage
				+ ", phaseImage=" + phaseImage + ", phaseTextColor="
				+ phaseTextColor + "]";
	}
	
	
}
