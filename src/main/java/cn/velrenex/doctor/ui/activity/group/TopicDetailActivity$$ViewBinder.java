/*
 * Connects TopicDetailActivity's annotated fields and its click handler to the views of its layout
 * through ButterKnife. bind looks up each view by id, stores six of them in the activity's fields,
 * and routes clicks on four views to the single method onViewCilck. unbind later nulls those six
 * fields so the activity no longer holds the views.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;

public class TopicDetailActivity$$ViewBinder<T extends cn.velrenex.doctor.ui.activity.group.TopicDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each view with findRequiredView, which fails with the given description when the id
   * is missing from the layout, then casts it to the field's declared type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_main, "field 'lv_main'");
    target.lv_main = finder.castView(view, R.id.lv_main, "field 'lv_main'");
    view = finder.findRequiredView(source, R.id.refresh_Layout, "field 'refresh_Layout'");
    target.refresh_Layout = finder.castView(view, R.id.refresh_Layout, "field 'refresh_Layout'");
    view = finder.findRequiredView(source, R.id.ll_reply, "field 'll_reply' and method 'onViewCilck'");
    target.ll_reply = finder.castView(view, R.id.ll_reply, "field 'll_reply'");
    // Clicks go through ButterKnife's debouncing listener, so a second tap arriving right after
    // the first is dropped before it reaches onViewCilck.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewCilck(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_enroll, "field 'll_enroll' and method 'onViewCilck'");
    target.ll_enroll = finder.castView(view, R.id.ll_enroll, "field 'll_enroll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewCilck(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_voice_input, "field 'layout_voice_input'");
    // The field is declared as a plain View, so it is stored without a cast.
    target.layout_voice_input = view;
    view = finder.findRequiredView(source, R.id.flow_voice, "field 'flow_voice'");
    target.flow_voice = finder.castView(view, R.id.flow_voice, "field 'flow_voice'");
    // left_btn and share_btn are looked up only to attach their click listener and are kept in no
    // field.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'onViewCilck'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewCilck(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.share_btn, "method 'onViewCilck'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewCilck(clicked);
      }
    });
  }

  /**
   * Clears only the six bound fields; the click listeners stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.lv_main = null;
    target.refresh_Layout = null;
    target.ll_reply = null;
    target.ll_enroll = null;
    target.layout_voice_input = null;
    target.flow_voice = null;
  }
}
