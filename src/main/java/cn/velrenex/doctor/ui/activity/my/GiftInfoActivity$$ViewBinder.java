/*
 * Connects the views of GiftInfoActivity's layout to its fields and disconnects them again, as a
 * ButterKnife binder. bind lets the parent binder fill the inherited fields first, then looks up
 * each of eight ids in source and casts each found view to its field's type. unbind clears the
 * same eight fields after the parent's unbind.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.view.View;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder;

public class GiftInfoActivity$$ViewBinder<T extends GiftInfoActivity> extends BaseTSwipActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binds first, so fields declared by the base activity are set before the ones
    // below.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws with the quoted field description when the id is absent, so a layout
    // lacking any of these ids stops binding at that view.
    view = finder.findRequiredView(source, R.id.daily_name, "field 'daily_name'");
    target.daily_name = finder.castView(view, R.id.daily_name, "field 'daily_name'");
    view = finder.findRequiredView(source, R.id.daily_money, "field 'daily_money'");
    target.daily_money = finder.castView(view, R.id.daily_money, "field 'daily_money'");
    view = finder.findRequiredView(source, R.id.haisheng_num, "field 'haisheng_num'");
    target.haisheng_num = finder.castView(view, R.id.haisheng_num, "field 'haisheng_num'");
    view = finder.findRequiredView(source, R.id.shangpingtext, "field 'shangpingtext'");
    target.shangpingtext = finder.castView(view, R.id.shangpingtext, "field 'shangpingtext'");
    view = finder.findRequiredView(source, R.id.go_duihuan, "field 'go_duihuan'");
    target.go_duihuan = finder.castView(view, R.id.go_duihuan, "field 'go_duihuan'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.viewpager_dian_viewGroup, "field 'viewpager_dian_viewGroup'");
    target.viewpager_dian_viewGroup = finder.castView(view, R.id.viewpager_dian_viewGroup, "field 'viewpager_dian_viewGroup'");
    view = finder.findRequiredView(source, R.id.viewpager_layout, "field 'viewpager_layout'");
    target.viewpager_layout = finder.castView(view, R.id.viewpager_layout, "field 'viewpager_layout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling each field drops this activity's references to the views once it is unbound.
    target.daily_name = null;
    target.daily_money = null;
    target.haisheng_num = null;
    target.shangpingtext = null;
    target.go_duihuan = null;
    target.viewpager = null;
    target.viewpager_dian_viewGroup = null;
    target.viewpager_layout = null;
  }
}
