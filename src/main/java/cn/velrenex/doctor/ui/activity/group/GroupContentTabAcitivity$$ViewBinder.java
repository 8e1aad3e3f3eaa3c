/*
 * Binds the tab strip and pager views of GroupContentTabAcitivity into its fields after the
 * superclass binder has bound its own views, and routes clicks on right_btn2 to the activity's
 * onViewClick. unbind clears the same two fields after the superclass unbinds.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder;

import io.karim.MaterialTabs;

public class GroupContentTabAcitivity$$ViewBinder<T extends GroupContentTabAcitivity> extends BaseTSwipActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.mt_title, "field 'mt_title'");
    target.mt_title = (MaterialTabs) finder.castView(view, R.id.mt_title, "field 'mt_title'");
    view = finder.findRequiredView(source, R.id.vp_main, "field 'vp_main'");
    target.vp_main = (ViewPager) finder.castView(view, R.id.vp_main, "field 'vp_main'");
    // The debouncing listener ignores repeated clicks in quick succession, so a double tap does
    // not call onViewClick twice.
    view = finder.findRequiredView(source, R.id.right_btn2, "method 'onViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onViewClick(clicked);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mt_title = null;
    target.vp_main = null;
  }
}
