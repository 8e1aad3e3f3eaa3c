/*
 * Binds the five view fields of the question-list row holder to views in an inflated row, and
 * clears them on unbind. bind looks up each id in the source view and casts it to its field's
 * type.
 */
package cn.velrenex.doctor.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class ChatRoomQuestionAdapter$ViewHolder$$ViewBinder<T extends ChatRoomQuestionAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.consult_time, "field 'consult_time'");
        target.consult_time = (TextView) finder.castView(view, R.id.consult_time, "field 'consult_time'");
        view = (View) finder.findRequiredView(source, R.id.username, "field 'username'");
        target.username = (TextView) finder.castView(view, R.id.username, "field 'username'");
        view = (View) finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = (TextView) finder.castView(view, R.id.time, "field 'time'");
        view = (View) finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = (TextView) finder.castView(view, R.id.content, "field 'content'");
        view = (View) finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
        target.avatar = (SimpleDraweeView) finder.castView(view, R.id.avatar, "field 'avatar'");
    }

    @Override
    public void unbind(T target) {
        // Setting each field to null releases the holder's references to the row's views.
        target.consult_time = null;
        target.username = null;
        target.time = null;
        target.content = null;
        target.avatar = null;
    }
}
