/*
 * Wires RadioPatientActivity's expandable list to its layout view through ButterKnife and clears
 * that reference on unbind; both steps call the superclass first so the base activity's views are
 * handled too.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder;

public class RadioPatientActivity$$ViewBinder<T extends RadioPatientActivity> extends BaseTSwipActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws when the layout has no elv_main, so the layout and this id must
        // stay in step.
        view = finder.findRequiredView(source, R.id.elv_main, "field 'elv_main'");
        target.elv_main = finder.<ExpandableListView>castView(view, R.id.elv_main, "field 'elv_main'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.elv_main = null;
    }
}
