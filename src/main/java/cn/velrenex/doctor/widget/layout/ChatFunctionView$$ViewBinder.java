/*
 * ButterKnife binder for ChatFunctionView. bind finds each required view by id in source, casts it
 * and stores it in the matching field of target. unbind sets the same three fields back to null.
 */
package cn.velrenex.doctor.widget.layout;

import android.view.View;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;

@SuppressWarnings("unchecked")
public class ChatFunctionView$$ViewBinder<T extends cn.velrenex.doctor.widget.layout.ChatFunctionView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the id is missing from source.
    view = (View) finder.findRequiredView(source, R.id.ll_main, "field 'll_main'");
    target.ll_main = finder.castView(view, R.id.ll_main, "field 'll_main'");
    view = (View) finder.findRequiredView(source, R.id.iv_img, "field 'iv_img'");
    target.iv_img = finder.castView(view, R.id.iv_img, "field 'iv_img'");
    view = (View) finder.findRequiredView(source, R.id.tv_text, "field 'tv_text'");
    target.tv_text = finder.castView(view, R.id.tv_text, "field 'tv_text'");
  }

  @Override
  public void unbind(T target) {
    target.ll_main = null;
    target.iv_img = null;
    target.tv_text = null;
  }
}
