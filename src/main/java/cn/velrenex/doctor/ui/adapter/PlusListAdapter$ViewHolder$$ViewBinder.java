/*
 * Binds the five row views of a PlusListAdapter.ViewHolder to its fields by resource id when
 * ButterKnife binds a row, and releases them again on unbind. The holder's constructor triggers
 * bind through ButterKnife.bind, so these fields are filled before getView writes any row data
 * into them.
 */
package cn.velrenex.doctor.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class PlusListAdapter$ViewHolder$$ViewBinder<T extends PlusListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up in the inflated row with findRequiredView, which fails with an error
   * naming the field if the id is absent. castView then casts it to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
    target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
  }

  /**
   * Clears every field bound above so the holder stops referencing the row's views.
   */
  @Override public void unbind(T target) {
    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_content = null;
    target.tv_time = null;
    target.tv_type = null;
  }
}
