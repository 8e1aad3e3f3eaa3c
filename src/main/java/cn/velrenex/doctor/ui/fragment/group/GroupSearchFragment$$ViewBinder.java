/*
 * Binds the list and refresh views of GroupSearchFragment by id when its layout is bound, and
 * clears both fields on unbind. findRequiredView throws if an id is missing from the source, so a
 * layout without either view fails at bind time.
 */
package cn.velrenex.doctor.ui.fragment.group;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;

public class GroupSearchFragment$$ViewBinder<T extends cn.velrenex.doctor.ui.fragment.group.GroupSearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.lv_main = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_main, "field 'lv_main'"), R.id.lv_main, "field 'lv_main'");
    target.hyb_refresh = (HybRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.hyb_refresh, "field 'hyb_refresh'"), R.id.hyb_refresh, "field 'hyb_refresh'");
  }

  /**
   * Nulling the fields lets the fragment outlive its views without holding them.
   */
  @Override public void unbind(T target) {
    target.lv_main = null;
    target.hyb_refresh = null;
  }
}
