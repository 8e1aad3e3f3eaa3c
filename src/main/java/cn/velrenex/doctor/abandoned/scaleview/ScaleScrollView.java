/*
 * ScrollView that passes itself to ScaleHelper.scaleView after XML inflation and ignores errors;
 * code-built instances skip the call.
 */
package cn.velrenex.doctor.abandoned.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScaleScrollView extends ScrollView {
	
	public ScaleScrollView(Context context) {
		super(context);
	}
	public ScaleScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ScaleScrollView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only the inflater calls this, after the XML child is added.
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
