/*
 * Item presentation model that holds one string per list row, which the list binding refreshes
 * through updateData while ignoring the row position.
 */
package com.syvero.baby.pm.babycenter;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.itempresentationmodel.ItemPresentationModel;

@PresentationModel
public class HospitaDescItemPm implements ItemPresentationModel<String> {

	private String value;

	@Override
	public void updateData(int position, String data) {
		setValue(data);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
