/*
 * Binds WeekDocAcitivity's three views after the parent binder has bound the base class's views.
 * bind looks each one up by its resource id, fails if it is absent, and casts it to the field's
 * type. unbind calls the parent and then clears the same three fields, so the activity no longer
 * holds the views.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder;

import io.karim.MaterialTabs;

public class WeekDocAcitivity$$ViewBinder<T extends WeekDocAcitivity> extends BaseTSwipActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.mt_title, "field 'mt_title'");
    target.mt_title = finder.castView(view, R.id.mt_title, "field 'mt_title'");
    view = finder.findRequiredView(source, R.id.vp_main, "field 'vp_main'");
    target.vp_main = finder.castView(view, R.id.vp_main, "field 'vp_main'");
    view = finder.findRequiredView(source, R.id.weekdoc_diot, "field 'weekdoc_diot'");
    target.weekdoc_diot = finder.castView(view, R.id.weekdoc_diot, "field 'weekdoc_diot'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mt_title = null;
    target.vp_main = null;
    target.weekdoc_diot = null;
  }
}
