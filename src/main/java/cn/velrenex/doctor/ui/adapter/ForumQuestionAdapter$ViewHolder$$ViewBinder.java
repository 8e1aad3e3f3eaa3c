/*
 * Binds the child views of one forum question row to the fields of
 * ForumQuestionAdapter.ViewHolder. Each view is looked up by resource id and cast to its field
 * type. The avatar, both images and both voice containers also get a debounced click listener, and
 * every such listener calls the holder's onViewClick. bind must run before the holder touches any
 * field, and unbind clears every field afterwards.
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

/**
 * Implements ButterKnife's ViewBinder for the holder type T. ButterKnife.bind(this, view) in the
 * holder's constructor ends up here, so the layout passed to it must contain every id listed
 * below.
 */
public class ForumQuestionAdapter$ViewHolder$$ViewBinder<T extends ForumQuestionAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the layout has no view with this id. The quoted description
        // names the field and method and is only used in that error message, so a missing id stops
        // binding at once instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar' and method 'onViewClick'");
        target.iv_avatar = (SimpleDraweeView) finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap cannot start and then
        // stop the avatar action. The click always goes to the single onViewClick, which tells the
        // views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // Fields without a click handler are found and cast in one expression. castView fails if
        // the view in the layout is not the declared type.
        target.tv_name = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
        target.tv_content = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'"), R.id.tv_content, "field 'tv_content'");
        target.ivf_voice = (IconVoiceFlowNew) finder.castView(finder.findRequiredView(source, R.id.ivf_voice, "field 'ivf_voice'"), R.id.ivf_voice, "field 'ivf_voice'");
        target.tv_time = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'"), R.id.tv_time, "field 'tv_time'");
        target.ll_voice = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.ll_voice, "field 'll_voice'"), R.id.ll_voice, "field 'll_voice'");
        target.ll_img = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.ll_img, "field 'll_img'"), R.id.ll_img, "field 'll_img'");
        // The shared local view is reused for each clickable view, so the view that gets the
        // listener is exactly the one just stored in the field.
        view = finder.findRequiredView(source, R.id.iv_img, "field 'iv_img' and method 'onViewClick'");
        target.iv_img = (SimpleDraweeView) finder.castView(view, R.id.iv_img, "field 'iv_img'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.rt_content = (RichText) finder.castView(finder.findRequiredView(source, R.id.rt_content, "field 'rt_content'"), R.id.rt_content, "field 'rt_content'");
        // Only ll_voice_bg, not the outer ll_voice, gets the click listener for the standalone
        // voice bubble.
        view = finder.findRequiredView(source, R.id.ll_voice_bg, "field 'll_voice_bg' and method 'onViewClick'");
        target.ll_voice_bg = (LinearLayout) finder.castView(view, R.id.ll_voice_bg, "field 'll_voice_bg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // audio_unread_red is declared as a plain View, so the result of findRequiredView is
        // stored without a castView check.
        target.audio_unread_red = (View) finder.findRequiredView(source, R.id.audio_unread_red, "field 'audio_unread_red'");
        target.ll_question = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.ll_question, "field 'll_question'"), R.id.ll_question, "field 'll_question'");
        target.tv_question = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_question, "field 'tv_question'"), R.id.tv_question, "field 'tv_question'");
        target.tv_question_name = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_question_name, "field 'tv_question_name'"), R.id.tv_question_name, "field 'tv_question_name'");
        target.tv_content_answer = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_content_answer, "field 'tv_content_answer'"), R.id.tv_content_answer, "field 'tv_content_answer'");
        target.rt_content_answer = (RichText) finder.castView(finder.findRequiredView(source, R.id.rt_content_answer, "field 'rt_content_answer'"), R.id.rt_content_answer, "field 'rt_content_answer'");
        // On the answer side, the image and the whole ll_voice_answer container are clickable. The
        // question quote views are not.
        view = finder.findRequiredView(source, R.id.iv_img_answer, "field 'iv_img_answer' and method 'onViewClick'");
        target.iv_img_answer = (SimpleDraweeView) finder.castView(view, R.id.iv_img_answer, "field 'iv_img_answer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_voice_answer, "field 'll_voice_answer' and method 'onViewClick'");
        target.ll_voice_answer = (LinearLayout) finder.castView(view, R.id.ll_voice_answer, "field 'll_voice_answer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.ivf_voice_answer = (IconVoiceFlowNew) finder.castView(finder.findRequiredView(source, R.id.ivf_voice_answer, "field 'ivf_voice_answer'"), R.id.ivf_voice_answer, "field 'ivf_voice_answer'");
        // Like audio_unread_red, this answer-side unread dot needs no cast.
        target.audio_unread_red_answer = (View) finder.findRequiredView(source, R.id.audio_unread_red_answer, "field 'audio_unread_red_answer'");
        target.tv_time_answer = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_time_answer, "field 'tv_time_answer'"), R.id.tv_time_answer, "field 'tv_time_answer'");
    }

    @Override
    public void unbind(T target) {
        // unbind nulls every bound field so the holder no longer refers to the row's views. The
        // click listeners set in bind stay attached to the views themselves.
        target.iv_avatar = null;
        target.tv_name = null;
        target.tv_content = null;
        target.ivf_voice = null;
        target.tv_time = null;
        target.ll_voice = null;
        target.ll_img = null;
        target.iv_img = null;
        target.rt_content = null;
        target.ll_voice_bg = null;
        target.audio_unread_red = null;
        target.ll_question = null;
        target.tv_question = null;
        target.tv_question_name = null;
        target.tv_content_answer = null;
        target.rt_content_answer = null;
        target.iv_img_answer = null;
        target.ll_voice_answer = null;
        target.ivf_voice_answer = null;
        target.audio_unread_red_answer = null;
        target.tv_time_answer = null;
    }
}
