/*
 * Connects GiftCenterActivity's annotated fields to views found by id in source, and routes taps
 * on two views to viewOnClick. bind must run before the activity reads any of those fields. unbind
 * clears the eight view fields but leaves the click listeners set on their views.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;

public class GiftCenterActivity$$ViewBinder<T extends GiftCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the description string when the id is missing,
    // so a layout without any of these views cannot bind.
    view = finder.findRequiredView(source, R.id.vp_main, "field 'vp_main'");
    target.vp_main = finder.castView(view, R.id.vp_main, "field 'vp_main'");
    view = finder.findRequiredView(source, R.id.mt_title, "field 'mt_title'");
    target.mt_title = finder.castView(view, R.id.mt_title, "field 'mt_title'");
    view = finder.findRequiredView(source, R.id.sl_root, "field 'sl_root'");
    target.sl_root = finder.castView(view, R.id.sl_root, "field 'sl_root'");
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
    // fl_userinfo and right_btn2 get no field, only a listener. DebouncingOnClickListener ignores
    // taps that arrive before its posted reset, so a quick double tap calls viewOnClick once.
    view = finder.findRequiredView(source, R.id.fl_userinfo, "method 'viewOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewOnClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.right_btn2, "method 'viewOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewOnClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The listeners are not removed here; they keep a reference to target for as long as their
    // views live.
    target.vp_main = null;
    target.mt_title = null;
    target.sl_root = null;
    target.iv_avatar = null;
    target.tv_userName = null;
    target.tv_stickNum = null;
    target.tv_signDays = null;
    target.gv_signin = null;
  }
}
