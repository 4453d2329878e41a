/*
 * Stand-in for ShareSDK's per-platform share editor (the SDK can't be had here); see OnekeyShare.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
