/*
 * Binds the article list view of SendArticleActivity into its lv_send_article field and clears it
 * on unbind; it has no base binder to call and wires no click handlers.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;

public class SendArticleActivity$$ViewBinder<T extends SendArticleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.lv_send_article, "field 'lv_send_article'");
    target.lv_send_article = finder.castView(view, R.id.lv_send_article, "field 'lv_send_article'");
  }

  @Override public void unbind(T target) {

    target.lv_send_article = null;
  }
}
