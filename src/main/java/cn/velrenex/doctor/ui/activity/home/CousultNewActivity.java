/*
 * Shows consultations in two swipeable tabs, one for consultations waiting for a reply and one for
 * answered ones, each a ConsultingListFragment created with its own status value. The adapter
 * keeps both fragments in activity fields so the activity can refresh them, scroll them to the
 * top, or pass on a change in the is_recomm preference. Switching tab refreshes both lists.
 * Leaving through the back button or the back key clears the zx_home_red preference before the
 * screen closes.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.service.ChatCenterCallback;
import cn.velrenex.doctor.ui.activity.other.BaseFragmentTitleActivity;
import cn.velrenex.doctor.ui.fragment.home.ConsultingListFragment;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import com.umeng.analytics.MobclickAgent;

import io.karim.MaterialTabs;

import java.util.ArrayList;

/**
 * 咨询页面
 */
public class CousultNewActivity extends BaseFragmentTitleActivity implements ConsultingListFragment.RefreashCallBack {

    MaterialTabs mMaterialTabs; // Material Tabs 分类项
    ViewPager mViewPager; // ViewPager 咨询列表页面
    FragmentManager mFragmentManager;
    FragmentTransaction mCurTransaction;
    public ConsultingListFragment unrepliedFragment;
    public ConsultingListFragment repliedFragment;
    /**
     * Status values handed to newInstance: 1 for the waiting tab and 0 for the answered tab.
     */
    private static final int STATUS_UNREPLIED = 1;
    private static final int STATUS_REPLIED = 0;
    /**
     * Last value read from the is_recomm preference, or -1 when it is unset.
     */
    private int is_recomm = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        is_recomm = PreferenceUtilsUserInfo.getInt(this, "is_recomm", -1);
        mFragmentManager = getSupportFragmentManager();
        mCurTransaction = mFragmentManager.beginTransaction();
        setContentView(R.layout.fragment_consulting);
        ChatCenterCallback.getChatCenter().DisConnect(this);
        initView();
    }

    // 返回按钮
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.left_btn1) {
            // Clearing zx_home_red here and in onKeyDown covers both ways out of the screen.
            PreferenceUtilsUserInfo.putString(context, "zx_home_red", "");
            finish();
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        hideTitleLayout();
        findViewById(R.id.left_btn1).setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mMaterialTabs = (MaterialTabs) findViewById(R.id.material_tabs);
        // Two tabs are used. titleCount must not exceed the length of TITLES, or the adapter's
        // constructor reads past its end.
        SamplePagerAdapter adapter = new SamplePagerAdapter(getSupportFragmentManager(), 2); // Tab内容
        mViewPager.setAdapter(adapter);
        mMaterialTabs.setViewPager(mViewPager); // 分类项与翻页绑定
        mMaterialTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both fragments refresh on any tab change, not only the selected one. Each is
                // null-checked because the pager may not have built it yet.
                if (unrepliedFragment != null)
                    unrepliedFragment.autoRefresh();
                if (repliedFragment != null)
                    repliedFragment.autoRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Tab内容
     */
    public class SamplePagerAdapter extends FragmentPagerAdapter {

        private final String[] TITLES = {"待回复", "已回答"};
        private final ArrayList<String> mTitles = new ArrayList<>();

        /**
         * mTitles takes the first titleCount entries of TITLES, and getCount follows its size.
         */
        public SamplePagerAdapter(FragmentManager fm, int titleCount) {
            super(fm);
            for (int i = 0; i < titleCount; i++) {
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
            // Position 0 is the waiting tab and any other position is the answered tab. Each
            // fragment is made once and then reused.
            if (position == 0) {
                if (unrepliedFragment == null) {
                    unrepliedFragment = ConsultingListFragment.newInstance(STATUS_UNREPLIED);
                    unrepliedFragment.setRefreashCallBack( CousultNewActivity.this);
                }
                return unrepliedFragment;
            } else {
                if (repliedFragment == null) {
                    repliedFragment = ConsultingListFragment.newInstance(STATUS_REPLIED);
                    repliedFragment.setRefreashCallBack( CousultNewActivity.this);
                }
                return repliedFragment;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter may hand back a fragment that the FragmentManager kept from
            // before, without calling getItem. Re-reading it here keeps the fields and the
            // callback pointing at the fragment actually on screen.
            ConsultingListFragment fragment = (ConsultingListFragment) super.instantiateItem(container, position);
            fragment.setRefreashCallBack(CousultNewActivity.this);
            if (position == 0) {
                unrepliedFragment = fragment;
            } else {
                repliedFragment = fragment;
            }
            return fragment;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PreferenceUtilsUserInfo.putString(context, "zx_home_red", "");
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Refreshes whichever tab fragments exist so far.
     */
    public void upDataRed() {
        if (unrepliedFragment != null)
            unrepliedFragment.autoRefresh();
        if (repliedFragment != null)
            repliedFragment.autoRefresh();
    }

    /**
     * Scrolls whichever tab lists exist back to the top.
     */
    public void setListViewScroll() {
        if (unrepliedFragment != null)
            unrepliedFragment.setScrollTop();
        if (repliedFragment != null)
            repliedFragment.setScrollTop();
    }

    // 推荐状态变化时刷新列表
    @Override
    public void recommChange() {
        // Only the value 2 is forwarded to both fragments; any other value just updates the field.
        is_recomm = PreferenceUtilsUserInfo.getInt(this, "is_recomm", -1);
        if (is_recomm == 2) {
            unrepliedFragment.isRecommChange(is_recomm);
            repliedFragment.isRecommChange(is_recomm);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
