/*
 * Stand-in for the Umeng push message handler (the SDK can't be had here); see PushAgent. By
 * default a message becomes a plain notification with its title and text and the app's icon.
 */
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    /** For a custom (not shown) message; nothing by default. */
    public void dealWithCustomMessage(Context context, UMessage message) {
    }

    public Notification getNotification(Context context, UMessage message) {
        return new NotificationCompat.Builder(context)
                .setContentTitle(message.title)
                .setContentText(message.text)
                .setSmallIcon(getSmallIconId(context, message))
                .setLargeIcon(getLargeIcon(context, message))
                .setAutoCancel(true)
                .build();
    }

    public int getSmallIconId(Context context, UMessage message) {
        int icon = context.getApplicationInfo().icon;
        return icon != 0 ? icon : android.R.drawable.stat_notify_chat;
    }

    /** The small icon as a bitmap, or null when it is no bitmap. */
    public Bitmap getLargeIcon(Context context, UMessage message) {
        return BitmapFactory.decodeResource(context.getResources(), getSmallIconId(context, message));
    }
}
