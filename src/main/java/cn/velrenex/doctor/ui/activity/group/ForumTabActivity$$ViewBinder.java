/*
 * Binds the layout views of a forum tab screen into a ForumTabActivity and routes the clicks of
 * four views to its onViewClick. bind must run before the activity reads any of its view fields,
 * because it looks up each view by id in the given source, casts it and stores it on the target.
 * unbind later clears those stored fields. The two methods share no state beyond the target's
 * fields.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.widget.layout.ForumViewPager;

import com.facebook.drawee.view.SimpleDraweeView;

import io.karim.MaterialTabs;

/**
 * The type bound on T lets this binder fill the package-visible view fields of ForumTabActivity
 * and its subclasses directly.
 */
public class ForumTabActivity$$ViewBinder<T extends ForumTabActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids makes bind throw, with the
   * quoted description naming the field or method that needed it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mt_title, "field 'mt_title'");
    // castView converts the found view to the declared type of the field, so a view of the wrong
    // type in the layout also fails here rather than later.
    target.mt_title = finder.castView(view, R.id.mt_title, "field 'mt_title'");
    view = finder.findRequiredView(source, R.id.vp_main, "field 'vp_main'");
    target.vp_main = finder.castView(view, R.id.vp_main, "field 'vp_main'");
    view = finder.findRequiredView(source, R.id.tv_unread_discuss, "field 'tv_unread_discuss'");
    target.tv_unread_discuss = finder.castView(view, R.id.tv_unread_discuss, "field 'tv_unread_discuss'");
    view = finder.findRequiredView(source, R.id.tv_unread_question, "field 'tv_unread_question'");
    target.tv_unread_question = finder.castView(view, R.id.tv_unread_question, "field 'tv_unread_question'");
    // iv_info is both stored and made clickable, which is why its description names the field and
    // the method together.
    view = finder.findRequiredView(source, R.id.iv_info, "field 'iv_info' and method 'onViewClick'");
    target.iv_info = finder.castView(view, R.id.iv_info, "field 'iv_info'");
    // The debouncing listener collapses rapid repeated clicks, so a double tap does not run
    // onViewClick twice in a row.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_info, "field 'll_info'");
    target.ll_info = finder.castView(view, R.id.ll_info, "field 'll_info'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
    target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_pro, "field 'tv_pro'");
    target.tv_pro = finder.castView(view, R.id.tv_pro, "field 'tv_pro'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tv_info'");
    target.tv_info = finder.castView(view, R.id.tv_info, "field 'tv_info'");
    view = finder.findRequiredView(source, R.id.tv_type_left, "field 'tv_type_left'");
    target.tv_type_left = finder.castView(view, R.id.tv_type_left, "field 'tv_type_left'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tv_number'");
    target.tv_number = finder.castView(view, R.id.tv_number, "field 'tv_number'");
    view = finder.findRequiredView(source, R.id.tv_type_right, "field 'tv_type_right'");
    target.tv_type_right = finder.castView(view, R.id.tv_type_right, "field 'tv_type_right'");
    // iv_left, iv_share and ll_doctor are looked up only to attach listeners and get no field.
    // onViewClick receives all four clicking views and must tell them apart by the view passed in,
    // for example by its id.
    view = finder.findRequiredView(source, R.id.iv_left, "method 'onViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_share, "method 'onViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_doctor, "method 'onViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClick(p0);
        }
      });
  }

  /**
   * Only the fifteen fields set in bind are reset to null. The click listeners stay attached to
   * their views, and any later code that reads these fields sees null.
   */
  @Override public void unbind(T target) {
    target.mt_title = null;
    target.vp_main = null;
    target.tv_unread_discuss = null;
    target.tv_unread_question = null;
    target.iv_info = null;
    target.ll_info = null;
    target.tv_title = null;
    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_pro = null;
    target.tv_info = null;
    target.tv_type_left = null;
    target.tv_time = null;
    target.tv_number = null;
    target.tv_type_right = null;
  }
}
