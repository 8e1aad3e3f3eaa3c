/*
 * Connects PreviewSfMOdeActivity to its layout. bind looks up three views by id and stores them in
 * the activity's fields, and routes clicks on use_mode and left_btn to the activity's single
 * onClick, which branches on the view id.
 */
package cn.velrenex.doctor.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;

public class PreviewSfMOdeActivity$$ViewBinder<T extends PreviewSfMOdeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent from the layout, so
    // every id bound here must exist in the inflated view.
    view = finder.findRequiredView(source, R.id.mode_detail_name, "field 'mode_detail_name'");
    target.mode_detail_name = finder.castView(view, R.id.mode_detail_name, "field 'mode_detail_name'");
    view = finder.findRequiredView(source, R.id.mode_detail_description, "field 'mode_detail_description'");
    target.mode_detail_description = finder.castView(view, R.id.mode_detail_description, "field 'mode_detail_description'");
    view = finder.findRequiredView(source, R.id.mode_detail_list, "field 'mode_detail_list'");
    target.mode_detail_list = finder.castView(view, R.id.mode_detail_list, "field 'mode_detail_list'");
    view = finder.findRequiredView(source, R.id.use_mode, "method 'onClick'");
    // The debouncing listener keeps a rapid double tap from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.left_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the three view fields are cleared. The click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.mode_detail_name = null;
    target.mode_detail_description = null;
    target.mode_detail_list = null;
  }
}
