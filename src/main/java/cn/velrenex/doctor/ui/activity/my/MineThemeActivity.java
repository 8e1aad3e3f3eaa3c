/*
 * Shows the 我的话题 screen with two pages in a ViewPager: MoveFragment.newInstens(1) first and
 * MineReplyFragment.newInstance(1) second. Two header buttons with underlines choose the page.
 * Clicks set the pager's page, and the pager's page-change listener restyles the headers through
 * toggleButton. Session start and end go to MobclickAgent from onResume and onPause.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.other.BaseFragmentTitleActivity;
import cn.velrenex.doctor.ui.fragment.my.MineReplyFragment;
import cn.velrenex.doctor.ui.fragment.my.MoveFragment;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 我的话题页面
 */
public class MineThemeActivity extends BaseFragmentTitleActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private MyAdapter mAdapter;
    private Button unrepliedButton, repliedButton;
    private TextView unreply_underline, reply_underline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_theme_layout);
        // No binding library is used here, so all views are looked up with findViewById inside
        // initView.
        initView();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    private void initView() {
        setTitleVal("我的话题");
        mViewPager = (ViewPager) findViewById(R.id.mine_theme_viewpager);
        // The page-change listener is the only caller of toggleButton. Header styling is never set
        // at startup, so page 0's first look comes from the layout.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                toggleButton(position);
            }
        });

        // Click listeners are attached by id, and the same views are then cast to Button. The
        // layout must hold Buttons with these ids, or the casts throw ClassCastException.
        findViewById(R.id.unreplied).setOnClickListener(this);
        findViewById(R.id.replied).setOnClickListener(this);
        unrepliedButton = (Button) findViewById(R.id.unreplied);
        repliedButton = (Button) findViewById(R.id.replied);
        unreply_underline = (TextView) findViewById(R.id.unreply_underline);
        reply_underline = (TextView) findViewById(R.id.reply_underline);
        // Page 0 is the MoveFragment and page 1 is the MineReplyFragment, matching indices 0 and 1
        // in onClick and toggleButton.
        ArrayList<Fragment> list = new ArrayList<>();
        MineReplyFragment instens = MineReplyFragment.newInstance(1);
        list.add(MoveFragment.newInstens(1));
        list.add(instens);
        mAdapter = new MyAdapter(getSupportFragmentManager(), list);
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * 切换按钮
     */
    private void toggleButton(int state) {
        // Position 0 marks the first header. Any other position marks the second, so a third page
        // would reuse the second header's look. Underlines here use GONE, which removes their
        // space, whereas the notification screen uses INVISIBLE.
        if (state == 0) {
            unreply_underline.setVisibility(View.VISIBLE);
            unrepliedButton.setTextColor(0xdd2dcbcc);
            reply_underline.setVisibility(View.GONE);
            repliedButton.setTextColor(getResources().getColor(R.color.font_black));
        } else {
            unreply_underline.setVisibility(View.GONE);
            unrepliedButton.setTextColor(getResources().getColor(R.color.font_black));
            reply_underline.setVisibility(View.VISIBLE);
            repliedButton.setTextColor(0xdd2dcbcc);
        }
    }

    @Override
    public void onClick(View v) {
        // left_btn closes the screen. The two headers set pages 0 and 1, and toggleButton then
        // runs through the page listener when the page changes.
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.unreplied:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.replied:
                mViewPager.setCurrentItem(1);
                break;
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

    /**
     * Same pattern as the notification screen's adapter: a private copy of the fragment list,
     * default item positions, and getItem returns null only when there are no pages.
     */
    public class MyAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> list = new ArrayList<>();

        public MyAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.list.addAll(list);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public Fragment getItem(int position) {
            // An empty list gives getCount 0, so this branch is never reached by the pager.
            if (list.size() > 0) {
                return list.get(position);
            } else {
                return null;
            }
        }
    }
}
