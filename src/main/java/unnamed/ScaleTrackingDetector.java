/*
 * Adds pinch-scale detection on top of pointer-tracked dragging. Each touch event goes first to a
 * ScaleGestureDetector, which forwards scale steps to mListener.onScale, and then to the parent
 * for drag and fling. isInProgress reports only whether a scale gesture is under way.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(8)
public class ScaleTrackingDetector extends TrackingGestureDetector {
	protected final ScaleGestureDetector mScaleDetector;

	public ScaleTrackingDetector(Context context) {
		super(context);

		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.OnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scaleFactor = detector.getScaleFactor();

						// A NaN or infinite factor is not passed on. Returning false makes
						// ScaleGestureDetector keep measuring from the last span it handled.
						if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
							return false;
						
						mListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
						return true;
					}

					@Override
					public boolean onScaleBegin(ScaleGestureDetector detector) {
						return true;
					}

					@Override
					public void onScaleEnd(ScaleGestureDetector detector) {
						// NO-OP
					}
				});
	}

	@Override
	public boolean isInProgress() {
		return mScaleDetector.isInProgress();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mScaleDetector.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}
}
