/*
 * Binds the two views of a ReferralInfoAdapter row, tv_type and iv_tick, into the holder's fields,
 * failing if either view is missing or has the wrong type. unbind sets both fields back to null.
 */
package cn.velrenex.doctor.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;

public class ReferralInfoAdapter$ViewHolder$$ViewBinder<T extends ReferralInfoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = (TextView) finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.iv_tick, "field 'iv_tick'");
    target.iv_tick = (ImageView) finder.castView(view, R.id.iv_tick, "field 'iv_tick'");
  }

  @Override public void unbind(T target) {
    target.tv_type = null;
    target.iv_tick = null;
  }
}
