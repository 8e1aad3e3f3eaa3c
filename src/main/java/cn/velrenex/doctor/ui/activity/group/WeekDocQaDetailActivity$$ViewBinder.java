/*
 * Binds WeekDocQaDetailActivity's list, refresh layout, voice-input container and voice widget
 * after the parent binder's views, and sends clicks on the reply button to the activity's
 * onViewClick. layout_voice_input is stored as a plain View, without a cast. unbind clears the
 * four fields but does not remove the click listener from the button.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder;
import cn.velrenex.doctor.widget.FlowVoice;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;

public class WeekDocQaDetailActivity$$ViewBinder<T extends WeekDocQaDetailActivity> extends BaseTSwipActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.lv_weekdocqa, "field 'lv_weekdocqa'");
    target.lv_weekdocqa = finder.castView(view, R.id.lv_weekdocqa, "field 'lv_weekdocqa'");
    view = finder.findRequiredView(source, R.id.refresh_Layout, "field 'refresh_Layout'");
    target.refresh_Layout = finder.castView(view, R.id.refresh_Layout, "field 'refresh_Layout'");
    view = finder.findRequiredView(source, R.id.layout_voice_input, "field 'layout_voice_input'");
    target.layout_voice_input = view;
    view = finder.findRequiredView(source, R.id.flow_voice, "field 'flow_voice'");
    target.flow_voice = finder.castView(view, R.id.flow_voice, "field 'flow_voice'");
    // The reply button is looked up only so the listener can be attached; no field keeps a
    // reference to it.
    view = finder.findRequiredView(source, R.id.tv_reply, "method 'onViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.lv_weekdocqa = null;
    target.refresh_Layout = null;
    target.layout_voice_input = null;
    target.flow_voice = null;
  }
}
