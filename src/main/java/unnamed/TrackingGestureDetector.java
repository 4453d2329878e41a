/*
 * Keeps drag tracking on one active pointer during multi-touch. onTouchEvent updates the active
 * pointer's id and index on every event, then hands the event to the parent, which reads positions
 * through getPointerX and getPointerY.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

@TargetApi(5)
public class TrackingGestureDetector extends BaseGestureDetector {
	private static final int INVALID_POINTER_ID = -1;

	private int mActivePointerId = INVALID_POINTER_ID;
	private int mActivePointerIndex = 0;

	public TrackingGestureDetector(Context context) {
		super(context);
	}

	/**
	 * When the index is invalid, such as -1 from findPointerIndex, getX throws and the first
	 * pointer's x is used instead.
	 */
	@Override
	float getPointerX(MotionEvent ev){
		float x;
		try {
			x = ev.getX(mActivePointerIndex);
		} catch (Exception e) {

			x = ev.getX();
		}
		return x;

	}

	@Override
	float getPointerY(MotionEvent ev){
		float y;
		try {
			y = ev.getY(mActivePointerIndex);
		} catch (Exception e) {

			y = ev.getY();
		}
		return y;

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mActivePointerId = ev.getPointerId(0);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				final int pointerIndex = uk.co.senab.photoview.Compat.getPointerIndex(ev.getAction());
				final int pointerId = ev.getPointerId(pointerIndex);
				// Example: pointers 0 and 1 are down and pointer 0 lifts at index 0. Index 1
				// becomes active and mLastTouchX/Y move to its position, so the next drag delta is
				// not measured across the two fingers.
				if (pointerId == mActivePointerId) {
					// The active pointer went up, switch to the remaining one
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					mActivePointerId = ev.getPointerId(newPointerIndex);
					mLastTouchX = ev.getX(newPointerIndex);
					mLastTouchY = ev.getY(newPointerIndex);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mActivePointerId = INVALID_POINTER_ID;
				break;
		}

		// Computed before super.onTouchEvent so the parent reads the current index. With no active
		// pointer, pointer id 0 is looked up.
		mActivePointerIndex = ev.findPointerIndex(mActivePointerId != INVALID_POINTER_ID ? mActivePointerId : 0);
		return super.onTouchEvent(ev);
	}

}
