/*
 * SwipeListView updates its open set before calling these, so isOpened already matches the state
 * each onOpened or onClosed reports.
 */
package cn.velrenex.doctor.widget.swipelistview;

/**
 * Callbacks of SwipeListView; override the ones needed. Positions are adapter positions.
 */
public class BaseSwipeListViewListener {

    /**
     * The front of a closed row was tapped.
     */
    public void onClickFrontView(int position) {
    }

    /**
     * Rows removed through dismiss(position) (or a dismiss swipe), highest position first.
     */
    public void onDismiss(int[] reverseSortedPositions) {
    }

    /**
     * The front of row position moved to x (its horizontal offset in px) while being swiped.
     */
    public void onMove(int position, float x) {
    }

    /**
     * SwipeListView always passes false here, and also for fromRight in onClosed.
     */
    public void onOpened(int position, boolean toRight) {
    }

    public void onClosed(int position, boolean fromRight) {
    }
}
