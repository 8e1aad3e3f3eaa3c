/*
 * Connects the four view fields of a FriendListActivity to its inflated layout. bind looks up each
 * id in the source, fails through the finder if a view is missing, and casts the view to the
 * field's type; unbind clears the same fields afterwards.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;

public class FriendListActivity$$ViewBinder<T extends FriendListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_message, "field 'tv_message'");
        target.tv_message = (TextView) finder.castView(view, R.id.tv_message, "field 'tv_message'");
        view = finder.findRequiredView(source, R.id.ll_null, "field 'll_null'");
        target.ll_null = (LinearLayout) finder.castView(view, R.id.ll_null, "field 'll_null'");
        view = finder.findRequiredView(source, R.id.lv_pull, "field 'lv_pull'");
        target.lv_pull = (ListView) finder.castView(view, R.id.lv_pull, "field 'lv_pull'");
        view = finder.findRequiredView(source, R.id.hyb_refresh, "field 'hyb_refresh'");
        target.hyb_refresh = (HybRefreshLayout) finder.castView(view, R.id.hyb_refresh, "field 'hyb_refresh'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field lets the activity's views be released once unbind runs, so the
        // fields must not be used after this point.
        target.tv_message = null;
        target.ll_null = null;
        target.lv_pull = null;
        target.hyb_refresh = null;
    }
}
