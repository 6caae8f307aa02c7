/*
 * Callback receiving the Center chosen from a list.
 */
package com.syvero.baby.interfaces;

import com.syvero.baby.model.babycenter.Center;

public interface CenterListInterface {

    public void onItemClick(Center center);
}
