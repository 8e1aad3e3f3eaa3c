/*
 * Binds the referral settings screen's toggle and type list to ReferralSettingActivity's fields
 * after the base binder runs. Taps on the save button, the time row and the add-type icon are
 * routed to onViewClick, which tells them apart by view id. findRequiredView fails the bind if any
 * of these ids is absent from the layout. unbind clears only the two field references, and the
 * click listeners stay attached.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder;

public class ReferralSettingActivity$$ViewBinder<T extends ReferralSettingActivity> extends BaseTSwipActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tb_referral, "field 'tb_referral'");
    target.tb_referral = finder.castView(view, R.id.tb_referral, "field 'tb_referral'");
    view = finder.findRequiredView(source, R.id.lv_type, "field 'lv_type'");
    target.lv_type = finder.castView(view, R.id.lv_type, "field 'lv_type'");
    // right_btn2 is the second right title button, which the activity labels as save.
    view = finder.findRequiredView(source, R.id.right_btn2, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_time, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_add_type, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tb_referral = null;
    target.lv_type = null;
  }
}
