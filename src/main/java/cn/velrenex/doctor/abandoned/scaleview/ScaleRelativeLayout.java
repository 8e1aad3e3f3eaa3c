/*
 * RelativeLayout that scales itself through ScaleHelper.scaleView once XML inflation completes,
 * ignoring any failure; one created in code is never scaled.
 */
package cn.velrenex.doctor.abandoned.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ScaleRelativeLayout extends RelativeLayout {

	public ScaleRelativeLayout(Context context) {
		super(context);
	}

	public ScaleRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleRelativeLayout(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Fires after the XML children are attached, so they are present for scaleView.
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
