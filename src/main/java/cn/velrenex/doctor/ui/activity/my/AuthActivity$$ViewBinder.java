/*
 * Connects an AuthActivity instance to its inflated layout. bind looks up fifteen required views
 * by resource id, casts each one and stores it in the matching field of the target. It then puts a
 * debounced click listener on ten more views, and every one of those listeners forwards to the
 * target's single onClick(View). unbind nulls the same fifteen fields but leaves the click
 * listeners on the views, so bind must run before any code reads those fields.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;

/**
 * T is generic so that any subclass of AuthActivity can reuse this binder with its own type.
 */
public class AuthActivity$$ViewBinder<T extends cn.velrenex.doctor.ui.activity.my.AuthActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single scratch variable is reused for every lookup, because each view is needed only until
    // it is cast or given its listener.
    View view;
    // findRequiredView fails when the layout lacks this id, and the description string names the
    // field in that error, so a renamed layout id shows up at bind time.
    view = finder.findRequiredView(source, R.id.auth_headimg, "field 'auth_headimg'");
    // castView converts the view to the field's declared widget type, so a widget of the wrong
    // type in the layout fails here.
    target.auth_headimg = finder.castView(view, R.id.auth_headimg, "field 'auth_headimg'");
    view = finder.findRequiredView(source, R.id.phone_num, "field 'phone_num'");
    target.phone_num = finder.castView(view, R.id.phone_num, "field 'phone_num'");
    view = finder.findRequiredView(source, R.id.auth_edt_name, "field 'auth_edt_name'");
    target.auth_edt_name = finder.castView(view, R.id.auth_edt_name, "field 'auth_edt_name'");
    view = finder.findRequiredView(source, R.id.head_gril, "field 'head_gril'");
    target.head_gril = finder.castView(view, R.id.head_gril, "field 'head_gril'");
    view = finder.findRequiredView(source, R.id.gou_gril, "field 'gou_gril'");
    target.gou_gril = finder.castView(view, R.id.gou_gril, "field 'gou_gril'");
    view = finder.findRequiredView(source, R.id.head_man, "field 'head_man'");
    target.head_man = finder.castView(view, R.id.head_man, "field 'head_man'");
    view = finder.findRequiredView(source, R.id.gou_man, "field 'gou_man'");
    target.gou_man = finder.castView(view, R.id.gou_man, "field 'gou_man'");
    view = finder.findRequiredView(source, R.id.auth_info, "field 'auth_info'");
    target.auth_info = finder.castView(view, R.id.auth_info, "field 'auth_info'");
    view = finder.findRequiredView(source, R.id.auth_edt_major, "field 'auth_edt_major'");
    target.auth_edt_major = finder.castView(view, R.id.auth_edt_major, "field 'auth_edt_major'");
    view = finder.findRequiredView(source, R.id.auth_hospital, "field 'auth_hospital'");
    target.auth_hospital = finder.castView(view, R.id.auth_hospital, "field 'auth_hospital'");
    view = finder.findRequiredView(source, R.id.auth_keshi, "field 'auth_keshi'");
    target.auth_keshi = finder.castView(view, R.id.auth_keshi, "field 'auth_keshi'");
    view = finder.findRequiredView(source, R.id.doc_permit, "field 'doc_permit'");
    target.doc_permit = finder.castView(view, R.id.doc_permit, "field 'doc_permit'");
    view = finder.findRequiredView(source, R.id.invite_per, "field 'invite_per'");
    target.invite_per = finder.castView(view, R.id.invite_per, "field 'invite_per'");
    view = finder.findRequiredView(source, R.id.auth_edt_phone, "field 'auth_edt_phone'");
    target.auth_edt_phone = finder.castView(view, R.id.auth_edt_phone, "field 'auth_edt_phone'");
    view = finder.findRequiredView(source, R.id.auth_licimg, "field 'auth_licimg'");
    target.auth_licimg = finder.castView(view, R.id.auth_licimg, "field 'auth_licimg'");
    // The views from here on get no field; they are bound only so their clicks reach the activity,
    // which the "method 'onClick'" description reports if one is missing.
    view = finder.findRequiredView(source, R.id.man, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          // All ten listeners call the same target method, and the activity tells them apart by
          // the clicked view's id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.gril, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ok_tijiao, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.auth_head_rlayout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.auth_license_rlayout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.auth_profession_rl, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.auth_hospital_rl, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.auth_keshi_rl, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.strong_point, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.left_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared, so the activity no longer holds its views; the listeners on the
   * views are left in place.
   */
  @Override
  public void unbind(T target) {
    target.auth_headimg = null;
    target.phone_num = null;
    target.auth_edt_name = null;
    target.head_gril = null;
    target.gou_gril = null;
    target.head_man = null;
    target.gou_man = null;
    target.auth_info = null;
    target.auth_edt_major = null;
    target.auth_hospital = null;
    target.auth_keshi = null;
    target.doc_permit = null;
    target.invite_per = null;
    target.auth_edt_phone = null;
    target.auth_licimg = null;
  }
}
