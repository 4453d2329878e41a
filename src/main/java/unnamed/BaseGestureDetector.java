/*
 * ACTION_DOWN resets the state and starts a velocity tracker. ACTION_MOVE tests the slop and
 * reports drags, and ACTION_UP measures velocity and may report a fling. UP and CANCEL release the
 * tracker. Positions come only through getPointerX and getPointerY, which subclasses override to
 * follow another pointer.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Drag and fling of a single pointer: a move past the touch slop starts a drag, each later move
 * reports its offset, and a release fast enough reports a fling with the pointer's velocity in
 * pixels per second. Subclasses choose the pointer and add pinch zoom.
 */
public class BaseGestureDetector implements GestureDetector {
	/**
	 * Called without a null check, so it must be set through setOnGestureListener before a drag
	 * begins.
	 */
	protected OnGestureListener mListener;
	/**
	 * Last reported pointer position; package-visible, so subclasses here can read and reset it.
	 */
	float mLastTouchX;
	float mLastTouchY;

	private final float mTouchSlop;
	private final float mMinimumVelocity;
	private VelocityTracker mVelocityTracker;
	private boolean mIsDragging;

	public BaseGestureDetector(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		// The slop and the minimum fling speed come from the device's ViewConfiguration, already
		// scaled for its density.
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	@Override
	public void setOnGestureListener(OnGestureListener listener) {
		mListener = listener;
	}

	float getPointerX(MotionEvent ev) {
		return ev.getX();
	}

	float getPointerY(MotionEvent ev) {
		return ev.getY();
	}

	@Override
	public boolean isInProgress() {
		// The base detector never runs a gesture of its own that other handling would need to wait
		// for.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// ACTION_MASK strips the pointer index bits, so the down and up events of extra fingers
		// match no case here.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mVelocityTracker = VelocityTracker.obtain();
				mVelocityTracker.addMovement(ev);
				mLastTouchX = getPointerX(ev);
				mLastTouchY = getPointerY(ev);
				mIsDragging = false;
				break;
			case MotionEvent.ACTION_MOVE: {
				float x = getPointerX(ev);
				float y = getPointerY(ev);
				float dx = x - mLastTouchX;
				float dy = y - mLastTouchY;
				if (!mIsDragging) {
					// Measured from the last reported point, which is still the down point before
					// a drag; e.g. slop 8 and a move of dx 6, dy 6 gives about 8.49, which starts
					// the drag.
					mIsDragging = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
				}
				if (mIsDragging) {
					// The first drag reports the whole offset from the down point, slop included,
					// so no movement is lost.
					mListener.onDrag(dx, dy);
					mLastTouchX = x;
					mLastTouchY = y;
					// Moves made before the drag starts are not added to the tracker.
					if (mVelocityTracker != null) {
						mVelocityTracker.addMovement(ev);
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP:
				if (mIsDragging && mVelocityTracker != null) {
					mLastTouchX = getPointerX(ev);
					mLastTouchY = getPointerY(ev);
					mVelocityTracker.addMovement(ev);
					// 1000 gives the velocity in pixels per second.
					mVelocityTracker.computeCurrentVelocity(1000);
					float vx = mVelocityTracker.getXVelocity();
					float vy = mVelocityTracker.getYVelocity();
					// Either axis alone can pass the threshold; e.g. vx 30 and vy -200 with a
					// minimum of 50 give a fling.
					if (Math.max(Math.abs(vx), Math.abs(vy)) >= mMinimumVelocity) {
						mListener.onFling(mLastTouchX, mLastTouchY, vx, vy);
					}
				}
				recycleVelocityTracker();
				break;
			case MotionEvent.ACTION_CANCEL:
				recycleVelocityTracker();
				break;
		}
		// Every event is reported as consumed.
		return true;
	}

	private void recycleVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
}
