/*
 * LinearLayout that runs ScaleHelper.scaleView on itself after XML inflation and ignores any
 * failure; code-built instances are not scaled.
 */
package cn.velrenex.doctor.abandoned.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ScaleLinearLayout extends LinearLayout {

	public ScaleLinearLayout(Context context) {
		super(context);
	}

	public ScaleLinearLayout(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScaleLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * By this point every child from the XML has been added.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		try {
			ScaleHelper.getInstance().scaleView(this);
		}catch(Exception e) {
			// 缩放失败时忽略，避免闪退
		}
	}

}
