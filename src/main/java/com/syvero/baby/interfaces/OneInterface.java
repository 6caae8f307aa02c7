/*
 * Single callback asking the implementer to restart.
 */
package com.syvero.baby.interfaces;

public interface OneInterface {

    public void reStart();
}
