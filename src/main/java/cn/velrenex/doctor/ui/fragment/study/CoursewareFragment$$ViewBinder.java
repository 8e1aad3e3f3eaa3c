/*
 * Looks up the list view and refresh layout by id in the inflated view and assigns them to the
 * fragment's package-private fields through ButterKnife; unbind clears those fields again.
 */
package cn.velrenex.doctor.ui.fragment.study;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;

public class CoursewareFragment$$ViewBinder<T extends CoursewareFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error that uses the quoted field description when the id is
    // absent from the layout, so a layout without these ids fails at bind time.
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
