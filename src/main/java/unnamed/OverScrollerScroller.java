/*
 * Adapts android.widget.OverScroller to the BaseScroller calls by forwarding each call to
 * mScroller.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

@TargetApi(9)
public class OverScrollerScroller extends BaseScroller {
	/**
	 * Protected so subclasses such as ModernOverScroller can call the OverScroller directly.
	 */
	protected final OverScroller mScroller;
	private boolean mPendingCompute = false;

	public OverScrollerScroller(Context context) {
		mScroller = new OverScroller(context);
	}

	@Override
	public boolean computeScrollOffset() {
		if (mPendingCompute) {
			mScroller.computeScrollOffset();
			mPendingCompute = false;
		}
		return mScroller.computeScrollOffset();
	}

	@Override
	public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
		// Unlike the plain Scroller, OverScroller accepts overX and overY, so the fling can run
		// that far past the min/max bounds before it springs back.
		mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
	}

	@Override
	public void forceFinished(boolean finished) {
		mScroller.forceFinished(finished);
	}

	@Override
	public boolean isFinished() {
		return mScroller.isFinished();
	}

	@Override
	public int getCurrX() {
		return mScroller.getCurrX();
	}

	@Override
	public int getCurrY() {
		return mScroller.getCurrY();
	}
}
