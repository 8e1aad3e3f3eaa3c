/*
 * Binds StudySearchActivity's five views by id without a parent binder: each required view is
 * found in the source, cast and stored on the target. The clear icon and the right-hand text each
 * get a debouncing click listener that forwards to onViewClick, so rapid repeat taps are dropped.
 * unbind only nulls the five fields.
 */
package cn.velrenex.doctor.ui.activity.study;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;

import io.karim.MaterialTabs;

public class StudySearchActivity$$ViewBinder<T extends StudySearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.et_text, "field 'et_text'");
      target.et_text = finder.castView(view, R.id.et_text, "field 'et_text'");
      // The description names both the field and the method, so a missing view reports both of its
      // uses.
      view = finder.findRequiredView(source, R.id.iv_clean, "field 'iv_clean' and method 'onViewClick'");
      target.iv_clean = finder.castView(view, R.id.iv_clean, "field 'iv_clean'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.onViewClick(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'onViewClick'");
      target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.onViewClick(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.mt_title, "field 'mt_title'");
      target.mt_title = finder.castView(view, R.id.mt_title, "field 'mt_title'");
      view = finder.findRequiredView(source, R.id.vp_main, "field 'vp_main'");
      target.vp_main = finder.castView(view, R.id.vp_main, "field 'vp_main'");
    }

    @Override public void unbind(T target) {
      target.et_text = null;
      target.iv_clean = null;
      target.tv_right = null;
      target.mt_title = null;
      target.vp_main = null;
    }
}
