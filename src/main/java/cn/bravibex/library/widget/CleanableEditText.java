/*
 * Keeps the right compound drawable in step with focus and text. Every focus or text change calls
 * updateClearIcon, which puts the clear drawable in the right slot only while the field is focused
 * and not empty. A touch release over that slot empties the text.
 */
package cn.bravibex.library.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import cn.bravibex.library.R;

/**
 * EditText that shows a clear icon (drawable clean) at its right while it has focus and text;
 * tapping the icon clears the text.
 */
public class CleanableEditText extends EditText {

	private Drawable clearDrawable;

	public CleanableEditText(Context context) {
		super(context);
		init();
	}

	public CleanableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CleanableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		// Index 2 is the right-hand drawable. One set in XML becomes the clear icon; otherwise the
		// clean drawable is used.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(R.drawable.clean);
		}
		// Bounds must be set because setCompoundDrawables, unlike its WithIntrinsicBounds variant,
		// draws each drawable at the bounds it already has.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		updateClearIcon();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Counts only a release while the icon is shown, with x between width minus total right
		// padding and width minus plain right padding. For example, width 300, total right padding
		// 60 and padding 10 give a hit for x in (240, 290).
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearDrawable
				&& event.getX() > getWidth() - getTotalPaddingRight()
				&& event.getX() < getWidth() - getPaddingRight()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}

	private void updateClearIcon() {
		// onTextChanged runs inside the EditText constructor, before init has the icon.
		if (clearDrawable == null) {
			return;
		}
		Drawable[] drawables = getCompoundDrawables();
		Drawable right = isFocused() && length() > 0 ? clearDrawable : null;
		// Resets the drawables only when the right slot really changes, not on every keystroke.
		if (drawables[2] != right) {
			setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
		}
	}
}
