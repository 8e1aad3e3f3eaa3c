/*
 * Binds the two views a UserSearchFragment needs from its inflated layout by id. bind looks up
 * each required view and casts it into the matching target field. unbind sets both fields back to
 * null so the fragment stops holding the views.
 */
package cn.velrenex.doctor.ui.fragment.group;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;

public class UserSearchFragment$$ViewBinder<T extends cn.velrenex.doctor.ui.fragment.group.UserSearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_main, "field 'lv_main'");
    target.lv_main = (ListView) finder.castView(view, R.id.lv_main, "field 'lv_main'");
    view = finder.findRequiredView(source, R.id.hyb_refresh, "field 'hyb_refresh'");
    target.hyb_refresh = (HybRefreshLayout) finder.castView(view, R.id.hyb_refresh, "field 'hyb_refresh'");
  }

  @Override public void unbind(T target) {
    target.lv_main = null;
    target.hyb_refresh = null;
  }
}
