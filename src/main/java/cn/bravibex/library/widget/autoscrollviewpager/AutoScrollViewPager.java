/*
 * Advances pages with a main-thread Handler that re-posts scrollTask every interval until
 * stopAutoScroll removes it. startAutoScroll first removes any pending task, so repeated starts
 * never run two loops.
 */
package cn.bravibex.library.widget.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that, once started, moves to the next page every interval and back to the first
 * page after the last.
 */
public class AutoScrollViewPager extends ViewPager {

	private static final long DEFAULT_INTERVAL = 1500;

	private long interval = DEFAULT_INTERVAL;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			// With no adapter or only one page nothing moves, but the task still re-posts itself,
			// so paging begins once pages appear.
			if (adapter != null && adapter.getCount() > 1) {
				int next = getCurrentItem() + 1;
				// Wraps after the last page: with 3 pages, item 2 goes to 0. A new interval takes
				// effect at the next re-post.
				setCurrentItem(next >= adapter.getCount() ? 0 : next, true);
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(scrollTask);
	}
}
