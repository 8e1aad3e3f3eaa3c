/*
 * ViewPager that notifies a ForumTabActivity whenever it checks a touch event for interception.
 * The normal paging behaviour stays intact.
 */
package cn.velrenex.doctor.widget.layout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.velrenex.doctor.ui.activity.group.ForumTabActivity;

public class ForumViewPager extends ViewPager {


	private ForumTabActivity mActivity;

	public void setActivity(ForumTabActivity mActivity) {
		this.mActivity = mActivity;
	}

	public ForumViewPager(Context context) {
		super(context);
	}

	public ForumViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Calls HideInfo on every intercept check while an activity is set; the event is then
		// still handled by ViewPager as usual.
		if(mActivity!=null){
			mActivity.HideInfo();
		}
		return super.onInterceptTouchEvent(event);
	}

}
