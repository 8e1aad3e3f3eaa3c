/*
 * Binds SeekHelpTabAcitivity's tab strip and view pager to its fields. It also routes clicks on
 * the left button and the second right button to onViewClick. It implements ViewBinder directly,
 * with no parent binder to call, so bind and unbind handle only these views.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;

import io.karim.MaterialTabs;

public class SeekHelpTabAcitivity$$ViewBinder<T extends SeekHelpTabAcitivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        target.mt_title = (MaterialTabs) finder.castView((View) finder.findRequiredView(
                source, R.id.mt_title, "field 'mt_title'"), R.id.mt_title,
                "field 'mt_title'");

        target.vp_main = (ViewPager) finder.castView((View) finder.findRequiredView(
                source, R.id.vp_main, "field 'vp_main'"), R.id.vp_main,
                "field 'vp_main'");

        // Each click view is required, so a layout missing left_btn or right_btn2 fails at bind
        // time. The debouncing listener drops a repeat click that arrives before the previous one
        // finishes.
        View left_btn = (View) finder.findRequiredView(source, R.id.left_btn, "method 'onViewClick'");
        left_btn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });

        View right_btn2 = (View) finder.findRequiredView(source, R.id.right_btn2, "method 'onViewClick'");
        right_btn2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the two fields are cleared; the listeners stay attached to their views.
        target.mt_title = null;
        target.vp_main = null;
    }
}
