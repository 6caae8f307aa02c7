/*
 * Holds app-wide constant types; MediaType separates image from video media.
 */
package com.syvero.baby.constans;

public class Constants {

    public enum MediaType {
        IMAGE, VIDEO
    }
}
