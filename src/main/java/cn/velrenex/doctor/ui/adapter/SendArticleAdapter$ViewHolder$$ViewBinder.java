/*
 * Binds the two views of an article row, the choice icon and the title, into the matching holder's
 * fields by resource id. It casts each view to its field's type and fails when an id is missing;
 * unbind clears both fields.
 */
package cn.velrenex.doctor.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;

public class SendArticleAdapter$ViewHolder$$ViewBinder<T extends SendArticleAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_chose, "field 'left_chose'");
    target.left_chose = (ImageView) finder.castView(view, R.id.left_chose, "field 'left_chose'");
    view = finder.findRequiredView(source, R.id.article_title, "field 'article_title'");
    target.article_title = (TextView) finder.castView(view, R.id.article_title, "field 'article_title'");
  }

  /**
   * Only the holder's references are cleared; the row's views are left as they are.
   */
  @Override public void unbind(T target) {
    target.left_chose = null;
    target.article_title = null;
  }
}
