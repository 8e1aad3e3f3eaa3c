/*
 * Keeps activity.office in step with the visible page, which DeleteConfirmListener uses to pick
 * the entry to remove.
 */
package cn.velrenex.doctor.ui.activity;

import android.support.v4.view.ViewPager;

/** 翻到第几张：标题显示“第几/共几” */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final ShowPicVideoActivity activity;

    PageChangeListener(ShowPicVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.office = position;
        // Positions are 0-based, so position 0 of 5 shows "1/5".
        activity.titleText.setText((position + 1) + "/" + activity.count);
    }
}
