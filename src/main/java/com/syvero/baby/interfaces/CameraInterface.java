/*
 * Single callback asking the implementer to capture media.
 */
package com.syvero.baby.interfaces;

public interface CameraInterface {

    public void takeMedia();
}
