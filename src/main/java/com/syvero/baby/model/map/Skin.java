/*
 * Top of this style data: a Skin holds a PageStyle, which holds a Home.
 */
package com.syvero.baby.model.map;

public class Skin {
	private PageStyle pageStyle;
	public PageStyle getPageStyle() {
		return pageStyle;
	}
	public void setPageStyle(PageStyle pageStyle) {
		this.pageStyle = pageStyle;
	}
}
