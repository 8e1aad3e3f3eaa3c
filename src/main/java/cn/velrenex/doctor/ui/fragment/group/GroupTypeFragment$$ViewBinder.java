/*
 * Connects the fragment's layout to its view fields. bind looks up nine views by id in the given
 * source, casts each one to its field's type, and gives the four clickable containers listeners
 * that all call the fragment's single onViewClick handler. unbind clears the same nine fields, so
 * the fragment no longer references those views.
 */
package cn.velrenex.doctor.ui.fragment.group;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.widget.NoScrollListView;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;

public class GroupTypeFragment$$ViewBinder<T extends GroupTypeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every one of
    // these views must exist in the layout. castView then casts the view to the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.lv_top, "field 'lv_top'");
    target.lv_top = finder.castView(view, R.id.lv_top, "field 'lv_top'");
    view = finder.findRequiredView(source, R.id.lv_forum, "field 'lv_forum'");
    target.lv_forum = finder.castView(view, R.id.lv_forum, "field 'lv_forum'");
    view = finder.findRequiredView(source, R.id.lv_hot, "field 'lv_hot'");
    target.lv_hot = finder.castView(view, R.id.lv_hot, "field 'lv_hot'");
    view = finder.findRequiredView(source, R.id.hyb_refresh, "field 'hyb_refresh'");
    target.hyb_refresh = finder.castView(view, R.id.hyb_refresh, "field 'hyb_refresh'");
    view = finder.findRequiredView(source, R.id.fl_forum, "field 'fl_forum' and method 'onViewClick'");
    target.fl_forum = finder.castView(view, R.id.fl_forum, "field 'fl_forum'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap opens only one screen. The tapped view is passed through so
    // onViewClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_learning, "field 'll_learning' and method 'onViewClick'");
    target.ll_learning = finder.castView(view, R.id.ll_learning, "field 'll_learning'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_seekhelp, "field 'll_seekhelp' and method 'onViewClick'");
    target.ll_seekhelp = finder.castView(view, R.id.ll_seekhelp, "field 'll_seekhelp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_weekdoc, "field 'll_weekdoc' and method 'onViewClick'");
    target.ll_weekdoc = finder.castView(view, R.id.ll_weekdoc, "field 'll_weekdoc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.weekdoc_diot, "field 'weekdoc_diot'");
    target.weekdoc_diot = finder.castView(view, R.id.weekdoc_diot, "field 'weekdoc_diot'");
  }

  @Override public void unbind(T target) {
    // Every field set in bind is cleared here so the destroyed views can be collected. After
    // unbind these fields must not be used until bind runs again.
    target.lv_top = null;
    target.lv_forum = null;
    target.lv_hot = null;
    target.hyb_refresh = null;
    target.fl_forum = null;
    target.ll_learning = null;
    target.ll_seekhelp = null;
    target.ll_weekdoc = null;
    target.weekdoc_diot = null;
  }
}
