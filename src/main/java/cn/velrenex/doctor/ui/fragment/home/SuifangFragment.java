/*
 * Shows the doctor's patient groups as tabs over a ViewPager whose pages are SuiFangListFragment
 * lists. Each onResume reads the isVaild preference and reloads the groups from
 * "/user/group/list"; showGroups puts a synthetic "全部患者" group with id 0 in front of them and
 * hands the list to the adapter and the tab indicator. The same preference decides the page count
 * and titles: status 1 gets one tab per group, status 0 or 2 a single "全部" tab, and any other
 * value none. Selecting a tab refreshes that page's list, and the manage-groups button routes by
 * the same status.
 */
package cn.velrenex.doctor.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.Group;
import cn.velrenex.doctor.ui.activity.home.GroupEditActivity;
import cn.velrenex.doctor.ui.activity.my.AuthActivity;
import cn.velrenex.doctor.ui.activity.my.CheckingActivity;
import cn.velrenex.doctor.util.AppPreferences;
import cn.velrenex.doctor.util.GlobalConstant;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import totem.app.BaseFragment;
import totem.http.HttpClient;
import totem.widget.TabPageIndicator;

/**
 * 随访列表
 */
public class SuifangFragment extends BaseFragment implements View.OnClickListener {
    ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    boolean initialized = false;
    int currentTab = 0;
    /**
     * Static, so it holds the parent from the most recent newInstance call for every instance.
     */
    static FollowParentFragment followParentFragment;
    List<Group> groups;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Static and read again from preferences in most methods, so each use sees the current isVaild
     * value.
     */
    private static int userStatus;
    private List<Object> tabList = new ArrayList<>();
    /**
     * The last page fragment created by getItem; each new page is linked to the previous one
     * before taking its place.
     */
    private SuiFangListFragment currentListFragment = null;
    private InFrontUnAuthFragment unAuthFragment = null;


    public static SuifangFragment newInstance(FollowParentFragment parentFragment) {
        SuifangFragment suifangFragment = new SuifangFragment();
        followParentFragment = parentFragment;
        return suifangFragment;
    }

    /**
     * 初始化数据
     */
    private void initViews() {

        View root = getView();
        // The shared layout's back button is hidden here.
        root.findViewById(R.id.btn_back).setVisibility(View.GONE);

        ((TextView) root.findViewById(R.id.tvTitle)).setText("我的患者");
        root.findViewById(R.id.guanlixiaozu).setOnClickListener(this);
        this.viewPager = (ViewPager) root.findViewById(R.id.pager);
        // The child fragment manager makes the page fragments children of this fragment.
        pagerAdapter = new ViewPagerAdapter(this.getChildFragmentManager());
        this.viewPager.setAdapter(pagerAdapter);
        this.tabIndicator = (TabPageIndicator) root.findViewById(R.id.indicator);
        // The indicator is bound to the pager before its page-change listener is set; page
        // selection is observed through the indicator.
        this.tabIndicator.setViewPager(viewPager);
        // 绑定一个事件
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // instantiateItem hands back the list fragment the pager shows for that page.
                SuiFangListFragment suiFangListFragment = (SuiFangListFragment) pagerAdapter.instantiateItem(viewPager, arg0);
                suiFangListFragment.autoRefresh();
                suiFangListFragment.setFragMent(suiFangListFragment);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * 加载分组列表
     */
    public void loadGroups() {
        RequestParams requestParams = new RequestParams();

        requestParams.put("access_token", GlobalConstant.ACCESS_TOKEN);
        // The request sends the access token and flag 1.
        requestParams.put("flag", 1 + "");
        HttpClient.request(getActivity(), "/user/group/list", requestParams,
                new HttpCallbackHandler<DoctorAjaxResult<List<Group>>>(getActivity()) {

                    @Override
                    public void onCallback(boolean success, DoctorAjaxResult<List<Group>> result, String content) {

                        // A failed call without data leaves the current groups as they are.
                        if (result == null || result.result == null) {
                            return;
                        }
                        // The received groups replace the ones shown, with the default group put
                        // first again.
                        showGroups(result.result);
                    }
                });
    }

    /**
     * 更新指示器
     */
    public void showGroups(List<Group> results) {
        if (getActivity() != null) {
            // Without an attached activity, the previous static userStatus is kept.
            userStatus = AppPreferences.PrefUtil.getInt(getActivity(), "isVaild", -1);
        }
        // A new list is built each time, so the adapter never holds the list of an earlier load.
        groups = new ArrayList<Group>();
        Group defaultGroup = new Group();
        // Id 0 is also what getItem uses when a page has no matching group.
        defaultGroup.setGroup_id(0l);
        defaultGroup.setGroup_name("全部患者");
        groups.add(defaultGroup);
        groups.addAll(results);
        // The adapter is notified before the indicator, so the indicator rebuilds its tabs from
        // the updated count and titles.
        pagerAdapter.setGroups(groups);
        pagerAdapter.notifyDataSetChanged();
        this.tabIndicator.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        // The status is read again on each click, so it reflects changes made after the fragment
        // resumed.
        userStatus = AppPreferences.PrefUtil.getInt(getActivity(), "isVaild", -1);
        switch (v.getId()) {
            case R.id.guanlixiaozu:
                if (userStatus == 0) {
                    startActivity(new Intent(context, AuthActivity.class));
                } else if (userStatus == 1) {
                    startActivity(new Intent(context, GroupEditActivity.class));
                } else if (userStatus == 2) {
                    startActivity(new Intent(context, CheckingActivity.class));
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity() is called here in onCreate; the status is read again on every resume.
        userStatus = AppPreferences.PrefUtil.getInt(getActivity(), "isVaild", -1);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // With saved state the layout is inflated as well, so initViews finds this layout's views.
        if (savedInstanceState != null) {
            return inflater.inflate(R.layout.fragment_followup, container, false);

        }

        // initViews runs from onViewCreated, after this inflated layout has been returned.
        View root = inflater.inflate(R.layout.fragment_followup, container, false);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FollowupFragment");


        // The groups are reloaded on every resume, so edits made in GroupEditActivity show up when
        // the user comes back.
        userStatus = AppPreferences.PrefUtil.getInt(getActivity(), "isVaild", -1);
        loadGroups();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FollowupFragment");

    }


    /**
     * viewPager的适配器
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Starts empty, so for status 1 the pager has no pages until the first groups arrive.
         */
        List<Group> groups = new ArrayList<>();

        public void setGroups(List<Group> groups) {
            this.groups = groups;
        }

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Example: status 1 with three server groups gives 4 pages, the default group plus
            // three; status 0 or 2 gives 1 page whatever groups holds.
            userStatus = AppPreferences.PrefUtil.getInt(getActivity(), "isVaild", -1);

            int totle;
            if (userStatus == 0) {
                totle = 1;
            } else if (userStatus == 1) {
                totle = groups.size();
            } else if (userStatus == 2) {
                totle = 1;
            } else {
                totle = 0;
            }

            return totle;
        }

        @Override
        public Fragment getItem(int pos) {
            userStatus = AppPreferences.PrefUtil.getInt(getActivity(), "isVaild", -1);

            SuiFangListFragment currentListFragment = new SuiFangListFragment();
            Bundle bundle = new Bundle();
            // With status 0 or 2 before any groups have loaded, position 0 has no group, so the
            // page falls back to id 0, the all-patients id.
            if (groups.size() > pos) {
                bundle.putLong("group_id", groups.get(pos).getGroup_id());
            } else {
                bundle.putLong("group_id", 0l);
            }
            currentListFragment.setArguments(bundle);
            // The new page receives the previously created page through setFragMent, then becomes
            // the current one.
            currentListFragment.setFragMent(SuifangFragment.this.currentListFragment);
            SuifangFragment.this.currentListFragment = currentListFragment;
            return SuifangFragment.this.currentListFragment;


        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same status cases as getCount; for status 1, getCount keeps
            // position below groups.size().
            userStatus = AppPreferences.PrefUtil.getInt(getActivity(), "isVaild", -1);
            String title = null;
            if (userStatus == 0) {
                title = "全部";
            } else if (userStatus == 1) {
                title = groups.get(position).getGroup_name();


            } else if (userStatus == 2) {
                title = "全部";
            } else {
                // For an unknown status the title stays null and the indicator is asked to refresh
                // its tabs.
                tabIndicator.notifyDataSetChanged();
            }
            return title;
        }
    }


}
