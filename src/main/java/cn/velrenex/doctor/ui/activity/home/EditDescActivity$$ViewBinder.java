/*
 * Binds an EditDescActivity to its inflated layout for Butter Knife. bind stores two required
 * views in the activity's fields and gives two more views debouncing click listeners, which all
 * forward to the activity's single onClick; that method tells them apart by view id. unbind nulls
 * only the two fields and leaves the listeners on their views.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;

public class EditDescActivity$$ViewBinder<T extends cn.velrenex.doctor.ui.activity.home.EditDescActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.group_text = finder.castView((View) finder.findRequiredView(source, R.id.group_text, "field 'group_text'"), R.id.group_text, "field 'group_text'");
    target.edit_desc_text = finder.castView((View) finder.findRequiredView(source, R.id.edit_desc_text, "field 'edit_desc_text'"), R.id.edit_desc_text, "field 'edit_desc_text'");
    View view;
    // findRequiredView throws when the id is absent from the layout, so a layout without either
    // clickable view fails here at bind time.
    view = finder.findRequiredView(source, R.id.chose_grouping, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.del_perple, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.group_text = null;
    target.edit_desc_text = null;
  }
}
