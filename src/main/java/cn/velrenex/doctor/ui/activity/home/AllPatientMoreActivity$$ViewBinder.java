/*
 * Generated ButterKnife binder for AllPatientMoreActivity. After the base class binding, it finds
 * the patient list and the empty-state frame by id, requiring both to exist, and casts them into
 * the activity's fields. unbind sets those two fields back to null.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.view.View;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder;

public class AllPatientMoreActivity$$ViewBinder<T extends AllPatientMoreActivity> extends BaseTSwipActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.patient_lv_list, "field 'patientLvList'");
    target.patientLvList = finder.castView(view, R.id.patient_lv_list, "field 'patientLvList'");
    view = finder.findRequiredView(source, R.id.no_patient, "field 'noPatient'");
    target.noPatient = finder.castView(view, R.id.no_patient, "field 'noPatient'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.patientLvList = null;
    target.noPatient = null;
  }
}
