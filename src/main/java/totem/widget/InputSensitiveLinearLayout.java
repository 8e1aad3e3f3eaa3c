/*
 * Root layout that infers the soft keyboard from its own height changes and reports them to a
 * single listener. onSizeChanged compares the new height with the old one and calls show or hide
 * when the change is larger than a quarter of a height. The second listener type is wrapped into
 * the first, so both kinds feed the same field.
 */
package totem.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root layout of a window with adjustResize: when its height shrinks by more than a quarter of
 * the previous height the soft keyboard has come up, when it grows by as much it has gone.
 */
public class InputSensitiveLinearLayout extends LinearLayout {

    public interface OnInputViewListener {
        void onShowInputView();

        void onHideInputView();
    }

    /** 旧版聊天页用的同一监听 */
    public interface InputViewListener {
        void onShow();

        void onHide();
    }

    /**
     * Only one listener is held; either setter replaces whatever was set before.
     */
    private OnInputViewListener listener;

    public InputSensitiveLinearLayout(Context context) {
        super(context);
    }

    public InputSensitiveLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInputViewListener(OnInputViewListener listener) {
        this.listener = listener;
    }

    /**
     * Wraps the older callback pair in the current interface; the listener is captured as passed
     * and is never checked for null.
     */
    public void setOnInputViewListener(final InputViewListener listener) {
        setOnInputViewListener(new OnInputViewListener() {
            @Override
            public void onShowInputView() {
                listener.onShow();
            }

            @Override
            public void onHideInputView() {
                listener.onHide();
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (oldh 0) gives no earlier height to compare, and a width change such as
        // a rotation alters the height for reasons other than the keyboard, so both are ignored.
        if (listener == null || oldh == 0 || w != oldw) return;
        // The shrink is measured against the old height, for example oldh 1600 and h 1000: 600 >
        // 400, so show.
        if (oldh - h > oldh / 4) {
            listener.onShowInputView();
        } else if (h - oldh > h / 4) {
            listener.onHideInputView();
        }
    }
}
