/*
 * Copies the five views of a reply row onto the matching fields of a
 * WeekDocReplyAdapter.ViewHolder, and clears those fields again on unbind.
 */
package cn.velrenex.doctor.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class WeekDocReplyAdapter$ViewHolder$$ViewBinder<T extends WeekDocReplyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView makes a missing id fail right away, with the field name in the message. The
     * week_docqa_item layout must therefore hold all five ids.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.consult_time, "field 'consult_time'");
        target.consult_time = finder.castView(view, R.id.consult_time, "field 'consult_time'");
        view = finder.findRequiredView(source, R.id.username, "field 'username'");
        target.username = finder.castView(view, R.id.username, "field 'username'");
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = finder.castView(view, R.id.time, "field 'time'");
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = finder.castView(view, R.id.content, "field 'content'");
        view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
        target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    }

    /**
     * Sets each bound field to null so the holder drops its row views.
     */
    @Override public void unbind(T target) {
        target.consult_time = null;
        target.username = null;
        target.time = null;
        target.content = null;
        target.avatar = null;
    }
}
