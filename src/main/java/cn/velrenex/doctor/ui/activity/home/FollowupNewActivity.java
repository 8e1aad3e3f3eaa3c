/*
 * Shows the doctor's patient groups as swipeable tabs, one FollowupListFragment per tab. Each
 * onResume requests the group list, and both beforeConnect and success hand the result to
 * initData. initData copies the groups into the adapter and refreshes the pager and its tab
 * indicator. The number of tabs, their titles and where each button leads all depend on the stored
 * "isVaild" value, which is reread from preferences into a static field before almost every use.
 * The fragment created last is remembered so refresh() can ask it to reload.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.GroupResponse;
import cn.velrenex.doctor.model.Group;
import cn.velrenex.doctor.model.User;
import cn.velrenex.doctor.service.ChatCenterCallback;
import cn.velrenex.doctor.ui.activity.my.AuthActivity;
import cn.velrenex.doctor.ui.activity.my.CheckingActivity;
import cn.velrenex.doctor.ui.activity.my.QuickMarkActivity;
import cn.velrenex.doctor.ui.activity.other.BaseFragmentTitleActivity;
import cn.velrenex.doctor.ui.fragment.home.FollowupListFragment;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtils;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import totem.widget.TabPageIndicator;

public class FollowupNewActivity extends BaseFragmentTitleActivity implements
		View.OnClickListener {

	private List<Group> groupList;
	/**
	 * Static, so every instance shares it; -1 means the preference was never stored, and for -1
	 * the pager shows no pages.
	 */
	private static int isVaild;
	private ViewPager mViewPager;
	private ViewPagerAdapter mPagerAdapter;
	private TabPageIndicator mPagerIndicator;
	private static final int EDIT_GROUPS = 100;
	private static User user;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isVaild = PreferenceUtilsUserInfo.getInt(this, "isVaild", -1);
		setContentView(R.layout.fragment_followup);
		ChatCenterCallback.getChatCenter().DisConnect(this);
		initView();
	}

	/**
	 * Reloads only the fragment the adapter built most recently, which need not be the visible
	 * tab; before any page exists this does nothing.
	 */
	public void refresh() {
		isVaild = PreferenceUtilsUserInfo.getInt(this, "isVaild", -1);
		if (followragment != null) {
			followragment.updataList();
		}

	}

	private void initView() {
		setTitleVal("我的患者");
		setRightBtn2Text("邀请患者");
		findViewById(R.id.btn_back).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tvTitle)).setText("我的患者");
		findViewById(R.id.guanlixiaozu).setOnClickListener(this);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);
		mPagerIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mPagerIndicator.setViewPager(mViewPager);
		// The invite guide stays visible until "follow_yindao" holds any non-empty value; tapping
		// the guide layout stores "true", so the guide stays hidden on later launches.
		if (!TextUtils.isEmpty(PreferenceUtils.getString(this,
				"follow_yindao", ""))) {
			hideYaoQingVis();
		} else {
			showYaoQingVis();
		}
	}

	public void initData(List<Group> groups) {
		isVaild = PreferenceUtilsUserInfo.getInt(this, "isVaild", -1);
		// Works on a new list, so later changes to the caller's list do not reach the adapter.
		groupList = new ArrayList<Group>();
		groupList.addAll(groups);
		mPagerAdapter.setGroupList(groupList);
		// Both must be notified: the adapter rebuilds its pages and the indicator redraws its tabs
		// from the new titles.
		mPagerAdapter.notifyDataSetChanged();
		mPagerIndicator.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Read again at click time so a status change made on another screen is honoured; for any
		// value other than 0, 1 or 2 both buttons do nothing.
		isVaild = PreferenceUtilsUserInfo.getInt(this, "isVaild", -1);
		switch (v.getId()) {
		case R.id.guanlixiaozu:
			if (isVaild == 0) {
				// 去认证
				Intent auth = new Intent(context, AuthActivity.class);
				startActivity(auth);
			} else if (isVaild == 1) {
				// 去编辑
				Intent intent = new Intent(context, GroupEditActivity.class);
				startActivity(intent);

			} else if (isVaild == 2) {
				Intent authing = new Intent(context, CheckingActivity.class);
				startActivity(authing);
			}

			break;

		case R.id.right_btn2:
			if (isVaild == 0) {
				// 去认证
				Intent auth = new Intent(context, AuthActivity.class);
				startActivity(auth);
			} else if (isVaild == 1) {
				// 邀请患者
				Intent authed = new Intent(context, QuickMarkActivity.class);
				startActivity(authed);
			} else if (isVaild == 2) {
				Intent authing = new Intent(context, CheckingActivity.class);
				startActivity(authing);
			}
			break;
		case R.id.yaoqin_yindao_layout:
			PreferenceUtils.putString(FollowupNewActivity.this,
					"follow_yindao", "true");
			hideYaoQingVis();
			break;
		case R.id.left_btn:
			// Clears "sz_home_red" before closing, as the back-key handler also does.
			PreferenceUtilsUserInfo.putString(context, "sz_home_red", "");
			finish();
			break;

		default:
			break;
		}

	}

	public class ViewPagerAdapter extends FragmentStatePagerAdapter {

		List<Group> groupList = new ArrayList<Group>();

		public void setGroupList(List<Group> groupList) {
			this.groupList = groupList;
		}

		public List<Group> getGroupList() {
			return groupList;
		}

		/**
		 * Returning POSITION_NONE makes the ViewPager drop and recreate every page on each
		 * notifyDataSetChanged, so a new group list rebuilds all tabs.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Each call creates a new fragment and overwrites followragment. When the position has no
		 * matching group it passes group_id 0. For example, with value 0 and no groups loaded, the
		 * single page gets group_id 0. With value 2 and groups already loaded, it gets the first
		 * group's id.
		 */
		@Override
		public Fragment getItem(int position) {
			isVaild = PreferenceUtilsUserInfo.getInt(FollowupNewActivity.this,
					"isVaild", -1);
			followragment = new FollowupListFragment();
			Bundle bd = new Bundle();
			if (groupList.size() > position) {
				bd.putLong("group_id", groupList.get(position).getGroup_id());
			} else {
				bd.putLong("group_id", 0);
			}
			followragment.setArguments(bd);
			followragment.setFragMent(FollowupNewActivity.this);
			return followragment;
		}

		/**
		 * Values 0 and 2 give one page; 1 gives one page per group; anything else gives none. With
		 * value 1 and three groups there are three tabs, and with value 1 and an empty list there
		 * are none.
		 */
		@Override
		public int getCount() {
			isVaild = PreferenceUtilsUserInfo.getInt(FollowupNewActivity.this,
					"isVaild", -1);
			if (isVaild == 0) {
				return 1;
			} else if (isVaild == 1) {
				return groupList.size();
			} else if (isVaild == 2) {
				return 1;
			} else {
				return 0;
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			isVaild = PreferenceUtilsUserInfo.getInt(FollowupNewActivity.this,
					"isVaild", -1);

			if (isVaild == 0) {
				return "全部";
			} else if (isVaild == 1) {
				// Safe to index here only because, for value 1, getCount limits positions to the
				// list size.
				return groupList.get(position).getGroup_name();
			} else if (isVaild == 2) {
				return "全部";
			}
			mPagerIndicator.notifyDataSetChanged();
			return null;
		}

	}

	private FollowupListFragment followragment = null;

	/**
	 * Registration ignores a callback already present, as judged by equals.
	 */
	private List<RedPointCallBack> redPointCallBacks = new ArrayList<RedPointCallBack>();

	public interface RedPointCallBack {
		void redCallBack(long group_id);
	}

	public void setFollowupListFragment(RedPointCallBack rf) {
		if (!redPointCallBacks.contains(rf)) {
			redPointCallBacks.add(rf);
		}
	}

	/**
	 * Only the back key clears the flag; every key, back included, is then passed on to the base
	 * class.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PreferenceUtilsUserInfo.putString(context, "sz_home_red", "");
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reloads the groups every time the screen returns to the foreground, so changes made in
	 * GroupEditActivity show up.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		isVaild = PreferenceUtilsUserInfo.getInt(this, "isVaild", -1);
		loadHomeGroupList();

	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void loadHomeGroupList() {
		Map<String, String> queryMap = new HashMap<String, String>();
		queryMap.put("access_token", GlobalConstant.ACCESS_TOKEN);
		queryMap.put("flag", "1");
		// The doctor id comes from the stored "user_id"; if that is missing, an empty string is
		// sent.
		queryMap.put("doctor_id",
				PreferenceUtilsUserInfo.getString(this, "user_id", ""));
		Call<GroupResponse> call = HttpService.getAppConnent()
				.postAllPatientGroupList(HttpRetrofitUtil.setAppFlag(queryMap));
		// beforeConnect and success both call initData, so whichever result arrives last sets the
		// tabs.
		HttpRetrofitUtil.httpResponse((Activity) context, true, call,
				GroupResponse.class, new RetrofItResponse() {

					@Override
					public void beforeConnect(Object result) {
						GroupResponse response = ((GroupResponse) result);
						initData(response.getData());
					}

					@Override
					public void success(Object result) {
						GroupResponse response = ((GroupResponse) result);
						initData(response.getData());
					}

					@Override
					public void fail(String result, boolean state) {
						// On failure only the loading view and a toast change; the tabs already
						// shown stay as they were.
						hiddenLoadingView();
						ToastUtil.toast(context, result);
					}
				});
	}

}
