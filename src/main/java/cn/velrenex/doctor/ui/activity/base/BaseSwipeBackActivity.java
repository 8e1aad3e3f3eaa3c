/*
 * Adds swipe-to-go-back on top of the common activity base. After the base onCreate has built and
 * bound the content, a SwipeBackActivityHelper is created and notified, and onPostCreate forwards
 * to it. View lookups fall back to the helper, and enabling the gesture and swipe-finishing both
 * work through the helper's SwipeBackLayout.
 */
package cn.velrenex.doctor.ui.activity.base;

import android.os.Bundle;
import android.view.View;

import cn.velrenex.doctor.widget.swipeback.SwipeBackActivityBase;
import cn.velrenex.doctor.widget.swipeback.SwipeBackActivityHelper;
import cn.velrenex.doctor.widget.swipeback.SwipeBackLayout;
import cn.velrenex.doctor.widget.swipeback.Utils;

/**
 * Activity base that attaches swipe-back behaviour; every SwipeBackActivityBase call delegates to
 * the helper created in onCreate.
 */
public abstract class BaseSwipeBackActivity extends BaseAppCompatActivity implements
        SwipeBackActivityBase {
    private SwipeBackActivityHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs initViewsAndEvents, so subclasses reach that method before the
        // helper exists and must not call getSwipeBackLayout or setSwipeBackEnable there.
        super.onCreate(savedInstanceState);
        // The helper must exist before onPostCreate and getSwipeBackLayout, which dereference it
        // without a null check.
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // Falls back to the helper's views, and guards on mHelper because findViewById can run
        // before onCreate assigns it.
        if (v == null && mHelper != null)
            return mHelper.findViewById(id);
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        // Throws a NullPointerException if called before onCreate has created the helper.
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // The window is converted to translucent before the scroll-out, so the activity beneath
        // shows while this one slides away.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
