/*
 * Applies a bound Integer as left padding in pixels, keeping the current top, right and bottom
 * values so only the left side changes.
 */
package com.syvero.baby.binding;

import android.widget.RelativeLayout;

import org.robobinding.viewattribute.property.PropertyViewAttribute;

public class ViewPaddingLeftAttribute implements PropertyViewAttribute<RelativeLayout, Integer> {
    @Override
    public void updateView(RelativeLayout view, Integer paddingLeft) {
        view.setPadding(paddingLeft, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }
}
