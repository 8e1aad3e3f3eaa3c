/*
 * HorizontalScrollView that calls ScaleHelper.scaleView on itself when XML inflation finishes and
 * ignores failures; constructing one in code skips this.
 */
package cn.velrenex.doctor.abandoned.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ScaleHorizontalScrollView extends HorizontalScrollView {
	
	public ScaleHorizontalScrollView(Context context) {
		super(context);
	}
	public ScaleHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ScaleHorizontalScrollView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Called only by the layout inflater, after the XML child is in place.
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
