/*
 * Both methods show a short toast at once on the given context, one from a string and one from a
 * string resource id.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Short plain toasts; {@link CustomToastUtils} shows the long custom one.
 */
public class ToastUtils {

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastResId(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
