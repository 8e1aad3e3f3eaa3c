/*
 * Connects a RegisterActivity's views to its fields and sends clicks from four buttons to its
 * single onClick method. bind finds each required view in the source, casts it into the matching
 * field and attaches a listener. unbind later clears the same fields. bind must run before any
 * bound field is read. unbind nulls only the five fields and does not remove the listeners set in
 * bind.
 */
package cn.velrenex.doctor.ui.activity.other;

import android.view.View;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field and method, and it appears in the error raised
        // when the layout lacks this id. The view is kept in the local variable so the same lookup
        // serves both the field and the listener.
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
        target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'");
        // The debouncing listener drops a second tap that arrives before the first click has been
        // handled, so a quick double tap calls onClick once.
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onClick(p0);
            }
          });
        target.input_phone_number = finder.castView(finder.findRequiredView(source, R.id.input_phone_number, "field 'input_phone_number'"), R.id.input_phone_number, "field 'input_phone_number'");
        target.input_password = finder.castView(finder.findRequiredView(source, R.id.input_password, "field 'input_password'"), R.id.input_password, "field 'input_password'");
        target.input_identify_code = finder.castView(finder.findRequiredView(source, R.id.input_identify_code, "field 'input_identify_code'"), R.id.input_identify_code, "field 'input_identify_code'");
        view = finder.findRequiredView(source, R.id.btn_get_identify, "field 'btn_get_identify' and method 'onClick'");
        target.btn_get_identify = finder.castView(view, R.id.btn_get_identify, "field 'btn_get_identify'");
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onClick(p0);
            }
          });
        // btn_service_info and btn_register have no fields, so each is looked up only to attach
        // the shared onClick handler.
        view = finder.findRequiredView(source, R.id.btn_service_info, "method 'onClick'");
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onClick(p0);
            }
          });
        view = finder.findRequiredView(source, R.id.btn_register, "method 'onClick'");
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onClick(p0);
            }
          });
    }

    /**
     * Nulling the fields stops the activity from holding these views after unbinding.
     * btn_service_info and btn_register have no fields to clear.
     */
    @Override public void unbind(T target) {
        target.btn_back = null;
        target.input_phone_number = null;
        target.input_password = null;
        target.input_identify_code = null;
        target.btn_get_identify = null;
    }
}
