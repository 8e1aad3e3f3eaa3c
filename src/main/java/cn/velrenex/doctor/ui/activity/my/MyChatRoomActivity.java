/*
 * Shows a 问题列表 screen with two tabs, 待回答 and 已回答, each holding a ChatRoomQuestionFragment built
 * with the argument "0" or "1". It uses the activity_week_doc layout, which must provide mt_title
 * and vp_main for ButterKnife binding. initViewsAndEvents creates both fragments, gives the pager
 * an adapter with two titles, and attaches the tabs. Event bus binding is off, so onEventComming
 * is left empty.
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
import cn.velrenex.doctor.ui.fragment.my.ChatRoomQuestionFragment;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

import io.karim.MaterialTabs;

import java.util.ArrayList;

public class MyChatRoomActivity extends BaseTSwipActivity {
    public static final String TAG = MyChatRoomActivity.class.getSimpleName();
    @Bind(R.id.mt_title)
    MaterialTabs mt_title;
    @Bind(R.id.vp_main)
    ViewPager vp_main;

    /**
     * Both fragments are created in initViewsAndEvents and kept in fields, so the adapter's
     * getItem hands out these same instances and never builds new ones.
     */
    ChatRoomQuestionFragment unReplyFragment;
    ChatRoomQuestionFragment replyFragment;

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_week_doc;
    }

    @Override
    protected void onEventComming(HaoEvent mEvent) {

    }

    @Override
    protected void initViewsAndEvents() {
        setTitleVal("问题列表");
        unReplyFragment = ChatRoomQuestionFragment.newInstance("0");
        replyFragment = ChatRoomQuestionFragment.newInstance("1");
        // The count sets how many titles the adapter copies from TITLES. Any value above 2 throws
        // ArrayIndexOutOfBoundsException in the constructor.
        SamplePagerAdapter adapter  = new SamplePagerAdapter(getSupportFragmentManager(), 2);
        vp_main.setAdapter(adapter);
        // The tabs are attached after the adapter is set, so MaterialTabs can read the two titles
        // through getPageTitle.
        mt_title.setViewPager(vp_main);
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    public class SamplePagerAdapter extends FragmentPagerAdapter {
        /**
         * TITLES holds the full label set, and mTitles holds only the first count labels. getCount
         * and getPageTitle both read from mTitles.
         */
        private final String[] TITLES = { "待回答", "已回答" };
        private final ArrayList<String> mTitles = new ArrayList<>();

        /**
         * With count 2, the loop copies 待回答 at index 0 and 已回答 at index 1. With count 0, the pager
         * has no pages.
         */
        public SamplePagerAdapter(FragmentManager fm, int count) {
            super(fm);
            for (int i = 0; i < count; i++){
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
            // Position 0 returns the unanswered fragment and position 1 the answered one. Any
            // other position falls back to the unanswered fragment, although getCount keeps
            // positions at 0 or 1.
            switch (position){
                case 0:
                    return unReplyFragment;
                case 1:
                    return replyFragment;
                default:
                    return unReplyFragment;
            }
        }
    }
}
