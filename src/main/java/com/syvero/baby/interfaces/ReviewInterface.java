/*
 * Single callback asking the implementer to switch the displayed fragment.
 */
package com.syvero.baby.interfaces;

public interface ReviewInterface {

    public void switchFragment();
}
