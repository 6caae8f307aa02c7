/*
 * Click callbacks keyed either by an icon resource id or by a Serializable expandable-list item.
 */
package com.syvero.baby.interfaces;

import java.io.Serializable;

public interface OnItemCLickInterface {

    public void onItemClick(int iconResId);

    public void expandableOnItemClick(Serializable item);
}
