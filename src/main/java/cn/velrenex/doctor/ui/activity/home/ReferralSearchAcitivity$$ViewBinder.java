/*
 * Binds the referral search screen's views into ReferralSearchAcitivity after the base binder has
 * run. It looks up the input box, result list and refresh layout by id and assigns them to the
 * activity's fields. Taps on the cancel and clear buttons are routed to the activity's onClick.
 * findRequiredView fails the bind if any of these ids is missing from the layout.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder;

public class ReferralSearchAcitivity$$ViewBinder<T extends ReferralSearchAcitivity> extends BaseTSwipActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_input, "field 'et_input'");
    target.et_input = finder.castView(view, R.id.et_input, "field 'et_input'");
    view = finder.findRequiredView(source, R.id.lv_referral, "field 'lv_referral'");
    target.lv_referral = finder.castView(view, R.id.lv_referral, "field 'lv_referral'");
    view = finder.findRequiredView(source, R.id.refresh_Layout, "field 'refresh_Layout'");
    target.refresh_Layout = finder.castView(view, R.id.refresh_Layout, "field 'refresh_Layout'");
    // Both buttons share one handler, which tells them apart by view id; the debouncing listener
    // drops repeat clicks that arrive in quick succession.
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_clean, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.et_input = null;
    target.lv_referral = null;
    target.refresh_Layout = null;
  }
}
