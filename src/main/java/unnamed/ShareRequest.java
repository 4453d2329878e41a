/*
 * Plain holder that the caller fills field by field; ShareManager.showShare reads it. Fields start
 * at Java defaults and nothing checks them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * What to share: the texts and links, and an image as a URL or a bitmap.
 */
public class ShareRequest {
    public String title;
    public String titleUrl;
    public String url;
    public String text;
    public Context context;
    /** Share through the edit dialog rather than straight away. */
    public boolean dialogMode;
    /**
     * A drawable resource id, as ShareLauncher sets it.
     */
    public int notificationIcon;
    public String imageUrl;
    public Bitmap imageBitmap;
}
