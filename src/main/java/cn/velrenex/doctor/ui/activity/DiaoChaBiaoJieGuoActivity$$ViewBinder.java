/*
 * Binds DiaoChaBiaoJieGuoActivity's seven view fields by id and sends clicks on iv_left, which has
 * no field, to onViewClick; unbind nulls those seven fields.
 */
package cn.velrenex.doctor.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;

public class DiaoChaBiaoJieGuoActivity$$ViewBinder<T extends DiaoChaBiaoJieGuoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every id must exist in the layout the activity sets, or findRequiredView fails with the
    // quoted description. This includes ll_tankuang, which the activity only hides.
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
    view = finder.findRequiredView(source, R.id.iv_left, "method 'onViewClick'");
    // Debounced, so a quick double tap on iv_left calls onViewClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the iv_left listener remains.
   */
  @Override public void unbind(T target) {
    target.lv_pull = null;
    target.ll_none = null;
    target.tv_title = null;
    target.tv_null1 = null;
    target.tv_null2 = null;
    target.iv_right = null;
    target.ll_tankuang = null;
  }
}
