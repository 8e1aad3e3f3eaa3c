/*
 * Fills the ll_base field of a BaseTSwipActivity subclass with the LinearLayout under
 * R.id.ll_base, through findRequiredView and castView, and clears that field again on unbind.
 */
package cn.velrenex.doctor.ui.activity.base;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;

public class BaseTSwipActivity$$ViewBinder<T extends BaseTSwipActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_base, "field 'll_base'");
    target.ll_base = finder.castView(view, R.id.ll_base, "field 'll_base'");
  }

  @Override public void unbind(T target) {
    target.ll_base = null;
  }
}
