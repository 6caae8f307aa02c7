/*
 * Serializable wrapper for one string, listed in Card so it serializes with the card.
 */
package com.syvero.baby.model;

import java.io.Serializable;

public class Driver implements Serializable {
	private String driver;
	public String getDriver() {
		return driver;
	}
	public void setDriver(String driver) {
		this.driver = driver;
	}
}
