package unnamed;

import android.content.Context;
import android.os.Build;

public final class GestureDetectorFactory {
	public static GestureDetector create(Context context,OnGestureListener listener) {
		GestureDetector detector;

		int version = Build.VERSION.SDK_INT;
		if (version < 5) {
			detector = new BaseGestureDetector(context);
		} else if (version < 8) {
			detector = new TrackingGestureDetector(context);
		} else {
			detector = new ScaleTrackingDetector(context);
		}

		
		detector.setOnGestureListener(listener);

		return detector;
	}
}
