/*
 * Shows a picture through an image matrix built from two factors: baseScale, which fits the
 * drawable into the view, and the user's zoom scale on top of it, plus a translation (transX,
 * transY) that apply() clamps before every matrix update. Touch events go through a
 * ScaleGestureDetector and a GestureDetector, whose callbacks change scale or translation and then
 * call apply(). A fling runs on an Animator that exists only while the view is attached. Each
 * fling step adds its movement to pendingX/pendingY under the view's lock, and redraw() posts
 * applyPending so the movement is applied on the UI thread. waitForDraw() and onDraw() use the
 * drawn flag as a handshake, so the animation thread can wait for each frame. On a size or
 * drawable change the picture goes back to its fitted, centred state.
 */
package cn.velrenex.doctor.widget.gestureimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import cn.velrenex.doctor.model.SuifangFileBean;

/**
 * Zoomable image for the picture viewer. The picture starts fitted and centred (scale 1);
 * pinching zooms between minScale and maxScale around the fingers, a double tap toggles between
 * fitted and twice the size, dragging pans a zoomed picture and a fling keeps it moving on the
 * Animator thread. A single tap is a normal click. canScrollHorizontally tells a ViewPager when
 * a zoomed picture can still pan, so the pager only turns the page at the picture's edge.
 */
public class GestureImageView extends ImageView {

    /**
     * Reused for every apply(): it is rebuilt from scratch each time as the scale followed by the
     * translation.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Factor that fits the whole drawable inside the view, so that scale 1 means fitted. Example:
     * a 1080x1920 view and a 2000x1000 image give min(0.54, 1.92) = 0.54.
     */
    private float baseScale = 1f;
    private float scale = 1f;
    private float minScale = 1f;
    private float maxScale = 5f;
    /**
     * View-pixel position of the picture's top-left corner. apply() keeps it inside the allowed
     * range.
     */
    private float transX, transY;
    /**
     * Fling movement collected off the UI thread. It is read and written only under this view's
     * lock and drained by applyPending.
     */
    private float pendingX, pendingY;
    private float downX;
    /**
     * Set by onDraw and cleared by redraw, always under this view's lock. waitForDraw reads it to
     * know whether a frame has been drawn since the last step.
     */
    private boolean drawn;
    private Animator animator;
    private final FlingAnimation flingAnimation = new FlingAnimation();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private SuifangFileBean bingLiFile;

    /**
     * Runs on the UI thread through post(). The accumulated movement is swapped out under the
     * lock, so steps that arrive while it runs are kept for the next run rather than lost.
     */
    private final Runnable applyPending = new Runnable() {
        @Override
        public void run() {
            float dx, dy;
            synchronized (GestureImageView.this) {
                dx = pendingX;
                dy = pendingY;
                pendingX = pendingY = 0;
            }
            // The translation fields are touched only here and in other UI-thread code, so they
            // need no lock. apply() then clamps the result to the picture's edges.
            transX += dx;
            transY += dy;
            apply();
        }
    };

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without MATRIX scale type ImageView would ignore setImageMatrix and lay the drawable out
        // itself.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is relative to the previous scale event, so it multiplies the
                // current scale. zoomTo clamps the result and keeps the point between the fingers
                // in place.
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // Quick scale (double tap and then drag) is off so that a double tap only reaches
        // onDoubleTap's toggle.
        scaleDetector.setQuickScaleEnabled(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling so the finger takes over at once. animator is
                // null while the view is detached.
                if (animator != null) {
                    animator.cancel();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // During a pinch the focus-point maths in zoomTo already moves the picture, so
                // scroll deltas are dropped to avoid moving it twice.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // distanceX/Y are the previous position minus the current one, so subtracting them
                // makes the picture follow the finger.
                transX -= distanceX;
                transY -= distanceY;
                apply();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // No fling at the lowest zoom. At the fitted size apply() centres the picture
                // anyway, so there is nothing to move.
                if (animator != null && scale > minScale) {
                    flingAnimation.setVelocityX(velocityX);
                    flingAnimation.setVelocityY(velocityY);
                    animator.play(flingAnimation);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Example with minScale 1 and maxScale 5: any zoom above 1 goes back to 1, and 1
                // goes to 2. If maxScale is below twice minScale, the target is capped at
                // maxScale.
                float target = scale > minScale ? minScale : Math.min(maxScale, minScale * 2);
                zoomTo(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Confirmed only after the double-tap timeout, so the first tap of a double tap
                // never counts as a click.
                return performClick();
            }
        });
        flingAnimation.setListener(new FlingAnimationListener() {
            @Override
            public void onMove(float x, float y) {
                synchronized (GestureImageView.this) {
                    // The fling's movement is summed rather than applied here, because this
                    // listener is not on the UI thread. applyPending consumes the sum after redraw
                    // posts it.
                    pendingX += x;
                    pendingY += y;
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void setBingLiFile(SuifangFileBean bingLiFile) {
        this.bingLiFile = bingLiFile;
    }

    public SuifangFileBean getBingLiFile() {
        return bingLiFile;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
        // If the current zoom is below the new minimum, the view zooms in around its centre. The
        // call also re-clamps and re-applies when the scale is unchanged.
        zoomTo(Math.max(scale, minScale), getWidth() / 2f, getHeight() / 2f);
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
        // If the current zoom is above the new maximum, the view zooms out around its centre.
        zoomTo(Math.min(scale, maxScale), getWidth() / 2f, getHeight() / 2f);
    }

    public float getScale() {
        return scale;
    }

    /**
     * Called by the Animator thread after each animation step: applies the step on the UI thread.
     */
    public void redraw() {
        synchronized (this) {
            // Cleared before the post, so waitForDraw blocks until a frame drawn after this step
            // has been drawn.
            drawn = false;
        }
        post(applyPending);
    }

    /**
     * Blocks the Animator thread until the next frame has been drawn or timeout ms have passed;
     * returns whether it was drawn.
     */
    public synchronized boolean waitForDraw(long timeout) throws InterruptedException {
        // wait() releases the lock until onDraw's notifyAll or the timeout. After a timeout or a
        // spurious wake-up, drawn is still false and the method returns false.
        if (!drawn) {
            wait(timeout);
        }
        return drawn;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (this) {
            // Marks the frame as drawn and wakes an animation thread blocked in waitForDraw.
            drawn = true;
            notifyAll();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture always starts fitted and centred.
        reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fitted scale depends on the view size, so a resize also refits and recentres.
        reset();
    }

    private void reset() {
        Drawable d = getDrawable();
        // Nothing can be fitted before layout (size 0) or for a drawable with no intrinsic size,
        // so the matrix is left as it is. onSizeChanged runs this again once the view has a size.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        baseScale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        // The starting zoom is 1, held inside [minScale, maxScale]. Example: with minScale 1.5 the
        // picture starts at 1.5.
        scale = Math.max(minScale, Math.min(1f, maxScale));
        // Centres the picture. apply() recentres any axis where the picture is smaller than the
        // view and clamps the other axis.
        transX = (getWidth() - d.getIntrinsicWidth() * baseScale * scale) / 2f;
        transY = (getHeight() - d.getIntrinsicHeight() * baseScale * scale) / 2f;
        apply();
    }

    private void zoomTo(float newScale, float focusX, float focusY) {
        newScale = Math.max(minScale, Math.min(maxScale, newScale));
        // The translation is scaled about the focus point, so the image point under the focus
        // stays there. Example: transX 0, focus 100 and ratio 2 give transX = 100 - 100*2 = -100,
        // and the image point that was at 100 is again at -100 + 200 = 100.
        float ratio = newScale / scale;
        transX = focusX - (focusX - transX) * ratio;
        transY = focusY - (focusY - transY) * ratio;
        scale = newScale;
        apply();
    }

    /**
     * Width of the drawn picture in view pixels at the current zoom. It is 0 without a drawable.
     */
    private float contentWidth() {
        Drawable d = getDrawable();
        return d == null ? 0 : d.getIntrinsicWidth() * baseScale * scale;
    }

    private float contentHeight() {
        Drawable d = getDrawable();
        return d == null ? 0 : d.getIntrinsicHeight() * baseScale * scale;
    }

    private void apply() {
        if (getDrawable() == null) {
            return;
        }
        float cw = contentWidth();
        float ch = contentHeight();
        // An axis smaller than the view is centred. A larger axis is held between (view - content)
        // and 0, so no gap shows at either edge. Example: width 1080 and content 2160 limit transX
        // to [-1080, 0].
        transX = cw <= getWidth() ? (getWidth() - cw) / 2f : Math.max(getWidth() - cw, Math.min(0, transX));
        transY = ch <= getHeight() ? (getHeight() - ch) / 2f : Math.max(getHeight() - ch, Math.min(0, transY));
        // The scale is set first and the translation added after it, so the translation stays in
        // view pixels and is not scaled.
        drawMatrix.setScale(baseScale * scale, baseScale * scale);
        drawMatrix.postTranslate(transX, transY);
        setImageMatrix(drawMatrix);
        invalidate();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        float cw = contentWidth();
        // The 1-pixel slack absorbs float rounding, so a fitted picture never reports that it can
        // pan.
        if (cw <= getWidth() + 1) {
            return false;
        }
        // A positive direction means more picture lies to the right, which is true while transX is
        // above its lowest value. A negative direction means more lies to the left, which is true
        // while transX is below 0.
        return direction > 0 ? transX > getWidth() - cw + 1 : transX < -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors get every event, and the method always returns true, so this view keeps
        // receiving the rest of the gesture.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Reference point for the drag direction in the ACTION_MOVE branch below.
            downX = event.getX();
        }
        if (scale > minScale && event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // On touch-down while zoomed, the parent is kept from stealing the gesture if the
            // picture can pan either way.
            getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(1) || canScrollHorizontally(-1));
        } else if (scale > minScale && event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                && getParent() != null) {
            // A finger moving left (dx < 0) asks for more picture on the right (direction 1). If
            // the picture is already at that edge, the parent may intercept again, so a pager can
            // turn the page.
            float dx = event.getX() - downX;
            if (dx != 0 && !canScrollHorizontally(dx < 0 ? 1 : -1)) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new Animator is made for each attachment. While the view is detached, animator is null
        // and the gesture callbacks skip it.
        animator = new Animator(this, "GestureImageViewAnimator");
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.finish();
            animator = null;
        }
        // Drops any applyPending that is still posted, so it cannot run on a detached view.
        removeCallbacks(applyPending);
        super.onDetachedFromWindow();
    }
}
