/*
 * Stand-in for the Umeng update agent (the SDK can't be had here). There is no update server, so
 * a check finds no update: the update listener hears status 1 (or 2 when checking on wifi only
 * without wifi) on the main thread.
 */
package com.umeng.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static boolean wifiOnly;
    private static UmengUpdateListener updateListener;

    /** Checks for an update. */
    public static void update(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        final int status = wifiOnly && (network == null || network.getType() != ConnectivityManager.TYPE_WIFI) ? 2 : 1;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (updateListener != null) {
                    updateListener.onUpdateReturned(status, null);
                }
            }
        });
    }

    /** Check on wifi only. */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        wifiOnly = onlyWifi;
    }

    /** Default settings call; nothing to set here. */
    public static void setDefault() {
    }

    /** Auto popup of the update dialog; there is never an update to show. */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    /** Dialog button listener; no dialog is shown. */
    public static void setDialogListener(UmengDialogButtonListener listener) {
    }

    /** Download listener; nothing is downloaded. */
    public static void setDownloadListener(UmengDownloadListener listener) {
    }

    /** Update dialog; never reached, since no check finds an update. */
    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }
}
