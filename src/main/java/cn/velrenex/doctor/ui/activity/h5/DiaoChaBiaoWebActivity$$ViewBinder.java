/*
 * Binds three views of DiaoChaBiaoWebActivity for ButterKnife. bind looks up each id as a required
 * view, casts it and stores it in the matching field; the description string names that field in
 * the error raised when the view is missing.
 */
package cn.velrenex.doctor.ui.activity.h5;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;

public class DiaoChaBiaoWebActivity$$ViewBinder<T extends DiaoChaBiaoWebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shoushu_web, "field 'shoushu_web'");
    target.shoushu_web = finder.castView(view, R.id.shoushu_web, "field 'shoushu_web'");
    view = finder.findRequiredView(source, R.id.tv_bottom, "field 'tv_bottom'");
    target.tv_bottom = finder.castView(view, R.id.tv_bottom, "field 'tv_bottom'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.ll_bottom = finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
  }

  /**
   * Clears the fields so the activity no longer holds on to the views.
   */
  @Override public void unbind(T target) {
    target.shoushu_web = null;
    target.tv_bottom = null;
    target.ll_bottom = null;
  }
}
