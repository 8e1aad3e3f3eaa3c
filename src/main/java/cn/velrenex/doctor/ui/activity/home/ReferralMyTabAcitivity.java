/*
 * Shows the doctor's referrals on two tabs, patients they referred and patients referred to them,
 * each a ReferralMyFragment created once with true or false. The pager adapter hands those same
 * two instances to the ViewPager, and the tab strip follows the pager. An extra from the launching
 * screen opens the second tab first, and each return to the screen refreshes any fragment that has
 * finished its setup.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.ui.fragment.home.ReferralMyFragment;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

import com.umeng.analytics.MobclickAgent;

import io.karim.MaterialTabs;

import java.util.ArrayList;

public class ReferralMyTabAcitivity extends BaseTSwipActivity {
    @Bind(R.id.mt_title)
    MaterialTabs mt_title;
    @Bind(R.id.vp_main)
    ViewPager vp_main;
    /**
     * Read in getBundleExtras; when true, initViewsAndEvents selects the second tab.
     */
    private boolean zhuanZheng=false;

     /**
      * Created with the activity rather than on demand, so getItem returns the same objects and
      * onResume can reach them directly.
      */
     ReferralMyFragment myFragment = ReferralMyFragment
            .newInstance(true);
     ReferralMyFragment requestFragment = ReferralMyFragment
            .newInstance(false);


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_referral_my_tab;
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
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }


    @Override
    protected void initViewsAndEvents() {
        setTitleVal("我的转诊");
        // The size sets how many titles and pages the adapter exposes.
        SamplePagerAdapter adapter = new SamplePagerAdapter(getSupportFragmentManager(), 2);
        vp_main.setAdapter(adapter);
        mt_title.setViewPager(vp_main);
        if (zhuanZheng) {
            vp_main.setCurrentItem(1);
        }
    }

    public class SamplePagerAdapter extends FragmentPagerAdapter {

        private final String[] TITLES = {"我转过的患者", "转给我的患者"};

        private final ArrayList<String> mTitles;

        public SamplePagerAdapter(FragmentManager fragmentManager, int size) {
            super(fragmentManager);
            mTitles = new ArrayList<>();
            // Copies the first size titles; size 2 takes both, and any size above the length of
            // TITLES would throw ArrayIndexOutOfBoundsException.
            for (int i = 0; i < size; i++) {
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
        public Fragment getItem(int i) {
            // Any position other than 1 returns myFragment.
            switch (i) {
                case 0:
                    return myFragment;
                case 1:
                    return requestFragment;
                default:
                    return myFragment;
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only a fragment that reports initFinish is refreshed; one still setting up is skipped.
        if (myFragment != null && myFragment.initFinish) {
            myFragment.refresh();
        }
        if (requestFragment != null && requestFragment.initFinish) {
            requestFragment.refresh();
        }
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The key must match ReferralListAcitivity.RED, the extra that screen puts when it
        // launches this one.
        zhuanZheng = extras.getBoolean("zhuangz_red", false);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }
}
