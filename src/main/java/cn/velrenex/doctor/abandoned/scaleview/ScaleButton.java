/*
 * HighlightButton whose text size always goes through ScaleHelper.scaleTextSize, including the
 * size it gets from inflation.
 */
package cn.velrenex.doctor.abandoned.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import totem.widget.HighlightButton;

public class ScaleButton extends HighlightButton {
	
	public ScaleButton(Context context) {
		super(context);
		// getTextSize returns pixels, so passing it back sends the inflated size through the
		// scaling override once.
		setTextSize(getTextSize());
	}
	public ScaleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTextSize(getTextSize());
	}
	public ScaleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextSize(getTextSize());
	}
	
	@Override
	public void setTextSize(float textSize) {
		// Here the one-argument form is read as pixels, not as scaled pixels.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}
	@Override
	public void setTextSize(int unit, float textSize) {
		try {
			// The unit is ignored and the number is scaled as given; if scaling throws, the
			// original number is applied.
			textSize = ScaleHelper.getInstance().scaleTextSize(textSize);
		}catch(Exception e) {
			// 缩放失败时保留原字号，避免闪退
		}
		super.setTextSize(unit, textSize);
	}
}
