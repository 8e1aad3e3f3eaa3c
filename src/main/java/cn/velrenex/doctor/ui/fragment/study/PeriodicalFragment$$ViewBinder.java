/*
 * On bind, finds the view with id rv_book in the source, casts it to a RecyclerView and stores it
 * in the target's field. unbind clears that field to null.
 */
package cn.velrenex.doctor.ui.fragment.study;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;

public class PeriodicalFragment$$ViewBinder<T extends PeriodicalFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_book, "field 'rv_book'");
    target.rv_book = (RecyclerView) finder.castView(view, R.id.rv_book, "field 'rv_book'");
  }

  @Override public void unbind(T target) {
    target.rv_book = null;
  }
}
