/*
 * Shows the doctor's follow-up patients in pager tabs, whose number and titles depend on a stored
 * "isVaild" state. In state 1 there is one tab per group. States 0 and 2 show a single "全部" tab,
 * and any other state shows no tabs. onCreate builds the pager. Each onResume re-reads the state
 * and requests the group list again. onGroupsLoaded passes the groups and the current state to the
 * adapter and refreshes the tab indicator. The group button opens one of three screens depending
 * on the same state.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.velrenex.doctor.AppConfig;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.Group;
import cn.velrenex.doctor.service.ServiceHelper;
import cn.velrenex.doctor.ui.fragment.InFrontUnAuthFragment;
import cn.velrenex.doctor.ui.fragment.home.SuiFangListFragment;
import cn.velrenex.doctor.util.AppPreferences.PrefUtil;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import totem.http.HttpClient;
import totem.widget.TabPageIndicator;

public class SuiFangNewAcitivity extends BaseFragmentTitleActivity implements View.OnClickListener {

	private TabPageIndicator tabIndicator;
	private ViewPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private boolean loaded = false;
	List<Group> groups;
	/**
	 * Static, so it is shared by all instances and the adapter. The adapter copies it into its own
	 * state only when it is built and in setGroups.
	 */
	private static int validState;
	/**
	 * Most recently created page fragment; each new page gets it through setPreviousFragment, then
	 * replaces it.
	 */
	private SuiFangListFragment listFragment = null;
	private InFrontUnAuthFragment unAuthFragment = null;

	private void initViews3() {
		setTitleVal("我的随访");
		findViewById(R.id.btn_back).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tvTitle)).setText("我的患者");
		findViewById(R.id.guanlixiaozu).setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.pager);

		pagerAdapter = new ViewPagerAdapter(this.getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		tabIndicator.setViewPager(viewPager);
	}

	public void onGroupsLoaded(List<Group> groups) {
		if (this != null) {
			validState = PrefUtil.getInt(this, "isVaild", -1);
		}
		// Copies into a new list, so the caller's list is not kept.
		this.groups = new ArrayList<Group>();
		this.groups.addAll(groups);
		// setGroups must run before the notify calls so getCount and getPageTitle see the new
		// state and groups.
		this.pagerAdapter.setGroups(this.groups);
		this.pagerAdapter.notifyDataSetChanged();
		tabIndicator.notifyDataSetChanged();
	}

	public void initViews() {
		RequestParams params = new RequestParams();
		params.put("access_token", AppConfig.accessToken);
		params.put("flag", "2");
		// The doctor id falls back to an empty string when "user_id" is not stored.
		params.put("doctor_id", PrefUtil.getString(this, "user_id", ""));
		HttpClient.request(this, AppConfig.buildUrl("/api/follow/user/group/list"),
				params, new GroupListResponseHandler(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Re-read on every click so routing follows the latest stored value. With the -1 default,
		// the group button opens nothing.
		validState = PrefUtil.getInt(this, "isVaild", -1);
		switch (id) {
			case R.id.left_btn:
				// The "sf_home_red" preference is cleared both here and on the back key before
				// leaving.
				PrefUtil.put(context, "sf_home_red", "");
				this.finish();
				break;
			case R.id.guanlixiaozu:
				if (validState == 0) {
					startActivity(new Intent(context, AuthActivity.class));
				} else if (validState == 1) {
					startActivity(new Intent(context, GroupEditActivity.class));
				} else if (validState == 2) {
					startActivity(new Intent(context, CheckingActivity.class));
				}
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		validState = PrefUtil.getInt(SuiFangNewAcitivity.this, "isVaild", -1);
		setContentView(R.layout.fragment_followup);
		ServiceHelper.getInstance().register(this);
		initViews3();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PrefUtil.put(context, "sf_home_red", "");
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
		validState = PrefUtil.getInt(SuiFangNewAcitivity.this, "isVaild", -1);
		// Groups are requested again every time the screen returns to the front, not only once.
		initViews();
	}

	public class ViewPagerAdapter extends FragmentStatePagerAdapter {
		List<Group> groups = new ArrayList<Group>();
		/**
		 * Captures the value read in onCreate, because the adapter is built in initViews3, which
		 * runs afterwards.
		 */
		private int state = validState;

		public ViewPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		public void setGroups(List<Group> groups) {
			this.groups = groups;
			this.state = validState;
		}

		@Override
		public int getCount() {
			// The local name shadows the static field. For example, state 1 with 3 groups gives 3
			// pages.
			int validState = state;

			int count = 0;
			//如果随访组认证过，则分页
			if (validState == 0) {
				count = 1;
			} else if (validState == 1) {
				count = groups.size();
			} else if (validState == 2) {
				count = 1;
			} else {
				count = 0;
			}

			return count;
		}

		@Override
		public Fragment getItem(int position) {
			validState = PrefUtil.getInt(SuiFangNewAcitivity.this, "isVaild", -1);

			SuiFangListFragment fragment = new SuiFangListFragment();
			Bundle args = new Bundle();

			// Pages past the end of groups, as with states 0 or 2 and an empty group list, get
			// group_id 0.
			if (groups.size() > position) {
				args.putLong("group_id", groups.get(position).getGroup_id());
			} else {
				args.putLong("group_id", 0L);
			}
			fragment.setArguments(args);
			fragment.setPreviousFragment(listFragment);
			listFragment = fragment;
			return listFragment;
		}

		@Override
		public CharSequence getPageTitle(int index) {
			int validState = state;

			String pageTitle = null;

			if (validState == 0) {
				pageTitle = "全部";
			} else if (validState == 1) {
				// Only state 1 indexes groups; its count equals groups.size(), so the index is in
				// range.
				pageTitle = groups.get(index).getGroup_name();
			} else if (validState == 2) {
				pageTitle = "全部";
			} else {
				// Any unknown state gets no title, and the indicator is asked to refresh.
				pageTitle = null;
				tabIndicator.notifyDataSetChanged();
			}
			return pageTitle;
		}
	}
}
