/*
 * Binds the editor's text and scroll views to the fields of a MedicalReportEditActivity and routes
 * taps on the add-report and option views to its single onViewClick. Base bindings are applied
 * first; unbind nulls the fields this binder set after the base unbinds its own. Both click
 * targets share one handler, which branches on the view id.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder;

public class MedicalReportEditActivity$$ViewBinder<T extends MedicalReportEditActivity> extends BaseTSwipActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        // Each lookup throws if the id is missing from the layout, naming the field in the
        // message, then casts to the field's type.
        target.tv_content = finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'"), R.id.tv_content, "field 'tv_content'");
        target.et_question = finder.castView((View) finder.findRequiredView(source, R.id.et_question, "field 'et_question'"), R.id.et_question, "field 'et_question'");
        target.et_analysis = finder.castView((View) finder.findRequiredView(source, R.id.et_analysis, "field 'et_analysis'"), R.id.et_analysis, "field 'et_analysis'");
        target.et_answer = finder.castView((View) finder.findRequiredView(source, R.id.et_answer, "field 'et_answer'"), R.id.et_answer, "field 'et_answer'");
        target.sv_main = finder.castView((View) finder.findRequiredView(source, R.id.sv_main, "field 'sv_main'"), R.id.sv_main, "field 'sv_main'");
        View view;
        // The local view variable is reused for each click target; neither target is kept in a
        // field.
        view = (View) finder.findRequiredView(source, R.id.tv_add_report, "method 'onViewClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // Same handler as above; onViewClick tells the two apart by view id.
        view = (View) finder.findRequiredView(source, R.id.tv_option, "method 'onViewClick'");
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
        // Mirrors the fields set in bind; the click listeners stay attached to their views.
        target.tv_content = null;
        target.et_question = null;
        target.et_analysis = null;
        target.et_answer = null;
        target.sv_main = null;
    }
}
