/*
 * Shows a title bar reading 我的收藏 above three swipeable tabs, 圈子, 资讯 and 视频, backed by one
 * MoveFragment and two MineEnshrineFragment pages. onCreate sets the layout, binds mt_title
 * through ButterKnife and then builds the pager in initView. The left button closes the screen,
 * and page start and end are reported to MobclickAgent by the fixed name "MineEnshrineActivity".
 */
package cn.velrenex.doctor.ui.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.other.BaseFragmentTitleActivity;
import cn.velrenex.doctor.ui.adapter.viewpager.UniversalVPAdapter;
import cn.velrenex.doctor.ui.fragment.my.MineEnshrineFragment;
import cn.velrenex.doctor.ui.fragment.my.MoveFragment;

import com.umeng.analytics.MobclickAgent;

import io.karim.MaterialTabs;

/**
 * 我的收藏页面
 */
public class MineEnshrineActivity extends BaseFragmentTitleActivity implements View.OnClickListener {

    @Bind(R.id.mt_title)
    MaterialTabs mt_title;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_enshrine_layout);
        // ButterKnife.bind must run after setContentView and before initView, because initView
        // calls mt_title.setViewPager and mt_title is null until it is bound.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    private void initView() {
        setTitleVal("我的收藏");
        mViewPager = (ViewPager) findViewById(R.id.mine_enshrine_viewpager);
        // Titles and fragments pair up by position, so page 0 is MoveFragment.newInstens(2) under
        // 圈子, and the two MineEnshrineFragment pages take arguments 1 and 2 under 资讯 and 视频.
        // Adding or reordering one list means changing the other to match.
        UniversalVPAdapter.newInstance(this)
                .setTitles(new String[]{"圈子","资讯","视频"})
                .setFragment(MoveFragment.newInstens(2))
                .setFragment(MineEnshrineFragment.getMineEnshrineFragment(1))
                .setFragment(MineEnshrineFragment.getMineEnshrineFragment(2))
                .setViewPager(mViewPager);
        // The tabs are attached after setViewPager has given the pager its adapter, so
        // MaterialTabs can read the page count and titles.
        mt_title.setViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        // Only R.id.left_btn is handled; any other clicked view is ignored.
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MineEnshrineActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MineEnshrineActivity");
    }
}
