/*
 * Binds the list view and refresh layout of a WaitReplyTopicFragment from its inflated layout by
 * id. bind looks up each required view and casts it into the target field. unbind sets both fields
 * back to null so the fragment no longer holds them.
 */
package cn.velrenex.doctor.ui.fragment.group;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;

public class WaitReplyTopicFragment$$ViewBinder<T extends cn.velrenex.doctor.ui.fragment.group.WaitReplyTopicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_main, "field 'lv_main'");
    target.lv_main = (ListView) finder.castView(view, R.id.lv_main, "field 'lv_main'");
    view = finder.findRequiredView(source, R.id.refresh_Layout, "field 'refresh_Layout'");
    target.refresh_Layout = (HybRefreshLayout) finder.castView(view, R.id.refresh_Layout, "field 'refresh_Layout'");
  }

  @Override public void unbind(T target) {
    target.lv_main = null;
    target.refresh_Layout = null;
  }
}
