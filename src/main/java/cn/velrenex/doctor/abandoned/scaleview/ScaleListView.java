/*
 * ListView subclass that only forwards its three constructors; it does no scaling itself, unlike
 * ScaleAdapter, which scales new rows.
 */
package cn.velrenex.doctor.abandoned.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScaleListView extends ListView {
	
	public ScaleListView(Context context) {
		super(context);
	}
	public ScaleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ScaleListView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}
	
}
