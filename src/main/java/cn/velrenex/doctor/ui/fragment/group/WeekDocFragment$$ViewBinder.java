/*
 * Binds the fragment's list view and refresh layout to its fields by view id, failing when either
 * view is missing from the layout, and sets both fields back to null on unbind.
 */
package cn.velrenex.doctor.ui.fragment.group;

import android.view.View;

import cn.velrenex.doctor.R;

public class WeekDocFragment$$ViewBinder<T extends cn.velrenex.doctor.ui.fragment.group.WeekDocFragment> implements butterknife.ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_weekdoc, "field 'lv_weekdoc'");
    target.lv_weekdoc = finder.castView(view, R.id.lv_weekdoc, "field 'lv_weekdoc'");
    view = finder.findRequiredView(source, R.id.refresh_Layout, "field 'refresh_Layout'");
    target.refresh_Layout = finder.castView(view, R.id.refresh_Layout, "field 'refresh_Layout'");
  }

  @Override
  public void unbind(T target) {
    // Once these are null, the fragment's network callbacks see a null refresh_Layout and skip all
    // view work.
    target.lv_weekdoc = null;
    target.refresh_Layout = null;
  }
}
