/*
 * Stateless helpers: the phone and text methods turn a number into a dial or compose intent for
 * the activity, the keyboard pair act on the focused view through one InputMethodManager lookup,
 * and the validators match whole strings against two patterns compiled once.
 */
package unnamed;

import java.util.regex.Pattern;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Helpers that screens share: phone and text messages, the soft keyboard, web views, field checks.
 */
public class ScreenHelper {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Exactly 11 digits with a leading 1; a shorter, longer or prefixed number fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static void callPhone(Activity activity, String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in, so it needs no call
        // permission.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    public static void sendSms(Activity activity, String phoneNumber, String message) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
        // sms_body is the extra that messaging apps read to fill in the text.
        intent.putExtra("sms_body", message);
        activity.startActivity(intent);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the platform defines no such dimension, and the method then
        // returns 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void showSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused there is no window to act on, so both keyboard methods do nothing.
        if (view != null) {
            inputMethodManager(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            inputMethodManager(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static InputMethodManager inputMethodManager(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Makes a web view show the app's pages: scripts on, UTF-8 text, links opened in place
     * (through the given client, or a plain one when it is null).
     */
    public static void setupWebView(Activity activity, WebView webView, WebViewClient client) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(client != null ? client : new WebViewClient());
    }

    public static void setLabelText(TextView label, String text) {
        label.setText(text);
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isMobileNumber(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
