/*
 * Binds a forum question fragment to its inflated views: bind assigns the list view and the unread
 * view to the target's fields and sends clicks on the unread view to onViewClick, and unbind nulls
 * both fields.
 */
package cn.velrenex.doctor.ui.fragment.group;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;

public class ForumQuestionFragment$$ViewBinder<T extends ForumQuestionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_main, "field 'lv_main'");
    target.lv_main = finder.castView(view, R.id.lv_main, "field 'lv_main'");
    view = finder.findRequiredView(source, R.id.tv_unread, "field 'tv_unread' and method 'onViewClick'");
    target.tv_unread = finder.castView(view, R.id.tv_unread, "field 'tv_unread'");
    // The debouncing listener ignores clicks that arrive in quick succession, so rapid taps reach
    // onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.lv_main = null;
    target.tv_unread = null;
  }
}
