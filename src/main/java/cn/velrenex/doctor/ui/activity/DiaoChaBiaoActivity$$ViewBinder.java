/*
 * Wires DiaoChaBiaoActivity's views to its fields and to its click handler. bind looks up each
 * view by id in source and stores nine of them in the target's fields. It sends clicks on
 * ll_yulan, ll_fasong, ll_qunfa, ll_jieguo, ll_xuanze, iv_left, iv_right, v_kong and tv_quxiao to
 * the single onViewClick method, which tells them apart by view id. unbind clears only the stored
 * fields, so it is meaningful only after bind.
 */
package cn.velrenex.doctor.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;

public class DiaoChaBiaoActivity$$ViewBinder<T extends DiaoChaBiaoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView fails with the quoted description when the id is
   * absent from source. The layout must therefore contain every id here, including the four
   * click-only views that get no field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_pull, "field 'lv_pull'");
    target.lv_pull = finder.castView(view, R.id.lv_pull, "field 'lv_pull'");
    view = finder.findRequiredView(source, R.id.ll_none, "field 'll_none'");
    target.ll_none = finder.castView(view, R.id.ll_none, "field 'll_none'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    // One lookup serves both the field and the click listener, which is why the description names
    // both the field and the method.
    view = finder.findRequiredView(source, R.id.ll_yulan, "field 'll_yulan' and method 'onViewClick'");
    target.ll_yulan = finder.castView(view, R.id.ll_yulan, "field 'll_yulan'");
    // The debouncing wrapper drops repeated clicks that arrive too close together, so a fast
    // double tap on an action runs onViewClick once. The handler receives the clicked view, and
    // its id picks the branch.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_fasong, "field 'll_fasong' and method 'onViewClick'");
    target.ll_fasong = finder.castView(view, R.id.ll_fasong, "field 'll_fasong'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_qunfa, "field 'll_qunfa' and method 'onViewClick'");
    target.ll_qunfa = finder.castView(view, R.id.ll_qunfa, "field 'll_qunfa'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_jieguo, "field 'll_jieguo' and method 'onViewClick'");
    target.ll_jieguo = finder.castView(view, R.id.ll_jieguo, "field 'll_jieguo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_xuanze, "field 'll_xuanze' and method 'onViewClick'");
    target.ll_xuanze = finder.castView(view, R.id.ll_xuanze, "field 'll_xuanze'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_tankuang, "field 'll_tankuang'");
    target.ll_tankuang = finder.castView(view, R.id.ll_tankuang, "field 'll_tankuang'");
    // iv_left, iv_right, v_kong and tv_quxiao are looked up only to attach clicks; the activity
    // keeps no field for them.
    view = finder.findRequiredView(source, R.id.iv_left, "method 'onViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_right, "method 'onViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.v_kong, "method 'onViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_quxiao, "method 'onViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
  }

  /**
   * Nulls the nine fields set in bind; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.lv_pull = null;
    target.ll_none = null;
    target.tv_title = null;
    target.ll_yulan = null;
    target.ll_fasong = null;
    target.ll_qunfa = null;
    target.ll_jieguo = null;
    target.ll_xuanze = null;
    target.ll_tankuang = null;
  }
}
