/*
 * Dims a plain Android button by setting its alpha each time its drawable state changes, so
 * pressed and disabled states show on any background.
 */
package totem.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** Button that dims while pressed and when disabled, so any background shows feedback. */
public class HighlightButton extends Button {

    public HighlightButton(Context context) {
        super(context);
    }

    public HighlightButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighlightButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Disabled wins over pressed: a disabled button that also reports pressed stays at 0.5.
        setAlpha(!isEnabled() ? 0.5f : isPressed() ? 0.6f : 1f);
    }
}
