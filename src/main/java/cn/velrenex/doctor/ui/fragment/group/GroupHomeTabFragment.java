/*
 * Hosts the group home screen: a view pager with two child fragments, the group type list and the
 * all-articles list, whose tab titles are given in the same order. Both children are created along
 * with this fragment, before its views exist. initViewsAndEvents attaches them through the pager
 * adapter and then links the tab strip to the pager. A search tap logs an analytics event and
 * opens the search screen.
 */
package cn.velrenex.doctor.ui.fragment.group;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.group.GroupSearchTabAcitivity;
import cn.velrenex.doctor.ui.adapter.viewpager.UniversalVPAdapter;
import cn.velrenex.doctor.ui.fragment.base.BaseHaoFragment;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

import com.umeng.analytics.MobclickAgent;

import io.karim.MaterialTabs;

/**
 * 圈子首页，包含“圈子”和“全部”两个标签
 */
public class GroupHomeTabFragment extends BaseHaoFragment {


    /**
     * An empty tab and group id give an unfiltered list; this is pager index 1, the page
     * setScrollTop acts on.
     */
    GroupChildFragment allFragment = GroupChildFragment.newInstance("", "");

    GroupTypeFragment typeFragment = GroupTypeFragment.newInstance();

    @Bind(R.id.mt_title)
    MaterialTabs mt_title;

    @Bind(R.id.vp_main)
    ViewPager vp_main;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_group_tab;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent event) {
    }

    @Override
    protected void initViewsAndEvents() {

        UniversalVPAdapter
                .newInstance(this)
                .setTitles(new String[]{"圈子", "全部"})
                .setFragment(typeFragment)
                .setFragment(allFragment)
                .setViewPager(vp_main);

        // Runs after the adapter is attached to vp_main, so the tab strip can read its pages and
        // titles.
        mt_title.setViewPager(vp_main);

    }

    /**
     * Only index 1 (the "全部" tab) scrolls to the top; index 0 and any other value are ignored.
     */
    public void setScrollTop(int index) {
        if (allFragment != null && index == 1) {
            allFragment.scrollTop();
        }
    }

    @OnClick({R.id.ll_search})
    public void onViewClick(View v) {

        if (v.getId() == R.id.ll_search) {
            MobclickAgent.onEvent(mContext, "quan_search");
            startActivity(new Intent(mContext, GroupSearchTabAcitivity.class));
        }

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void onUserVisible() {
    }
}
