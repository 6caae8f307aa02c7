// Stand-in for litesuits-android Log: debug log tagged with the caller object's class name.
package com.litesuits.android.log;

public class Log {
    public static int d(Object tag, String msg) {
        return android.util.Log.d(tag.getClass().getSimpleName(), msg);
    }
}
