/*
 * Binds ServiceSettingActivity's four status TextViews and routes clicks on the four setting rows
 * to onViewClick, after the parent binder has bound its own views. unbind clears the same four
 * fields after the parent's unbind.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder;

public class ServiceSettingActivity$$ViewBinder<T extends ServiceSettingActivity> extends BaseTSwipActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error naming the field when the id is absent from the layout,
    // so each bound id must exist.
    view = finder.findRequiredView(source, R.id.tv_consult, "field 'tv_consult'");
    target.tv_consult = finder.castView(view, R.id.tv_consult, "field 'tv_consult'");
    view = finder.findRequiredView(source, R.id.tv_sick_person, "field 'tv_sick_person'");
    target.tv_sick_person = finder.castView(view, R.id.tv_sick_person, "field 'tv_sick_person'");
    view = finder.findRequiredView(source, R.id.tv_plus, "field 'tv_plus'");
    target.tv_plus = finder.castView(view, R.id.tv_plus, "field 'tv_plus'");
    view = finder.findRequiredView(source, R.id.tv_referral, "field 'tv_referral'");
    target.tv_referral = finder.castView(view, R.id.tv_referral, "field 'tv_referral'");
    // Each row gets a DebouncingOnClickListener, so a burst of rapid taps reaches onViewClick only
    // once.
    view = finder.findRequiredView(source, R.id.ll_consult, "method 'onViewClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sick_person, "method 'onViewClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_plus, "method 'onViewClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_referral, "method 'onViewClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the field references are cleared; the click listeners set in bind stay on the views.
    target.tv_consult = null;
    target.tv_sick_person = null;
    target.tv_plus = null;
    target.tv_referral = null;
  }
}
