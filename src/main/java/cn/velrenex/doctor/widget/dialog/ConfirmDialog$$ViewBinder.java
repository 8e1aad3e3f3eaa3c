/*
 * Wires ConfirmDialog's title, OK and cancel TextViews. bind looks up each view by id and casts it
 * into the matching field, and unbind nulls the same three fields.
 */
package cn.velrenex.doctor.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;

public class ConfirmDialog$$ViewBinder<T extends ConfirmDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given field description when an id is absent, so the layout
   * must contain all three views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'tv_ok'");
    target.tv_ok = finder.castView(view, R.id.tv_ok, "field 'tv_ok'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
  }

  @Override public void unbind(T target) {
    target.tv_title = null;
    target.tv_ok = null;
    target.tv_cancel = null;
  }
}
