/*
 * Binds the three views of a HuoDongAdapter row holder by resource id through ButterKnife, and
 * clears them again on unbind.
 */
package cn.velrenex.doctor.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;

public class HuoDongAdapter$ViewHolder$$ViewBinder<T extends HuoDongAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the row layout, and the quoted field name goes
    // into that error message.
    view = finder.findRequiredView(source, R.id.tv_Title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_Title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_Content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_Content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.iv_Image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_Image, "field 'ivImage'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvContent = null;
    target.ivImage = null;
  }
}
