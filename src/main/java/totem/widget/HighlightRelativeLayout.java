/*
 * Row container that drops to 60% opacity while pressed and returns to full opacity otherwise,
 * giving touch feedback without a pressed-state background drawable.
 */
package totem.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** RelativeLayout that dims while pressed, for clickable rows. */
public class HighlightRelativeLayout extends RelativeLayout {

    public HighlightRelativeLayout(Context context) {
        super(context);
    }

    public HighlightRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighlightRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // This hook runs on every drawable-state change, not only on press and release, so the
        // alpha is recomputed from isPressed each time rather than toggled.
        setAlpha(isPressed() ? 0.6f : 1f);
    }
}
