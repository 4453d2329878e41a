/*
 * A single shared instance turns a ShareRequest into a OnekeyShare. It copies the texts and links,
 * writes any bitmap to a file so it can be shared by path, attaches the optional callback and
 * listener, and then shows the share UI on the given context.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import cn.bravibex.mobile.android.common.app.AppStorage;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * Hands a share request to the one-key share of ShareSDK.
 */
public class ShareManager {

    /**
     * Created eagerly and holds no state, so one instance serves every caller.
     */
    private static final ShareManager instance = new ShareManager();

    public static ShareManager getInstance() {
        return instance;
    }

    /**
     * Shares the request; the callback may adjust each platform's values, and the listener (which
     * may be null) hears how the share ended.
     */
    public void showShare(Context context, ShareRequest request, ShareContentCustomizeCallback callback,
                          PlatformActionListener listener) {
        OnekeyShare share = new OnekeyShare();
        share.setTitle(request.title);
        share.setTitleUrl(request.titleUrl);
        share.setText(request.text);
        share.setUrl(request.url);
        share.setImageUrl(request.imageUrl);
        // Each share with a bitmap overwrites the same share.jpg, and the image URL set above
        // stays set as well.
        if (request.imageBitmap != null) {
            try {
                File image = new File(AppStorage.getInstance(context).getImageDir(), "share.jpg");
                BitmapUtils.saveBitmap(request.imageBitmap, image.getPath(), 90, false);
                share.setImagePath(image.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        share.setShareContentCustomizeCallback(callback);
        share.setCallback(listener);
        share.show(context);
    }
}
