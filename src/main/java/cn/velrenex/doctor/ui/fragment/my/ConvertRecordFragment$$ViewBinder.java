/*
 * Binds ConvertRecordFragment's two views: bind finds the empty-state text and the record list by
 * resource id, failing if either is missing, and stores them in gone_text and customListView;
 * unbind sets both fields to null.
 */
package cn.velrenex.doctor.ui.fragment.my;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;

public class ConvertRecordFragment$$ViewBinder<T extends ConvertRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gone_text, "field 'gone_text'");
    target.gone_text = finder.castView(view, R.id.gone_text, "field 'gone_text'");
    view = finder.findRequiredView(source, R.id.convert_list, "field 'customListView'");
    target.customListView = finder.castView(view, R.id.convert_list, "field 'customListView'");
  }

  @Override
  public void unbind(T target) {
    target.gone_text = null;
    target.customListView = null;
  }
}
