/*
 * Stand-in for the Umeng update agent (the SDK can't be had here; the code names it c, with the
 * members c(Context) check, c(boolean) wifi only, d(boolean) auto popup, a(...) listeners and
 * a(Context, f) update dialog). There is no update server, so a check finds no update: the check
 * listener hears status 1 (or 2 when checking on wifi only without wifi) on the main thread.
 */
package com.umeng.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class c {
    private static boolean wifiOnly;
    private static d checkListener;

    /** Checks for an update. */
    public static void c(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        final int status = wifiOnly && (network == null || network.getType() != ConnectivityManager.TYPE_WIFI) ? 2 : 1;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (checkListener != null) {
                    checkListener.a(status, null);
                }
            }
        });
    }

    /** Check on wifi only. */
    public static void c(boolean onlyWifi) {
        wifiOnly = onlyWifi;
    }

    /** Default settings call; nothing to set here. */
    public static void a() {
    }

    /** Auto popup of the update dialog; there is never an update to show. */
    public static void d(boolean autoPopup) {
    }

    public static void a(d listener) {
        checkListener = listener;
    }

    /** Dialog button listener; no dialog is shown. */
    public static void a(a listener) {
    }

    /** Download listener; nothing is downloaded. */
    public static void a(b listener) {
    }

    /** Update dialog; never reached, since no check finds an update. */
    public static void a(Context context, f updateInfo) {
    }
}
