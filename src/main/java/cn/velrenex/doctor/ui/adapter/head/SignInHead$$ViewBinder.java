/*
 * Wires SignInHead to its layout: bind stores five required views in the target's fields, casting
 * each to the field type, and routes clicks on the user-info row to viewOnClick through a
 * debouncing listener; unbind nulls those fields.
 */
package cn.velrenex.doctor.ui.adapter.head;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;

public class SignInHead$$ViewBinder<T extends SignInHead> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Any id missing from the layout, or a view of the wrong type, makes binding fail with the
    // quoted field description.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
    target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.tv_userName, "field 'tv_userName'");
    target.tv_userName = finder.castView(view, R.id.tv_userName, "field 'tv_userName'");
    view = finder.findRequiredView(source, R.id.tv_stickNum, "field 'tv_stickNum'");
    target.tv_stickNum = finder.castView(view, R.id.tv_stickNum, "field 'tv_stickNum'");
    view = finder.findRequiredView(source, R.id.tv_signDays, "field 'tv_signDays'");
    target.tv_signDays = finder.castView(view, R.id.tv_signDays, "field 'tv_signDays'");
    view = finder.findRequiredView(source, R.id.gv_signin, "field 'gv_signin'");
    target.gv_signin = finder.castView(view, R.id.gv_signin, "field 'gv_signin'");
    view = finder.findRequiredView(source, R.id.ll_userinfo, "method 'viewOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.viewOnClick(clicked);
      }
    });
  }

  /**
   * After this the target's fields are null, which is what SignInHead.refreshText checks before
   * writing.
   */
  @Override public void unbind(T target) {
    target.iv_avatar = null;
    target.tv_userName = null;
    target.tv_stickNum = null;
    target.tv_signDays = null;
    target.gv_signin = null;
  }
}
