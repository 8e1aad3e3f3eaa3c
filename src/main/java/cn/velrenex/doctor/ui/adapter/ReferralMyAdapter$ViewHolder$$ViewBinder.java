/*
 * Binds and releases the six TextViews that a referral-list row holder needs. `bind` looks up each
 * view by id in the source, casts it and stores it on the holder. `unbind` clears the same fields,
 * so the holder stops referencing the row's views.
 */
package cn.velrenex.doctor.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;

public class ReferralMyAdapter$ViewHolder$$ViewBinder<T extends ReferralMyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through `findRequiredView`, so a row layout without one of these ids fails
   * here, not later when the adapter calls `setText`; `castView` then checks the view against the
   * `TextView` field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_doctor_from, "field 'tv_doctor_from'");
    target.tv_doctor_from = (TextView) finder.castView(view, R.id.tv_doctor_from, "field 'tv_doctor_from'");
    view = finder.findRequiredView(source, R.id.tv_doctor_to, "field 'tv_doctor_to'");
    target.tv_doctor_to = (TextView) finder.castView(view, R.id.tv_doctor_to, "field 'tv_doctor_to'");
    view = finder.findRequiredView(source, R.id.tv_request_time, "field 'tv_request_time'");
    target.tv_request_time = (TextView) finder.castView(view, R.id.tv_request_time, "field 'tv_request_time'");
    view = finder.findRequiredView(source, R.id.tv_appointment_time, "field 'tv_appointment_time'");
    target.tv_appointment_time = (TextView) finder.castView(view, R.id.tv_appointment_time, "field 'tv_appointment_time'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = (TextView) finder.castView(view, R.id.tv_state, "field 'tv_state'");
  }

  /**
   * Nulls exactly the fields that `bind` filled; a field added to `bind` needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.tv_name = null;
    target.tv_doctor_from = null;
    target.tv_doctor_to = null;
    target.tv_request_time = null;
    target.tv_appointment_time = null;
    target.tv_state = null;
  }
}
