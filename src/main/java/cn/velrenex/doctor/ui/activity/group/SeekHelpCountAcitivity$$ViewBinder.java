/*
 * Attaches the list view of SeekHelpCountAcitivity after the base swipe activity's binder has
 * handled its own fields. bind fails at once through findRequiredView if lv_main is missing from
 * the layout. unbind clears the reference so the view is not held after teardown.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder;

public class SeekHelpCountAcitivity$$ViewBinder<T extends SeekHelpCountAcitivity> extends BaseTSwipActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.lv_main, "field 'lv_main'");
        target.lv_main = (ListView) finder.castView(view, R.id.lv_main, "field 'lv_main'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.lv_main = null;
    }
}
