/*
 * Looks up the forum list view and the refresh layout in the bound source and casts them onto the
 * activity's fields, after the parent binder has bound its own views; unbind nulls both fields
 * after the parent has cleared its own.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;

public class ForumListActivity$$ViewBinder<T extends ForumListActivity> extends BaseTSwipActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // ButterKnife's findRequiredView throws when the id is absent, with the quoted field
        // description in the message, so a layout missing either id fails at bind time.
        view = (View) finder.findRequiredView(source, R.id.lv_forum, "field 'lv_forum'");
        target.lv_forum = (ListView) finder.castView(view, R.id.lv_forum, "field 'lv_forum'");
        view = (View) finder.findRequiredView(source, R.id.refresh_Layout, "field 'refresh_Layout'");
        target.refresh_Layout = (HybRefreshLayout) finder.castView(view, R.id.refresh_Layout, "field 'refresh_Layout'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.lv_forum = null;
        target.refresh_Layout = null;
    }
}
