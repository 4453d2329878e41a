/*
 * Stand-in for ShareSDK's Wechat platform (the SDK can't be had here): its name only.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
