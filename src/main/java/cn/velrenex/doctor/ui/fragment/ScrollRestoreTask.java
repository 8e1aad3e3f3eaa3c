/*
 * Runnable that restores a saved scroll offset on an ObservableRecyclerView, and does nothing once
 * the fragment's view is gone.
 */
package cn.velrenex.doctor.ui.fragment;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

/** 布局完成后把列表滚回保存的位置（头部高度以内按像素滚，超出时从头部下一行算起） */
class ScrollRestoreTask implements Runnable {

    private final FlexibleSpaceWithImageRecyclerViewFragment fragment;
    private final int scrollY;
    private final int headerHeight;
    private final ObservableRecyclerView recyclerView;

    ScrollRestoreTask(FlexibleSpaceWithImageRecyclerViewFragment fragment, int scrollY, int headerHeight,
                      ObservableRecyclerView recyclerView) {
        this.fragment = fragment;
        this.scrollY = scrollY;
        this.headerHeight = headerHeight;
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        if (fragment.getView() == null) return;
        if (scrollY < headerHeight) {
            // Scrolls by the difference: a saved 120 with a current 40 scrolls down 80, and a
            // current value above the saved one scrolls up.
            recyclerView.scrollBy(0, scrollY - recyclerView.getCurrentScrollY());
        } else {
            recyclerView.scrollVerticallyToPosition(1);
        }
    }
}
