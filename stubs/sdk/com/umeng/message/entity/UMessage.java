/*
 * Stand-in for the Umeng push message (the SDK can't be had here); see com.umeng.message.PushAgent.
 */
package com.umeng.message.entity;

public class UMessage {
    /** Which notification style the app's handler builds for this message. */
    public int builder_id;
    public String title;
    public String text;
}
