/*
 * Generated ButterKnife binder for AllPatientActivity. It first runs the base class binding. It
 * then finds the two patient lists by id and casts them into the activity's fields. Clicks on the
 * search entry and on the left button are routed to the activity's onClick.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder;

public class AllPatientActivity$$ViewBinder<T extends AllPatientActivity> extends BaseTSwipActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.more_list, "field 'more_list'");
    target.more_list = finder.castView(view, R.id.more_list, "field 'more_list'");
    view = finder.findRequiredView(source, R.id.all_patient_list, "field 'all_patient_list'");
    target.all_patient_list = finder.castView(view, R.id.all_patient_list, "field 'all_patient_list'");
    view = finder.findRequiredView(source, R.id.search_patient, "method 'onClick'");
    // DebouncingOnClickListener filters taps that arrive in quick succession, so a burst of taps
    // reaches target.onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.left_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the two list fields are nulled here; the click listeners set in bind stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.more_list = null;
    target.all_patient_list = null;
  }
}
