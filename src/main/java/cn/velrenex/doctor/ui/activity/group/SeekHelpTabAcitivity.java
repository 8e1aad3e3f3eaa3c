/*
 * Shows three tabbed lists of help topics, each a fragment in a ViewPager under a MaterialTabs
 * strip: all requests, those the user answered and those waiting for a reply. The back button
 * closes the screen, and the second right button opens SeekHelpRankTabAcitivity.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseSwipeBackActivity;
import cn.velrenex.doctor.ui.adapter.viewpager.UniversalVPAdapter;
import cn.velrenex.doctor.ui.fragment.group.SeekHelpListFragment;
import cn.velrenex.doctor.ui.fragment.group.WaitReplyTopicFragment;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

import com.umeng.analytics.MobclickAgent;

import io.karim.MaterialTabs;

/**
 * 求助tab
 *
 */
public class SeekHelpTabAcitivity extends BaseSwipeBackActivity {

    @Bind(R.id.mt_title)
    MaterialTabs mt_title;

    @Bind(R.id.vp_main)
    ViewPager vp_main;

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Event binding is off here, which is why onEventComming is left empty.
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }

    @Override
    protected void getBundleExtras(Bundle mBundle) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_seek_help_tab;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        String[] titles = new String[]{"全部求助", "我答过的", "待回复"};
        // Titles and fragments pair up by position. Index 0 gets the list built with false, index
        // 1 the list built with true, and index 2 the waiting-reply fragment. Adding a tab
        // therefore needs a title and a fragment in the same slot.
        UniversalVPAdapter
                .newInstance(this)
                .setTitles(titles)
                .setFragment(SeekHelpListFragment.newInstance(false))
                .setFragment(SeekHelpListFragment.newInstance(true))
                .setFragment(WaitReplyTopicFragment.newInstance())
                .setViewPager(vp_main);

        // The strip is attached only after the adapter chain has been applied to vp_main, so it
        // sees a pager that already holds its pages.
        mt_title.setViewPager(vp_main);
    }

    @OnClick({R.id.left_btn, R.id.right_btn2})
    public void onViewClick(View view) {

        switch (view.getId()) {
            case R.id.left_btn:
                this.finish();
                break;
            case R.id.right_btn2:
                startActivity(new Intent(mContext, SeekHelpRankTabAcitivity.class));
                break;
        }
    }


    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
