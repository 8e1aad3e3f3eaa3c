/*
 * Binds the six views of a ReferralListAdapter row into the holder's fields: the avatar, name,
 * position, hospital, referral area and type. A required view that is missing or has the wrong
 * type makes binding fail, and unbind sets all six fields back to null.
 */
package cn.velrenex.doctor.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class ReferralListAdapter$ViewHolder$$ViewBinder<T extends ReferralListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
    target.iv_avatar = (SimpleDraweeView) finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_position, "field 'tv_position'");
    target.tv_position = (TextView) finder.castView(view, R.id.tv_position, "field 'tv_position'");
    view = finder.findRequiredView(source, R.id.tv_hospital, "field 'tv_hospital'");
    target.tv_hospital = (TextView) finder.castView(view, R.id.tv_hospital, "field 'tv_hospital'");
    view = finder.findRequiredView(source, R.id.ll_referral, "field 'll_referral'");
    target.ll_referral = (LinearLayout) finder.castView(view, R.id.ll_referral, "field 'll_referral'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = (TextView) finder.castView(view, R.id.tv_type, "field 'tv_type'");
  }

  @Override public void unbind(T target) {
    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_position = null;
    target.tv_hospital = null;
    target.ll_referral = null;
    target.tv_type = null;
  }
}
