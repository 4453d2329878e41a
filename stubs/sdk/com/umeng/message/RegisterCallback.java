/*
 * Stand-in for the Umeng push registration callback (the SDK can't be had here); see PushAgent.
 */
package com.umeng.message;

public interface RegisterCallback {
    void onRegistered(String deviceToken);
}
