/*
 * Binds GroupHomeTabFragment's tab strip and view pager by id and attaches a click listener to the
 * search area. The search view gets no field and is looked up only to forward its clicks to
 * onViewClick. unbind nulls the two fields and leaves the listener on the view.
 */
package cn.velrenex.doctor.ui.fragment.group;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;

public class GroupHomeTabFragment$$ViewBinder<T extends GroupHomeTabFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mt_title, "field 'mt_title'");
    target.mt_title = finder.castView(view, R.id.mt_title, "field 'mt_title'");
    view = finder.findRequiredView(source, R.id.vp_main, "field 'vp_main'");
    target.vp_main = finder.castView(view, R.id.vp_main, "field 'vp_main'");
    view = finder.findRequiredView(source, R.id.ll_search, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mt_title = null;
    target.vp_main = null;
  }
}
