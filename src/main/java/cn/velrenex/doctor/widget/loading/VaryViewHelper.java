/*
 * Swaps views in one slot of a parent. The first showLayout records the target's parent, its child
 * index and its layout params. Every later call removes whatever sits at that index and inserts
 * the given view there with those params. currentView remembers what is showing, so asking for it
 * again does nothing, and restoreView puts the target back.
 */
package cn.velrenex.doctor.widget.loading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Swaps the target view for a state view (loading, empty, error) at the same place in its parent,
 * with the target's layout params, and puts the target back on restoreView.
 */
public class VaryViewHelper implements IVaryViewHelper {

    private final View view;
    private ViewGroup parentView;
    private int viewIndex;
    private ViewGroup.LayoutParams params;
    private View currentView;

    public VaryViewHelper(View view) {
        this.view = view;
    }

    private void init() {
        params = view.getLayoutParams();
        // A target without a parent falls back to the content frame under its root view; if that
        // is not found either, showLayout never swaps anything.
        parentView = view.getParent() != null ? (ViewGroup) view.getParent() : (ViewGroup) view.getRootView().findViewById(android.R.id.content);
        if (parentView == null) {
            return;
        }
        int count = parentView.getChildCount();
        for (int index = 0; index < count; index++) {
            if (view == parentView.getChildAt(index)) {
                viewIndex = index;
                break;
            }
        }
        currentView = view;
    }

    @Override
    public View getCurrentLayout() {
        return currentView;
    }

    @Override
    public void restoreView() {
        showLayout(view);
    }

    @Override
    public void showLayout(View view) {
        if (parentView == null) {
            init();
        }
        if (parentView == null || currentView == view) {
            return;
        }
        this.currentView = view;
        // 如果已经是那个view，那就不需要再进行替换操作了
        if (parentView.getChildAt(viewIndex) != view) {
            // A view must have no parent before addView, so a state view still held by another
            // parent is detached first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            // Whatever occupies the slot, the target or an earlier state view, is removed before
            // the new view takes that index.
            parentView.removeViewAt(viewIndex);
            parentView.addView(view, viewIndex, params);
        }
    }

    @Override
    public View inflate(int layoutId) {
        // Inflated with no root, so the layout's own root params are not applied; showLayout gives
        // the view the target's params instead.
        return LayoutInflater.from(view.getContext()).inflate(layoutId, null);
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    @Override
    public View getView() {
        return view;
    }
}
