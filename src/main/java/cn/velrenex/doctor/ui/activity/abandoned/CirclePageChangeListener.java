/*
 * Passes every newly selected pager position to the activity's updateTabs, so the tab highlight
 * follows swipes.
 */
package cn.velrenex.doctor.ui.activity.abandoned;

import android.support.v4.view.ViewPager;

/** 圈子旧版页：翻到哪一页就标出哪个标签 */
class CirclePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final CircleAcitivity activity;

    CirclePageChangeListener(CircleAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.updateTabs(position);
    }
}
