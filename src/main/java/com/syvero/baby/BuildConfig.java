package com.syvero.baby;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
