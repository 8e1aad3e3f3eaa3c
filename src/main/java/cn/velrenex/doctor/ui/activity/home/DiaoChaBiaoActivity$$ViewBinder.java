/*
 * Connects DiaoChaBiaoActivity to its layout: bind looks up each view by resource id, stores eight
 * of them in the activity's fields, and attaches a click listener to ten of them. All ten
 * listeners call the same target.onViewClick, so the activity tells buttons apart by view id. Call
 * bind after the layout has been set, since every lookup is required. unbind clears the stored
 * fields.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;

import totem.widget.PullToRefreshListView;

/**
 * Typed on T so one binder serves DiaoChaBiaoActivity and any subclass of it, with fields reached
 * through the target directly.
 */
public class DiaoChaBiaoActivity$$ViewBinder<T extends DiaoChaBiaoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is absent from source; the quoted description names the
    // missing field in that error, and castView then checks the type.
    target.lv_pull = finder.castView((PullToRefreshListView) finder.findRequiredView(source, R.id.lv_pull, "field 'lv_pull'"), R.id.lv_pull, "field 'lv_pull'");
    target.ll_none = finder.castView((LinearLayout) finder.findRequiredView(source, R.id.ll_none, "field 'll_none'"), R.id.ll_none, "field 'll_none'");
    target.tv_title = finder.castView((TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    // One local is reused for every clickable view, because each view must be both stored in a
    // field and given a listener.
    View view;
    // This description names both the field and the method, since this view backs both.
    view = finder.findRequiredView(source, R.id.ll_fasong, "field 'll_fasong' and method 'onViewClick'");
    target.ll_fasong = finder.castView(view, R.id.ll_fasong, "field 'll_fasong'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a double tap calls onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_qunfa, "field 'll_qunfa' and method 'onViewClick'");
    target.ll_qunfa = finder.castView(view, R.id.ll_qunfa, "field 'll_qunfa'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_jieguo, "field 'll_jieguo' and method 'onViewClick'");
    target.ll_jieguo = finder.castView(view, R.id.ll_jieguo, "field 'll_jieguo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_xuanze, "field 'll_xuanze' and method 'onViewClick'");
    target.ll_xuanze = finder.castView(view, R.id.ll_xuanze, "field 'll_xuanze'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.ll_tankuang = finder.castView((LinearLayout) finder.findRequiredView(source, R.id.ll_tankuang, "field 'll_tankuang'"), R.id.ll_tankuang, "field 'll_tankuang'");
    // The last six clickable views only get a listener and no field, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.iv_left, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_right, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.v_kong, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_quxiao, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_yulan, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_delete, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Only the eight stored fields are cleared; the listeners stay on the views and still point at
   * the target.
   */
  @Override public void unbind(T target) {
    target.lv_pull = null;
    target.ll_none = null;
    target.tv_title = null;
    target.ll_fasong = null;
    target.ll_qunfa = null;
    target.ll_jieguo = null;
    target.ll_xuanze = null;
    target.ll_tankuang = null;
  }
}
