/*
 * Wires the survey result screen's views to its fields. bind looks up seven views by id in the
 * source, casts each into the matching target field, and gives iv_left a click listener that
 * forwards to target.onViewClick. unbind later sets those seven fields back to null. bind must run
 * before the activity touches any of the fields, and a missing id makes it fail with the quoted
 * description.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;

public class DiaoChaBiaoJieGuoActivity$$ViewBinder<T extends cn.velrenex.doctor.ui.activity.home.DiaoChaBiaoJieGuoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and castView converts it to each field's declared
    // type.
    View view;
    view = finder.findRequiredView(source, R.id.lv_pull, "field 'lv_pull'");
    target.lv_pull = finder.castView(view, R.id.lv_pull, "field 'lv_pull'");
    view = finder.findRequiredView(source, R.id.ll_none, "field 'll_none'");
    target.ll_none = finder.castView(view, R.id.ll_none, "field 'll_none'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_null1, "field 'tv_null1'");
    target.tv_null1 = finder.castView(view, R.id.tv_null1, "field 'tv_null1'");
    view = finder.findRequiredView(source, R.id.tv_null2, "field 'tv_null2'");
    target.tv_null2 = finder.castView(view, R.id.tv_null2, "field 'tv_null2'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
    view = finder.findRequiredView(source, R.id.ll_tankuang, "field 'll_tankuang'");
    target.ll_tankuang = finder.castView(view, R.id.ll_tankuang, "field 'll_tankuang'");
    // iv_left has no field. It is looked up only to receive the debouncing listener, which drops
    // rapid repeat taps before they reach onViewClick.
    view = finder.findRequiredView(source, R.id.iv_left, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listener stays on the iv_left view.
    target.lv_pull = null;
    target.ll_none = null;
    target.tv_title = null;
    target.tv_null1 = null;
    target.tv_null2 = null;
    target.iv_right = null;
    target.ll_tankuang = null;
  }
}
