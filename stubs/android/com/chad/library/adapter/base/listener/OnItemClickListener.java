// Stand-in for BaseRecyclerViewAdapterHelper (JitPack only, not served here): a touch listener
// added to a RecyclerView that reports a tap (down and up on the same row) as an item click.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {
    private View downChild;

    public abstract void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downChild = child;
                break;
            case MotionEvent.ACTION_UP:
                // Any down and up over one row counts as a click here, with no tap timeout or slop
                // check, unlike the library's GestureDetector-based listener.
                if (child != null && child == downChild && rv.getAdapter() instanceof BaseQuickAdapter) {
                    int position = rv.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION) {
                        SimpleOnItemClick((BaseQuickAdapter) rv.getAdapter(), child, position);
                    }
                }
                downChild = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                downChild = null;
                break;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
