/*
 * Maps the "paddingLeft" binding attribute on RelativeLayout to ViewPaddingLeftAttribute; MyApp's
 * binder factory registers it for RelativeLayout.
 */
package com.syvero.baby.binding;

import android.widget.RelativeLayout;

import org.robobinding.viewattribute.BindingAttributeMappings;
import org.robobinding.viewattribute.ViewBinding;

public class ViewPaddingLeftBinding implements ViewBinding<RelativeLayout> {

    @Override
    public void mapBindingAttributes(BindingAttributeMappings<RelativeLayout> mappings) {
        mappings.mapProperty(ViewPaddingLeftAttribute.class, "paddingLeft");
    }
}
