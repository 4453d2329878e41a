/*
 * Stand-in for PhotoView's gesture handling (the library isn't served here); see PhotoView. Drag,
 * pinch and fling come from the detector of unnamed.GestureDetectorFactory, single and double taps
 * from Android's GestureDetector. The image's matrix is the fit-center matrix followed by the
 * user's zoom and offset, kept so that the image covers the view or is centred in it.
 */
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import unnamed.BaseScroller;
import unnamed.GestureDetector;
import unnamed.GestureDetectorFactory;
import unnamed.ModernOverScroller;
import unnamed.OnGestureListener;

public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private static final float MIN_SCALE = 1f;
    /**
     * PhotoView's default middle scale is 1.75f; this stub uses 2.
     */
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];
    private final GestureDetector dragScaleDetector;
    private final android.view.GestureDetector tapDetector;
    private final BaseScroller scroller;
    private int lastFlingX;
    private int lastFlingY;
    private OnViewTapListener viewTapListener;

    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.isFinished() || !scroller.computeScrollOffset()) {
                return;
            }
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            suppMatrix.postTranslate(x - lastFlingX, y - lastFlingY);
            lastFlingX = x;
            lastFlingY = y;
            checkAndDisplayMatrix();
            imageView.postOnAnimation(this);
        }
    };

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        dragScaleDetector = GestureDetectorFactory.create(imageView.getContext(), this);
        scroller = new ModernOverScroller(imageView.getContext());
        tapDetector = new android.view.GestureDetector(imageView.getContext(),
                new android.view.GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (viewTapListener != null) {
                            viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                        }
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // A double tap here toggles between MID_SCALE and MIN_SCALE and jumps
                        // there at once. PhotoView instead steps from minimum to middle to maximum
                        // and back, animating each zoom, so in this stub MAX_SCALE is reached only
                        // by pinching.
                        zoomTo(getScale() < MID_SCALE - 0.01f ? MID_SCALE : MIN_SCALE, e.getX(), e.getY());
                        return true;
                    }
                });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    /** Fits a new image (or the image in a resized view) and drops the user's zoom. */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();
        baseMatrix.reset();
        suppMatrix.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        checkAndDisplayMatrix();
    }

    public float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            ViewParent parent = v.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            scroller.forceFinished(true);
        }
        tapDetector.onTouchEvent(ev);
        dragScaleDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (dragScaleDetector.isInProgress()) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();
        // At an edge of the image, a drag further that way goes to the parent (a pager swipes).
        RectF rect = getDisplayRect();
        ViewParent parent = imageView.getParent();
        if (parent != null && ((dx > 0 && rect.left >= -0.5f) || (dx < 0 && rect.right <= imageView.getWidth() + 0.5f))) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        RectF rect = getDisplayRect();
        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();
        int left = Math.round(rect.left);
        int top = Math.round(rect.top);
        int minX = rect.width() > viewWidth ? Math.round(viewWidth - rect.width()) : left;
        int maxX = rect.width() > viewWidth ? 0 : left;
        int minY = rect.height() > viewHeight ? Math.round(viewHeight - rect.height()) : top;
        int maxY = rect.height() > viewHeight ? 0 : top;
        if (minX == maxX && minY == maxY) {
            return;
        }
        lastFlingX = left;
        lastFlingY = top;
        scroller.fling(left, top, Math.round(velocityX), Math.round(velocityY), minX, maxX, minY, maxY, 0, 0);
        imageView.postOnAnimation(flingStep);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // The scale is clamped during the pinch itself, so the image never shrinks below
        // MIN_SCALE. PhotoView lets a pinch go below the minimum and animates back to it when the
        // finger lifts.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
        suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        checkAndDisplayMatrix();
    }

    private void zoomTo(float target, float focusX, float focusY) {
        float factor = target / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        checkAndDisplayMatrix();
    }

    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            displayRect.setEmpty();
        } else {
            displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(displayRect);
        }
        return displayRect;
    }

    /** Keeps the image covering the view, or centred where it is smaller, then shows it. */
    private void checkAndDisplayMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = getDisplayRect();
        float dx = offsetInto(rect.left, rect.right, imageView.getWidth());
        float dy = offsetInto(rect.top, rect.bottom, imageView.getHeight());
        suppMatrix.postTranslate(dx, dy);
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    private static float offsetInto(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
