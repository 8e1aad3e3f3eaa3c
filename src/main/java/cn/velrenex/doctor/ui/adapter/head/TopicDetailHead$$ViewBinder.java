/*
 * Connects the views of an inflated topic header to the fields of a TopicDetailHead, and detaches
 * them again. bind looks up each required view by its resource id in source, casts it to the
 * field's type and stores it on the target. It then attaches a click listener to the user row, and
 * that listener forwards clicks to the target's onViewClick. unbind nulls the same ten fields but
 * leaves the click listener on the view.
 */
package cn.velrenex.doctor.ui.adapter.head;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.widget.GroupItemTagView;
import cn.velrenex.doctor.widget.layout.TopicContentView;

import com.facebook.drawee.view.SimpleDraweeView;

public class TopicDetailHead$$ViewBinder<T extends cn.velrenex.doctor.ui.adapter.head.TopicDetailHead> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails with the given description when the id is absent from source, so
    // a layout lacking any of these views cannot be bound.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
    target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_watch, "field 'tv_watch'");
    target.tv_watch = finder.castView(view, R.id.tv_watch, "field 'tv_watch'");
    view = finder.findRequiredView(source, R.id.tv_reply, "field 'tv_reply'");
    target.tv_reply = finder.castView(view, R.id.tv_reply, "field 'tv_reply'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tcv_content, "field 'tcv_content'");
    target.tcv_content = finder.castView(view, R.id.tcv_content, "field 'tcv_content'");
    view = finder.findRequiredView(source, R.id.git_tag, "field 'git_tag'");
    target.git_tag = finder.castView(view, R.id.git_tag, "field 'git_tag'");
    view = finder.findRequiredView(source, R.id.ll_detail, "field 'll_detail'");
    target.ll_detail = finder.castView(view, R.id.ll_detail, "field 'll_detail'");
    view = finder.findRequiredView(source, R.id.ll_tag, "field 'll_tag'");
    target.ll_tag = finder.castView(view, R.id.ll_tag, "field 'll_tag'");
    // The user row is looked up only to attach the listener and is stored in no field, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_user, "method 'onViewClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // The debouncing listener ignores further clicks until the pending one has been handled,
        // so a quick double tap reaches onViewClick once.
        @Override
        public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // After this, any use of these fields throws a NullPointerException until bind runs again.
    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_time = null;
    target.tv_watch = null;
    target.tv_reply = null;
    target.tv_title = null;
    target.tcv_content = null;
    target.git_tag = null;
    target.ll_detail = null;
    target.ll_tag = null;
  }
}
