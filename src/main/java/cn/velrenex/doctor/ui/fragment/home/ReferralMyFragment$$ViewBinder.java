/*
 * Looks up the four views the referral list fragment needs in its inflated layout, casts them and
 * stores them in the fragment's package-private fields, then clears those fields again on unbind.
 * Each lookup uses findRequiredView, so a layout missing one of these ids makes binding fail, with
 * the quoted field name in the error.
 */
package cn.velrenex.doctor.ui.fragment.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;

public class ReferralMyFragment$$ViewBinder<T extends ReferralMyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_main, "field 'lv_main'");
    target.lv_main = (ListView) finder.castView(view, R.id.lv_main, "field 'lv_main'");
    view = finder.findRequiredView(source, R.id.refresh_Layout, "field 'refresh_Layout'");
    target.refresh_Layout = (HybRefreshLayout) finder.castView(view, R.id.refresh_Layout, "field 'refresh_Layout'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'tv_message'");
    target.tv_message = (TextView) finder.castView(view, R.id.tv_message, "field 'tv_message'");
    view = finder.findRequiredView(source, R.id.ll_null, "field 'll_null'");
    target.ll_null = (LinearLayout) finder.castView(view, R.id.ll_null, "field 'll_null'");
  }

  /**
   * Nulling the fields drops the fragment's references to its views, so fragment code that reads
   * them after unbind sees null.
   */
  @Override public void unbind(T target) {
    target.lv_main = null;
    target.refresh_Layout = null;
    target.tv_message = null;
    target.ll_null = null;
  }
}
