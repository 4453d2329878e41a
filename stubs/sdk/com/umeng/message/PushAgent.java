/*
 * Stand-in for the Umeng push agent (the SDK can't be had here). It keeps the switch and the
 * handlers the app sets. No push server sends messages: deliver(Context, UMessage) hands one in,
 * as a push would, and, once push is enabled, shows the notification that the app's message
 * handler builds for it through NotificationManager.
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

public class PushAgent {
    private static PushAgent instance;

    private final TagManager tagManager = new TagManager();
    private boolean enabled;
    private int lastNotificationId;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private RegisterCallback registerCallback;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void enable() {
        enabled = true;
    }

    /** Turns push off: later messages are dropped until enable(). */
    public void disable() {
        enabled = false;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** Kept only: with no push server, the device gets no registration. */
    public void setRegisterCallback(RegisterCallback callback) {
        registerCallback = callback;
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    /** Hands in a pushed message; it is dropped while push is not enabled. */
    public void deliver(Context context, UMessage message) {
        if (!enabled) {
            return;
        }
        Notification notification = messageHandler.getNotification(context, message);
        if (notification != null) {
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(++lastNotificationId, notification);
        }
    }
}
