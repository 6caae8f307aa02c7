package com.syvero.baby.utils;

import android.util.Log;

import com.syvero.baby.AppConfig;

public class MyLog {

    private static final String TAG = "baby";

    public static void d(String tag, String msg) {
        if (AppConfig.DEBUG) {
            // Log.d rejects a null message, and some callers log values that may be null.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }
}
