/*
 * Binds the four views of a sign-in day cell, the points label, the left and right connector lines
 * and the day label, to the holder. It casts the label views to TextView and stores the two line
 * views as plain View.
 */
package cn.velrenex.doctor.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;

public class SignInDaysAdapter$ViewHolder$$ViewBinder<T extends SignInDaysAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_addSource, "field 'tv_addSource'");
    target.tv_addSource = (TextView) finder.castView(view, R.id.tv_addSource, "field 'tv_addSource'");
    view = finder.findRequiredView(source, R.id.v_line_R, "field 'v_line_R'");
    target.v_line_R = view;
    view = finder.findRequiredView(source, R.id.v_line_L, "field 'v_line_L'");
    target.v_line_L = view;
    view = finder.findRequiredView(source, R.id.tv_day, "field 'tv_day'");
    target.tv_day = (TextView) finder.castView(view, R.id.tv_day, "field 'tv_day'");
  }

  /**
   * Clears all four fields, after which the holder cannot update a cell until it is bound again.
   */
  @Override public void unbind(T target) {
    target.tv_addSource = null;
    target.v_line_R = null;
    target.v_line_L = null;
    target.tv_day = null;
  }
}
