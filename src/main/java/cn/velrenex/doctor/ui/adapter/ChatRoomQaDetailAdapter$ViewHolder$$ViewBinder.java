/*
 * Binds the eight view fields of the question-and-answer detail row holder to views in an inflated
 * row, and releases them again. bind looks up each id in the source view and casts it to its
 * field's type, and unbind sets every field back to null. The holder's constructor calls this
 * binder through ButterKnife.bind.
 */
package cn.velrenex.doctor.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.widget.IconVoiceFlow;
import cn.velrenex.doctor.widget.NoScrollGridView;

import com.facebook.drawee.view.SimpleDraweeView;

public class ChatRoomQaDetailAdapter$ViewHolder$$ViewBinder<T extends ChatRoomQaDetailAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.ll_content, "field 'll_content'");
        target.ll_content = (LinearLayout) finder.castView(view, R.id.ll_content, "field 'll_content'");
        view = (View) finder.findRequiredView(source, R.id.ll_voice, "field 'll_voice'");
        target.ll_voice = (LinearLayout) finder.castView(view, R.id.ll_voice, "field 'll_voice'");
        view = (View) finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
        target.tv_content = (TextView) finder.castView(view, R.id.tv_content, "field 'tv_content'");
        view = (View) finder.findRequiredView(source, R.id.content_image_gridview, "field 'content_image_gridview'");
        target.content_image_gridview = (NoScrollGridView) finder.castView(view, R.id.content_image_gridview, "field 'content_image_gridview'");
        view = (View) finder.findRequiredView(source, R.id.iv_l_anim, "field 'iv_l_anim'");
        target.iv_l_anim = (IconVoiceFlow) finder.castView(view, R.id.iv_l_anim, "field 'iv_l_anim'");
        // v_void_length is declared as a plain View, so the view found is stored without a cast.
        view = (View) finder.findRequiredView(source, R.id.v_void_length, "field 'v_void_length'");
        target.v_void_length = view;
        view = (View) finder.findRequiredView(source, R.id.tv_r_time, "field 'tv_r_time'");
        target.tv_r_time = (TextView) finder.castView(view, R.id.tv_r_time, "field 'tv_r_time'");
        view = (View) finder.findRequiredView(source, R.id.author_icon, "field 'author_icon'");
        target.author_icon = (SimpleDraweeView) finder.castView(view, R.id.author_icon, "field 'author_icon'");
    }

    @Override
    public void unbind(T target) {
        target.ll_content = null;
        target.ll_voice = null;
        target.tv_content = null;
        target.content_image_gridview = null;
        target.iv_l_anim = null;
        target.v_void_length = null;
        target.tv_r_time = null;
        target.author_icon = null;
    }
}
