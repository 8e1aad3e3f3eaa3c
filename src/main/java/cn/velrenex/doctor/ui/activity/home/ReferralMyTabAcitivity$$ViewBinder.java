/*
 * Attaches the tab strip and view pager of ReferralMyTabAcitivity to their layout views after the
 * superclass binding, and clears both references on unbind so the activity stops pointing at its
 * views.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder;

import io.karim.MaterialTabs;

public class ReferralMyTabAcitivity$$ViewBinder<T extends ReferralMyTabAcitivity> extends BaseTSwipActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A layout without mt_title or vp_main makes findRequiredView throw during bind.
    view = finder.findRequiredView(source, R.id.mt_title, "field 'mt_title'");
    target.mt_title = finder.<MaterialTabs>castView(view, R.id.mt_title, "field 'mt_title'");
    view = finder.findRequiredView(source, R.id.vp_main, "field 'vp_main'");
    target.vp_main = finder.<ViewPager>castView(view, R.id.vp_main, "field 'vp_main'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mt_title = null;
    target.vp_main = null;
  }
}
