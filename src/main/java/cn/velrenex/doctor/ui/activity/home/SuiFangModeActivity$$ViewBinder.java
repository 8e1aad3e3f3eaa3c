/*
 * Binds the `ListView` whose id is `mode_list` onto the target's field after the parent binder
 * runs, and clears that field again on unbind.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder;

public class SuiFangModeActivity$$ViewBinder<T extends SuiFangModeActivity> extends BaseTSwipActivity$$ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The parent binder runs first so the base-class views are bound before this subclass's own
    // field.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.mode_list, "field 'mode_list'");
    target.mode_list = finder.castView(view, R.id.mode_list, "field 'mode_list'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Dropping the reference on unbind lets the list view be released along with its layout.
    target.mode_list = null;
  }
}
