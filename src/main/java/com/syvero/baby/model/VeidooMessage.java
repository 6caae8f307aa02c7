/*
 * Serializable wrapper for one name string, listed in Card so it serializes with the card.
 */
package com.syvero.baby.model;

import java.io.Serializable;

public class VeidooMessage implements Serializable {
	private String name;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
