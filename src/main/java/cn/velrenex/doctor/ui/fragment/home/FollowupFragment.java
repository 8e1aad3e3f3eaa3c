/*
 * Shows the doctor's patients as one tab per follow-up group, with a fixed title and a
 * group-management button whose target screen depends on the verification status stored in
 * preferences. Each resume re-reads that status and requests the group list. The response goes to
 * showGroups, which puts a synthetic group with id 0 in front and pushes the list into the pager
 * adapter and the tab indicator. The adapter re-reads the status on each call, so the number and
 * titles of tabs follow it. showGroups relies on pagerAdapter and tabIndicator, which initViews
 * builds in onViewCreated.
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

import cn.velrenex.doctor.AppConfig;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.Group;
import cn.velrenex.doctor.ui.activity.home.GroupEditActivity;
import cn.velrenex.doctor.ui.activity.my.AuthActivity;
import cn.velrenex.doctor.ui.activity.my.CheckingActivity;
import cn.velrenex.doctor.util.AppPreferences.PrefUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.GsonUtil;
import totem.http.HttpClient;
import totem.http.HttpResponseHandler;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import totem.app.BaseFragment;
import totem.widget.TabPageIndicator;

/***
 * 随访
 *
 */
public class FollowupFragment extends BaseFragment implements View.OnClickListener {
    ViewPager pager;
    private TabPageIndicator tabIndicator;
    private ViewPagerAdapter pagerAdapter;
    boolean initialized = false;
    int selectedPage = 0;
    private List<Object> placeholders = new ArrayList<>();
    /**
     * Static, so every instance shares the status most recently read from preferences by any of
     * them.
     */
    private static int authStatus;
    /**
     * Holds the page fragment most recently built by getItem, which is not necessarily the visible
     * one.
     */
    private FollowupListFragment listFragment = null;
    /**
     * Static and set by newInstance, so the last call decides the parent for all instances.
     */
    static FollowParentFragment parentFragment;
    private InFrontUnAuthFragment unauthFragment = null;
    /**
     * Built by showGroups with the "all patients" group at index 0, then the server's groups in
     * response order.
     */
    List<Group> groups;

    public FollowupFragment() {
    }

    /**
     * The returned fragment carries no arguments; the parent is kept only in the shared static
     * field.
     */
    public static FollowupFragment newInstance(FollowParentFragment parentFragment) {
        FollowupFragment f = new FollowupFragment();
        FollowupFragment.parentFragment = parentFragment;
        return f;
    }

    //获取分组列表
    public void loadGroups() {
        // Sends the access token with flag "1". Only the success callback is handled, so a failed
        // request leaves the current tabs unchanged.
        RequestParams params = new RequestParams();
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        params.put("flag", "1");
        String url = AppConfig.getApiUrl("/api/follow/user/group/list");
        HttpClient.get(getActivity(), url, params, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                final List<Group> groupList = GsonUtil.parseGroupList(content);
                showGroups(groupList);

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authStatus = PrefUtil.getInt(getActivity(), "isVaild", -1); // -1 unknow，0 no,1 yes, 2 wait
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with or without saved state, so initViews finds its views in
        // getView().
        if (savedInstanceState != null) {
            return inflater.inflate(R.layout.fragment_followup, container, false);
        } else {
            return inflater.inflate(R.layout.fragment_followup, container, false);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        authStatus = PrefUtil.getInt(getActivity(), "isVaild", -1); // -1 unknow，0 no,1 yes, 2 wait
        // Requesting groups on every resume rebuilds the tabs whenever the user returns, including
        // from the group editor opened in onClick.
        loadGroups();
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();

    }

    private void initViews() {
        View v = getView();
        // Hides the back button and sets a fixed title, so the header has no navigation on this
        // screen.
        v.findViewById(R.id.btn_back).setVisibility(View.GONE);
        TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        tvTitle.setText("我的患者");
        v.findViewById(R.id.guanlixiaozu).setOnClickListener(this);

        pager = (ViewPager) v.findViewById(R.id.pager);

        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);

        tabIndicator = (TabPageIndicator) v.findViewById(R.id.indicator);
        tabIndicator.setViewPager(pager);

        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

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

    }

    public class ViewPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Starts empty, so with status 1 the pager shows no tabs until the first group response
         * arrives.
         */
        List<Group> groups = new ArrayList<Group>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setGroups(List<Group> groups) {
            this.groups = groups;
        }

        /**
         * For example, status 1 with groups [all, A, B] gives 3 tabs. Status 0 or 2 gives a single
         * tab, and an unknown status (-1) gives none.
         */
        @Override
        public int getCount() {
            authStatus = PrefUtil.getInt(getActivity(), "isVaild", -1); // -1 unknow，0 no,1 yes, 2 wait
            switch (authStatus) {
                case 0:
                    return 1;
                case 1:
                    return groups.size();
                case 2:
                    return 1;
                default:
                    return 0;
            }
        }

        /**
         * Each call builds a new list page. A position past the end of groups gets group id 0. For
         * example, with status 2 and no response yet, the count is 1 and groups is empty, so page
         * 0 gets id 0.
         */
        @Override
        public Fragment getItem(int position) {
            authStatus = PrefUtil.getInt(getActivity(), "isVaild", -1); // -1 unknow，0 no,1 yes, 2 wait
            FollowupListFragment fragment = new FollowupListFragment();
            Bundle b = new Bundle();
            if (groups.size() > position) {
                b.putLong("group_id", groups.get(position).getGroup_id());
            } else {
                b.putLong("group_id", 0);//全部患者
            }
            fragment.setArguments(b);
            listFragment = fragment;
            return listFragment;
        }

        /**
         * Status 1 indexes groups directly, so it needs a group at every position that getCount
         * reports. Any status other than 0, 1 or 2 returns a null title after asking the indicator
         * to redraw.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            authStatus = PrefUtil.getInt(getActivity(), "isVaild", -1); // -1 unknow，0 no,1 yes, 2 wait
            String title = null;

            if (authStatus == 0) {
                title = "全部";
            } else if (authStatus == 1) {
                title = groups.get(position).getGroup_name();
            } else if (authStatus == 2) {
                title = "全部";
            } else {
                tabIndicator.notifyDataSetChanged();
            }
            return title;

        }
    }

    /**
     * For example, if the server returns two groups, the tabs become the id 0 "all patients" group
     * followed by those two. result must be non-null for addAll.
     */
    public void showGroups(final List<Group> result) {

        if (getActivity() != null) {
            authStatus = PrefUtil.getInt(getActivity(), "isVaild", -1); // -1 unknow，0 no,1 yes, 2 wait
        }
        groups = new ArrayList<Group>();
        Group group = new Group();
        group.setGroup_id(0);
        group.setGroup_name("全部患者");
        groups.add(group);
        groups.addAll(result);
        // The list is still rebuilt when the fragment is detached, but it is only handed to the
        // adapter while an activity is attached.
        if (getActivity() == null) {
            return;
        }
        pagerAdapter.setGroups(groups);
        // The adapter is notified first so the indicator reads the new count and titles when it
        // redraws.
        pagerAdapter.notifyDataSetChanged();
        tabIndicator.notifyDataSetChanged();
    }

    /**
     * The status is re-read on every tap. 0 leads to the verification screen, 1 to the group
     * editor, 2 to the checking screen, and any other value does nothing.
     */
    @Override
    public void onClick(View v) {
        authStatus = PrefUtil.getInt(getActivity(), "isVaild", -1); // -1 unknow，0 no,1 yes, 2 wait
        switch (v.getId()) {
            case R.id.guanlixiaozu:
                if (authStatus == 0) {
                    startActivity(new Intent(context, AuthActivity.class));
                } else if (authStatus == 1) {
                    Intent intent = new Intent(context, GroupEditActivity.class);
                    startActivity(intent);
                } else if (authStatus == 2) {
                    Intent intent = new Intent(context, CheckingActivity.class);
                    startActivity(intent);
                }
                break;

        }

    }
}
