/*
 * Plain View that runs ScaleHelper.scaleView on itself after XML inflation and ignores errors; one
 * created in code is not scaled.
 */
package cn.velrenex.doctor.abandoned.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ScaleView extends View {
	
	public ScaleView(Context context) {
		super(context);
	}
	public ScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ScaleView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Called only by the layout inflater, once inflation of this view is done.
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
