/*
 * Wires BingliEditActivity's views to its fields and its clicks. bind looks up each required view
 * by id in source, casts it to the field's type and stores it on the target. For the back button,
 * the right-hand button and the add-picture button it also installs a listener that forwards to
 * target.onClick. unbind must follow bind; it clears the six view fields and leaves the listeners
 * on the views.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.widget.HorizontalGridView;

import totem.widget.HighlightButton;

public class BingliEditActivity$$ViewBinder<T extends BingliEditActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The text given to findRequiredView and castView names the field or method, and it is
        // used in the error raised when the id is absent or the view has another type.
        view = (View) finder.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
        target.btn_back = (HighlightButton) finder.castView(view, R.id.btn_back, "field 'btn_back'");
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = (View) finder.findRequiredView(source, R.id.rightBtn, "field 'rightBtn' and method 'onClick'");
        target.rightBtn = (TextView) finder.castView(view, R.id.rightBtn, "field 'rightBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.zongjie_edittext, "field 'zongjie_edittext'");
        target.zongjie_edittext = (EditText) finder.castView(view, R.id.zongjie_edittext, "field 'zongjie_edittext'");
        view = (View) finder.findRequiredView(source, R.id.bingli_image_grid, "field 'bingli_image_grid'");
        target.bingli_image_grid = (HorizontalGridView) finder.castView(view, R.id.bingli_image_grid, "field 'bingli_image_grid'");
        view = (View) finder.findRequiredView(source, R.id.bingli_image_layout, "field 'bingli_image_layout'");
        target.bingli_image_layout = (HorizontalScrollView) finder.castView(view, R.id.bingli_image_layout, "field 'bingli_image_layout'");
        // This button is looked up only for its listener, and the activity keeps no field for it,
        // so unbind has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.bingli_addpci_btn, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.btn_back = null;
        target.tvTitle = null;
        target.rightBtn = null;
        target.zongjie_edittext = null;
        target.bingli_image_grid = null;
        target.bingli_image_layout = null;
    }
}
