/*
 * Shows the questions of one weekly topic in two tabs, 待回答 and 已回答, each a WeekDocReplyFragment
 * created with the topic id. getBundleExtras stores the id. initViewsAndEvents builds both
 * fragments and gives them to an inner adapter that returns them by position, and the tab strip
 * follows the pager. The screen reuses the activity_week_doc layout but binds only its tab strip
 * and pager.
 */
package cn.velrenex.doctor.ui.activity.group;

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
import cn.velrenex.doctor.ui.fragment.group.WeekDocReplyFragment;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

import io.karim.MaterialTabs;

import java.util.ArrayList;

public class WeekDocReplyActivity extends BaseTSwipActivity {

    public static final String TAG = "WeekDocReplyActivity";

    public static final String WEEKDOC_TOPIC_ID = "weekdoc_topic_id";

    @Bind(R.id.mt_title)
    MaterialTabs mt_title;
    @Bind(R.id.vp_main)
    ViewPager vp_main;

    /**
     * Empty when the extra is absent. The fragments receive whatever value this holds when
     * initViewsAndEvents runs, so it must be set before then.
     */
    private String topic_id = "";

    WeekDocReplyFragment unReplyFragment;
    WeekDocReplyFragment replyFragment;


    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_week_doc;
    }

    @Override
    protected void onEventComming(HaoEvent pEvent) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitleVal("问题列表");

        // Each fragment gets its list kind and the topic id when it is created; a later change to
        // topic_id does not reach it.
        unReplyFragment = WeekDocReplyFragment.newInstance("unreply", topic_id);
        replyFragment = WeekDocReplyFragment.newInstance("reply", topic_id);

        // A count above 2 would throw in the adapter's constructor, which has only two titles.
        SamplePagerAdapter adapter = new SamplePagerAdapter(getSupportFragmentManager(), 2);
        vp_main.setAdapter(adapter);
        mt_title.setViewPager(vp_main);

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle pExtras) {
        topic_id = pExtras.getString(WEEKDOC_TOPIC_ID, "");
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }


    /**
     * Position 0 pairs 待回答 with unReplyFragment, and position 1 pairs 已回答 with replyFragment.
     */
    public class SamplePagerAdapter extends FragmentPagerAdapter {

        private final String[] TITLES = {"待回答", "已回答"};
        private final ArrayList<String> mTitles;

        public SamplePagerAdapter(FragmentManager fm, int pCount) {
            super(fm);
            mTitles = new ArrayList<String>();
            int pTotalCount = pCount;
            for (int i = 0; i < pTotalCount; i++) {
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
            switch (position) {
                case 0:
                    return unReplyFragment;
                case 1:
                    return replyFragment;
                // Any other position falls back to the unreplied fragment instead of returning
                // null.
                default:
                    return unReplyFragment;
            }
        }
    }
}
