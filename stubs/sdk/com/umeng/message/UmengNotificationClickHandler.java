/*
 * Stand-in for the Umeng push notification click handler (the SDK can't be had here); see
 * PushAgent. The app overrides the custom action; by default it does nothing.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage message) {
    }
}
