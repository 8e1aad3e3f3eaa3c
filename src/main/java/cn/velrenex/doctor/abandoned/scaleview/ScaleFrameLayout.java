/*
 * FrameLayout that passes itself to ScaleHelper.scaleView once inflated from XML and ignores any
 * failure; instances built in code never reach that call.
 */
package cn.velrenex.doctor.abandoned.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScaleFrameLayout extends FrameLayout {
	
	public ScaleFrameLayout(Context context) {
		super(context);
	}
	public ScaleFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ScaleFrameLayout(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Runs after the XML children are attached, so the whole subtree exists when scaleView is
	 * called.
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
