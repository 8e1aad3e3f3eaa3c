/*
 * Shows the doctor's follow-up patients as one tab per patient group, or a single "全部" tab,
 * depending on a verification state stored in preferences. On each resume the state is reread and
 * the group list is requested; a successful response reaches `initData`, which hands a copy of the
 * groups to the pager adapter and refreshes the pager and its tab indicator. The static `isVaild`
 * is shared by the activity and its inner adapter. The adapter snapshots `isVaild` into `state`,
 * so the tab count and titles only change when a new list arrives. The same state decides which
 * screen the manage-groups button opens.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.GroupResponse;
import cn.velrenex.doctor.model.Group;
import cn.velrenex.doctor.model.User;
import cn.velrenex.doctor.service.ChatCenterCallback;
import cn.velrenex.doctor.ui.activity.my.AuthActivity;
import cn.velrenex.doctor.ui.activity.my.CheckingActivity;
import cn.velrenex.doctor.ui.activity.other.BaseFragmentTitleActivity;
import cn.velrenex.doctor.ui.fragment.home.InFrontUnAuthFragment;
import cn.velrenex.doctor.ui.fragment.home.SuiFangListFragment;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import totem.widget.TabPageIndicator;

public class SuiFangNewAcitivity extends BaseFragmentTitleActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private TabPageIndicator mPagerIndicator;
    private ViewPagerAdapter mPagerAdapter;
    private boolean isLast = false;
    /**
     * Holds the page fragment most recently built by `getItem`; each new page is handed the
     * previous one before this field moves to it.
     */
    private SuiFangListFragment followragment = null;
    private InFrontUnAuthFragment fragment = null;
    private static User user;
    /**
     * Static, so every instance and the inner adapter share it; it is -1 when the preference has
     * never been written.
     */
    private static int isVaild;
    List<Group> groupList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isVaild = PreferenceUtilsUserInfo.getInt(this, "isVaild", -1);
        setContentView(R.layout.fragment_followup);
        ChatCenterCallback.getChatCenter().DisConnect(this);
        initView();
    }

    private void initView() {
        setTitleVal("我的随访");
        findViewById(R.id.btn_back).setVisibility(android.view.View.GONE);
        ((TextView) findViewById(R.id.tvTitle)).setText("我的患者");
        findViewById(R.id.guanlixiaozu).setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);

        mPagerIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        mPagerIndicator.setViewPager(mViewPager);

    }

    public void initData(List<Group> groups) {
        isVaild = PreferenceUtilsUserInfo.getInt(this, "isVaild", -1);
        // The groups are copied into a new list, so later changes to the response's list do not
        // reach the adapter.
        groupList = new ArrayList<>();
        groupList.addAll(groups);
        // `setGroupList` also re-snapshots `isVaild` into the adapter's `state`, so the tab count
        // is recomputed against the fresh list.
        this.mPagerAdapter.setGroupList(groupList);
        this.mPagerAdapter.notifyDataSetChanged();
        // The indicator is notified after the pager so it rebuilds its tabs from the updated count
        // and titles.
        mPagerIndicator.notifyDataSetChanged();

    }


    @Override
    public void onClick(View v) {
        // `isVaild` is reread on every click so the button follows a state change made since the
        // last resume.
        isVaild = PreferenceUtilsUserInfo
                .getInt(this, "isVaild", -1);
        switch (v.getId()) {
            case R.id.left_btn:
                //消除红点
                PreferenceUtilsUserInfo.putString(
                        context,
                        "sf_home_red", "");
                this.finish();
                break;
            case R.id.guanlixiaozu:
                // 0 opens `AuthActivity`, 1 opens `GroupEditActivity`, 2 opens `CheckingActivity`;
                // any other value, such as -1 when unset, does nothing.
                if (isVaild == 0) {
                    startActivity(new Intent(context, AuthActivity.class));
                } else if (isVaild == 1) {
                    startActivity(new Intent(context, GroupEditActivity.class));
                } else if (isVaild == 2) {
                    startActivity(new Intent(context, CheckingActivity.class));
                }
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //消除红点
            PreferenceUtilsUserInfo.putString(context, "sf_home_red", "");
        }
        // The red dot is cleared first, then `super` still handles the back key as usual.
        return super.onKeyDown(keyCode, event);
    }

    public class ViewPagerAdapter extends FragmentStatePagerAdapter {

        List<Group> groupList = new ArrayList<>();
        /**
         * Taken when the adapter is built in `onCreate` and refreshed only by `setGroupList`, so
         * later writes to the static `isVaild` do not change the tab count until a new list is
         * set.
         */
        private int state = isVaild;

        public void setGroupList(List<Group> groupList) {
            this.groupList = groupList;
            this.state = isVaild;
        }

        public List<Group> getGroupList() {
            return groupList;
        }

        /**
         * Pages are rebuilt on every change, so a reloaded group list never leaves a page on the
         * old group id.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            isVaild = PreferenceUtilsUserInfo
                    .getInt(SuiFangNewAcitivity.this, "isVaild", -1);
            SuiFangListFragment followragment = new SuiFangListFragment();
            Bundle bundle = new Bundle();
            // In state 0 or 2 there is one page even when the list is empty, so position 0 gets
            // group id 0; with a non-empty list it gets the first group's id.
            if (groupList.size() > position) {
                bundle.putLong("group_id", groupList.get(position).getGroup_id());
            } else {
                bundle.putLong("group_id", 0);
            }
            followragment.setArguments(bundle);
            // Each new fragment is linked to the one built before it, forming a chain from newest
            // to oldest page.
            followragment.setFragMent(SuiFangNewAcitivity.this.followragment);
            SuiFangNewAcitivity.this.followragment = followragment;
            return SuiFangNewAcitivity.this.followragment;
        }

        @Override
        public int getCount() {
            // For example, state 1 with three groups gives three tabs, state 2 gives one, and -1
            // gives none.
            int isVaild = state;
            if (isVaild == 0 || isVaild == 2) {
                return 1;
            } else if (isVaild == 1) {
                return groupList.size();

            }
            return 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            int isVaild = state;
            if (isVaild == 0 || isVaild == 2) {
                return "全部";
            } else if (isVaild == 1) {
                // In state 1 the count equals `groupList.size()`, so every position the pager asks
                // for is inside the list.
                return groupList.get(position).getGroup_name();
            }
            // Reached only for states other than 0, 1 and 2, where the title is null.
            mPagerIndicator.notifyDataSetChanged();
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Umeng `onResume` call pairs with `onPause` below to track this screen's analytics
        // session.
        MobclickAgent.onResume(this);
        isVaild = PreferenceUtilsUserInfo
                .getInt(this, "isVaild", -1);
        // Reloading on every resume refreshes the tabs each time the screen comes back to the
        // foreground.
        loadHomeGroupList();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //加载分组列表
    public void loadHomeGroupList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", GlobalConstant.ACCESS_TOKEN);
        map.put("flag", "2");
        // If no `user_id` is stored, an empty doctor id is sent.
        map.put("doctor_id", PreferenceUtilsUserInfo.getString(this, "user_id", ""));

        Call<GroupResponse> param = HttpService.getAppConnent().postAllPatientGroupList(HttpRetrofitUtil.setAppFlag(map));

        HttpRetrofitUtil.httpResponse((Activity) context, false, param, GroupResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object tclass) {
            }

            @Override
            public void success(Object tclass) {
                GroupResponse response = (GroupResponse) tclass;
                // Only a successful response updates the tabs; failures and the `beforeConnect`
                // callback leave the current groups in place.
                if (response.isSuccess()) {
                    initData(response.getData());
                }
            }

            @Override
            public void fail(String msg, boolean isNetError) {
            }
        });

    }
}
