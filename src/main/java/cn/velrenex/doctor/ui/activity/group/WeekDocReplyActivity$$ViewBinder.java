/*
 * Binds WeekDocReplyActivity's tab strip and pager after the parent binder has bound the base
 * class's views. bind looks each one up by id, fails if it is absent, and casts it to the field's
 * type; unbind calls the parent and then clears both fields.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder;

import io.karim.MaterialTabs;

public class WeekDocReplyActivity$$ViewBinder<T extends WeekDocReplyActivity> extends BaseTSwipActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.mt_title, "field 'mt_title'");
    target.mt_title = finder.castView(view, R.id.mt_title, "field 'mt_title'");
    view = finder.findRequiredView(source, R.id.vp_main, "field 'vp_main'");
    target.vp_main = finder.castView(view, R.id.vp_main, "field 'vp_main'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mt_title = null;
    target.vp_main = null;
  }
}
