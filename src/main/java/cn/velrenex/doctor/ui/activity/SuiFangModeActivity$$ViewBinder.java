/*
 * Butter Knife binder: bind looks up the required view R.id.mode_list in source and casts it into
 * target.mode_list, failing if the view is missing; unbind sets the field back to null.
 */
package cn.velrenex.doctor.ui.activity;

import android.view.View;

import cn.velrenex.doctor.R;

// Generated code from Butter Knife. Do not modify!
public class SuiFangModeActivity$$ViewBinder<T extends cn.velrenex.doctor.ui.activity.SuiFangModeActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mode_list, "field 'mode_list'");
    target.mode_list = finder.castView(view, R.id.mode_list, "field 'mode_list'");
  }

  @Override public void unbind(T target) {
    target.mode_list = null;
  }
}
