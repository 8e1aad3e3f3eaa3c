/*
 * ImageView subclass that only forwards its three constructors; unlike the layout classes beside
 * it, it makes no call to ScaleHelper.
 */
package cn.velrenex.doctor.abandoned.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ScaleImageView extends ImageView {
	
	public ScaleImageView(Context context) {
		super(context);
	}
	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
