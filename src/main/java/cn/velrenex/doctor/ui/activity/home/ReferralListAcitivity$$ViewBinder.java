/*
 * Binds ReferralListAcitivity's title selector, list and refresh layout to their layout views and
 * routes clicks on two ids to its onViewClick; unbind drops the three view references after the
 * superclass has done its part.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder;
import cn.velrenex.doctor.widget.SelectTitleView;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;

public class ReferralListAcitivity$$ViewBinder<T extends ReferralListAcitivity> extends BaseTSwipActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.stv_title, "field 'stv_title'");
    target.stv_title = finder.<SelectTitleView>castView(view, R.id.stv_title, "field 'stv_title'");
    // The lv_referral view lands in the field named lv_doctor, so renaming either side means
    // changing both the id here and the field.
    view = finder.findRequiredView(source, R.id.lv_referral, "field 'lv_doctor'");
    target.lv_doctor = finder.<ListView>castView(view, R.id.lv_referral, "field 'lv_doctor'");
    view = finder.findRequiredView(source, R.id.refresh_Layout, "field 'refresh_Layout'");
    target.refresh_Layout = finder.<HybRefreshLayout>castView(view, R.id.refresh_Layout, "field 'refresh_Layout'");
    view = finder.findRequiredView(source, R.id.right_btn2, "method 'onViewClick'");
    // DebouncingOnClickListener ignores further clicks until a posted re-enable runs on the main
    // thread, so a quick double tap starts one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClick(p0);
      }
    });
    // The search row shares the same handler; onViewClick tells the two apart by view id.
    view = finder.findRequiredView(source, R.id.ll_search, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.stv_title = null;
    target.lv_doctor = null;
    target.refresh_Layout = null;
  }
}
