/*
 * Shows the user's topics in two swipeable pages, with two tab buttons above them. initViews
 * builds a ViewPager over a MoveFragment and a MineReplyFragment. A tab click moves the pager, and
 * every page selection calls updateTabs, so swipes and clicks both keep the underlines and text
 * colours in step. MyAdapter serves the fragments from its own copy of the list.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.fragment.MineReplyFragment;
import cn.velrenex.doctor.ui.fragment.MoveFragment;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MineThemeActivity extends BaseFragmentTitleActivity implements OnClickListener {

    private ViewPager viewPager;
    private MyAdapter adapter;
    private Button unrepliedButton;
    private Button repliedButton;

    private TextView unrepliedUnderline;
    private TextView repliedUnderline;

    /**
     * Index 0 highlights the unreplied tab, and any other index highlights the replied tab. The
     * highlight colour is ARGB with alpha 0xDD; the plain tab uses the font_black resource.
     */
    private void updateTabs(int index){
        if (index==0) {
            unrepliedUnderline.setVisibility(View.VISIBLE);
            unrepliedButton.setTextColor(0xdd2dcbcc);
            repliedUnderline.setVisibility(View.GONE);
            repliedButton.setTextColor(getResources().getColor(R.color.font_black));
        } else {
            unrepliedUnderline.setVisibility(View.GONE);
            unrepliedButton.setTextColor(getResources().getColor(R.color.font_black));
            repliedUnderline.setVisibility(View.VISIBLE);
            repliedButton.setTextColor(0xdd2dcbcc);
        }
    }

    private void initViews(){
        setTitleVal("我的话题");
        viewPager = (ViewPager)findViewById(R.id.mine_theme_viewpager);
        // Only onPageSelected is used. It fires after a swipe and also after setCurrentItem from a
        // tab click changes the page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                updateTabs(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        findViewById(R.id.unreplied).setOnClickListener(this);
        findViewById(R.id.replied).setOnClickListener(this);

        unrepliedButton = (Button)findViewById(R.id.unreplied);
        repliedButton = (Button)findViewById(R.id.replied);

        unrepliedUnderline = (TextView)findViewById(R.id.unreply_underline);
        repliedUnderline = (TextView)findViewById(R.id.reply_underline);

        // Page 0 is the MoveFragment and page 1 the MineReplyFragment, matching the indexes that
        // the unreplied and replied clicks pass to setCurrentItem.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        MineReplyFragment fragment2 = MineReplyFragment.newInstance(1);
        fragments.add(MoveFragment.newInstance(1));
        fragments.add(fragment2);

        // The support fragment manager keeps the created fragments. FragmentPagerAdapter calls
        // getItem only for a position whose fragment it cannot find there.
        adapter = new MyAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_btn:
                finish();
                break;
            case R.id.unreplied:
                viewPager.setCurrentItem(0);
                break;
            case R.id.replied:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    public class MyAdapter extends FragmentPagerAdapter {

        /**
         * A private copy, so later changes to the list passed in do not reach the adapter.
         */
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        public MyAdapter(FragmentManager fm,ArrayList<Fragment> list) {
            super(fm);
            fragments.addAll(list);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null only when the list is empty. In that case getCount is 0 and the pager
            // asks for no item.
            return fragments.size() > 0?fragments.get(position):null;
        }

        /**
         * This override and instantiateItem only delegate to the superclass and add no behaviour.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_theme_layout);
        initViews();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
