/*
 * TextView that scales its inflated text size and, on API 16 and above, its extra line spacing
 * through ScaleHelper, and scales every later text size change as well.
 */
package cn.velrenex.doctor.abandoned.scaleview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class ScaleTextView extends TextView{

	public ScaleTextView(Context context) {
		super(context);
		init();
	}
	public ScaleTextView(Context context,AttributeSet attrs) {
		super(context,attrs);
		init();
	}
	public ScaleTextView(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		init();
	}

	@SuppressLint("NewApi")
	private void init() {
		// getTextSize gives pixels, and the override treats a bare number as pixels, so the
		// inflated size is scaled exactly once.
		setTextSize(getTextSize());

		// getLineSpacingExtra and getLineSpacingMultiplier need API 16, so older devices keep
		// their spacing unscaled.
		if (Build.VERSION.SDK_INT >= 16) {
			float lineSpacingExt = getLineSpacingExtra();
			float multi = getLineSpacingMultiplier();
			// The cast truncates, so an extra of 2.5 px is scaled as 2; the multiplier is passed
			// back unchanged.
			float spacingExt = ScaleHelper.getInstance().scaleSize((int)lineSpacingExt);
			setLineSpacing(spacingExt, multi);
		}
	}

	@Override
	public void setTextSize(float textSize) {
		setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}
	@Override
	public void setTextSize(int unit, float textSize) {
		try {
			// Scales the number whatever its unit; a failure keeps the original size.
			textSize = ScaleHelper.getInstance().scaleTextSize(textSize);
		}catch(Exception e) {
			// 缩放失败时保留原字号，避免闪退
		}
		super.setTextSize(unit, textSize);
	}
}
