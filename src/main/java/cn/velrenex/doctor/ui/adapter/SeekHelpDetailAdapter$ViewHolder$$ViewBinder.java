/*
 * Binds the twelve views of one help-reply row to the fields of that adapter's view holder, and
 * clears them again. Each view is fetched by resource id from the row passed as source through the
 * finder's required lookup. That lookup fails with the quoted field description when the layout
 * lacks the id. Each found view is then cast to its field's type. Binding has to run before the
 * adapter's row-filling code reads these fields; unbind resets every field to null.
 */
package cn.velrenex.doctor.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.widget.NoScrollGridView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Typed on the holder so that one binder can fill any subclass of it; the library finds it by its
 * class name.
 */
public class SeekHelpDetailAdapter$ViewHolder$$ViewBinder<T extends SeekHelpDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout without any one of these ids stops the bind rather than
   * leaving a null field behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
    target.iv_avatar = (SimpleDraweeView) finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.article_reply_send_time, "field 'article_reply_send_time'");
    target.article_reply_send_time = (TextView) finder.castView(view, R.id.article_reply_send_time, "field 'article_reply_send_time'");
    view = finder.findRequiredView(source, R.id.tv_floor, "field 'tv_floor'");
    target.tv_floor = (TextView) finder.castView(view, R.id.tv_floor, "field 'tv_floor'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = (TextView) finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.gv_imgs, "field 'gv_imgs'");
    target.gv_imgs = (NoScrollGridView) finder.castView(view, R.id.gv_imgs, "field 'gv_imgs'");
    view = finder.findRequiredView(source, R.id.reply_who_name_text, "field 'reply_who_name_text'");
    target.reply_who_name_text = (TextView) finder.castView(view, R.id.reply_who_name_text, "field 'reply_who_name_text'");
    view = finder.findRequiredView(source, R.id.reply_who_time_text, "field 'reply_who_time_text'");
    target.reply_who_time_text = (TextView) finder.castView(view, R.id.reply_who_time_text, "field 'reply_who_time_text'");
    view = finder.findRequiredView(source, R.id.reply_who_content_text, "field 'reply_who_content_text'");
    target.reply_who_content_text = (TextView) finder.castView(view, R.id.reply_who_content_text, "field 'reply_who_content_text'");
    view = finder.findRequiredView(source, R.id.reply_who_layout, "field 'reply_who_layout'");
    target.reply_who_layout = (LinearLayout) finder.castView(view, R.id.reply_who_layout, "field 'reply_who_layout'");
    // The bottom divider field is a plain View, so the found view is stored without going through
    // castView.
    view = finder.findRequiredView(source, R.id.v_line_bottom, "field 'v_line_bottom'");
    target.v_line_bottom = view;
    view = finder.findRequiredView(source, R.id.ll_opinion, "field 'll_opinion'");
    target.ll_opinion = (LinearLayout) finder.castView(view, R.id.ll_opinion, "field 'll_opinion'");
  }

  /**
   * Drops each view reference and touches nothing in the layout itself; after this call the holder
   * can no longer fill a row.
   */
  @Override public void unbind(T target) {
    target.iv_avatar = null;
    target.tv_name = null;
    target.article_reply_send_time = null;
    target.tv_floor = null;
    target.tv_content = null;
    target.gv_imgs = null;
    target.reply_who_name_text = null;
    target.reply_who_time_text = null;
    target.reply_who_content_text = null;
    target.reply_who_layout = null;
    target.v_line_bottom = null;
    target.ll_opinion = null;
  }
}
