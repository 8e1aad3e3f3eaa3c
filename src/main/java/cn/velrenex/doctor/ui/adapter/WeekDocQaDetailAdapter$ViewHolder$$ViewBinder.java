/*
 * Copies each of the eight row views of a question-and-answer detail item onto the matching field
 * of a WeekDocQaDetailAdapter.ViewHolder, and clears those fields again on unbind.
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

public class WeekDocQaDetailAdapter$ViewHolder$$ViewBinder<T extends WeekDocQaDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup goes through findRequiredView, so a layout that lacks one of these ids fails
     * here, naming the field, instead of leaving a null field that breaks later in getView. Both
     * the left and the right row layouts must therefore hold all eight ids.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_content, "field 'll_content'");
        target.ll_content = finder.castView(view, R.id.ll_content, "field 'll_content'");
        view = finder.findRequiredView(source, R.id.ll_voice, "field 'll_voice'");
        target.ll_voice = finder.castView(view, R.id.ll_voice, "field 'll_voice'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
        target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
        view = finder.findRequiredView(source, R.id.content_image_gridview, "field 'content_image_gridview'");
        target.content_image_gridview = finder.castView(view, R.id.content_image_gridview, "field 'content_image_gridview'");
        view = finder.findRequiredView(source, R.id.iv_l_anim, "field 'iv_l_anim'");
        target.iv_l_anim = finder.castView(view, R.id.iv_l_anim, "field 'iv_l_anim'");
        view = finder.findRequiredView(source, R.id.v_void_length, "field 'v_void_length'");
        // The bar whose width shows voice length is kept as a plain View, so no cast is needed.
        target.v_void_length = view;
        view = finder.findRequiredView(source, R.id.tv_r_time, "field 'tv_r_time'");
        target.tv_r_time = finder.castView(view, R.id.tv_r_time, "field 'tv_r_time'");
        view = finder.findRequiredView(source, R.id.author_icon, "field 'author_icon'");
        target.author_icon = finder.castView(view, R.id.author_icon, "field 'author_icon'");
    }

    /**
     * Sets every bound field to null so the holder no longer holds the row views.
     */
    @Override public void unbind(T target) {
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
