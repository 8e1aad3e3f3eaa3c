/*
 * Fills the tv_title, iv_ico and ll_main fields of a TimeSelectTableAdapter.ViewHolder from a row
 * view through ButterKnife, and sets them back to null in unbind. Each lookup uses
 * findRequiredView, which fails with the field name in its message when the id is absent. It then
 * casts the view to the field's type.
 */
package cn.velrenex.doctor.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;

public class TimeSelectTableAdapter$ViewHolder$$ViewBinder<T extends TimeSelectTableAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_ico, "field 'iv_ico'");
    target.iv_ico = finder.castView(view, R.id.iv_ico, "field 'iv_ico'");
    view = finder.findRequiredView(source, R.id.ll_main, "field 'll_main'");
    target.ll_main = finder.castView(view, R.id.ll_main, "field 'll_main'");
  }

  @Override public void unbind(T target) {
    target.tv_title = null;
    target.iv_ico = null;
    target.ll_main = null;
  }
}
