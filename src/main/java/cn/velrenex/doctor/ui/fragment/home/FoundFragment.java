/*
 * Hosts five tabs (headlines, reviews, guides, meetings, journals) in a ViewPager driven by a
 * MaterialTabs strip. The first four pages are FoundItemFragment with categories 1 to 4, and the
 * fifth is a PeriodicalFragment. The adapter caches each page in an outer field, both when it
 * creates it in getItem and when the fragment manager restores it through instantiateItem.
 * onViewReady builds the views and shows a one-time guide overlay until it is tapped.
 * refreshCurrentPage reuses the cached pages to scroll the current article list to the top or
 * reset the journal search.
 */
package cn.velrenex.doctor.ui.fragment.home;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.fragment.base.ReadyHaoFragment;
import cn.velrenex.doctor.ui.fragment.study.PeriodicalFragment;
import cn.velrenex.doctor.util.event.EventMessage;
import cn.velrenex.doctor.util.AppPreferences.CacheUtil;

import io.karim.MaterialTabs;

import java.util.ArrayList;

public class FoundFragment extends ReadyHaoFragment {
    private ViewPager viewPager;
    private MaterialTabs tabs;
    private SamplePagerAdapter pagerAdapter;
    private View rootView;
    private FoundItemFragment headlinesFragment;//头条
    private FoundItemFragment overviewFragment;//综述
    private FoundItemFragment guideFragment;//指南
    private FoundItemFragment meetingFragment;//会议
    private PeriodicalFragment journalFragment;//期刊
    /**
     * Guide overlay; tapping it once stores a flag in the cache, so it stays hidden on later
     * visits.
     */
    RelativeLayout yindaoLayout;
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    Activity activity;

    public class SamplePagerAdapter extends FragmentPagerAdapter {


        /**
         * Titles in page order; position i of the pager uses titles[i].
         */
        private final String[] titles = {"头条", "综述", "指南", "会议", "期刊"};
        private final ArrayList<String> titleList;

        @Override
        public int getCount() {
            return titleList.size();
        }

        /**
         * homeType is the number of leading titles to show and must not exceed 5. For example, 3
         * gives headlines, reviews and guides, and pages 3 and 4 are never requested.
         */
        public SamplePagerAdapter(FragmentManager fm, int homeType) {

            super(fm);
            titleList = new ArrayList<String>();
            for (int i = 0; i < homeType; i++) {
                titleList.add(titles[i]);
            }
        }


        /**
         * Returns the cached page or creates and caches it. The category passed is the position
         * plus one (position 2 gives category 3, guides). An unexpected position returns a fresh,
         * uncached headlines page.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (headlinesFragment != null) {
                        fragment = headlinesFragment;
                    } else {
                        fragment = FoundItemFragment.newInstance(1);
                        headlinesFragment = (FoundItemFragment) fragment;
                    }
                    break;
                case 1:
                    if (overviewFragment != null) {
                        fragment = overviewFragment;
                    } else {
                        fragment = FoundItemFragment.newInstance(2);
                        overviewFragment = (FoundItemFragment) fragment;
                    }
                    break;
                case 2:
                    if (guideFragment != null) {
                        fragment = guideFragment;
                    } else {
                        fragment = FoundItemFragment.newInstance(3);
                        guideFragment = (FoundItemFragment) fragment;
                    }
                    break;
                case 3:
                    if (meetingFragment != null) {
                        fragment = meetingFragment;
                    } else {
                        fragment =
                                FoundItemFragment.newInstance(4);
                        meetingFragment = (FoundItemFragment) fragment;
                    }
                    break;
                case 4:
                    if (journalFragment == null) {
                        journalFragment = PeriodicalFragment.newInstance();
                        journalFragment.setSearchTag(""); // 空关键字即全部期刊，首次可见时加载
                    }
                    fragment = journalFragment;
                    break;
                default:
                    fragment = FoundItemFragment.newInstance(1);
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

        /**
         * The casts require that pages 0 to 3 are FoundItemFragment and page 4 is
         * PeriodicalFragment, matching what getItem builds.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Pages restored by the fragment manager skip getItem, so the cache is filled here too.
            switch (position) {
                case 0:
                    headlinesFragment = (FoundItemFragment) fragment;
                    break;
                case 1:
                    overviewFragment = (FoundItemFragment) fragment;
                    break;
                case 2:
                    guideFragment = (FoundItemFragment) fragment;
                    break;
                case 3:
                    meetingFragment = (FoundItemFragment) fragment;
                    break;
                case 4:
                    journalFragment = (PeriodicalFragment) fragment;
                    break;
                default:
                    break;
            }
            return fragment;
        }
    }


    private void initViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.found_viewpager);
        tabs = (MaterialTabs) rootView.findViewById(R.id.material_tabs);

        // 5 shows every tab.
        pagerAdapter = new SamplePagerAdapter(
                getChildFragmentManager(), 5);
        viewPager.setAdapter(pagerAdapter);
        tabs.setViewPager(viewPager);
        // The listener bodies are empty, so page changes trigger no extra work here.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        yindaoLayout = (RelativeLayout) rootView.findViewById(R.id.qikan_yindao_layout);
        yindaoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any non-empty value counts as seen; the check below only tests for emptiness.
                CacheUtil.putString(getActivity(), "zixu_yindao", "yole");
                yindaoLayout.setVisibility(View.GONE);
            }
        });
        // The empty default means the overlay is visible on first run.
        String yindao = CacheUtil.getString(getActivity(), "zixu_yindao", "");
        if (!TextUtils.isEmpty(yindao)) {
            yindaoLayout.setVisibility(View.GONE);
        } else {
            yindaoLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * These base-class hooks are left empty, so this container loads nothing itself; each page
     * does its own loading.
     */
    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onEvent(EventMessage event) {

    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onPauseLoad() {

    }

    @Override
    protected View createHeader() {
        return null;
    }

    /**
     * activity keeps the first non-null activity seen; rootView and the views are rebuilt each
     * time the view is ready.
     */
    @Override
    protected void onViewReady() {
        if (activity == null) {
            activity = getActivity();
        }
        rootView = getView();
        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.found_layout;
    }

    @Override
    protected boolean keepsAlive() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Does nothing until the views exist. getItem returns the cached page, or creates and caches
     * it if absent. For example, on the guides tab it scrolls guideFragment to the top, and on the
     * journals tab it resets the search tag to empty. getActivity() must be non-null here.
     */
    public void refreshCurrentPage() {
        if (viewPager != null && pagerAdapter != null) {
            FoundItemFragment foundItemFragment;
            if (getActivity().getSupportFragmentManager() != null
                    && pagerAdapter.getItem(viewPager.getCurrentItem()) instanceof FoundItemFragment) {
                foundItemFragment = (FoundItemFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                if (foundItemFragment != null) {
                    foundItemFragment.scrollToTop();
                }
            } else if (pagerAdapter.getItem(viewPager.getCurrentItem()) instanceof PeriodicalFragment
                    && pagerAdapter.getItem(viewPager.getCurrentItem()) != null) {
                ((PeriodicalFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).setSearchTag("");
            }
        }
    }
}
