/*
 * Binds SourceTabActivity's tab strip and pager after the parent binder has bound its own views.
 * unbind clears the same two fields after the parent has unbound. findRequiredView is passed a
 * field description for its error if the id is absent from the layout.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder;

import io.karim.MaterialTabs;

public class SourceTabActivity$$ViewBinder<T extends SourceTabActivity> extends BaseTSwipActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);


    View view;
    view = finder.findRequiredView(source, R.id.mt_title, "field 'mt_title'");
    target.mt_title = finder.<MaterialTabs>castView(view, R.id.mt_title, "field 'mt_title'");
    view = finder.findRequiredView(source, R.id.vp_main, "field 'vp_main'");
    target.vp_main = finder.<ViewPager>castView(view, R.id.vp_main, "field 'vp_main'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields drops the activity's references to the views once they are unbound.
    target.mt_title = null;
    target.vp_main = null;
  }
}
