/*
 * Binds the activity's layout to its fields and click handler. bind first lets the base binder
 * bind the inherited views. It then looks up each required view by id in source, casts it to the
 * field's type and stores it on target. Four ids (ll_patient, tv_save, ll_doctor_info, ll_type)
 * also get a click listener that forwards to onViewClick. unbind runs the base unbind, then nulls
 * every field set here, so the fields are usable only between the two calls.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.view.View;

import cn.velrenex.doctor.R;

public class ReferralRequestAcitivity$$ViewBinder<T extends cn.velrenex.doctor.ui.activity.home.ReferralRequestAcitivity> extends cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder<T> {
  /**
   * findRequiredView throws with the given description when an id is missing from the layout, and
   * castView throws when the view's class does not match the field, so dropping or retyping one of
   * these ids in the layout fails here at bind time.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so fields declared in the superclass are set before this class's
    // own fields.
    super.bind(finder, target, source);

    target.iv_avatar = finder.castView(finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'"), R.id.iv_avatar, "field 'iv_avatar'");
    target.tv_name = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
    target.tv_position = finder.castView(finder.findRequiredView(source, R.id.tv_position, "field 'tv_position'"), R.id.tv_position, "field 'tv_position'");
    target.tv_hospital = finder.castView(finder.findRequiredView(source, R.id.tv_hospital, "field 'tv_hospital'"), R.id.tv_hospital, "field 'tv_hospital'");
    target.vp_week = finder.castView(finder.findRequiredView(source, R.id.vp_week, "field 'vp_week'"), R.id.vp_week, "field 'vp_week'");
    target.vp_point = finder.castView(finder.findRequiredView(source, R.id.vp_point, "field 'vp_point'"), R.id.vp_point, "field 'vp_point'");
    target.lv_type = finder.castView(finder.findRequiredView(source, R.id.lv_type, "field 'lv_type'"), R.id.lv_type, "field 'lv_type'");
    target.tv_patient = finder.castView(finder.findRequiredView(source, R.id.tv_patient, "field 'tv_patient'"), R.id.tv_patient, "field 'tv_patient'");
    // view is reused for each view that needs a listener, because the listener goes on the raw
    // View while the cast result goes into the field.
    View view;
    // ll_patient is both stored and clickable, so its description names the field and the method,
    // and a lookup error covers both uses.
    view = finder.findRequiredView(source, R.id.ll_patient, "field 'll_patient' and method 'onViewClick'");
    target.ll_patient = finder.castView(view, R.id.ll_patient, "field 'll_patient'");
    // The debouncing listener drops a repeat tap that arrives before the previous click is
    // handled, then calls doClick; every clickable view routes to the same onViewClick, where the
    // view id selects the action.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClick(p0);
      }
    });
    target.et_user_name = finder.castView(finder.findRequiredView(source, R.id.et_user_name, "field 'et_user_name'"), R.id.et_user_name, "field 'et_user_name'");
    target.et_you_phone = finder.castView(finder.findRequiredView(source, R.id.et_you_phone, "field 'et_you_phone'"), R.id.et_you_phone, "field 'et_you_phone'");
    target.et_patient_phone = finder.castView(finder.findRequiredView(source, R.id.et_patient_phone, "field 'et_patient_phone'"), R.id.et_patient_phone, "field 'et_patient_phone'");
    target.tv_message_title = finder.castView(finder.findRequiredView(source, R.id.tv_message_title, "field 'tv_message_title'"), R.id.tv_message_title, "field 'tv_message_title'");
    target.et_message = finder.castView(finder.findRequiredView(source, R.id.et_message, "field 'et_message'"), R.id.et_message, "field 'et_message'");
    target.addpic_layout = finder.castView(finder.findRequiredView(source, R.id.addpic_layout, "field 'addpic_layout'"), R.id.addpic_layout, "field 'addpic_layout'");
    target.scroll_view = finder.castView(finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'"), R.id.scroll_view, "field 'scroll_view'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'onViewClick'");
    target.tv_save = finder.castView(view, R.id.tv_save, "field 'tv_save'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClick(p0);
      }
    });
    target.iv_type = finder.castView(finder.findRequiredView(source, R.id.iv_type, "field 'iv_type'"), R.id.iv_type, "field 'iv_type'");
    target.tv_type = finder.castView(finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'"), R.id.tv_type, "field 'tv_type'");
    // ll_doctor_info and ll_type have no field; they are looked up only to attach the click
    // handler, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ll_doctor_info, "method 'onViewClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_type, "method 'onViewClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * The click listeners stay on the views; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_position = null;
    target.tv_hospital = null;
    target.vp_week = null;
    target.vp_point = null;
    target.lv_type = null;
    target.tv_patient = null;
    target.ll_patient = null;
    target.et_user_name = null;
    target.et_you_phone = null;
    target.et_patient_phone = null;
    target.tv_message_title = null;
    target.et_message = null;
    target.addpic_layout = null;
    target.scroll_view = null;
    target.tv_save = null;
    target.iv_type = null;
    target.tv_type = null;
  }
}
