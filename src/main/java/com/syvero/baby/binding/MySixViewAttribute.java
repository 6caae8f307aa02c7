/*
 * Passes the bound Integer to SixView.setTextColor for the "sixTextColor" attribute mapped in
 * MySixViewBinding.
 */
package com.syvero.baby.binding;

import com.syvero.baby.widget.SixView;

import org.robobinding.viewattribute.property.PropertyViewAttribute;

public class MySixViewAttribute implements PropertyViewAttribute<SixView, Integer> {
    @Override
    public void updateView(SixView sixView, Integer textColor) {
        sixView.setTextColor(textColor);
    }
}
