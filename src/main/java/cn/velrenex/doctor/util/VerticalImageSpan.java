/*
 * An ImageSpan that sizes the text line around its image and draws the image centered between the
 * line's top and bottom.
 */
package cn.velrenex.doctor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {
    public VerticalImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    // Centers the image vertically on the text line.
    public int getSize(Paint paint, CharSequence charSequence, int i, int i2, Paint.FontMetricsInt fontMetricsInt) {
        int i3;
        Drawable drawable = getDrawable();
        Rect bounds = drawable.getBounds();
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fontMetricsInt2 = paint.getFontMetricsInt();
            int i4 = fontMetricsInt2.bottom - fontMetricsInt2.top;
            int i5 = bounds.bottom - bounds.top;
            // Example: image height 40 and text height 20 give descent 20 − 5 = 15 and ascent −25.
            // The line is then 40 pixels tall, and the image's middle sits a quarter of the text
            // height above the baseline.
            i3 = (i5 / 2) - (i4 / 4);
            fontMetricsInt.top = -((i5 / 2) + (i4 / 4));
            fontMetricsInt.ascent = -((i5 / 2) + (i4 / 4));
            fontMetricsInt.descent = i3;
            fontMetricsInt.bottom = i3;
        }
        // The width reported is bounds.right, the drawable's right edge.
        return bounds.right;
    }

    public void draw(Canvas canvas, CharSequence charSequence, int i, int i2, float f, int i3, int i4, int i5, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // With line top i3 0, line bottom i5 60 and image bottom 40, y becomes (60 − 0 − 40)/2 + 0
        // = 10, which leaves 10 pixels above and below the image.
        canvas.translate(f, (float) ((((i5 - i3) - drawable.getBounds().bottom) / 2) + i3));
        drawable.draw(canvas);
        canvas.restore();
    }
}
