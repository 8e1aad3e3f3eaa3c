/*
 * A footer for the refresh layout: on first attach it inflates the foot layout and adds it as its
 * only child, and it answers the refresh callbacks without changing anything.
 */
package cn.velrenex.doctor.widget.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.velrenex.doctor.R;

/**
 * 上拉加载视图
 */
public class FootView extends FrameLayout implements ViewRefreshListener {
    /**
     * Set on first attach; non-null marks the content as added, which the attach check relies on.
     */
    private LinearLayout ll_main;
    private LayoutInflater layoutInflater;

    public FootView(Context context) {
        super(context);
        // Only the inflater is prepared here; no content view exists until attach.
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The content is inflated on the first attach rather than in the constructor; a later
        // attach keeps it, so it is never added twice.
        if (ll_main != null) {
            return;
        }
        FrameLayout frameLayout = (FrameLayout) layoutInflater.inflate(R.layout.hybrefresh_foot, null);
        ll_main = (LinearLayout) frameLayout.findViewById(R.id.ll_main);
        addView(frameLayout);
    }

    /**
     * This callback and the other four are empty, so any motion of the footer comes from the
     * translation the refresh layout animates on it.
     */
    @Override
    public void onBegin(HybRefreshLayout hybRefreshLayout) {
    }

    @Override
    public void onPull(HybRefreshLayout hybRefreshLayout, float moveDistanceYFactor) {
    }

    @Override
    public void onRelease(HybRefreshLayout hybRefreshLayout, float moveDistanceYFactor) {

    }

    @Override
    public void onComlete(HybRefreshLayout hybRefreshLayout) {
    }

    @Override
    public void onRefreshing(HybRefreshLayout hybRefreshLayout) {
    }
}
