/*
 * Binds the views of a MedicalReportActivity to its fields and wires up its add-report tap,
 * extending the base binder so inherited bindings are applied first. bind looks up each required
 * view by id in source, casts it to the field's type and assigns it. unbind clears those same
 * fields after the base clears its own. bind must run before the activity touches any bound field,
 * and unbind must mirror every field that bind sets.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;

public class MedicalReportActivity$$ViewBinder<T extends MedicalReportActivity> extends BaseTSwipActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The superclass binds the fields declared in the base activity; calling it first matches
        // the order used in unbind.
        super.bind(finder, target, source);
        // findRequiredView throws when the id is missing from the layout, and the quoted string
        // names the field in that error; castView then converts the view to the field's declared
        // type.
        target.iv_avatar = finder.castView((View) finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'"), R.id.iv_avatar, "field 'iv_avatar'");
        target.tv_name = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
        target.tv_age = finder.castView((View) finder.findRequiredView(source, R.id.tv_age, "field 'tv_age'"), R.id.tv_age, "field 'tv_age'");
        target.tv_state = finder.castView((View) finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'"), R.id.tv_state, "field 'tv_state'");
        target.tv_time_start = finder.castView((View) finder.findRequiredView(source, R.id.tv_time_start, "field 'tv_time_start'"), R.id.tv_time_start, "field 'tv_time_start'");
        target.tv_time_end = finder.castView((View) finder.findRequiredView(source, R.id.tv_time_end, "field 'tv_time_end'"), R.id.tv_time_end, "field 'tv_time_end'");
        target.lv_main = finder.castView((View) finder.findRequiredView(source, R.id.lv_main, "field 'lv_main'"), R.id.lv_main, "field 'lv_main'");
        target.fl_main = finder.castView((View) finder.findRequiredView(source, R.id.fl_main, "field 'fl_main'"), R.id.fl_main, "field 'fl_main'");
        // v_line is declared as a plain View, so it is assigned without a castView step.
        target.v_line = (View) finder.findRequiredView(source, R.id.v_line, "field 'v_line'");
        View view;
        // The add-report view is not stored in a field; it only gets a click listener.
        view = (View) finder.findRequiredView(source, R.id.tv_add_report, "method 'onViewClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Nulling the fields stops the activity from keeping references to views after it is
        // unbound.
        target.iv_avatar = null;
        target.tv_name = null;
        target.tv_age = null;
        target.tv_state = null;
        target.tv_time_start = null;
        target.tv_time_end = null;
        target.lv_main = null;
        target.fl_main = null;
        target.v_line = null;
    }
}
