/*
 * Extends the base class binder: bind first lets BaseTSwipActivity$$ViewBinder bind the base
 * fields, then binds the required views mt_title and vp_main, throwing if either is missing.
 * unbind clears the base fields first, then nulls both of these fields so the activity stops
 * holding the views.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder;

import io.karim.MaterialTabs;

public class MyChatRoomActivity$$ViewBinder<T extends MyChatRoomActivity> extends BaseTSwipActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so the base class fields are bound before the subclass fields,
    // and a missing base view fails before these lookups.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.mt_title, "field 'mt_title'");
    target.mt_title = finder.castView(view, R.id.mt_title, "field 'mt_title'");
    view = finder.findRequiredView(source, R.id.vp_main, "field 'vp_main'");
    target.vp_main = finder.castView(view, R.id.vp_main, "field 'vp_main'");
  }

  @Override
  public void unbind(T target) {
    // The base fields are cleared before the subclass fields, mirroring the order in bind.
    super.unbind(target);

    target.mt_title = null;
    target.vp_main = null;
  }
}
