/*
 * Adds no behaviour of its own: every constructor passes straight to SlidingPaneLayout, and the
 * class can be used in layouts under this name.
 */
package cn.bravibex.library.widget;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;

/**
 * The side menu of the workbench: a SlidingPaneLayout whose first child is the menu pane.
 */
public class SlidingMenu extends SlidingPaneLayout {

	public SlidingMenu(Context context) {
		super(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
