/*
 * Binds the two views of an opinion tag row to its holder: each view is looked up by id, and
 * `findRequiredView` fails with the quoted field name if it is missing. `unbind` clears both
 * fields so the holder stops referencing the row.
 */
package cn.velrenex.doctor.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;

public class OpinionTagsAdapter$ViewHolder$$ViewBinder<T extends OpinionTagsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_main, "field 'rl_main'");
    target.rl_main = (RelativeLayout) finder.castView(view, R.id.rl_main, "field 'rl_main'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
  }

  @Override public void unbind(T target) {
    target.rl_main = null;
    target.tv_name = null;
  }
}
