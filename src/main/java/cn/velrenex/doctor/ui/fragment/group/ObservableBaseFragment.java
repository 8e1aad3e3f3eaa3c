/*
 * Base for pages whose scroll view, found by id R.id.scroll, drives a flexible header. Scroll
 * callbacks from the ObservableScrollView library reach updateFlexibleSpace together with the root
 * view, and the starting offset travels in the fragment arguments.
 */
package cn.velrenex.doctor.ui.fragment.group;

import android.os.Bundle;
import android.view.View;

import cn.velrenex.doctor.R;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.Scrollable;

/**
 * 带可伸缩头部的滚动页基类：页面的滚动控件id为R.id.scroll，滚动时通知子类更新头部位置
 */
public abstract class ObservableBaseFragment<S extends Scrollable> extends ObservableFragment
        implements ObservableScrollViewCallbacks {

    /** 初始滚动位置，onCreateView中读取 */
    public static final String ARG_SCROLL_Y = "ARG_SCROLL_Y";

    public void setArguments(int scrollY) {
        // A negative offset leaves the arguments untouched, so ARG_SCROLL_Y is then absent.
        if (0 <= scrollY) {
            Bundle args = new Bundle();
            args.putInt(ARG_SCROLL_Y, scrollY);
            setArguments(args);
        }
    }

    /**
     * 视图未创建时返回null
     */
    @SuppressWarnings("unchecked")
    protected S getScrollable() {
        View view = getView();
        // The unchecked cast is not checked here; if the view with id scroll is not an S, the
        // error appears where the result is used.
        return view == null ? null : (S) view.findViewById(R.id.scroll);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Scroll events after the view is gone are ignored.
        if (getView() != null) {
            updateFlexibleSpace(scrollY, getView());
        }
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    protected abstract void updateFlexibleSpace(int scrollY);

    protected abstract void updateFlexibleSpace(int scrollY, View view);
}
