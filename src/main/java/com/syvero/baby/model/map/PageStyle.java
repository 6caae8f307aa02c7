/*
 * Holds the Home style of a page; null until set.
 */
package com.syvero.baby.model.map;

public class PageStyle {
	private Home home;
	public Home getHome() {
		return home;
	}
	public void setHome(Home home) {
		this.home = home;
	}
}
