// Stand-in for the Umeng push SDK: the device token, made once per installation by PushAgent.enable().
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengRegistrar {
    private static final String PREFS = "umeng_push_stub";
    private static final String KEY = "registration_id";

    /** The id, or "" before push was first enabled. */
    public static String getRegistrationId(Context context) {
        return prefs(context).getString(KEY, "");
    }

    static void register(Context context) {
        SharedPreferences sp = prefs(context);
        if (!sp.contains(KEY)) {
            sp.edit().putString(KEY, UUID.randomUUID().toString().replace("-", "")).commit();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
