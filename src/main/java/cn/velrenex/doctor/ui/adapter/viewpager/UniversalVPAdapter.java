/*
 * Builds a fragment pager adapter through chained setters. A factory picks the fragment manager,
 * either a fragment's child manager or an activity's support manager. Fragments and titles are
 * then added, and the adapter is attached to a ViewPager. The page count comes from the titles,
 * not the fragments, so each title needs a fragment at the same position or getItem fails with an
 * index error.
 */
package cn.velrenex.doctor.ui.adapter.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.velrenex.doctor.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class UniversalVPAdapter extends FragmentPagerAdapter {

    private final ArrayList<String> mTitles = new ArrayList<>();
    private List<Fragment> mList = new ArrayList<>();

    /**
     * Private, so callers go through newInstance, which chooses the manager.
     */
    private UniversalVPAdapter(FragmentManager fm) {
        super(fm);
    }

    /** 生成Fragment的Adapter **/
    public static UniversalVPAdapter newInstance(Fragment fragment) {
        return new UniversalVPAdapter(fragment.getChildFragmentManager());
    }

    /** 生成Activity的Adapter **/
    public static UniversalVPAdapter newInstance(FragmentActivity activity) {
        return new UniversalVPAdapter(activity.getSupportFragmentManager());
    }


    /** 绑定Fragment集合 **/
    public <T extends Fragment> UniversalVPAdapter setFragments(List<T> list) {
        // Appends to the fragments already held and skips a null or empty list.
        if (BaseUtil.isNotEmpty(list))
            mList.addAll(list);
        return this;
    }

    /** 绑定Fragment **/
    public <T extends Fragment> UniversalVPAdapter setFragment(T f) {
        if (f != null) {
            mList.add(f);
        }
        return this;
    }

    /** 绑定Title数组 **/
    public UniversalVPAdapter setTitles(String[] titles) {
        // Appends after any titles already set, and a null array throws.
        for (int i = 0; i < titles.length; i++)
            mTitles.add(titles[i]);
        return this;
    }

    /** 绑定Title集合 **/
    public UniversalVPAdapter setTitles(List<String> titles) {
        // Replaces the earlier titles, but only when the list is non-empty; an empty or null list
        // keeps the old ones.
        if (BaseUtil.isNotEmpty(titles)) {
            mTitles.clear();
            mTitles.addAll(titles);
        }

        return this;
    }

    /** 绑定ViewPager **/
    public UniversalVPAdapter setViewPager(ViewPager viewPager) {
        if (viewPager != null) {
            // Nothing here calls notifyDataSetChanged, so fragments or titles added after this
            // call are not announced to the pager.
            viewPager.setAdapter(this);
        }
        return this;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }
}
