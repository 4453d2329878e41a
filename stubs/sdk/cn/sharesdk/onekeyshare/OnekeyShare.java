/*
 * Stand-in for ShareSDK's one-key share (the SDK can't be had here). show() takes the share
 * without any outside service: it shares to the chosen platform (WechatMoments unless set), lets
 * the customize callback edit that platform's parameters, keeps the result in lastPlatform and
 * lastParams, and tells the listener the share is done, passing the shared values.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {
    /** The last share taken, for whoever wants to see what was shared. */
    public static Platform lastPlatform;
    public static Platform.ShareParams lastParams;

    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform = WechatMoments.NAME;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setImagePath(String imagePath) {
        params.setImagePath(imagePath);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
        this.customizeCallback = customizeCallback;
    }

    /**
     * ShareSDK's OnekeyShare shows a platform picker and shares in the background. This stub shows
     * nothing and calls onComplete at once on the caller's thread, and never calls onError or
     * onCancel.
     */
    public void show(Context context) {
        Platform target = new Platform(platform);
        if (customizeCallback != null) {
            customizeCallback.onShare(target, params);
        }
        lastPlatform = target;
        lastParams = params;
        if (callback != null) {
            // action 0: share
            callback.onComplete(target, 0, params.toMap());
        }
    }
}
