/*
 * Binds the patient search screen's views after the base class binds its own: the search box and
 * result list go into the target's fields, and the cancel view gets a debouncing click listener
 * that calls onClick. unbind clears the two fields after the base class clears its own.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder;

public class SearchMyPatientActivity$$ViewBinder<T extends SearchMyPatientActivity> extends BaseTSwipActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.patient_seach, "field 'patient_seach'");
    target.patient_seach = finder.castView(view, R.id.patient_seach, "field 'patient_seach'");
    view = finder.findRequiredView(source, R.id.patient_list, "field 'patient_list'");
    target.patient_list = finder.castView(view, R.id.patient_list, "field 'patient_list'");
    // The cancel view is looked up only for its click listener and is stored in no field, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.cencel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.patient_seach = null;
    target.patient_list = null;
  }
}
