/*
 * EditText that sends every text size change, starting with the inflated one, through
 * ScaleHelper.scaleTextSize.
 */
package cn.velrenex.doctor.abandoned.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

public class ScaleEditText extends EditText{
	
	public ScaleEditText(Context context) {
		super(context);
		// The size is re-applied in pixels so the override below scales it once.
		setTextSize(getTextSize());
	}
	public ScaleEditText(Context context,AttributeSet attrs) {
		super(context,attrs);
		setTextSize(getTextSize());
	}
	public ScaleEditText(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		setTextSize(getTextSize());
	}
	
	@Override
	public void setTextSize(float textSize) {
		// The bare number is treated as pixels.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}
	@Override
	public void setTextSize(int unit, float textSize) {
		try {
			// Applies whatever unit the caller passed; a failed scale leaves the size unchanged.
			textSize = ScaleHelper.getInstance().scaleTextSize(textSize);
		}catch(Exception e) {
			// 缩放失败时保留原字号，避免闪退
		}
		super.setTextSize(unit, textSize);
	}
}
