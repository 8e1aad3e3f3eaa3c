/*
 * Wires ShareDialog's layout views to its fields and its click handling. bind looks up each
 * required id in source, casts the view to the field's type and stores it on the target. It gives
 * the collect row, the five share rows and the cancel text a DebouncingOnClickListener that
 * forwards to target.onViewClick, so one method handles every tap. unbind only clears the four
 * fields; the click listeners stay on the views.
 */
package cn.velrenex.doctor.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;

public class ShareDialog$$ViewBinder<T extends ShareDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted description when the id is absent from the
        // layout, so every id looked up here must exist in share_dialog_layout.
        target.iv_collect = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_collect, "field 'iv_collect'"), R.id.iv_collect, "field 'iv_collect'");
        View view;

        // The collect row is both stored in a field, so it can be shown or hidden, and listened
        // to, which is why its description names both uses.
        view = (View) finder.findRequiredView(source, R.id.ll_collect, "field 'll_collect' and method 'onViewClick'");
        target.ll_collect = (LinearLayout) finder.castView(view, R.id.ll_collect, "field 'll_collect'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // The SMS row and the divider get no listener here; the SMS click is attached later
        // through showSms.
        target.ll_sms = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_sms, "field 'll_sms'"), R.id.ll_sms, "field 'll_sms'");
        target.v_line = (View) finder.findRequiredView(source, R.id.v_line, "field 'v_line'");

        // DebouncingOnClickListener ignores taps that arrive in quick succession after one it has
        // handled, so a double tap cannot start two shares.
        view = (View) finder.findRequiredView(source, R.id.ll_wechat, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_wechat_moments, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_qq, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_qqzone, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_weibo, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_cancle, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.iv_collect = null;
        target.ll_collect = null;
        target.ll_sms = null;
        target.v_line = null;
    }
}
