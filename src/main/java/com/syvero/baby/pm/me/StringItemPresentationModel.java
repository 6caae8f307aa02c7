/*
 * Binds one String item of a list to the view as its value property; the item index passed in is
 * ignored.
 */
package com.syvero.baby.pm.me;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.itempresentationmodel.ItemPresentationModel;

@PresentationModel
public class StringItemPresentationModel  implements ItemPresentationModel<String>{

	public String getValue() {
		return value;
	}

	private String value;

	@Override
	public void updateData(int index, String bean) {
		this.value = bean;
	}
}
