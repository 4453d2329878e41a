/*
 * Stand-in for ShareSDK's SinaWeibo platform (the SDK can't be had here): its name only.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
