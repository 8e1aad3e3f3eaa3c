/*
 * Hosts the points mall as a three-page swipe screen. The pages are titled 任务, 明细 and 兑换 and are
 * backed by three fragments built in the constructor; the adapter hands back those same instances.
 * Intent extras can open page 1 or page 2 instead of page 0. The activity opts into event
 * delivery, closes itself when a "score_task" event arrives, and unregisters from the default
 * EventBus in onDestroy.
 */
package cn.velrenex.doctor.ui.activity.my;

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
import cn.velrenex.doctor.ui.fragment.my.ConvertRecordFragment;
import cn.velrenex.doctor.ui.fragment.my.ScoreDetailedFragment;
import cn.velrenex.doctor.ui.fragment.my.ScoreTaskFragment;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

import com.umeng.analytics.MobclickAgent;

import io.karim.MaterialTabs;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 积分商城---任务 明细 兑换
 */
public class SourceTabActivity extends BaseTSwipActivity {

    @Bind(R.id.mt_title)
    MaterialTabs mt_title;
    @Bind(R.id.vp_main)
    ViewPager vp_main;
    private ConvertRecordFragment convertRrecordActivity; // 兑换
    private ScoreDetailedFragment velrenexCreditsActivity; // 明细
    private ScoreTaskFragment dailyCenterFragment; // 任务
    /**
     * Used as both the extra key and the expected value: a caller puts "duihuan" under the key
     * "duihuan" to open the 兑换 page. The field is not final, so reassigning it changes the key and
     * the value together.
     */
    public static String DUIHUAN = "duihuan";

    /**
     * Each fragment is made once per activity instance, so paging back and forth returns the same
     * objects from getItem.
     */
    public SourceTabActivity() {
        convertRrecordActivity = new ConvertRecordFragment();
        velrenexCreditsActivity = new ScoreDetailedFragment();
        dailyCenterFragment = new ScoreTaskFragment();

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_daily_center;
    }

    @Override
    protected void initViewsAndEvents() {
        initView();

    }

    private void initView() {
        setTitleVal("积分商城");
        // The count takes that many titles from the start of TITLES. Any value above 3 would
        // overrun the array in the adapter constructor.
        SamplePagerAdapter adapter = new SamplePagerAdapter(getSupportFragmentManager(), 3);
        vp_main.setAdapter(adapter);
        mt_title.setViewPager(vp_main);

        // The two checks run in order, so if both extras match, the second wins. For example,
        // bingxi="bingxi" plus duihuan="duihuan" ends on page 2.
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The value must literally equal the key "bingxi" for the 明细 page to open.
            if (getIntent().getStringExtra("bingxi") != null && getIntent().getStringExtra("bingxi").equals("bingxi")) {
                vp_main.setCurrentItem(1);
            }
            if (getIntent().getStringExtra(DUIHUAN) != null && getIntent().getStringExtra(DUIHUAN).equals(DUIHUAN)) {
                vp_main.setCurrentItem(2);
            }
        }

    }

    // 设置适配器
    public class SamplePagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES = {"任务", "明细", "兑换"};

        private final ArrayList<String> mTitles = new ArrayList<>();

        /**
         * getCount returns the size of mTitles, so wrdCnt alone fixes how many pages the pager
         * shows.
         */
        public SamplePagerAdapter(FragmentManager fm, int wrdCnt) {
            super(fm);
            // 初始化titles
            for (int i = 0; i < wrdCnt; i++) {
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
            // Positions map to pages in title order: 0 is the task fragment, 1 the detail fragment
            // and 2 the conversion fragment.
            switch (position) {
                case 0:
                    return dailyCenterFragment;
                case 1:
                    return velrenexCreditsActivity;
                case 2:
                    return convertRrecordActivity;

                default:
                    dailyCenterFragment = new ScoreTaskFragment();
                    return dailyCenterFragment;
            }
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onEventComming(HaoEvent event) {
        // The constant comes first, so an event with a null type simply fails the match instead of
        // throwing.
        if ("score_task".equals(event.getEventType())) {
            finish();
        }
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
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check means unregister is only called when registration actually took
        // place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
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
