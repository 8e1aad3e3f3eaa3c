/*
 * Binds the gift list fragment's grid and frame fields to views found in the given source, and
 * clears both fields on unbind.
 */
package cn.velrenex.doctor.ui.fragment.my;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;

public class GiftListFragment$$ViewBinder<T extends cn.velrenex.doctor.ui.fragment.my.GiftListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws with the quoted field name when the id is missing from the
        // layout, so both views must exist.
        target.gv_main = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.gv_main, "field 'gv_main'"), R.id.gv_main, "field 'gv_main'");
        target.fl_main = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_main, "field 'fl_main'"), R.id.fl_main, "field 'fl_main'");
    }

    @Override
    public void unbind(T target) {
        target.gv_main = null;
        target.fl_main = null;
    }
}
