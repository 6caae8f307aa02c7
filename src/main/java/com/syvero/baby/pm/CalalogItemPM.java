/*
 * Item model for one catalog row: updateData stores the bound entry, and getItemName reads the
 * name straight from it rather than from itemName.
 */
package com.syvero.baby.pm;

import com.syvero.baby.model.Calalog;

import org.robobinding.itempresentationmodel.ItemPresentationModel;

public class CalalogItemPM implements ItemPresentationModel<Calalog>  {
	Calalog calalog;
	
	private String itemName;
	
	public String getItemName() {
		return calalog.getName();
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	@Override
	public void updateData (int position, Calalog bean) {
		calalog = bean;
		setItemName(calalog.getName());
		
	}
	
	
}
