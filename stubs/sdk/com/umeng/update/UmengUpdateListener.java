/*
 * Stand-in for the Umeng update check listener (the SDK can't be had here).
 * Status: 0 an update, 1 no update, 2 no wifi while checking on wifi only, 3 timeout.
 */
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
