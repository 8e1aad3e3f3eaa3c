/*
 * Binds the answer-statistics screen's single ListView into CounselActivity's field, failing at
 * bind time if the layout lacks it, and clears that field on unbind.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;

public class CounselActivity$$ViewBinder<T extends CounselActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = finder.<ListView>castView(view, R.id.listView, "field 'listView'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
    }
}
