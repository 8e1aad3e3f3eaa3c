/*
 * Binds the five child views of a ScoreTaskAdapter row to the matching ViewHolder fields, and
 * releases them again on unbind.
 */
package cn.velrenex.doctor.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;

public class ScoreTaskAdapter$ViewHolder$$ViewBinder<T extends ScoreTaskAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given field description when an id is missing from the bound
   * layout, so every listed id must exist there.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.ll_title, "field 'll_title'");
    target.ll_title = finder.castView(view, R.id.ll_title, "field 'll_title'");
    view = finder.findRequiredView(source, R.id.tv_task, "field 'tv_task'");
    target.tv_task = finder.castView(view, R.id.tv_task, "field 'tv_task'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'tv_score'");
    target.tv_score = finder.castView(view, R.id.tv_score, "field 'tv_score'");
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'tv_progress'");
    target.tv_progress = finder.castView(view, R.id.tv_progress, "field 'tv_progress'");
  }

  /**
   * Sets each bound field back to null so the holder no longer refers to the row's views.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.ll_title = null;
    target.tv_task = null;
    target.tv_score = null;
    target.tv_progress = null;
  }
}
