/*
 * Stand-in for the Umeng update check listener (the SDK can't be had here; the code names it d).
 * Status: 0 an update, 1 no update, 2 no wifi while checking on wifi only, 3 timeout.
 */
package com.umeng.update;

public interface d {
    void a(int updateStatus, f updateInfo);
}
