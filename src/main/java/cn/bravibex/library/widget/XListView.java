/*
 * Grows a header with the finger and reports load-more state in a footer. onTouchEvent turns
 * vertical drags into header height at the top or into a pull-up distance at the end. On release
 * it decides whether to start a refresh or a load. The caller must end each one with stopRefresh
 * or stopLoadMore, because pullRefreshing and pullLoading block new requests until then. The list
 * is its own scroll listener and forwards events to the one the caller sets.
 */
package cn.bravibex.library.widget;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.bravibex.library.R;

/**
 * ListView with a pull-down refresh header and a load-more footer.
 * Pulling the first row down past the header height and releasing calls
 * {@link XListViewListener#onRefresh()}; {@link #startLoadMore()}, a tap on the footer or a pull up
 * at the end of the list calls {@link XListViewListener#onLoadMore()}.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** Receives the refresh and load-more requests of the list. */
	public interface XListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** A scroll listener that is also told when the header changes the list's scroll. */
	public interface ScrollListener extends AbsListView.OnScrollListener {
		void onViewScroll(View view);
	}

	/**
	 * Drag is divided by this ratio, so the header grows slower than the finger: a 90 px drag adds
	 * 50 px of height.
	 */
	private static final float OFFSET_RATIO = 1.8f;
	private static final int HEADER_HEIGHT_DP = 60;
	private static final int PULL_LOAD_DP = 50;
	/**
	 * How long the success or failure tip stays before the header closes, in milliseconds.
	 */
	private static final long RESULT_TIP_MILLIS = 500;

	private XListViewListener listViewListener;
	private AbsListView.OnScrollListener scrollListener;

	private LinearLayout headerView;
	private View headerContainer;
	private ImageView headerArrow;
	private ImageView headerTip;
	private View headerProgressBar;
	private TextView headerHint;
	private TextView headerTime;
	private int headerHeight;

	private View footerView;
	private View footerContent;
	private View footerProgressBar;
	private TextView footerHint;
	private TextView footerHintLoading;
	private boolean footerAdded;

	private boolean enablePullRefresh = true;
	private boolean pullRefreshing;
	private boolean enablePullLoad;
	private boolean pullLoading;

	/**
	 * -1 means no touch is tracked. A MOVE that sees it re-bases first, so its delta is zero.
	 */
	private float lastY = -1;
	/**
	 * Upward drag gathered at the end of the list, in pixels, never below zero.
	 */
	private float pullUpDistance;

	/**
	 * Kept in one field so startRefresh can cancel a delayed run with removeCallbacks.
	 */
	private final Runnable hideHeader = new Runnable() {
		@Override
		public void run() {
			setHeaderState();
			setHeaderHeight(0);
		}
	};

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Calls the super method directly, because this class's override only stores the caller's
		// listener.
		super.setOnScrollListener(this);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Converted to pixels once: 60 dp at density 2.0 is 120 px. This is the height a release
		// must pass to refresh, and the height the header rests at while refreshing.
		headerHeight = (int) (HEADER_HEIGHT_DP * getResources().getDisplayMetrics().density);

		headerView = new LinearLayout(context);
		headerContainer = inflater.inflate(R.layout.xlistview_header, headerView, false);
		// The container starts at height 0, so the header takes no space until pulled. All header
		// sizing goes through this layout param.
		headerView.addView(headerContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		headerArrow = (ImageView) headerContainer.findViewById(R.id.xlistview_header_arrow);
		headerTip = (ImageView) headerContainer.findViewById(R.id.xlistview_header_tip);
		headerProgressBar = headerContainer.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) headerContainer.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) headerContainer.findViewById(R.id.xlistview_header_time);
		// Added as a non-selectable header, so it sits at position 0 and a first visible position
		// of 0 means the header row is at the top.
		addHeaderView(headerView, null, false);

		// The list is passed only for layout params; the footer is not attached here.
		footerView = inflater.inflate(R.layout.xlistview_footer, this, false);
		footerContent = footerView.findViewById(R.id.xlistview_footer_content);
		footerProgressBar = footerView.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		footerHintLoading = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview_loading);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (enablePullLoad) {
					startLoadMore();
				}
			}
		});
		setFooterState();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, after any header the caller added, so that it stays last.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		// While a refresh runs, the header stays open even when disabled; stopRefresh closes it
		// later.
		if (!enable && !pullRefreshing) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		setFooterState();
	}

	public void setXListViewListener(XListViewListener listener) {
		listViewListener = listener;
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		scrollListener = listener;
	}

	/**
	 * Shows the footer as loading and asks the listener for the next page; does nothing while a
	 * page is already loading.
	 */
	public void startLoadMore() {
		if (pullLoading) {
			return;
		}
		pullLoading = true;
		setFooterState();
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}

	/**
	 * Shows the header as refreshing without asking the listener, for a load the caller starts.
	 */
	public void startRefresh() {
		// Cancels a pending hide from an earlier stopRefresh(boolean), which would otherwise close
		// the header this call opens.
		removeCallbacks(hideHeader);
		pullRefreshing = true;
		setHeaderState();
		setHeaderHeight(headerHeight);
		// Moves to position 0 so the opened header is in view.
		setSelection(0);
	}

	public void showRefreshing() {
		startRefresh();
	}

	public void stopRefresh() {
		if (pullRefreshing) {
			pullRefreshing = false;
			updateRefreshTime();
		}
		// Runs the hide at once whether or not a refresh was running, so the header always ends at
		// height 0 in its pull state.
		hideHeader.run();
	}

	/**
	 * Ends the refresh showing a success or failure tip in the header for a moment.
	 */
	public void stopRefresh(boolean success) {
		// With no refresh running there is no tip to show, so it falls back to the plain stop.
		if (!pullRefreshing) {
			stopRefresh();
			return;
		}
		pullRefreshing = false;
		updateRefreshTime();
		headerProgressBar.setVisibility(View.GONE);
		headerArrow.setVisibility(View.GONE);
		headerTip.setImageResource(success ? R.drawable.refresh_sucess : R.drawable.refresh_fail);
		headerTip.setVisibility(View.VISIBLE);
		// The header keeps its height until hideHeader runs; a startRefresh before then cancels
		// that run.
		postDelayed(hideHeader, RESULT_TIP_MILLIS);
	}

	public void stopLoadMore() {
		pullLoading = false;
		setFooterState();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Starts a gesture by setting the baseline for deltas and clearing the pull-up
				// count.
				lastY = ev.getRawY();
				pullUpDistance = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (lastY == -1) {
					lastY = ev.getRawY();
				}
				float deltaY = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				int visibleHeight = headerContainer.getLayoutParams().height;
				// Header pull wins at the top once the header is open or the finger moves down. A
				// header at 40 px with a 36 px downward move becomes 40 + 36/1.8 = 60 px.
				if (enablePullRefresh && !pullRefreshing && getFirstVisiblePosition() == 0
						&& (visibleHeight > 0 || deltaY > 0)) {
					setHeaderHeight((int) (visibleHeight + deltaY / OFFSET_RATIO));
					// The hint shows ready once the height passes headerHeight, the same test the
					// release uses.
					headerHint.setText(getHeaderHeight() > headerHeight ? R.string.xlistview_header_hint_ready
							: R.string.xlistview_header_hint_normal);
					// Keeps the list pinned to the top while the header is resized.
					setSelection(0);
				} else if (enablePullLoad && !pullLoading && getLastVisiblePosition() == getCount() - 1) {
					// Upward moves have a negative delta, so subtracting adds them. Moving back
					// down lowers the count, but never below zero.
					pullUpDistance = Math.max(0, pullUpDistance - deltaY);
					footerHint.setText(pullUpDistance > pullLoadDistance() ? R.string.xlistview_footer_hint_ready
							: R.string.xlistview_footer_hint_normal);
				}
				break;
			default:
				// Any action other than DOWN or MOVE, such as UP or CANCEL, ends the gesture, so a
				// cancelled drag can also start a refresh or a load.
				lastY = -1;
				if (getFirstVisiblePosition() == 0 && !pullRefreshing) {
					// Released past headerHeight, the header settles at headerHeight and shows
					// refreshing; otherwise it closes to 0.
					if (enablePullRefresh && getHeaderHeight() > headerHeight) {
						pullRefreshing = true;
						setHeaderState();
						setHeaderHeight(headerHeight);
						if (listViewListener != null) {
							listViewListener.onRefresh();
						}
					} else {
						setHeaderHeight(0);
					}
				}
				// At density 2.0 the 50 dp limit is 100 px, so only more than 100 px of upward
				// drag starts a load.
				if (enablePullLoad && pullUpDistance > pullLoadDistance()) {
					startLoadMore();
				}
				pullUpDistance = 0;
				break;
		}
		// The super call runs for every event, so normal scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	private int pullLoadDistance() {
		return (int) (PULL_LOAD_DP * getResources().getDisplayMetrics().density);
	}

	private int getHeaderHeight() {
		return headerContainer.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
		lp.height = Math.max(0, height);
		headerContainer.setLayoutParams(lp);
		// Every header resize is reported to a ScrollListener, because resizing the header changes
		// what the list shows.
		if (scrollListener instanceof ScrollListener) {
			((ScrollListener) scrollListener).onViewScroll(this);
		}
	}

	/** Shows the header's refreshing state (progress bar) or its pull state (arrow). */
	private void setHeaderState() {
		headerTip.setVisibility(View.GONE);
		headerArrow.setVisibility(pullRefreshing ? View.GONE : View.VISIBLE);
		headerProgressBar.setVisibility(pullRefreshing ? View.VISIBLE : View.GONE);
		headerHint.setText(pullRefreshing ? R.string.xlistview_header_hint_loading
				: R.string.xlistview_header_hint_normal);
	}

	/** The footer shows while loading or while pull-load is on; it is hidden otherwise. */
	private void setFooterState() {
		// The footer content stays visible while a load runs, even after pull-load is turned off.
		footerContent.setVisibility(enablePullLoad || pullLoading ? View.VISIBLE : View.GONE);
		footerProgressBar.setVisibility(pullLoading ? View.VISIBLE : View.GONE);
		footerHintLoading.setVisibility(pullLoading ? View.VISIBLE : View.GONE);
		footerHint.setVisibility(pullLoading ? View.GONE : View.VISIBLE);
		// Clears a ready hint left over from a pull-up.
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}

	private void updateRefreshTime() {
		// The time uses the device's default locale and time zone, with a new formatter on each
		// call.
		headerTime.setText(getResources().getString(R.string.xlistview_header_last_time)
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date()));
	}
}
