/*
 * Stand-in for PhotoView's compatibility helper (the library isn't served here; the code names it
 * a, with a(int): the pointer index of a pointer action).
 */
package uk.co.senab.photoview;

import android.view.MotionEvent;

public class a {

    public static int a(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
