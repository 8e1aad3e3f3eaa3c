/*
 * Connects an AddBingchengActivity to its inflated layout. bind looks up four required views by id
 * and casts them into the activity's fields. It takes the delete view both as a field and as a
 * click target, and hooks four more views to click listeners. Every listener forwards to the
 * single target.onClick, which tells the views apart by id. unbind later nulls the five fields so
 * the activity no longer holds those views.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.view.View;

import cn.velrenex.doctor.R;

public class AddBingchengActivity$$ViewBinder<T extends AddBingchengActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws with the quoted description when source lacks the id, so a
        // layout missing any of these views stops binding here instead of leaving a null field.
        target.select_time_text = finder.castView((View) finder.findRequiredView(source, R.id.select_time_text, "field 'select_time_text'"), R.id.select_time_text, "field 'select_time_text'");
        target.select_item_name = finder.castView((View) finder.findRequiredView(source, R.id.select_item_name, "field 'select_item_name'"), R.id.select_item_name, "field 'select_item_name'");
        target.result_info_content_text = finder.castView((View) finder.findRequiredView(source, R.id.result_info_content_text, "field 'result_info_content_text'"), R.id.result_info_content_text, "field 'result_info_content_text'");
        target.addpic_layout = finder.castView((View) finder.findRequiredView(source, R.id.addpic_layout, "field 'addpic_layout'"), R.id.addpic_layout, "field 'addpic_layout'");
        View view;
        // The delete view is looked up once and used for both the field cast and the listener,
        // which is why its description names both uses.
        view = (View) finder.findRequiredView(source, R.id.delete_text, "field 'delete_text' and method 'onClick'");
        target.delete_text = finder.castView(view, R.id.delete_text, "field 'delete_text'");
        // The debouncing listener ignores clicks that arrive right after one it has just handled,
        // so a quick double tap runs onClick once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.right_btn2, "method 'onClick'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.select_which_item, "method 'onClick'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.date_layout, "method 'onClick'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.baidu_record_image, "method 'onClick'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the fields are cleared; the click listeners stay attached to their views.
     */
    @Override
    public void unbind(T target) {
        target.select_time_text = null;
        target.select_item_name = null;
        target.result_info_content_text = null;
        target.addpic_layout = null;
        target.delete_text = null;
    }
}
