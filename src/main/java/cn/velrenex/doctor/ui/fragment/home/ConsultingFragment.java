/*
 * Hosts two consultation lists, waiting for reply and replied, in a ViewPager with material tabs.
 * The pager adapter creates each ConsultingListFragment the first time its page is requested,
 * keeps it in a field and registers this fragment as its refresh callback. Those fields let the
 * public methods refresh or scroll both lists, and selecting any tab refreshes both. When a list
 * reports a recommendation change, the recommended-doctor flag is re-read from preferences and
 * passed on to both lists.
 */
package cn.velrenex.doctor.ui.fragment.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import com.umeng.analytics.MobclickAgent;

import io.karim.MaterialTabs;

import java.util.ArrayList;

import totem.app.BaseFragment;

public class ConsultingFragment extends BaseFragment implements ConsultingListFragment.RefreashCallBack {
    /**
     * 待回复
     */
    private static final int STATUS_UNREPLIED = 1;
    /**
     * 已回复
     */
    private static final int STATUS_REPLIED = 0;
    /**
     * Passed as the adapter's page count; it must not exceed the two titles in SamplePagerAdapter.
     */
    static final int NUM_ITEMS = 2;

    FragmentTransaction mCurTransaction;
    FragmentManager mFragmentManager;
    ViewPager mViewPager;
    MaterialTabs mMaterialTabs;
    /**
     * Both list fields stay null until the adapter first builds their page, so every caller checks
     * them first.
     */
    public ConsultingListFragment unrepliedFragment; //待回复fragment
    public ConsultingListFragment repliedFragment;

    private int is_recomm;      //是否是推荐医生

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance survives configuration changes, so the two list fields keep their
        // fragments.
        setRetainInstance(true);
        // Defaults to -1 when no recommendation value has been saved.
        is_recomm = PreferenceUtilsUserInfo.getInt(getActivity(), "is_recomm", -1);

        mFragmentManager = getChildFragmentManager();

        mCurTransaction = mFragmentManager.beginTransaction();
    }

    /**
     * 圆点的展示和消失
     */
    public void upDataRed() {
        // Each list refreshes on its own; either may still be null if its page was never built.
        if (unrepliedFragment != null) {
            unrepliedFragment.autoRefresh();
        }
        if (repliedFragment != null) {
            repliedFragment.autoRefresh();
        }
    }

    /**
     * 滑到首位
     */
    public void setListViewScroll() {
        // Scrolls each existing list back to its first row.
        if (unrepliedFragment != null) {
            unrepliedFragment.setScrollTop();
        }
        if (repliedFragment != null) {
            repliedFragment.setScrollTop();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with or without saved state, so onViewCreated can find the
        // pager.
        if (savedInstanceState != null) {
            return inflater.inflate(R.layout.fragment_consulting, container, false);
        } else {
            return inflater.inflate(R.layout.fragment_consulting, container, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mMaterialTabs = (MaterialTabs) view.findViewById(R.id.material_tabs);
        // The child fragment manager owns the list pages, so they live within this fragment.
        SamplePagerAdapter mAdapter = new SamplePagerAdapter(getChildFragmentManager(), NUM_ITEMS);
        mViewPager.setAdapter(mAdapter);
        mMaterialTabs.setViewPager(mViewPager);
        // Registered on the tabs, which take over the pager's page-change events after
        // setViewPager.
        mMaterialTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Any tab selection refreshes both lists, not only the newly selected one.
                if (unrepliedFragment != null) {
                    unrepliedFragment.autoRefresh();
                }
                if (repliedFragment != null) {
                    repliedFragment.autoRefresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }



    /**
     * Maps page 0 to the waiting-for-reply list and every other position to the replied list.
     */
    public class SamplePagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES = {"待回复", "已回复"};
        private final ArrayList<String> mTitles;

        public SamplePagerAdapter(FragmentManager fm, int count) {
            super(fm);
            mTitles = new ArrayList<>();
            // Takes the first count titles; a count above two would run past the TITLES array.
            for (int i = 0; i < count; i++) {
                mTitles.add(TITLES[i]);
            }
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
            // Creates each list only once and stores it, so later calls return the same instance.
            if (position == 0) {
                if (unrepliedFragment == null) {
                    unrepliedFragment = ConsultingListFragment.newInstance(STATUS_UNREPLIED);
                    unrepliedFragment.setRefreashCallBack(ConsultingFragment.this);
                }
                return unrepliedFragment;
            } else {
                if (repliedFragment == null) {
                    repliedFragment = ConsultingListFragment.newInstance(STATUS_REPLIED);
                    repliedFragment.setRefreashCallBack(ConsultingFragment.this);
                }
                return repliedFragment;
            }
        }
    }



    /**
     * Called by a list after a recommendation change; only the value 2 is forwarded to both lists.
     */
    @Override
    public void recommChange() {
        is_recomm = PreferenceUtilsUserInfo.getInt(getActivity(), "is_recomm", -1);
        if (is_recomm == 2) {
            unrepliedFragment.isRecommChange(is_recomm);
            repliedFragment.isRecommChange(is_recomm);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page views are reported to Umeng analytics under a fixed page name, ended in onPause.
        MobclickAgent.onPageStart("ConsultingFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ConsultingFragment");
    }

}
