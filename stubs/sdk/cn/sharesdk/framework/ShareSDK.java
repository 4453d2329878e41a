/*
 * Stand-in for ShareSDK's entry (the SDK can't be had here); see
 * cn.sharesdk.onekeyshare.OnekeyShare. There is nothing to start or stop.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /**
     * ShareSDK's initSDK sets the SDK up for sharing, while this stub's body is empty, as is
     * stopSDK's.
     */
    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }
}
