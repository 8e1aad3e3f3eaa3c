/*
 * Wires SeekHelpDetailHead to its inflated layout: bind looks up each required view by id, casts
 * it to the target field's type and stores it, then attaches a click handler to the user-info row;
 * unbind clears the same fields so the target no longer holds the views. ButterKnife.bind in the
 * head's base constructor drives bind.
 */
package cn.velrenex.doctor.ui.adapter.head;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;

public class SeekHelpDetailHead$$ViewBinder<T extends SeekHelpDetailHead> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from the layout, so
    // every id listed here must exist there; castView likewise fails when the found view is not of
    // the field's type.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
    target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
    target.tv_user_name = finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_watch, "field 'tv_watch'");
    target.tv_watch = finder.castView(view, R.id.tv_watch, "field 'tv_watch'");
    view = finder.findRequiredView(source, R.id.tv_reply, "field 'tv_reply'");
    target.tv_reply = finder.castView(view, R.id.tv_reply, "field 'tv_reply'");
    view = finder.findRequiredView(source, R.id.ll_data, "field 'll_data'");
    target.ll_data = finder.castView(view, R.id.ll_data, "field 'll_data'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.ll_imgs, "field 'll_imgs'");
    target.ll_imgs = finder.castView(view, R.id.ll_imgs, "field 'll_imgs'");
    view = finder.findRequiredView(source, R.id.git_tag, "field 'git_tag'");
    target.git_tag = finder.castView(view, R.id.git_tag, "field 'git_tag'");
    view = finder.findRequiredView(source, R.id.ll_tag, "field 'll_tag'");
    target.ll_tag = finder.castView(view, R.id.ll_tag, "field 'll_tag'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'll_content'");
    target.ll_content = finder.castView(view, R.id.ll_content, "field 'll_content'");
    view = finder.findRequiredView(source, R.id.lv_confirm, "field 'lv_confirm'");
    target.lv_confirm = finder.castView(view, R.id.lv_confirm, "field 'lv_confirm'");
    view = finder.findRequiredView(source, R.id.ll_confirm, "field 'll_confirm'");
    target.ll_confirm = finder.castView(view, R.id.ll_confirm, "field 'll_confirm'");
    // v_confirm is a plain View field, so the found view is stored without a cast; v_wonderful
    // below is handled the same way.
    view = finder.findRequiredView(source, R.id.v_confirm, "field 'v_confirm'");
    target.v_confirm = view;
    view = finder.findRequiredView(source, R.id.lv_wonderful, "field 'lv_wonderful'");
    target.lv_wonderful = finder.castView(view, R.id.lv_wonderful, "field 'lv_wonderful'");
    view = finder.findRequiredView(source, R.id.tv_wonderful, "field 'tv_wonderful'");
    target.tv_wonderful = finder.castView(view, R.id.tv_wonderful, "field 'tv_wonderful'");
    view = finder.findRequiredView(source, R.id.v_wonderful, "field 'v_wonderful'");
    target.v_wonderful = view;
    // ll_userinfo has no field and is looked up only to receive clicks; the debouncing listener
    // drops clicks that arrive before the next frame after an accepted one, and forwards each
    // accepted click to viewOnClick.
    view = finder.findRequiredView(source, R.id.ll_userinfo, "method 'viewOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.viewOnClick(clicked);
      }
    });
  }

  /**
   * Nulls each field set in bind, in the same order; the click listener on ll_userinfo stays
   * attached to its view.
   */
  @Override public void unbind(T target) {
    target.iv_avatar = null;
    target.tv_user_name = null;
    target.tv_time = null;
    target.tv_watch = null;
    target.tv_reply = null;
    target.ll_data = null;
    target.tv_title = null;
    target.tv_content = null;
    target.ll_imgs = null;
    target.git_tag = null;
    target.ll_tag = null;
    target.ll_content = null;
    target.lv_confirm = null;
    target.ll_confirm = null;
    target.v_confirm = null;
    target.lv_wonderful = null;
    target.tv_wonderful = null;
    target.v_wonderful = null;
  }
}
