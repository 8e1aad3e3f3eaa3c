/*
 * Binds the fragment's list view and refresh layout by id from the inflated view through
 * ButterKnife, and unbind sets both fields back to null.
 */
package cn.velrenex.doctor.ui.fragment.study;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;

public class InformationFragment$$ViewBinder<T extends InformationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports a missing id with an error using the quoted field description, so
    // binding fails at once for a layout without these views.
    view = finder.findRequiredView(source, R.id.lv_main, "field 'lv_main'");
    target.lv_main = (ListView) finder.castView(view, R.id.lv_main, "field 'lv_main'");
    view = finder.findRequiredView(source, R.id.refresh_Layout, "field 'refresh_Layout'");
    target.refresh_Layout = (HybRefreshLayout) finder.castView(view, R.id.refresh_Layout, "field 'refresh_Layout'");
  }

  @Override
  public void unbind(T target) {
    target.lv_main = null;
    target.refresh_Layout = null;
  }
}
