/*
 * Looks up the list view by its id in the inflated layout, casts it and stores it in the
 * fragment's lv_main field; unbind sets that field back to null.
 */
package cn.velrenex.doctor.ui.fragment.group;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;

public class SeekHelpRankFragment$$ViewBinder<T extends cn.velrenex.doctor.ui.fragment.group.SeekHelpRankFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_main, "field 'lv_main'");
    target.lv_main = finder.castView(view, R.id.lv_main, "field 'lv_main'");
  }

  @Override public void unbind(T target) {
    target.lv_main = null;
  }
}
