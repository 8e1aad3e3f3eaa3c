/*
 * Binds the consultation settings screen's views into ConsultSettingActivity: two toggle buttons
 * and four value text views go into the target's fields. Four clickable rows are wired, through
 * debouncing listeners, to the target's single onClick method, which tells the rows apart by view
 * id. The rows themselves are not stored anywhere. unbind clears only the six stored fields and
 * leaves the click listeners attached to their views.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;

import com.zcw.togglebutton.ToggleButton;

public class ConsultSettingActivity$$ViewBinder<T extends ConsultSettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup goes through findRequiredView, so a layout that lacks the id fails here at
        // bind time, and the quoted field name appears in the error; castView fails the same way
        // if the view is not the declared type.
        view = finder.findRequiredView(source, R.id.service_toggbutton, "field 'service_toggbutton'");
        target.service_toggbutton = finder.<ToggleButton>castView(view, R.id.service_toggbutton, "field 'service_toggbutton'");
        view = finder.findRequiredView(source, R.id.nomoeny_toggbutton, "field 'nomoeny_toggbutton'");
        target.nomoeny_toggbutton = finder.<ToggleButton>castView(view, R.id.nomoeny_toggbutton, "field 'nomoeny_toggbutton'");
        view = finder.findRequiredView(source, R.id.money_number, "field 'money_number'");
        target.money_number = finder.<TextView>castView(view, R.id.money_number, "field 'money_number'");
        view = finder.findRequiredView(source, R.id.time_number, "field 'time_number'");
        target.time_number = finder.<TextView>castView(view, R.id.time_number, "field 'time_number'");
        view = finder.findRequiredView(source, R.id.number_number, "field 'number_number'");
        target.number_number = finder.<TextView>castView(view, R.id.number_number, "field 'number_number'");
        view = finder.findRequiredView(source, R.id.days_number, "field 'days_number'");
        target.days_number = finder.<TextView>castView(view, R.id.days_number, "field 'days_number'");
        // From here on the views are looked up only to attach a listener, and nothing is stored in
        // the target; the description names the method 'onClick' instead of a field.
        view = finder.findRequiredView(source, R.id.consult_money, "method 'onClick'");
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a
        // double tap on a row opens its choice screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.consult_time, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ques_number, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.consult_number, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields set in bind are cleared; the four row listeners keep their reference to
        // the target.
        target.service_toggbutton = null;
        target.nomoeny_toggbutton = null;
        target.money_number = null;
        target.time_number = null;
        target.number_number = null;
        target.days_number = null;
    }
}
