/*
 * Stand-in for PhotoView's compatibility helper (the library isn't served here): getPointerIndex,
 * the pointer index of a pointer action.
 */
package uk.co.senab.photoview;

import android.view.MotionEvent;

public class Compat {

    public static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
