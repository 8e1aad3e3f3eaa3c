/*
 * Wires the case-history screen's views after the base class binds its own: it looks up the web
 * view, the refresh row and the no-network layout by id, stores them in the target's fields, and
 * routes clicks on the no-network layout to onViewClick. unbind clears the same three fields after
 * the base class clears its own.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder;

import org.apache.cordova.CordovaWebView;

public class ReferralShowCaseHistoryAcitivity$$ViewBinder<T extends ReferralShowCaseHistoryAcitivity> extends BaseTSwipActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.bingli_webview, "field 'bingli_webview'");
    target.bingli_webview = finder.castView(view, R.id.bingli_webview, "field 'bingli_webview'");
    view = finder.findRequiredView(source, R.id.net_refreash, "field 'net_refreash'");
    target.net_refreash = finder.castView(view, R.id.net_refreash, "field 'net_refreash'");
    view = finder.findRequiredView(source, R.id.nonet_layout, "field 'nonet_layout' and method 'onViewClick'");
    target.nonet_layout = finder.castView(view, R.id.nonet_layout, "field 'nonet_layout'");
    // DebouncingOnClickListener drops taps that follow one another too quickly, so a double tap
    // does not start two reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.bingli_webview = null;
    target.net_refreash = null;
    target.nonet_layout = null;
  }
}
