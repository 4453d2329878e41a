/*
 * Stand-in for the Easemob chat SDK (com.easemob.util), which can't be had: debug logging
 * through android.util.Log.
 */
package com.easemob.util;

import android.util.Log;

public class EMLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
