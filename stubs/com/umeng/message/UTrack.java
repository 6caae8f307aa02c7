// Stand-in for the Umeng push SDK: click/dismiss statistics, kept in memory.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

public class UTrack {
    private static UTrack instance;
    public final List<UMessage> clicked = new ArrayList<UMessage>();
    public final List<UMessage> dismissed = new ArrayList<UMessage>();

    /**
     * The context is ignored here, unlike in Umeng's SDK.
     */
    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void trackMsgClick(UMessage msg) {
        clicked.add(msg);
    }

    public void trackMsgDismissed(UMessage msg) {
        dismissed.add(msg);
    }
}
