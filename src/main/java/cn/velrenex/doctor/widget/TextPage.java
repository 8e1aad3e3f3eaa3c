/*
 * A transparent, cursorless EditText used as a read-only page whose text can be selected by
 * dragging a finger. The touch that starts a gesture anchors the selection at the character under
 * it. Later moves and the lift extend the selection from that anchor to the character under the
 * finger. Every touch event is consumed, so the widget's default touch handling does not run.
 */
package cn.velrenex.doctor.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.EditText;

import cn.velrenex.doctor.R;

public class TextPage extends EditText {

    private Context context;

    public TextPage(Context context) {
        super(context);
        this.context = context;
        initialize();
    }

    public TextPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
    }

    public TextPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initialize();
    }

    /**
     * Character offset under the finger at ACTION_DOWN, kept as the fixed end of the selection
     * through the rest of the gesture.
     */
    private int off;

    private void initialize() {
        this.setCursorVisible(false);
        this.setGravity(Gravity.TOP);
        this.setBackgroundColor(context.getResources().getColor(R.color.transparent));
    }

    /**
     * Reports the text as not editable by default, in keeping with a read-only page.
     */
    @Override
    public boolean getDefaultEditable() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        Layout layout = this.getLayout();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Adding the scroll offset turns the on-screen y into a layout y, so the right
                // line is found after scrolling.
                int line = layout.getLineForVertical(this.getScrollY() + (int) event.getY());
                off = layout.getOffsetForHorizontal(line, (int) event.getX());
                Selection.setSelection(this.getEditableText(), off);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int line2 = layout.getLineForVertical(this.getScrollY() + (int) event.getY());
                int off2 = layout.getOffsetForHorizontal(line2, (int) event.getX());
                // The selection runs from the anchor to the current offset. Dragging upward gives
                // an end before the start, for example an anchor of 40 and a current offset of 12.
                Selection.setSelection(this.getEditableText(), off, off2);
                break;
        }
        // Returning true for every action consumes the whole gesture, so EditText's own touch
        // handling does not run.
        return true;
    }

    /**
     * Left empty, so no items are added to the context menu.
     */
    @Override
    protected void onCreateContextMenu(ContextMenu menu) {

    }
}
