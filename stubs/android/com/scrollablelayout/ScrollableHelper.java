// Stand-in for the ScrollableLayout library (cpoopc, not served here): tracks which inner list
// the outer layout hands its scrolling to.
package com.scrollablelayout;

import android.view.View;

public class ScrollableHelper {
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer container;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    public View getScrollableView() {
        return container == null ? null : container.getScrollableView();
    }

    /** True when the current inner list is scrolled to its top (or there is none). */
    public boolean isTop() {
        View v = getScrollableView();
        return v == null || !v.canScrollVertically(-1);
    }
}
