/*
 * Binds the rank screen's tab strip and pager by id after the base binder runs. unbind clears both
 * fields after the base unbind. Neither view gets a click listener.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder;

import io.karim.MaterialTabs;

public class SeekHelpRankTabAcitivity$$ViewBinder<T extends SeekHelpRankTabAcitivity> extends BaseTSwipActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, R.id.mt_title, "field 'mt_title'");
        // The cast fails if the view with id mt_title is not a MaterialTabs.
        target.mt_title = (MaterialTabs) finder.castView(view, R.id.mt_title, "field 'mt_title'");
        view = (View) finder.findRequiredView(source, R.id.vp_main, "field 'vp_main'");
        target.vp_main = (ViewPager) finder.castView(view, R.id.vp_main, "field 'vp_main'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);


        target.mt_title = null;
        target.vp_main = null;
    }
}
