/*
 * Base for fragments whose scrolling drives a parallax effect: each scroll change calls the
 * subclass's updateParallax with the offset and the root view, and is skipped while no view
 * exists. Down and up/cancel events are ignored, and those methods are final.
 */
package cn.velrenex.doctor.ui.fragment;

import android.view.View;

import cn.velrenex.doctor.ui.fragment.group.ObservableFragment;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.Scrollable;

public abstract class FlexibleSpaceWithImageBaseFragment<S extends Scrollable> extends ObservableFragment
    implements ObservableScrollViewCallbacks {

  @Override
  public final void onDownMotionEvent() {}


  protected abstract void updateParallax(int scrollY, View contentView);

  @Override
  public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    if (getView() != null) {
      updateParallax(scrollY, getView());
    }
  }

  @Override
  public final void onUpOrCancelMotionEvent(ScrollState scrollState) {
  }
}
