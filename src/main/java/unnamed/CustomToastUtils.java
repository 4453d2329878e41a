/*
 * Shows a long toast with a custom view: white, centred 15sp text on a drawable background, inside
 * a padded frame sized to the screen width. The offset and padding are converted from dp, so they
 * scale with screen density.
 */
package unnamed;

import cn.bravibex.library.widget.ScrollTitleWithNum;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bravibex.mobile.android.R;

public class CustomToastUtils {
	
	public static void showToast(Context context, int msgId) {
		// The string resource is resolved first, and an unknown id throws
		// Resources.NotFoundException.
		showToast(context, context.getString(msgId));
	}
	
	/**
	 * Builds a long-duration custom toast anchored 56dp below the top, stretched to the screen
	 * width minus 10dp on each side.
	 */
	public static void showToast(Context context, CharSequence msg) {
		// Toast's constructor needs a thread with a Looper, so call this from the main thread or
		// another Looper thread.
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_LONG);
		int offset = ScrollTitleWithNum.dipToPx(context, 56.0F);
		toast.setGravity(Gravity.TOP, 0, offset);
		FrameLayout frameLayout = new FrameLayout(context);
		int padding = ScrollTitleWithNum.dipToPx(context, 10.0F);
		frameLayout.setPadding(padding, 0, padding, 0);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Example: on a 1080px screen at density 3, padding is about 30px, so the text view is
		// 1080 - 60 = 1020px wide.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth - padding * 2,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		TextView textView = new TextView(context);
		textView.setBackgroundResource(R.drawable.common_toast_bg);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.WHITE);
		// With one argument, setTextSize takes sp units.
		textView.setTextSize(15);
		textView.setText(msg);
		frameLayout.addView(textView, params);
		toast.setView(frameLayout);
		toast.show();
	}
}
