/*
 * Connects a ReferralShowAcitivity to its inflated layout. bind looks up each view by id in
 * source, casts it to the field's type and stores it on the target. For four of the views it also
 * installs a click listener that forwards to target.onViewClick. unbind clears the same fields
 * afterwards. Both methods call the base binder first, so the base class's own views are handled
 * before these.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder;

public class ReferralShowAcitivity$$ViewBinder<T extends ReferralShowAcitivity> extends BaseTSwipActivity$$ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout missing any of these ids fails the
   * whole bind with an error quoting the description string, rather than leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
    target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_position, "field 'tv_position'");
    target.tv_position = finder.castView(view, R.id.tv_position, "field 'tv_position'");
    view = finder.findRequiredView(source, R.id.tv_hospital, "field 'tv_hospital'");
    target.tv_hospital = finder.castView(view, R.id.tv_hospital, "field 'tv_hospital'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.tv_patient, "field 'tv_patient'");
    target.tv_patient = finder.castView(view, R.id.tv_patient, "field 'tv_patient'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_doctor_phone, "field 'tv_doctor_phone'");
    target.tv_doctor_phone = finder.castView(view, R.id.tv_doctor_phone, "field 'tv_doctor_phone'");
    view = finder.findRequiredView(source, R.id.tv_patient_phone, "field 'tv_patient_phone'");
    target.tv_patient_phone = finder.castView(view, R.id.tv_patient_phone, "field 'tv_patient_phone'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'tv_message'");
    target.tv_message = finder.castView(view, R.id.tv_message, "field 'tv_message'");
    // The lookup description names both the field and the click method because this view serves
    // both; the cast description that follows names only the field.
    view = finder.findRequiredView(source, R.id.tv_bottom_left, "field 'tv_bottom_left' and method 'onViewClick'");
    target.tv_bottom_left = finder.castView(view, R.id.tv_bottom_left, "field 'tv_bottom_left'");
    // DebouncingOnClickListener drops a click that arrives before an earlier debounced click has
    // been handled, so a quick double tap reaches onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bottom_right, "field 'tv_bottom_right' and method 'onViewClick'");
    target.tv_bottom_right = finder.castView(view, R.id.tv_bottom_right, "field 'tv_bottom_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.ll_bottom = finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
    view = finder.findRequiredView(source, R.id.ll_case_history, "field 'll_case_history' and method 'onViewClick'");
    target.ll_case_history = finder.castView(view, R.id.ll_case_history, "field 'll_case_history'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_main, "field 'fl_main'");
    target.fl_main = finder.castView(view, R.id.fl_main, "field 'fl_main'");
    view = finder.findRequiredView(source, R.id.gv_img, "field 'gv_img'");
    target.gv_img = finder.castView(view, R.id.gv_img, "field 'gv_img'");
    // ll_doctor_info only gets a click listener and the activity keeps no field for it, so unbind
    // has nothing to clear for this view.
    view = finder.findRequiredView(source, R.id.ll_doctor_info, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind set so the target stops referring to the views; the click
   * listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_position = null;
    target.tv_hospital = null;
    target.tv_type = null;
    target.tv_patient = null;
    target.tv_time = null;
    target.tv_doctor_phone = null;
    target.tv_patient_phone = null;
    target.tv_message = null;
    target.tv_bottom_left = null;
    target.tv_bottom_right = null;
    target.ll_bottom = null;
    target.ll_case_history = null;
    target.fl_main = null;
    target.gv_img = null;
  }
}
