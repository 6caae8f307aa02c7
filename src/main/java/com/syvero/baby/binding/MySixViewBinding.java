/*
 * Registers the "sixTextColor" property for SixView, handled by MySixViewAttribute; MyApp's binder
 * factory maps SixView to this binding.
 */
package com.syvero.baby.binding;

import com.syvero.baby.widget.SixView;

import org.robobinding.viewattribute.BindingAttributeMappings;
import org.robobinding.viewattribute.ViewBinding;

public class MySixViewBinding implements ViewBinding<SixView> {
    @Override
    public void mapBindingAttributes(BindingAttributeMappings<SixView> mappings) {
        mappings.mapProperty(MySixViewAttribute.class, "sixTextColor");
    }
}
