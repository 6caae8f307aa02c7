// Stand-in for the Umeng push SDK: the push service; tests deliver messages with deliver()/click().
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean debugMode;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new PushAgent(app != null ? app : context);
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** Registers the device; UmengRegistrar.getRegistrationId returns the id from now on. */
    public void enable() {
        UmengRegistrar.register(context);
    }

    /**
     * A message arrives from the server: a custom one (msg.custom != null) goes to
     * dealWithCustomMessage, any other is shown as the handler's notification. Runs on the main thread.
     */
    public void deliver(final UMessage msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (debugMode) {
                    Log.d("PushAgent", "message: " + msg.custom);
                }
                if (msg.custom != null) {
                    messageHandler.dealWithCustomMessage(context, msg);
                    return;
                }
                Notification n = messageHandler.getNotification(context, msg);
                if (n != null) {
                    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                            .notify(msg.builder_id, n);
                }
            }
        });
    }

    /** The user taps the notification of msg. Runs on the main thread. */
    public void click(final UMessage msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                clickHandler.dealWithCustomAction(context, msg);
            }
        });
    }
}
