/*
 * Shows one group's posts in a two-page pager with a tab strip; both pages are GroupChildFragment
 * instances built with the group's id and differing only in a filter argument, empty for the first
 * and "jing" for the second. The group comes from the GROUP_TYPE_BEAN extra read in
 * getBundleExtras, and initViewsAndEvents uses it for the title and the fragments. The right title
 * button leads to one of three screens chosen by an isVaild value read from user-info preferences.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.GroupTypeBean;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.ui.activity.my.AuthActivity;
import cn.velrenex.doctor.ui.activity.my.CheckingActivity;
import cn.velrenex.doctor.ui.fragment.group.GroupChildFragment;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import com.umeng.analytics.MobclickAgent;

import io.karim.MaterialTabs;

import java.util.ArrayList;

public class GroupContentTabAcitivity extends BaseTSwipActivity {

    @Bind(R.id.mt_title)
    MaterialTabs mt_title;
    @Bind(R.id.vp_main)
    ViewPager vp_main;
    private GroupTypeBean typeBean;
    GroupChildFragment allFragment;
    GroupChildFragment essenceFragment;
    /**
     * Read once in initViewsAndEvents, with -1 when absent; onViewClick acts only on 1, 0 and 2,
     * so -1 or any other value makes the button do nothing. A later change in preferences is not
     * seen until initViewsAndEvents runs again.
     */
    private int isVaild ;

    @Override
    protected void initViewsAndEvents() {

        setTitleVal(typeBean.getName());
        setRightBtn2Text("发帖");

        isVaild = PreferenceUtilsUserInfo.getInt(mContext,"isVaild",-1);

        // Both fragments are created once here and handed out by SamplePagerAdapter.getItem; the
        // group id is passed as text, e.g. id 7 becomes "7".
        allFragment = GroupChildFragment.newInstance("",typeBean.getQuanzi_id()+"");
        essenceFragment = GroupChildFragment.newInstance("jing",typeBean.getQuanzi_id()+"");

        // The count of 2 must not exceed the adapter's two titles, or its constructor indexes past
        // TITLES.
        SamplePagerAdapter adapter = new SamplePagerAdapter(getSupportFragmentManager(),2);

        vp_main.setAdapter(adapter);
        mt_title.setViewPager(vp_main);

    }
    @OnClick({R.id.right_btn2})
    public void onViewClick(View view) {

        switch (view.getId()) {
            case R.id.right_btn2:

                // Value 1 opens AddNewArticalActivity with the group bean under that activity's
                // key, 0 opens AuthActivity and 2 opens CheckingActivity.
                if (isVaild == 1) {
                    Intent intent = new Intent(mContext,AddNewArticalActivity.class);
                    intent.putExtra(AddNewArticalActivity.GROUP_TYPE_BEAN,typeBean);
                    startActivity(intent);
                } else if (isVaild == 0) {
                    startActivity(new Intent(mContext,
                            AuthActivity.class));
                } else if (isVaild == 2) {
                    startActivity(new Intent(mContext,
                            CheckingActivity.class));
                }
                break;

        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.layout_only_viewpager;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Falls back to an empty bean when the extra is absent, so initViewsAndEvents and
        // onViewClick can dereference typeBean without a null check.
        typeBean = extras.getParcelable(GROUP_TYPE_BEAN);
        if (null == typeBean) {
            typeBean = new GroupTypeBean();
        }
    }

    /**
     * Extras key under which callers put the GroupTypeBean that getBundleExtras reads.
     */
    public static String GROUP_TYPE_BEAN = "group_type_bean";

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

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
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent mEvents) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so the Umeng analytics library can track time
        // spent on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Builds its title list from the first count entries of TITLES and serves the two fragments
     * created in initViewsAndEvents.
     */
    public class SamplePagerAdapter extends FragmentPagerAdapter {

        private final String[] TITLES = {"全部", "精华"};
        private final ArrayList<String> mTitles;
        public SamplePagerAdapter(FragmentManager fm,int count) {
            super(fm);

            mTitles = new ArrayList<>();
            for (int i = 0; i<count;i++)
            mTitles.add(TITLES[i]);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public int getCount() {
            return mTitles.size();
        }

        /**
         * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for
         * that position yet. The default branch is not reached while getCount is 2.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment ;
            switch (position){
                case 0 :
                    fragment = allFragment;
                    break;
                case 1 :
                    fragment = essenceFragment;
                    break;

                default:
                    fragment = allFragment;
                    break;
            }
            return fragment;
        }
    }
}
