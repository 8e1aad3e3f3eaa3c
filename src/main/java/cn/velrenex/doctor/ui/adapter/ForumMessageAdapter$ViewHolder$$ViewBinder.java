/*
 * Connects a ForumMessageAdapter.ViewHolder to the views of one inflated row. bind looks up
 * fourteen views by id, casts them to the holder's field types and stores them, and it routes
 * clicks on iv_avatar, tv_content, iv_img and ll_voice to the holder's onViewClick. unbind sets
 * the same fourteen fields back to null. ButterKnife.bind in the holder's constructor reaches this
 * class.
 */
package cn.velrenex.doctor.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.widget.RichText;
import cn.velrenex.doctor.widget.layout.IconVoiceFlowNew;

import com.facebook.drawee.view.SimpleDraweeView;

public class ForumMessageAdapter$ViewHolder$$ViewBinder<T extends ForumMessageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // source is the row view, and finder resolves ids against it; findRequiredView fails with
        // the quoted description when an id is absent, so every one of these ids must exist in the
        // row layout.
        View view;
        view = finder.findRequiredView(source, R.id.v_margin_left, "field 'v_margin_left'");
        // The field is declared as a plain View, so a direct cast is enough; castView is used
        // where the field has a narrower type, and it reports a wrong type using the description.
        target.v_margin_left = (View) view;
        view = finder.findRequiredView(source, R.id.v_margin_right, "field 'v_margin_right'");
        target.v_margin_right = (View) view;
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar' and method 'onViewClick'");
        target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view = finder.findRequiredView(source, R.id.ivf_voice, "field 'ivf_voice'");
        target.ivf_voice = finder.castView(view, R.id.ivf_voice, "field 'ivf_voice'");
        view = finder.findRequiredView(source, R.id.tv_voice, "field 'tv_voice'");
        target.tv_voice = finder.castView(view, R.id.tv_voice, "field 'tv_voice'");
        // The description names onViewClick, but that method has no case for tv_content, so a tap
        // here leads to no action.
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content' and method 'onViewClick'");
        target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rt_content, "field 'rt_content'");
        target.rt_content = finder.castView(view, R.id.rt_content, "field 'rt_content'");
        view = finder.findRequiredView(source, R.id.iv_img, "field 'iv_img' and method 'onViewClick'");
        target.iv_img = finder.castView(view, R.id.iv_img, "field 'iv_img'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_voice, "field 'll_voice' and method 'onViewClick'");
        target.ll_voice = finder.castView(view, R.id.ll_voice, "field 'll_voice'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_content, "field 'll_content'");
        target.ll_content = finder.castView(view, R.id.ll_content, "field 'll_content'");
        view = finder.findRequiredView(source, R.id.ll_center, "field 'll_center'");
        target.ll_center = finder.castView(view, R.id.ll_center, "field 'll_center'");
        view = finder.findRequiredView(source, R.id.ll_voice_bg, "field 'll_voice_bg'");
        target.ll_voice_bg = finder.castView(view, R.id.ll_voice_bg, "field 'll_voice_bg'");
        // Bound as a plain View like the margins; the adapter only toggles its visibility.
        view = finder.findRequiredView(source, R.id.audio_unread_red, "field 'audio_unread_red'");
        target.audio_unread_red = (View) view;
    }

    @Override
    public void unbind(T target) {
        // Only the holder's references are cleared; the click listeners set in bind stay attached
        // to the views.
        target.v_margin_left = null;
        target.v_margin_right = null;
        target.iv_avatar = null;
        target.tv_name = null;
        target.ivf_voice = null;
        target.tv_voice = null;
        target.tv_content = null;
        target.rt_content = null;
        target.iv_img = null;
        target.ll_voice = null;
        target.ll_content = null;
        target.ll_center = null;
        target.ll_voice_bg = null;
        target.audio_unread_red = null;
    }
}
