package unnamed;

import android.view.MotionEvent;

/**
 * Detector contract: feed it touch events, ask whether a gesture is under way, and set the
 * listener it reports to.
 */
public interface GestureDetector {
	boolean onTouchEvent(MotionEvent ev);
	boolean isInProgress();
	void setOnGestureListener(OnGestureListener listener);
}
