/*
 * GridView that hands itself to ScaleHelper.scaleView after XML inflation, ignoring errors; a grid
 * created in code is never scaled here.
 */
package cn.velrenex.doctor.abandoned.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ScaleGridView extends GridView {
	
	public ScaleGridView(Context context) {
		super(context);
	}
	public ScaleGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ScaleGridView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Children declared in XML are already added when this runs.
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
