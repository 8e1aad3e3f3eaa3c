/*
 * Hosts the consultation lists in two swipeable tabs, "待回复" and "已回答". Each tab is a
 * ConsultingListFragment: newInstance(1) for waiting and newInstance(0) for answered. The pager
 * adapter keeps the two fragment fields matched to the fragments the FragmentManager actually
 * shows, and registers this activity as their recommendation-change listener. When a fragment
 * reports a change, onRecommNeedChange rereads is_recomm and, if it is 2, pushes it to both
 * fragments. Leaving through the back button or the back key clears the "zx_home_red" preference.
 */
package cn.velrenex.doctor.ui.activity;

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
import cn.velrenex.doctor.service.ServiceHelper;
import cn.velrenex.doctor.ui.fragment.home.ConsultingListFragment;
import cn.velrenex.doctor.util.pref.PrefUtil;

import com.umeng.analytics.MobclickAgent;

import io.karim.MaterialTabs;

import java.util.ArrayList;

public class CousultNewActivity extends BaseFragmentTitleActivity implements ConsultingListFragment.OnRecommChangeListener {



	ViewPager viewPager;
	MaterialTabs materialTabs;

	public ConsultingListFragment waitingFragment;// 待回复
	public ConsultingListFragment answeredFragment;// 已回答

	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;
	/**
	 * Cached copy of the is_recomm preference, reread whenever a fragment reports a change.
	 */
	private int isRecomm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isRecomm = PrefUtil.getInt(this, "is_recomm", -1);
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		setContentView(R.layout.fragment_consulting);
		ServiceHelper.getInstance().register(this);
		initTabs();
	}

	private void initTabs() {
		hideTitleLayout();
		findViewById(R.id.left_btn1).setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		materialTabs = (MaterialTabs) findViewById(R.id.material_tabs);// 指示器
		SamplePagerAdapter mPagerAdapter = new SamplePagerAdapter(
				getSupportFragmentManager(), 2);
		viewPager.setAdapter(mPagerAdapter);
		materialTabs.setViewPager(viewPager);
		materialTabs.setOnPageChangeListener(new TabPageChangeListener(this));

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch(view.getId()) {
		case R.id.left_btn1:
			PrefUtil.putString(j, "zx_home_red", "");
			finish();
			break;
		default:
			break;
		}
	}

	public class SamplePagerAdapter extends FragmentPagerAdapter {

		private final String[] titles = { "待回复", "已回答" };

		private final ArrayList<String> titleList;

		/**
		 * plusItem is how many titles to show and must not exceed 2, the length of titles.
		 */
		public SamplePagerAdapter(FragmentManager fm, int plusItem) {
			super(fm);
			titleList = new ArrayList<String>();
			for (int i = 0; i < plusItem; i++) {
				titleList.add(titles[i]);
			}

		}

		@Override
		public int getCount() {
			return titleList.size();
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				// Each fragment is created on first request and then reused from its field.
				if (waitingFragment == null) {
					waitingFragment = ConsultingListFragment.newInstance(1);
					waitingFragment.setOnRecommChangeListener(CousultNewActivity.this);
				}
				return waitingFragment;
			} else {
				if (answeredFragment == null) {
					answeredFragment = ConsultingListFragment.newInstance(0);
					answeredFragment.setOnRecommChangeListener(CousultNewActivity.this);
				}
				return answeredFragment;
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentPagerAdapter can return fragments restored by the FragmentManager without
			// calling getItem. The fields and the listener are therefore reset here, so that after
			// a restore they point at the fragments actually on screen.
			ConsultingListFragment fragment = (ConsultingListFragment) super.instantiateItem(container, position);
			fragment.setOnRecommChangeListener(CousultNewActivity.this);
			if (position == 0) {
				waitingFragment = fragment;
			} else {
				answeredFragment = fragment;
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titleList.get(position);
		}
	}

	@Override
	public void onRecommNeedChange() {

		isRecomm = PrefUtil.getInt(this, "is_recomm", -1);
		// Both fragments are called, so both pages must already have been instantiated.
		if (isRecomm == 2) {// 已开启问答时通知两个列表
			waitingFragment.refreshRecomm(isRecomm);
			answeredFragment.refreshRecomm(isRecomm);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The preference is cleared before the default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PrefUtil.putString(j, "zx_home_red", "");
		}
		return super.onKeyDown(keyCode, event);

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
