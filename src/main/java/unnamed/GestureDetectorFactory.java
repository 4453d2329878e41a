/*
 * Chooses a gesture detector by the running API level and attaches the listener before returning
 * it.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public final class GestureDetectorFactory {
	public static GestureDetector create(Context context,OnGestureListener listener) {
		GestureDetector detector;

		int version = Build.VERSION.SDK_INT;
		// Below Eclair it uses the base detector, before Froyo it adds pointer tracking, and from
		// Froyo on it adds scale detection on top of tracking.
		if (version < Build.VERSION_CODES.ECLAIR) {
			detector = new BaseGestureDetector(context);
		} else if (version < Build.VERSION_CODES.FROYO) {
			detector = new TrackingGestureDetector(context);
		} else {
			detector = new ScaleTrackingDetector(context);
		}

		
		detector.setOnGestureListener(listener);

		return detector;
	}
}
