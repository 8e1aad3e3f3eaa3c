/*
 * Draws each string relative to the selected index, shifted by offset, the drag distance not yet
 * turned into an index change. Move events feed moveBy, which shifts offset and steps selected by
 * a row each time offset passes half a row, so the drawing stays continuous. A release or tap
 * snaps offset back to 0. selected stays within the data's indexes when data is not empty.
 */
package cn.velrenex.doctor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

/**
 * Vertical picker wheel of strings: five rows visible, the middle one selected. Dragging moves
 * the list (selecting is reported row by row), letting go settles on the middle row and reports
 * endSelect; tapping a row selects it.
 */
public class WheelView extends View {

    public interface OnSelectListener {
        void selecting(int id, String text);

        void endSelect(int id, String text);
    }

    private static final int VISIBLE_ROWS = 5;

    private final ArrayList<String> data = new ArrayList<>();
    /**
     * Index of the centred row; 0 when data is empty.
     */
    private int selected;
    /**
     * Pixel shift of all rows from their rest position, kept within half a row either way by
     * moveBy.
     */
    private float offset;
    private final int itemHeight;
    private final int touchSlop;
    /**
     * lastY is the previous move's Y for step deltas; downY is the press Y for the tap-or-drag
     * test.
     */
    private float lastY, downY;
    /**
     * Set once the finger moves beyond the touch slop, so the release keeps the drag's selection
     * instead of acting as a tap.
     */
    private boolean dragged;
    private OnSelectListener onSelectListener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        float scaled = context.getResources().getDisplayMetrics().scaledDensity;
        // 40 dp per row; the text sizes use scaledDensity so they follow the user's font size.
        itemHeight = (int) (40 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(15 * scaled);
        textPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(Color.BLACK);
        selectedPaint.setTextSize(18 * scaled);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(density);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public void setData(ArrayList<String> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // The old index stays when it still fits; an empty list gives max(0, -1) = 0.
        selected = Math.max(0, Math.min(selected, data.size() - 1));
        offset = 0;
        invalidate();
    }

    public void resetData(ArrayList<String> list) {
        setData(list);
    }

    /**
     * Selects row index without notifying the listener; out-of-range indexes are ignored.
     */
    public void setDefault(int index) {
        if (index >= 0 && index < data.size()) {
            selected = index;
            offset = 0;
            invalidate();
        }
    }

    public int getSelected() {
        return selected;
    }

    public String getSelectedText() {
        // Empty string when there is no data.
        return selected < data.size() ? data.get(selected) : "";
    }

    public int getListSize() {
        return data.size();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows plus padding; the parent's spec can still shrink or fix it.
        int height = resolveSize(itemHeight * VISIBLE_ROWS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        for (int i = 0; i < data.size(); i++) {
            // Row i sits (i - selected) rows from the centre: with itemHeight 80, selected 2 and
            // offset 10, row 0 is drawn at centerY - 150.
            float y = centerY + (i - selected) * itemHeight + offset;
            // Rows more than a row outside the view are skipped.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            Paint paint = i == selected ? selectedPaint : textPaint;
            // Shifts the baseline so the text is vertically centred on y.
            canvas.drawText(data.get(i), centerX, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            // An empty wheel takes no part in touch handling.
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = downY = event.getY();
                dragged = false;
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    dragged = true;
                }
                moveBy(event.getY() - lastY);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragged && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap picks the row under the finger: with itemHeight 80 in a 400 px view, a
                    // tap at y 300 is 100 below centre, round(1.25) = 1, the next row.
                    int row = selected + Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    selected = Math.max(0, Math.min(row, data.size() - 1));
                }
                // endSelect fires on every release, even when the index did not change; a cancel
                // keeps the dragged selection.
                offset = 0;
                invalidate();
                if (onSelectListener != null) {
                    onSelectListener.endSelect(selected, getSelectedText());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveBy(float dy) {
        offset += dy;
        int before = selected;
        // With itemHeight 80, an offset of 50 steps to the previous row and leaves -30.
        while (offset > itemHeight / 2f && selected > 0) {
            selected--;
            offset -= itemHeight;
        }
        while (offset < -itemHeight / 2f && selected < data.size() - 1) {
            selected++;
            offset += itemHeight;
        }
        // Past either end the list only gives half a row.
        offset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, offset));
        if (before != selected && onSelectListener != null) {
            // Reported once per move event, with the final index even if several rows were passed.
            onSelectListener.selecting(selected, getSelectedText());
        }
        invalidate();
    }
}
