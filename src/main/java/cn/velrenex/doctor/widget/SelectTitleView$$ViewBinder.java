/*
 * Binds the views of a SelectTitleView by resource id. Each of the twelve fields is looked up,
 * cast to its declared type and stored on the target. The four row containers ll_address,
 * ll_hospital, ll_accomplished and ll_other get click listeners that all forward to onViewClick,
 * which tells the rows apart by view id. bind must run before the target reads any field. unbind
 * sets the fields back to null but leaves the click listeners attached to the views.
 */
package cn.velrenex.doctor.widget;

import android.view.View;

import cn.velrenex.doctor.R;

public class SelectTitleView$$ViewBinder<T extends cn.velrenex.doctor.widget.SelectTitleView> implements butterknife.ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The description string names what was expected and goes into the error ButterKnife
		// raises when the id is not in the inflated hierarchy, so a layout missing any of these
		// ids fails at bind time.
		view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
		target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
		view = finder.findRequiredView(source, R.id.iv_address, "field 'iv_address'");
		target.iv_address = finder.castView(view, R.id.iv_address, "field 'iv_address'");
		view = finder.findRequiredView(source, R.id.tv_hospital, "field 'tv_hospital'");
		target.tv_hospital = finder.castView(view, R.id.tv_hospital, "field 'tv_hospital'");
		view = finder.findRequiredView(source, R.id.iv_hospital, "field 'iv_hospital'");
		target.iv_hospital = finder.castView(view, R.id.iv_hospital, "field 'iv_hospital'");
		view = finder.findRequiredView(source, R.id.view_accomplished, "field 'view_accomplished'");
		// No cast here because the field is declared as a plain View.
		target.view_accomplished = view;
		// One lookup serves both the field and the click binding, so its description mentions
		// both.
		view = finder.findRequiredView(source, R.id.ll_accomplished, "field 'll_accomplished' and method 'onViewClick'");
		target.ll_accomplished = finder.castView(view, R.id.ll_accomplished, "field 'll_accomplished'");
		// ButterKnife's debouncing listener drops a second click that arrives before the first has
		// finished posting, so a quick double tap on a row calls onViewClick only once.
		view.setOnClickListener(
			new butterknife.internal.DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0) {
					target.onViewClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.tv_accomplished, "field 'tv_accomplished'");
		target.tv_accomplished = finder.castView(view, R.id.tv_accomplished, "field 'tv_accomplished'");
		view = finder.findRequiredView(source, R.id.iv_accomplished, "field 'iv_accomplished'");
		target.iv_accomplished = finder.castView(view, R.id.iv_accomplished, "field 'iv_accomplished'");
		view = finder.findRequiredView(source, R.id.view_ohter, "field 'view_ohter'");
		target.view_ohter = view;
		view = finder.findRequiredView(source, R.id.ll_other, "field 'll_other' and method 'onViewClick'");
		target.ll_other = finder.castView(view, R.id.ll_other, "field 'll_other'");
		view.setOnClickListener(
			new butterknife.internal.DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0) {
					target.onViewClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.tv_other, "field 'tv_other'");
		target.tv_other = finder.castView(view, R.id.tv_other, "field 'tv_other'");
		view = finder.findRequiredView(source, R.id.iv_other, "field 'iv_other'");
		target.iv_other = finder.castView(view, R.id.iv_other, "field 'iv_other'");
		// The address and hospital rows have no field on the target, so only a listener is
		// attached.
		view = finder.findRequiredView(source, R.id.ll_address, "method 'onViewClick'");
		view.setOnClickListener(
			new butterknife.internal.DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0) {
					target.onViewClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.ll_hospital, "method 'onViewClick'");
		view.setOnClickListener(
			new butterknife.internal.DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0) {
					target.onViewClick(p0);
				}
			});
	}

	/**
	 * Only fields are cleared, so a click that reaches a still-attached listener after unbind
	 * still calls onViewClick.
	 */
	@Override public void unbind(T target) {
		target.tv_address = null;
		target.iv_address = null;
		target.tv_hospital = null;
		target.iv_hospital = null;
		target.view_accomplished = null;
		target.ll_accomplished = null;
		target.tv_accomplished = null;
		target.iv_accomplished = null;
		target.view_ohter = null;
		target.ll_other = null;
		target.tv_other = null;
		target.iv_other = null;
	}
}
