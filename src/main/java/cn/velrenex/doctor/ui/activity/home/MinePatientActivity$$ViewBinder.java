/*
 * Connects the views of the patient list screen to the fields and click handling of
 * MinePatientActivity. bind first lets the base binder fill its own fields. It then looks up each
 * required view by resource id, casts it to the field's type and assigns it, and attaches a
 * debouncing listener to three clickable views that all forward to target.onClick. unbind clears
 * the same seven fields after the base unbind, so the activity can use these fields only between
 * bind and unbind.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder;
import cn.velrenex.doctor.util.XListView;

import pl.droidsonroids.gif.GifImageView;

public class MinePatientActivity$$ViewBinder<T extends MinePatientActivity> extends BaseTSwipActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Runs the base binder first so the fields of the base activity are set before this class
        // assigns its own views.
        super.bind(finder, target, source);

        // findRequiredView fails when the id is absent from the layout, and the quoted description
        // names the field in that failure; castView then checks the found view against the field's
        // type.
        target.patient_lv_list = (XListView) finder.castView((View) finder.findRequiredView(source, R.id.patient_lv_list, "field 'patient_lv_list'"), R.id.patient_lv_list, "field 'patient_lv_list'");
        target.no_patient = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.no_patient, "field 'no_patient'"),  R.id.no_patient, "field 'no_patient'");
        target.all_patient_num = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.all_patient_num, "field 'all_patient_num'"),  R.id.all_patient_num, "field 'all_patient_num'");
        target.seek_bar = (SeekBar) finder.castView((View) finder.findRequiredView(source, R.id.seek_bar, "field 'seek_bar'"), R.id.seek_bar, "field 'seek_bar'");
        target.fl_prant = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_prant, "field 'fl_prant'"), R.id.fl_prant, "field 'fl_prant'");
        target.load_detail = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.load_detail, "field 'load_detail'"), R.id.load_detail, "field 'load_detail'");
        target.sd_gif = (GifImageView) finder.castView((View) finder.findRequiredView(source, R.id.sd_gif, "field 'sd_gif'"), R.id.sd_gif, "field 'sd_gif'");
        ((View) finder.findRequiredView(source, R.id.invite_patient, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.all_patient, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.left_btn, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Only the view fields set in bind are cleared here; the click listeners remain attached
        // to their views.
        target.patient_lv_list = null;
        target.no_patient = null;
        target.all_patient_num = null;
        target.seek_bar = null;
        target.fl_prant = null;
        target.load_detail = null;
        target.sd_gif = null;
    }
}
