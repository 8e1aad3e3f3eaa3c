/*
 * Copies the list view and the refresh layout from the inflated layout into the fragment's lv_main
 * and refresh_Layout fields, looking each up by id and casting it; unbind sets both fields back to
 * null so the fragment no longer points at those views.
 */
package cn.velrenex.doctor.ui.fragment.group;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;

public class SeekHelpOpinionListFragment$$ViewBinder<T extends cn.velrenex.doctor.ui.fragment.group.SeekHelpOpinionListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_main, "field 'lv_main'");
    target.lv_main = finder.castView(view, R.id.lv_main, "field 'lv_main'");
    view = finder.findRequiredView(source, R.id.refresh_Layout, "field 'refresh_Layout'");
    target.refresh_Layout = finder.castView(view, R.id.refresh_Layout, "field 'refresh_Layout'");
  }

  @Override public void unbind(T target) {
    target.lv_main = null;
    target.refresh_Layout = null;
  }
}
