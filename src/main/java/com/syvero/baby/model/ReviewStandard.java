/*
 * Serializable wrapper for one standard string, listed in Card so it serializes with the card.
 */
package com.syvero.baby.model;

import java.io.Serializable;

public class ReviewStandard implements Serializable {
	private String standard;
	public String getStandard() {
		return standard;
	}
	public void setStandard(String standard) {
		this.standard = standard;
	}
}
