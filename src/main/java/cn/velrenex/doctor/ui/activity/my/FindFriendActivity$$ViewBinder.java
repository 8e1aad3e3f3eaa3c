/*
 * ButterKnife view binder for FindFriendActivity. It finds each required view by id, casts it into
 * the activity's bound fields, and forwards clicks on the cancel and clear-search views to
 * target.onClick through debouncing listeners. unbind nulls the fields again.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;

public class FindFriendActivity$$ViewBinder<T extends cn.velrenex.doctor.ui.activity.my.FindFriendActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.city_hospital_seach, "field 'city_hospital_seach'");
    target.city_hospital_seach = (EditText) finder.castView(view, R.id.city_hospital_seach, "field 'city_hospital_seach'");
    view = finder.findRequiredView(source, R.id.cencel, "field 'cencel' and method 'onClick'");
    target.cencel = (TextView) finder.castView(view, R.id.cencel, "field 'cencel'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // dispatched, so a double tap cannot finish the activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_main, "field 'lv_main'");
    target.lv_main = (ListView) finder.castView(view, R.id.lv_main, "field 'lv_main'");
    view = finder.findRequiredView(source, R.id.hyb_refresh, "field 'hyb_refresh'");
    target.hyb_refresh = (HybRefreshLayout) finder.castView(view, R.id.hyb_refresh, "field 'hyb_refresh'");
    view = finder.findRequiredView(source, R.id.ll_null, "field 'll_null'");
    target.ll_null = (LinearLayout) finder.castView(view, R.id.ll_null, "field 'll_null'");
    // This view has a click binding but no field, so unbind has nothing to reset for it.
    view = finder.findRequiredView(source, R.id.clear_search_text, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.city_hospital_seach = null;
    target.cencel = null;
    target.lv_main = null;
    target.hyb_refresh = null;
    target.ll_null = null;
  }
}
