/*
 * Builds a tab strip for a ViewPager: one title cell per adapter page, with a cursor image below
 * that slides under the current cell. setViewPager must be called after the pager has its adapter,
 * because that call creates the cells, the cursor and the pager listener. Each cell is a
 * RelativeLayout whose child 0 is the title TextView and child 1 is a hidden count badge. The
 * public setters address cells by page index and do nothing until the cells exist. The listener
 * installed on the pager recolors the titles, moves the cursor through its image matrix, and
 * forwards every callback to the optional PageChangeListener.
 */
package cn.bravibex.library.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bravibex.library.R;

public class ScrollTitleWithNum extends LinearLayout {
	private static final String LOG_TAG = "ScrollTitle";
	private ViewPager viewPager;
	private ImageView cursor;
	/**
	 * Left gap of the cursor inside a cell, in pixels.
	 */
	private int cursorOffset;
	private int cursorWidth;
	/**
	 * Distance the cursor moves per page, roughly one cell width.
	 */
	private int cursorStep;
	private Context context;
	private int bitmapWidth;
	private int screenWidth;
	private float cursorScale;
	private LinearLayout titleContainer;
	/**
	 * Entry i is the cell for page i.
	 */
	private RelativeLayout[] titleViews;
	private PageChangeListener pageChangeListener;
	private int titleTextSize = 16;
	private int titleGravity = Gravity.CENTER;
	private int countTextSize = 12;
	/**
	 * Ids for the title TextViews, starting at 100, so that each badge can be placed relative to
	 * its title.
	 */
	private int nextViewId = 100;
	/**
	 * Stays -1 until populateTitles reads the adapter count.
	 */
	private int pageCount = -1;

	public ScrollTitleWithNum(Context context) {
		super(context);
		init(context);
	}

	public ScrollTitleWithNum(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public ScrollTitleWithNum(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// If the pager has no adapter yet, this returns without building cells or binding any
		// listener.
		populateTitles();
	}

	/**
	 * 
	 * @param index
	 *            从0开始，最大值为传入Adapter的getCount-1
	 * @param text
	 */
	public void setTitleText(int index, String text) {
		// Same guards in every indexed setter: no cells, an index past the page count, or a cell
		// without exactly two children makes the call a no-op.
		if (null == titleViews || titleViews.length <= 0)
			return;
		if (index >= pageCount)
			return;
		if (titleViews[index].getChildCount() != 2)
			return;
		TextView tvTitle = (TextView) titleViews[index].getChildAt(0);
		tvTitle.setText(text);
	}

	/**
	 * 设置右上角消息数目，控制消息数目为0时,不可视。
	 * 
	 * @param index
	 *            从0开始，最大值为传入Adapter的getCount-1
	 * @param count
	 */
	public void setCountText(int index, int count) {
		if (null == titleViews || titleViews.length <= 0)
			return;
		if (index >= pageCount)
			return;
		if (titleViews[index].getChildCount() != 2)
			return;
		TextView tvCount = (TextView) titleViews[index].getChildAt(1);
		// Zero or a negative count hides the badge instead of showing "0".
		if (count > 0) {
			tvCount.setText(count + "");
			tvCount.setVisibility(View.VISIBLE);
		} else {
			tvCount.setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 * @param index
	 *            从0开始，最大值为传入Adapter的getCount-1
	 * @param count
	 * @param backgroundDrawable
	 * @param textColor
	 */
	public void setCountBadge(int index, int count, int backgroundDrawable,
			int textColor) {
		if (null == titleViews || titleViews.length <= 0)
			return;
		if (index >= pageCount)
			return;
		if (titleViews[index].getChildCount() != 2)
			return;
		TextView tvCount = (TextView) titleViews[index].getChildAt(1);
		// A drawable resource id above 0 counts as given; 0 or less hides the badge at this step.
		if (backgroundDrawable > 0) {
			tvCount.setBackgroundResource(backgroundDrawable);
			tvCount.setVisibility(View.VISIBLE);
		} else {
			tvCount.setVisibility(View.GONE);
		}
		if (textColor != 0) {
			tvCount.setTextColor(textColor);
		} else {
			tvCount.setVisibility(View.GONE);
		}
		if (count > 0) {
			tvCount.setText(count + "");
			tvCount.setVisibility(View.VISIBLE);
		} else {
			tvCount.setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 * @param index
	 *            从0开始，最大值为传入Adapter的getCount-1
	 * @param drawable
	 */
	public void setCountBackground(int index, int drawable) {
		if (null == titleViews || titleViews.length <= 0)
			return;
		if (index >= pageCount)
			return;
		if (titleViews[index].getChildCount() != 2)
			return;
		TextView tvCount = (TextView) titleViews[index].getChildAt(1);
		if (drawable > 0) {
			tvCount.setBackgroundResource(drawable);
			tvCount.setVisibility(View.VISIBLE);
		} else {
			tvCount.setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 * @param index
	 *            从0开始，最大值为传入Adapter的getCount-1
	 * @param color
	 */
	public void setCountBackgroundColor(int index, int color) {
		if (null == titleViews || titleViews.length <= 0)
			return;
		if (index >= pageCount)
			return;
		if (titleViews[index].getChildCount() != 2)
			return;
		TextView tvCount = (TextView) titleViews[index].getChildAt(1);
		// Color 0 is treated as no color and hides the badge.
		if (color != 0) {
			tvCount.setBackgroundColor(color);
			tvCount.setVisibility(View.VISIBLE);
		} else {
			tvCount.setVisibility(View.GONE);
		}
	}

	public void setTitleColor(String color) {
		if (null == titleViews || titleViews.length <= 0)
			return;
		for (int i = 0; i < titleViews.length; i++) {
			if (titleViews[i].getChildCount() != 2)
				continue;
			TextView tvTitle = (TextView) titleViews[i].getChildAt(0);
			// Color.parseColor throws IllegalArgumentException on an unparsable string; the color
			// applies to every cell.
			tvTitle.setTextColor(Color.parseColor(color));
		}
	}

	public void setTitleColorRes(int colorRes) {
		if (null == titleViews || titleViews.length <= 0)
			return;
		for (int i = 0; i < titleViews.length; i++) {
			if (titleViews[i].getChildCount() != 2)
				continue;
			TextView tvTitle = (TextView) titleViews[i].getChildAt(0);
			tvTitle.setTextColor(getResources().getColor(colorRes));
		}
	}

	public void setCountColor(String color) {
		if (null == titleViews || titleViews.length <= 0)
			return;
		for (int i = 0; i < titleViews.length; i++) {
			if (titleViews[i].getChildCount() != 2)
				continue;
			TextView tvCount = (TextView) titleViews[i].getChildAt(1);
			tvCount.setTextColor(Color.parseColor(color));
		}
	}

	public void setCountColorRes(int colorRes) {
		if (null == titleViews || titleViews.length <= 0)
			return;
		for (int i = 0; i < titleViews.length; i++) {
			if (titleViews[i].getChildCount() != 2)
				continue;
			TextView tvCount = (TextView) titleViews[i].getChildAt(1);
			tvCount.setTextColor(getResources().getColor(colorRes));
		}
	}

	public void setOnScrollTitlePageChangeListener(
			PageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	private void init(Context context) {
		this.context = context;
		LayoutParams lproot = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		this.setOrientation(VERTICAL);
		this.setLayoutParams(lproot);

		titleContainer = new LinearLayout(context);
		LayoutParams lpTlinear = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		titleContainer.setOrientation(HORIZONTAL);
		titleContainer.setLayoutParams(lpTlinear);
		titleContainer.setGravity(Gravity.CENTER_VERTICAL);

		// The context is cast to Activity, so any other context throws ClassCastException. The
		// cursor math uses the display width, not this view's width.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		screenWidth = dm.widthPixels;
	}

	private void populateTitles() {
		if (null == viewPager)
			return;
		PagerAdapter pagerAdapter = viewPager.getAdapter();
		if (null == pagerAdapter)
			return;
		// Cell count and cursor size are fixed from this single read.
		pageCount = pagerAdapter.getCount();
		if (pageCount > 0) {
			titleViews = new RelativeLayout[pageCount];
			for (int i = 0; i < pageCount; i++) {
				// Each getPageTitle must be non-null, because toString is called on it.
				titleViews[i] = createTitleView(pagerAdapter.getPageTitle(i)
						.toString());
				titleViews[i].setPadding(0, dipToPx(context, 13), 0,
						dipToPx(context, 13));
				// A final copy lets each click listener capture its own page index.
				final int page = i;
				titleViews[i].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem(page);
					}
				});
				titleContainer.addView(titleViews[i]);
			}
		}
		// Page 0 starts highlighted, whatever the pager's current item is.
		if (null != titleViews && titleViews.length > 0) {
			TextView tvTitle = (TextView) titleViews[0].getChildAt(0);
			tvTitle.getPaint();
			tvTitle.setTextColor(this.getResources().getColor(
					R.color.app_theme_color));
		}
		// The strip is rebuilt as a vertical pair: title row above, cursor below.
		this.removeAllViews();
		this.addView(titleContainer);
		initCursor();
		// Without pages there is no cell width to fit the cursor to.
		if (pageCount > 0)
			updateCursorMatrix();
		addView(cursor);
		// setOnPageChangeListener replaces any listener already on the pager, so callers should
		// register through setOnScrollTitlePageChangeListener instead.
		bindPageListener();
	}

	private void initCursor() {
		cursor = new ImageView(context);
		LayoutParams lpCursor = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lpCursor.setMargins(0, 0, 0, 0);
		cursor.setLayoutParams(lpCursor);
		cursor.setImageResource(R.drawable.navibar);
		// MATRIX scale type makes the image follow setImageMatrix, which both the initial fit and
		// onPageScrolled rely on.
		cursor.setScaleType(ImageView.ScaleType.MATRIX);
	}

	private void updateCursorMatrix() {
		// The bitmap is decoded only to read its width.
		bitmapWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.navibar).getWidth();
		// The cursor is the smaller of the bitmap and a cell. With 1080 px and 3 pages each cell
		// is 360: a 200 px bitmap gives offset 80, scale 1 and step 360, while a 500 px bitmap
		// gives width 360, offset 0 and scale 0.72.
		cursorWidth = bitmapWidth > screenWidth / pageCount ? screenWidth
				/ pageCount : bitmapWidth;

		cursorOffset = (screenWidth / pageCount - cursorWidth) / 2;
		cursorScale = (float)cursorWidth / (float)bitmapWidth;
		Matrix matrix = new Matrix();
		// The translation is applied before the scale, so it is scaled too, but the offset is 0
		// whenever the scale is below 1, so the result is the same.
		matrix.postTranslate(cursorOffset, 0);
		matrix.postScale(cursorScale, 1);
		cursor.setImageMatrix(matrix);
		// Equals the cell width, or one less when the cell-minus-cursor gap is odd.
		cursorStep = cursorOffset * 2 + cursorWidth;
	}

	private void bindPageListener() {
		if (null == viewPager) {
			Log.e(LOG_TAG, "ViewPager为空");
			return;
		}
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The selected title gets the theme color and every other title turns black.
				for (int i = 0; i < pageCount; i++) {
					TextView tvTitle = (TextView) titleViews[i].getChildAt(0);
					tvTitle.getPaint();
					if (i == position) {
						tvTitle.setTextColor(getResources().getColor(
								R.color.app_theme_color));
					} else {
						tvTitle.setTextColor(getResources().getColor(
								R.color.black));
					}

				}

				if (null != pageChangeListener)
					pageChangeListener.onPageSelected(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				Matrix matrix = new Matrix();
				if (cursorScale != 1) {
					matrix.postScale(cursorScale, 1);
				}
				// The cursor's x is offset + step × (position + positionOffset); with step 360 and
				// offset 80, page 1 halfway through gives 80 + 360 + 180 = 620.
				matrix.postTranslate(cursorOffset + cursorStep * (position)
						+ cursorStep * positionOffset, 0);
				cursor.setImageMatrix(matrix);
				if (null != pageChangeListener)
					pageChangeListener.onPageScrolled(position,
							positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (null != pageChangeListener)
					pageChangeListener.onPageScrollStateChanged(state);
			}
		});
	}

	private RelativeLayout createTitleView(String text) {
		RelativeLayout relativeLayout = new RelativeLayout(context);
		LayoutParams lpRelativeLayout = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		relativeLayout.setLayoutParams(lpRelativeLayout);

		TextView tvTitle = new TextView(context);
		// The id lets RIGHT_OF and ALIGN_TOP anchor the badge; the counter keeps ids distinct
		// across cells.
		tvTitle.setId(nextViewId);
		RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
		tvTitle.setTextSize(titleTextSize);
		tvTitle.setText(text);
		relativeLayout.addView(tvTitle, lpTitle);

		TextView tvCount = new TextView(context);
		RelativeLayout.LayoutParams lpCount = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpCount.addRule(RelativeLayout.RIGHT_OF, nextViewId);
		lpCount.addRule(RelativeLayout.ALIGN_TOP, nextViewId);
		lpCount.topMargin = 0;
		// Margin is in raw pixels, not dp.
		lpCount.leftMargin = 6;
		tvCount.setGravity(Gravity.CENTER);
		tvCount.setTextColor(Color.parseColor("#ffffff"));
		tvCount.setTextSize(countTextSize);
		tvCount.setGravity(Gravity.CENTER);
		tvCount.getPaint().setFakeBoldText(true);
		// Hidden until a setter gives it a positive count.
		tvCount.setVisibility(View.GONE);
		relativeLayout.addView(tvCount, lpCount);
		nextViewId++;
		return relativeLayout;
	}

	private LinearLayout getTitleDivider() {
		// LinearLayout params fit a horizontal row: 5 px wide, full height, 3 px top margin.
		LayoutParams lpTitleDivider = new LayoutParams(5,
				LayoutParams.MATCH_PARENT);
		lpTitleDivider.topMargin = 3;

		LinearLayout linearTitleDivider = new LinearLayout(context);
		linearTitleDivider.setLayoutParams(lpTitleDivider);
		linearTitleDivider.setBackgroundColor(Color.parseColor("#CCCCCC"));
		return linearTitleDivider;
	}

	public static int dipToPx(Context context, float dip) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				context.getResources().getDisplayMetrics());
		// Truncates, e.g. 13 dp at density 2.75 is 35.75 and becomes 35.
		return (int) px;
	}

	public static int pxToDip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest: 100 px at density 2.75 gives 36.36 and
		// then 36.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Mirrors ViewPager's callbacks: this view takes the pager's own listener, updates its titles
	 * and cursor, and forwards each callback to this one.
	 */
	public interface PageChangeListener {
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels);

		public void onPageSelected(int position);

		public void onPageScrollStateChanged(int state);
	}
}
