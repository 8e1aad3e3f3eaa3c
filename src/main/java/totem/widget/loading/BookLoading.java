/*
 * View that draws a book as an outline with a spine and, while started, a shaded page sweeping
 * from the right cover to the left once each second. start records the start time and redraws;
 * each onDraw works out the phase from the time elapsed and asks for another frame, so the loop
 * runs only while started is true. stop and detaching from the window clear the flag, and the next
 * draw shows the closed book only.
 */
package totem.widget.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading animation of an open book whose page turns from right to left, once per second, while
 * started. Drawn in code, sized by the layout.
 */
public class BookLoading extends View {

    private static final long PERIOD_MS = 1000;
    /**
     * One paint serves both the outline and the page; onDraw switches its style and alpha and
     * restores the alpha after use.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean started;
    /**
     * Uptime at start, the zero point of the page-turn phase.
     */
    private long startTime;

    public BookLoading(Context context) {
        super(context);
        init();
    }

    public BookLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setColor(0xFF1FB5A4);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public boolean isStart() {
        return started;
    }

    public void start() {
        started = true;
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stop() {
        started = false;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the flag stops onDraw from requesting further frames once the view has left the
        // window.
        started = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Returns when padding leaves no room, before any size is computed from zero or negative
        // values.
        if (w <= 0 || h <= 0) return;
        float cx = getPaddingLeft() + w / 2, top = getPaddingTop() + h * 0.2f, bottom = getPaddingTop() + h * 0.8f;
        // Each cover's width is 0.8 of the smaller of half the width and the full height, for
        // example w 200 and h 100 give min(100, 100) * 0.8 = 80.
        float half = Math.min(w / 2, h) * 0.8f;
        // Both covers as outlines, the spine in the middle.
        paint.setStyle(Paint.Style.STROKE);
        rect.set(cx - half, top, cx + half, bottom);
        canvas.drawRect(rect, paint);
        canvas.drawLine(cx, top, cx, bottom, paint);
        if (!started) return;
        // The turning page: its free edge moves from the right cover to the left one, seen in
        // perspective as a width of cos(angle).
        float t = ((SystemClock.uptimeMillis() - startTime) % PERIOD_MS) / (float) PERIOD_MS;
        float edge = cx + half * (float) Math.cos(Math.PI * t);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(90);
        // min and max order the two sides, because the edge crosses to the left of the spine in
        // the second half of the turn.
        rect.set(Math.min(cx, edge), top, Math.max(cx, edge), bottom);
        canvas.drawRect(rect, paint);
        // Restores full alpha so the next frame's outline is not drawn faded.
        paint.setAlpha(255);
        // Asks for the next frame only while started, which makes the animation keep going; after
        // stop the last invalidate draws the book without the page.
        postInvalidateOnAnimation();
    }
}
