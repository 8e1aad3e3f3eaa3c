/*
 * Binds StudyItemActivity's views on top of its base activity's binder. The parent binds first,
 * then the refresh layout and the list view are found by id in the source, cast to their field
 * types and stored on the target. On unbind, the parent clears its fields before these two are
 * nulled.
 */
package cn.velrenex.doctor.ui.activity.study;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;

public class StudyItemActivity$$ViewBinder<T extends StudyItemActivity> extends BaseTSwipActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      super.bind(finder, target, source);
      View view;
      view = finder.findRequiredView(source, R.id.refresh_Layout, "field 'refresh_Layout'");
      target.refresh_Layout = finder.castView(view, R.id.refresh_Layout, "field 'refresh_Layout'");
      view = finder.findRequiredView(source, R.id.lv_main, "field 'lv_main'");
      target.lv_main = finder.castView(view, R.id.lv_main, "field 'lv_main'");
    }

    @Override public void unbind(T target) {
      super.unbind(target);

      target.refresh_Layout = null;
      target.lv_main = null;
    }
}
