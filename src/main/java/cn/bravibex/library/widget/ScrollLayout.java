/*
 * Turns its children into horizontally side-by-side pages, each one the layout's full size, and
 * shows one page at a time by setting scrollX to page index times width. onInterceptTouchEvent
 * takes over a gesture once the finger moves horizontally past the touch slop. onTouchEvent then
 * drags the content with the finger, and on release snaps to a page chosen by fling velocity or by
 * the nearest half. snapToScreen animates through the Scroller, and computeScroll advances that
 * animation on each frame. Page changes are also written to the static PageState.currentPage and
 * reported to the PageListener.
 */
package cn.bravibex.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import unnamed.PageState;

public class ScrollLayout extends ViewGroup {
	private PageListener pageListener;
	private TouchListener touchListener;
	private VelocityTracker velocityTracker;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	/**
	 * Pixels per second, because the velocity is computed with a 1000 ms unit below.
	 */
	private static final int SNAP_VELOCITY = 600;
	private int defaultScreen = 0;

	private int currentScreen;
	private float lastMotionX;
	private Scroller scroller;
	private int touchState = TOUCH_STATE_REST;
	private int touchSlop;
	private float downX;

	public ScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		currentScreen = defaultScreen;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			// GONE children take no slot, so later children shift left and page indexes count
			// visible children only.
			if (childView.getVisibility() != View.GONE) {
				final int childWidth = childView.getMeasuredWidth();
				childView.layout(childLeft, 0, childLeft + childWidth,
						childView.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int width = View.MeasureSpec.getSize(widthMeasureSpec);
		final int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		// Page width comes straight from the spec size and every child gets the same specs, so
		// anything other than an exact size cannot define a page.
		if (widthMode != View.MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ScrollLayout only can run at EXACTLY mode!");
		}

		final int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != View.MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ScrollLayout only can run at EXACTLY mode!");
		}

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Re-aligns the scroll after every measure, e.g. width 1080 on screen 2 gives scrollX
		// 2160.
		scrollTo(currentScreen * width, 0);
	}

	/**
	 * 根据手指滚动的距离来判断是否滚动到下一个screen
	 */
	public void snapToDestination() {
		final int screenWidth = getWidth();
		// Rounds to the nearest page and needs a nonzero width: width 1000 and scrollX 1600 give
		// 2100/1000 = 2, while scrollX 1400 gives 1.
		final int destScreen = (getScrollX() + screenWidth / 2) / screenWidth;
		snapToScreen(destScreen);
	}

	public void snapToScreen(int whichScreen) {
		// Clamps into the child range; with no children the upper bound is -1 and max turns it
		// into 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// When already exactly on the target, nothing runs, and neither currentScreen nor
		// PageState changes.
		if (getScrollX() != (getWidth() * whichScreen)) {

			final int delta = getWidth() * whichScreen - getScrollX();
			// Duration is 2 ms per pixel, e.g. a 1000-pixel move takes 2000 ms.
			scroller.startScroll(getScrollX(), 0, delta, 0,
					Math.abs(delta) * 2);
			currentScreen = whichScreen;
			// Both branches do the same work, so the listener fires only when the target differs
			// from PageState.currentPage.
			if (currentScreen > PageState.currentPage) {
				PageState.currentPage = whichScreen;
				if (null != pageListener)
					pageListener.onPageChanged(PageState.currentPage);
			} else if (currentScreen < PageState.currentPage) {
				PageState.currentPage = whichScreen;
				if (null != pageListener)
					pageListener.onPageChanged(PageState.currentPage);
			}
			invalidate(); // Redraw the layout
		}
	}

	/**
	 * Jumps without animation and leaves PageState and the listener untouched.
	 */
	public void setToScreen(int whichScreen) {

		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		currentScreen = whichScreen;
		scrollTo(whichScreen * getWidth(), 0);
	}

	public int getCurScreen() {
		return currentScreen;
	}

	public int getPage() {
		return PageState.currentPage;
	}

	@Override
	public void computeScroll() {
		// Each frame applies the Scroller's position and posts another redraw until the animation
		// ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Sees every event first; its return value is ignored.
		if (null != touchListener)
			touchListener.onScrollTouch(event);
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		final int action = event.getAction();
		final float x = event.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops a running snap so the finger continues from where the page
			// stopped.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves left, scrolling toward the next page; there is no
			// clamping, so the edges can be overdragged until release.
			int deltaX = (int) (lastMotionX - x);
			lastMotionX = x;
			scrollBy(deltaX, 0);
			break;
		// Any action other than DOWN and MOVE, including UP and CANCEL, ends the gesture here.
		default:
			final VelocityTracker velocityTracker = this.velocityTracker;
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();

			// Positive velocity means a rightward fling, so 800 px/s on screen 2 goes to screen 1.
			if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
				snapToScreen(currentScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY
					&& currentScreen < getChildCount() - 1) {
				snapToScreen(currentScreen + 1);
			} else {
				snapToDestination();
			}

			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
			touchState = TOUCH_STATE_REST;
			break;
		}
		// Consuming everything keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (PageState.scrollLocked)
			return false;
		final int action = ev.getAction();
		// Once dragging has begun, moves are taken without rechecking the slop.
		if ((action == MotionEvent.ACTION_MOVE)
				&& (touchState != TOUCH_STATE_REST)) { return true; }

		final float x = ev.getX();
		final float y = ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = x;
			// A touch during an unfinished animation is intercepted at once, so the user can catch
			// the moving page.
			touchState = scroller.isFinished() ? TOUCH_STATE_REST
					: TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int) Math.abs(lastMotionX - x);
			if (xDiff > touchSlop) {
				touchState = TOUCH_STATE_SCROLLING;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchState = TOUCH_STATE_REST;
			break;
		}
		// Returning true routes the rest of the gesture to onTouchEvent, and the child receives
		// CANCEL.
		return touchState != TOUCH_STATE_REST;
	}

	public void setPageListener(PageListener pageListener) {
		this.pageListener = pageListener;
	}

	public void setOnScrollTouchListener(TouchListener touchListener) {
		this.touchListener = touchListener;
	}

	public static interface PageListener {
		void onPageChanged(int page);
	}

	public static interface TouchListener {
		public boolean onScrollTouch(MotionEvent event);
	}

}
