/*
 * Connects the three view fields of SeekHelpListFragment to views looked up by id in the given
 * source. bind finds each required view and casts it to the field's type, and unbind sets all
 * three fields back to null.
 */
package cn.velrenex.doctor.ui.fragment.group;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;

public class SeekHelpListFragment$$ViewBinder<T extends SeekHelpListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView takes the quoted field description for use in its error message when the id
    // is absent from the layout.
    view = finder.findRequiredView(source, R.id.lv_main, "field 'lv_main'");
    target.lv_main = (ListView) finder.castView(view, R.id.lv_main, "field 'lv_main'");
    view = finder.findRequiredView(source, R.id.refresh_Layout, "field 'refresh_Layout'");
    target.refresh_Layout = (HybRefreshLayout) finder.castView(view, R.id.refresh_Layout, "field 'refresh_Layout'");
    view = finder.findRequiredView(source, R.id.tv_my, "field 'tv_my'");
    target.tv_my = (TextView) finder.castView(view, R.id.tv_my, "field 'tv_my'");
  }

  /**
   * Run after bind; afterwards the fragment holds no references to the bound views.
   */
  @Override public void unbind(T target) {
    target.lv_main = null;
    target.refresh_Layout = null;
    target.tv_my = null;
  }
}
