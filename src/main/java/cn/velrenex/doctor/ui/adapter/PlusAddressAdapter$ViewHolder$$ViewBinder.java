/*
 * Binds the address and time text views of an address row into its holder by id, failing with the
 * quoted field name if either is missing. `unbind` nulls both fields.
 */
package cn.velrenex.doctor.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;

public class PlusAddressAdapter$ViewHolder$$ViewBinder<T extends PlusAddressAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = (TextView) finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = (TextView) finder.castView(view, R.id.tv_time, "field 'tv_time'");
  }

  @Override public void unbind(T target) {
    target.tv_address = null;
    target.tv_time = null;
  }
}
