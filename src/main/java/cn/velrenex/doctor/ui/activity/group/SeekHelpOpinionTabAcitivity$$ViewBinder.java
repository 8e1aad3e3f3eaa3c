/*
 * Looks up the opinion tab screen's views by id after the base binder has bound its own, stores
 * them in the activity's fields, and sends clicks on the tag icon and the dimmed background to
 * onViewClick. unbind clears the same five fields after the base unbind, so the activity must not
 * touch these views once unbind has run.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder;
import cn.velrenex.doctor.widget.NoScrollGridView;

import io.karim.MaterialTabs;

public class SeekHelpOpinionTabAcitivity$$ViewBinder<T extends SeekHelpOpinionTabAcitivity> extends BaseTSwipActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails when the id is absent from the layout, and the description string
        // names the field and method in that error.
        view = (View) finder.findRequiredView(source, R.id.mt_title, "field 'material_tabs'");
        target.material_tabs = (MaterialTabs) finder.castView(view, R.id.mt_title, "field 'material_tabs'");
        view = (View) finder.findRequiredView(source, R.id.vp_main, "field 'vp_main'");
        target.vp_main = (ViewPager) finder.castView(view, R.id.vp_main, "field 'vp_main'");
        view = (View) finder.findRequiredView(source, R.id.iv_tag, "field 'iv_tag' and method 'onViewClick'");
        target.iv_tag = (ImageView) finder.castView(view, R.id.iv_tag, "field 'iv_tag'");
        // The debouncing listener drops a second tap that arrives before the first has been
        // handled, so a quick double tap does not toggle the tag grid twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);

            }
        });
        view = (View) finder.findRequiredView(source, R.id.gv_tags, "field 'gv_tags'");
        target.gv_tags = (NoScrollGridView) finder.castView(view, R.id.gv_tags, "field 'gv_tags'");
        view = (View) finder.findRequiredView(source, R.id.v_diary_bg, "field 'v_diary_bg' and method 'onViewClick'");
        // v_diary_bg is a plain View, so no cast is needed.
        target.v_diary_bg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);

            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);


        target.material_tabs = null;
        target.vp_main = null;
        target.iv_tag = null;
        target.gv_tags = null;
        target.v_diary_bg = null;
    }
}
