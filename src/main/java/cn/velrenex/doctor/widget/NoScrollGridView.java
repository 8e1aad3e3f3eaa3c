/*
 * Measures the grid with an AT_MOST height spec far larger than any screen instead of the parent's
 * spec, so the grid takes the height of all its rows rather than the height offered to it.
 */
package cn.velrenex.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attr) {
		super(context, attr);
	}
	public NoScrollGridView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift by two keeps the size within the 30 bits that a MeasureSpec can hold, because
        // the top two bits store the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
               MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
