/*
 * Binds the activity's mt_title field to the required view with id R.id.mt_title when bind runs,
 * which fails through findRequiredView if the layout has no such view, and sets the field back to
 * null in unbind.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.view.View;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;

import io.karim.MaterialTabs;

public class MineEnshrineActivity$$ViewBinder<T extends MineEnshrineActivity>
implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.mt_title, "field 'mt_title'");
    target.mt_title = finder.castView(view, R.id.mt_title, "field 'mt_title'");
  }

  @Override
  public void unbind(T target) {
    target.mt_title = null;
  }
}
