/*
 * Connects a StudyFragment to its layout. bind looks up each required view by id in the source and
 * casts four of them into the fragment's banner and list fields. It also gives six views a click
 * listener that forwards to onViewClick. unbind clears the four fields again. The fragment can
 * only use those fields between bind and unbind.
 */
package cn.velrenex.doctor.ui.fragment.study;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.widget.NoScrollListView;
import cn.velrenex.doctor.widget.viewpager.InfiniteViewPager;
import cn.velrenex.doctor.widget.viewpager.indicator.CirclePageIndicator;

public class StudyFragment$$ViewBinder<T extends StudyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from source. A
    // layout that lacks any of these views therefore breaks binding instead of leaving a null
    // field behind.
    view = finder.findRequiredView(source, R.id.vp_banner, "field 'vp_banner'");
    target.vp_banner = finder.castView(view, R.id.vp_banner, "field 'vp_banner'");
    view = finder.findRequiredView(source, R.id.cpi_banner, "field 'cpi_banner'");
    target.cpi_banner = finder.castView(view, R.id.cpi_banner, "field 'cpi_banner'");
    view = finder.findRequiredView(source, R.id.fl_banner, "field 'fl_banner'");
    target.fl_banner = finder.castView(view, R.id.fl_banner, "field 'fl_banner'");
    view = finder.findRequiredView(source, R.id.lv_main, "field 'lv_main'");
    target.lv_main = finder.castView(view, R.id.lv_main, "field 'lv_main'");
    view = finder.findRequiredView(source, R.id.iv_search, "method 'onViewClick'");
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap starts only one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_information, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_video, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_courseware, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_meeting, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_periodical, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Only the four fields are cleared. The click listeners stay attached to the views, and they
   * still hold a reference to target.
   */
  @Override public void unbind(T target) {
    target.vp_banner = null;
    target.cpi_banner = null;
    target.fl_banner = null;
    target.lv_main = null;
  }
}
