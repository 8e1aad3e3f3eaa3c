/*
 * Styles a span of text as a link in a fixed opaque blue without underline and forwards its taps
 * to a View.OnClickListener.
 */
package cn.velrenex.doctor.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable link inside text: drawn in the link blue without an underline, and a tap calls the
 * given listener. The TextView needs a LinkMovementMethod for taps to reach it.
 */
public class ButtonSpan extends ClickableSpan {

    private final View.OnClickListener onClickListener;
    private final int color;

    public ButtonSpan(Context context, View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        this.color = 0xFF3A8CE6;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the link colour and underline that ClickableSpan would otherwise apply to the
        // paint.
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // With no listener a tap does nothing.
        if (onClickListener != null) {
            onClickListener.onClick(widget);
        }
    }
}
