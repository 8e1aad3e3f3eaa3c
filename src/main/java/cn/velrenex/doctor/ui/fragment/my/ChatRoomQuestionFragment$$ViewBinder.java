/*
 * Binds the question list fragment's two views: bind finds the list view and the refresh layout by
 * resource id in the source, casts each to its field's type and stores it in the target, and
 * unbind sets both fields back to null.
 */
package cn.velrenex.doctor.ui.fragment.my;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;

public class ChatRoomQuestionFragment$$ViewBinder<T extends ChatRoomQuestionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, so a layout without these views fails at bind
    // time.
    view = finder.findRequiredView(source, R.id.lv_weekdoc, "field 'lv_weekdoc'");
    target.lv_weekdoc = finder.castView(view, R.id.lv_weekdoc, "field 'lv_weekdoc'");
    view = finder.findRequiredView(source, R.id.refresh_Layout, "field 'refresh_Layout'");
    target.refresh_Layout = finder.castView(view, R.id.refresh_Layout, "field 'refresh_Layout'");
  }

  @Override
  public void unbind(T target) {
    target.lv_weekdoc = null;
    target.refresh_Layout = null;
  }
}
