/*
 * Binds TaskDetailActivity's five TextView fields to their views by id and routes taps on
 * tv_bottom to onViewClick through a debouncing listener. Unbinding nulls the same fields. The
 * parent binder runs first in both cases.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder;

public class TaskDetailActivity$$ViewBinder<T extends TaskDetailActivity> extends BaseTSwipActivity$$ViewBinder<T> {
  /**
   * findRequiredView fails for a missing id, with the quoted field name used in the message, so
   * every listed view must exist in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    target.tv_score = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_score, "field 'tv_score'"), R.id.tv_score, "field 'tv_score'");
    target.tv_myProgress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_myProgress, "field 'tv_myProgress'"), R.id.tv_myProgress, "field 'tv_myProgress'");
    target.tv_allProgress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_allProgress, "field 'tv_allProgress'"), R.id.tv_allProgress, "field 'tv_allProgress'");
    target.tv_taskContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_taskContent, "field 'tv_taskContent'"), R.id.tv_taskContent, "field 'tv_taskContent'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_bottom, "field 'tv_bottom' and method 'onViewClick'");
    target.tv_bottom = (TextView) finder.castView(view, R.id.tv_bottom, "field 'tv_bottom'");
    // The debouncing listener suppresses rapid repeat taps before they reach target.onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.tv_score = null;
    target.tv_myProgress = null;
    target.tv_allProgress = null;
    target.tv_taskContent = null;
    target.tv_bottom = null;
  }
}
