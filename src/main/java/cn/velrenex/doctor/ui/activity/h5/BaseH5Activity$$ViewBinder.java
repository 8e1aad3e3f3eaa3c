/*
 * Connects BaseH5Activity's bound fields and its click handler to the inflated views. bind looks
 * up each view by id in source and casts the three field views to their declared types. It
 * attaches debouncing listeners that send left_close, left_btn and net_refreash clicks to
 * viewOnClick. unbind clears the same three fields.
 */
package cn.velrenex.doctor.ui.activity.h5;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.widget.ProgressWebView;

public class BaseH5Activity$$ViewBinder<T extends BaseH5Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description text when the id is missing, so every
    // listed view must exist in the layout.
    view = finder.findRequiredView(source, R.id.pwv_WebView, "field 'pwv_WebView'");
    target.pwv_WebView = (ProgressWebView) finder.castView(view, R.id.pwv_WebView, "field 'pwv_WebView'");
    view = finder.findRequiredView(source, R.id.nonet_layout, "field 'nonet_layout'");
    target.nonet_layout = (LinearLayout) finder.castView(view, R.id.nonet_layout, "field 'nonet_layout'");
    view = finder.findRequiredView(source, R.id.left_close, "field 'left_close' and method 'viewOnClick'");
    target.left_close = (TextView) finder.castView(view, R.id.left_close, "field 'left_close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.left_btn, "method 'viewOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.net_refreash, "method 'viewOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay on the views.
    target.pwv_WebView = null;
    target.nonet_layout = null;
    target.left_close = null;
  }
}
