/*
 * Shows the assisted-pregnancy ranking as three tabbed pages: this month, last month and overall.
 * Each page is a SeekHelpRankFragment that is told its period by its argument. The pager is filled
 * before the tab strip is attached, and all pages are kept alive. No events are handled, and Umeng
 * tracks the screen per activity.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.ui.adapter.viewpager.UniversalVPAdapter;
import cn.velrenex.doctor.ui.fragment.group.SeekHelpRankFragment;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

import com.umeng.analytics.MobclickAgent;

import io.karim.MaterialTabs;

public class SeekHelpRankTabAcitivity extends BaseTSwipActivity {
    @Bind(R.id.mt_title)
    MaterialTabs mt_title;
    @Bind(R.id.vp_main)
    ViewPager vp_main;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.layout_only_viewpager;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }


    /**
     * Left empty, since isBindEventBusHere returns false.
     */
    @Override
    protected void onEventComming(HaoEvent eventCenter) {

    }

    @Override
    protected void initViewsAndEvents() {
        setTitleVal("助孕天使排行");
        // Titles and fragments pair by order: 本月 with the empty argument, 上月 with pre, and 总榜 with
        // all.
        UniversalVPAdapter.newInstance(SeekHelpRankTabAcitivity.this)
                .setTitles(new String[]{"本月", "上月", "总榜"})
                .setFragment(SeekHelpRankFragment.newInstance(""))
                .setFragment(SeekHelpRankFragment.newInstance("pre"))
                .setFragment(SeekHelpRankFragment.newInstance("all"))
                .setViewPager(vp_main);

        mt_title.setViewPager(vp_main);
        // A limit of 3 is more than the two neighbours any of the three pages can have, so no list
        // is destroyed while swiping.
        vp_main.setOffscreenPageLimit(3);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Session tracking by activity, unlike the named page tracking on the opinion screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
