/*
 * Binds and releases the delete icon, index label and name field of an editable row holder. `bind`
 * requires each id in the source and casts it to the holder's field type. `unbind` nulls the same
 * three fields.
 */
package cn.velrenex.doctor.ui.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;

public class ReferralSettingAdapter$ViewHolder$$ViewBinder<T extends ReferralSettingAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id or a view of the wrong class fails inside this call, before the adapter touches
   * the holder.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'iv_delete'");
    target.iv_delete = (ImageView) finder.castView(view, R.id.iv_delete, "field 'iv_delete'");
    view = finder.findRequiredView(source, R.id.tv_index, "field 'tv_index'");
    target.tv_index = (TextView) finder.castView(view, R.id.tv_index, "field 'tv_index'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = (EditText) finder.castView(view, R.id.et_name, "field 'et_name'");
  }

  /**
   * Must clear every field that `bind` sets.
   */
  @Override public void unbind(T target) {
    target.iv_delete = null;
    target.tv_index = null;
    target.et_name = null;
  }
}
