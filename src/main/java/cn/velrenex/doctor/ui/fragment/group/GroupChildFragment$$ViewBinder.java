/*
 * Binds GroupChildFragment's list view and refresh layout by id in bind, failing if either is
 * absent from the layout, and clears both fields in unbind so the fragment drops its view
 * references.
 */
package cn.velrenex.doctor.ui.fragment.group;

import android.view.View;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;

public class GroupChildFragment$$ViewBinder<T extends GroupChildFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_main, "field 'lv_main'");
    target.lv_main = finder.castView(view, R.id.lv_main, "field 'lv_main'");
    view = finder.findRequiredView(source, R.id.hyb_refresh, "field 'hyb_refresh'");
    target.hyb_refresh = finder.castView(view, R.id.hyb_refresh, "field 'hyb_refresh'");
  }

  @Override public void unbind(T target) {
    target.lv_main = null;
    target.hyb_refresh = null;
  }
}
