/*
 * Wires the detail screen's list, refresh layout and reply bar into the activity's fields and
 * routes taps on the back, share, reply and save buttons to its single click handler. Each lookup
 * is required, so a layout missing any of these ids fails at bind time rather than later.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;

/**
 * Plain binder with no parent binder, so only the three fields and four listeners declared here
 * are set up and torn down.
 */
public class SeekHelpDetailActivity$$ViewBinder<T extends cn.velrenex.doctor.ui.activity.group.SeekHelpDetailActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_main, "field 'lv_main'");
    target.lv_main = finder.castView(view, R.id.lv_main, "field 'lv_main'");
    view = finder.findRequiredView(source, R.id.refresh_Layout, "field 'refresh_Layout'");
    target.refresh_Layout = finder.castView(view, R.id.refresh_Layout, "field 'refresh_Layout'");
    // The reply bar is both stored as a field and given a click listener, so one lookup serves
    // both.
    view = finder.findRequiredView(source, R.id.ll_reply, "field 'll_reply' and method 'onViewCilck'");
    target.ll_reply = finder.castView(view, R.id.ll_reply, "field 'll_reply'");
    // The debouncing listener drops rapid repeat taps, so a double tap does not open two reply
    // screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewCilck(p0);
      }
    });
    // The back, share and save buttons get listeners only and are never stored, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'onViewCilck'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewCilck(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_btn, "method 'onViewCilck'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewCilck(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.save_image, "method 'onViewCilck'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewCilck(p0);
      }
    });
  }

  /**
   * Only the three stored view fields are cleared; the listeners stay attached to views that go
   * away with the layout.
   */
  @Override public void unbind(T target) {
    target.lv_main = null;
    target.refresh_Layout = null;
    target.ll_reply = null;
  }
}
