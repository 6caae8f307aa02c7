/*
 * Maps the "bgimg" binding attribute on any ViewGroup to MyBackgroundAttribute; MyApp registers it
 * for ViewGroup.
 */
package com.syvero.baby.binding;

import android.view.ViewGroup;

import org.robobinding.viewattribute.BindingAttributeMappings;
import org.robobinding.viewattribute.ViewBinding;

public class MyBackgroundBinding implements ViewBinding<ViewGroup> {
	@Override
	public void mapBindingAttributes(BindingAttributeMappings<ViewGroup> mappings) {
		mappings.mapProperty(MyBackgroundAttribute.class, "bgimg");
	}
}
