/*
 * showDefaultShare fills a ShareRequest with the app name, the default message, the site root and
 * the default logo URL. It passes the request to the shared ShareManager with no customize
 * callback and no listener. getDefaultLogoPath turns the logo drawable into a file in the app's
 * image directory once and returns that path on every call.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;

import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.AppConstants;
import cn.bravibex.mobile.android.common.app.AppStorage;

/**
 * Recommends the app through the share dialog, and keeps the logo as a file for platforms that
 * share an image file.
 */
public class ShareLauncher {

    public static void showDefaultShare(Context context) {
        ShareRequest request = new ShareRequest();
        request.title = context.getString(R.string.app_name);
        request.text = context.getString(R.string.default_share_msg);
        // titleUrl and url hold the same site root, built from the scheme and host constants.
        request.titleUrl = ApiUrls.HTTP_SCHEME + ApiUrls.HOST;
        request.url = request.titleUrl;
        request.imageUrl = AppConstants.DEFAULT_LOGO_URL;
        request.context = context;
        request.dialogMode = true;
        request.notificationIcon = R.drawable.logo;
        ShareManager.getInstance().showShare(context, request, null, null);
    }

    /**
     * The app logo as an image file, written on first use.
     */
    public static String getDefaultLogoPath(Context context) {
        File logo = new File(AppStorage.getInstance(context).getImageDir(), "logo.jpg");
        // The file is written only when it is missing, so later calls reuse it. If saving fails,
        // the path is still returned.
        if (!logo.exists()) {
            try {
                BitmapUtils.saveBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo),
                        logo.getPath(), 100, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return logo.getPath();
    }
}
