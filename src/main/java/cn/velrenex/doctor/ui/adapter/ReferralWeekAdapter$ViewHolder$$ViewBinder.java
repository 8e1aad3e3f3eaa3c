/*
 * Binds and releases the views of one weekly-grid cell: the day label, the tag label, the inner
 * circle layout and the outer square layout. Each id is required and cast to its field type.
 * `unbind` nulls all four fields.
 */
package cn.velrenex.doctor.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;

public class ReferralWeekAdapter$ViewHolder$$ViewBinder<T extends ReferralWeekAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A cell layout lacking any of these ids fails here, before `getView` resizes or styles the
   * layouts.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_day, "field 'tv_day'");
    target.tv_day = (TextView) finder.castView(view, R.id.tv_day, "field 'tv_day'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'tv_tag'");
    target.tv_tag = (TextView) finder.castView(view, R.id.tv_tag, "field 'tv_tag'");
    view = finder.findRequiredView(source, R.id.ll_main, "field 'll_main'");
    target.ll_main = (LinearLayout) finder.castView(view, R.id.ll_main, "field 'll_main'");
    view = finder.findRequiredView(source, R.id.sll_main, "field 'sll_main'");
    target.sll_main = (LinearLayout) finder.castView(view, R.id.sll_main, "field 'sll_main'");
  }

  /**
   * Clears the same four fields `bind` set, so a released holder keeps no views alive.
   */
  @Override public void unbind(T target) {
    target.tv_day = null;
    target.tv_tag = null;
    target.ll_main = null;
    target.sll_main = null;
  }
}
