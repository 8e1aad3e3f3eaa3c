/*
 * Extends the base screen's binder and adds the opinion title, body, content frame and select
 * button, sending taps on the select button to the activity's click handler.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;

/**
 * Because this binder inherits from the base activity's binder, whatever that binder sets up is
 * bound and unbound together with these fields.
 */
public class SeekHelpOpinionActivity$$ViewBinder<T extends cn.velrenex.doctor.ui.activity.group.SeekHelpOpinionActivity> extends cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    // The base fields are bound first, before this screen's own views are looked up.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.fl_main, "field 'fl_main'");
    target.fl_main = finder.castView(view, R.id.fl_main, "field 'fl_main'");
    // The select button is stored as a field so its visibility can be set, and it also gets a
    // debounced click listener.
    view = finder.findRequiredView(source, R.id.tv_select, "field 'tv_select' and method 'onViewClick'");
    target.tv_select = finder.castView(view, R.id.tv_select, "field 'tv_select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * The base binder is cleared first, then the four fields bound here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.tv_title = null;
    target.tv_content = null;
    target.fl_main = null;
    target.tv_select = null;
  }
}
