/*
 * Row model that RoboBinding fills for each Center in a bound list, exposing only that center's
 * name.
 */
package com.syvero.baby.pm.babycenter;

import com.syvero.baby.model.babycenter.Center;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.itempresentationmodel.ItemPresentationModel;

@PresentationModel
public class HospitalListItemPm implements ItemPresentationModel<Center> {
	public HospitalListItemPm() {
	}

	@Override
	public void updateData(int position, Center center) {
		setName(center.getName());

	}

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
