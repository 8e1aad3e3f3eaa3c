/*
 * Binds the activity's views into its fields and wires its click handlers, then clears those
 * fields on unbind. bind first lets the base binder handle the inherited views. It then looks up
 * each view by id in the source and casts it to the field's type where needed. Taps on both reply
 * buttons go to the same onViewClick method.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder;

public class ChatRoomQaDetailActivity$$ViewBinder<T extends cn.velrenex.doctor.ui.activity.my.ChatRoomQaDetailActivity> extends BaseTSwipActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the quoted description if the id is missing from the layout,
        // so each of these views must exist.
        view = (View) finder.findRequiredView(source, R.id.lv_weekdocqa, "field 'lv_weekdocqa'");
        target.lv_weekdocqa = finder.castView(view, R.id.lv_weekdocqa, "field 'lv_weekdocqa'");
        view = (View) finder.findRequiredView(source, R.id.refresh_Layout, "field 'refresh_Layout'");
        target.refresh_Layout = finder.castView(view, R.id.refresh_Layout, "field 'refresh_Layout'");
        view = (View) finder.findRequiredView(source, R.id.layout_voice_input, "field 'layout_voice_input'");
        // The field is a plain View, so no cast is needed here.
        target.layout_voice_input = view;
        view = (View) finder.findRequiredView(source, R.id.flow_voice, "field 'flow_voice'");
        target.flow_voice = finder.castView(view, R.id.flow_voice, "field 'flow_voice'");
        view = (View) finder.findRequiredView(source, R.id.tv_reply_already, "field 'tv_reply_already' and method 'onViewClick'");
        target.tv_reply_already = finder.castView(view, R.id.tv_reply_already, "field 'tv_reply_already'");
        // DebouncingOnClickListener drops a tap that comes too soon after another, so a quick
        // double tap runs onViewClick once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onViewClick(v);

                    }

                });
        // tv_reply has no field; only its click is bound, to the same handler as tv_reply_already.
        view = (View) finder.findRequiredView(source, R.id.tv_reply, "method 'onViewClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onViewClick(v);

                    }

                });


    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Drops the view references so the activity no longer holds these views after unbinding.
        target.lv_weekdocqa = null;
        target.refresh_Layout = null;
        target.layout_voice_input = null;
        target.flow_voice = null;
        target.tv_reply_already = null;
    }
}
