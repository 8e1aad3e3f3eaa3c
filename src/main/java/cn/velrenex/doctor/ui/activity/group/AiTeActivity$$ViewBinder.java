/*
 * Wires AiTeActivity's no_data and lv_main fields to the views from its layout, and sends
 * debounced clicks on search_at to target.onClick. unbind nulls only these two field references.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;

public class AiTeActivity$$ViewBinder<T extends cn.velrenex.doctor.ui.activity.group.AiTeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_data, "field 'no_data'");
    target.no_data = finder.castView(view, R.id.no_data, "field 'no_data'");
    view = finder.findRequiredView(source, R.id.lv_main, "field 'lv_main'");
    target.lv_main = finder.castView(view, R.id.lv_main, "field 'lv_main'");
    // findRequiredView fails when search_at is missing from the layout, so this click binding
    // cannot be skipped silently.
    view = finder.findRequiredView(source, R.id.search_at, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.no_data = null;
    target.lv_main = null;
  }
}
