/*
 * Binds the follow-up template preview screen's views and click handlers to its activity after the
 * parent binder has bound its own. bind looks up three required views by id and casts each to its
 * field's type. It then gives two buttons debounced listeners that both forward to the activity's
 * one onClick. unbind clears those three view fields after the parent has cleared its own.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder;

public class PreviewSfMOdeActivity$$ViewBinder<T extends PreviewSfMOdeActivity> extends BaseTSwipActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so fields inherited from the base screen are set before this
    // screen's own fields.
    super.bind(finder, target, source);

    View view;
    // The quoted description is used only in the error raised when a required view is missing from
    // the layout.
    view = finder.findRequiredView(source, R.id.mode_detail_name, "field 'mode_detail_name'");
    target.mode_detail_name = finder.castView(view, R.id.mode_detail_name, "field 'mode_detail_name'");
    view = finder.findRequiredView(source, R.id.mode_detail_description, "field 'mode_detail_description'");
    target.mode_detail_description = finder.castView(view, R.id.mode_detail_description, "field 'mode_detail_description'");
    view = finder.findRequiredView(source, R.id.mode_detail_list, "field 'mode_detail_list'");
    target.mode_detail_list = finder.castView(view, R.id.mode_detail_list, "field 'mode_detail_list'");
    view = finder.findRequiredView(source, R.id.use_mode, "method 'onClick'");
    // ButterKnife's debouncing listener drops a second tap that arrives before the first has been
    // handled, so a double tap cannot run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.left_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the view fields are cleared; the click listeners set in bind stay attached to their
    // views.
    target.mode_detail_name = null;
    target.mode_detail_description = null;
    target.mode_detail_list = null;
  }
}
