/*
 * Shows one group as four GroupFragment pages, indexed 0 to 3, in a ViewPager under four tab
 * buttons, with an optional header showing a title and a doctor. onCreate copies the non-empty
 * "type", "title" and "doctor" extras into fields before initViews, which builds the tabs, the
 * header and the fragments from them. Tab clicks move the pager, and updateTabs recolours the tabs
 * and underlines for a page index. The right title button opens a posting, authentication or
 * checking screen depending on a stored validity flag. A one-time guide layout is hidden for good
 * once it is tapped.
 */
package cn.velrenex.doctor.ui.activity.abandoned;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.group.AddNewArticalActivity;
import cn.velrenex.doctor.ui.activity.my.AuthActivity;
import cn.velrenex.doctor.ui.activity.other.BaseFragmentTitleActivity;
import cn.velrenex.doctor.ui.activity.my.CheckingActivity;
import cn.velrenex.doctor.ui.fragment.abandoned.GroupFragment;
import cn.velrenex.doctor.util.AppPreferences.CacheUtil;
import cn.velrenex.doctor.util.AppPreferences.PrefUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CircleAcitivity extends BaseFragmentTitleActivity implements View.OnClickListener {
	private ViewPager viewPager;
	private MyAdapter pagerAdapter;

	private Button unrepliedTab;
	private Button repliedTab;
	private Button newBestTab;
	private TextView unrepliedUnderline;
	private TextView repliedUnderline;
	private TextView newBestUnderline;
	private Button expertTab;
	private TextView expertUnderline;
	private String type;
	private String name;
	private RelativeLayout titleLayout2;
	TextView titleContent;
	TextView titleName;
	String title;
	String doctor;

	/**
	 * Highlights the tab for the given page index with the accent colour and its underline, and
	 * resets the other three tabs to the black font colour with hidden underlines. 0 is unreplied,
	 * 1 replied, 2 new_bast, and any other value, including 3, selects the expert tab.
	 */
	void updateTabs(int index) {
		if (index == 0) {
			this.unrepliedUnderline.setVisibility(View.VISIBLE);
			this.unrepliedTab.setTextColor(0xdd2dcbcc);
			this.repliedUnderline.setVisibility(View.GONE);
			this.newBestUnderline.setVisibility(View.GONE);
			this.expertUnderline.setVisibility(View.GONE);

			this.repliedTab.setTextColor(getResources().getColor(R.color.font_black));
			this.newBestTab.setTextColor(getResources().getColor(R.color.font_black));
			this.expertTab.setTextColor(getResources().getColor(R.color.font_black));
		} else if (index == 1) {
			this.unrepliedUnderline.setVisibility(View.GONE);
			this.unrepliedTab.setTextColor(getResources().getColor(R.color.font_black));
			this.newBestTab.setTextColor(getResources().getColor(R.color.font_black));
			this.expertTab.setTextColor(getResources().getColor(R.color.font_black));

			this.repliedUnderline.setVisibility(View.VISIBLE);
			this.newBestUnderline.setVisibility(View.GONE);
			this.expertUnderline.setVisibility(View.GONE);

			this.repliedTab.setTextColor(0xdd2dcbcc);
		} else if (index == 2) {
			this.unrepliedUnderline.setVisibility(View.GONE);
			this.unrepliedTab.setTextColor(getResources().getColor(R.color.font_black));
			this.repliedTab.setTextColor(getResources().getColor(R.color.font_black));
			this.expertTab.setTextColor(getResources().getColor(R.color.font_black));

			this.repliedUnderline.setVisibility(View.GONE);
			this.expertUnderline.setVisibility(View.GONE);
			this.newBestUnderline.setVisibility(View.VISIBLE);
			this.newBestTab.setTextColor(0xdd2dcbcc);
		} else {
			this.unrepliedUnderline.setVisibility(View.GONE);
			this.unrepliedTab.setTextColor(getResources().getColor(R.color.font_black));
			this.repliedTab.setTextColor(getResources().getColor(R.color.font_black));
			this.newBestTab.setTextColor(getResources().getColor(R.color.font_black));

			this.repliedUnderline.setVisibility(View.GONE);
			this.newBestUnderline.setVisibility(View.GONE);
			this.expertUnderline.setVisibility(View.VISIBLE);
			this.expertTab.setTextColor(0xdd2dcbcc);
		}
	}

	private void initViews() {
		// Needs an extras bundle containing a name string, because its value is compared with
		// equals; an empty name leaves the title unchanged.
		if (getIntent() != null && !getIntent().getExtras().getString("name").equals("")) {
			name = getIntent().getExtras().getString("name");
			this.setTitleVal(name);
		}
		this.viewPager = (ViewPager) this.findViewById(R.id.circle_viewpager);
		this.viewPager.setOnPageChangeListener(new CirclePageChangeListener(this));
		this.setRightBtn2Text("发帖");

		this.unrepliedTab = (Button) this.findViewById(R.id.unreplied);
		this.repliedTab = (Button) this.findViewById(R.id.replied);
		this.newBestTab = (Button) this.findViewById(R.id.new_bast);
		this.expertTab = (Button) this.findViewById(R.id.zhuanjia);
		this.unrepliedTab.setOnClickListener(this);
		this.repliedTab.setOnClickListener(this);
		this.newBestTab.setOnClickListener(this);
		this.expertTab.setOnClickListener(this);

		this.unrepliedUnderline = (TextView) this.findViewById(R.id.unreply_underline);
		this.repliedUnderline = (TextView) this.findViewById(R.id.reply_underline);
		this.newBestUnderline = (TextView) this.findViewById(R.id.new_bast_line);
		this.expertUnderline = (TextView) this.findViewById(R.id.zhuanjia_line);

		titleLayout2 = (RelativeLayout) this.findViewById(R.id.circle_title);
		titleContent = (TextView) this.findViewById(R.id.circle_title_content);
		titleName = (TextView) this.findViewById(R.id.circle_title_name);
		// the header stays hidden only when neither title nor doctor was passed
		if (title != null || (doctor != null && !"".equals(title))) {
			titleLayout2.setVisibility(View.VISIBLE);
			titleContent.setText(this.title);
			titleName.setText(this.doctor);
		} else {
			titleLayout2.setVisibility(View.GONE);
		}
		// The fragment order must match the indices used by onClick and updateTabs; every fragment
		// gets the same type.
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		GroupFragment fragment0 = GroupFragment.newInstance(0, type);
		GroupFragment fragment1 = GroupFragment.newInstance(1, type);
		GroupFragment fragment2 = GroupFragment.newInstance(2, type);
		GroupFragment fragment3 = GroupFragment.newInstance(3, type);
		fragments.add(fragment0);
		fragments.add(fragment1);
		fragments.add(fragment2);
		fragments.add(fragment3);
		pagerAdapter = new MyAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		// The guide stays visible until its layout is tapped, which stores a non-empty value under
		// this key.
		if (!TextUtils.isEmpty(CacheUtil.getString(this, "chenyuan_yindao", ""))) {
			this.hideChenYuanVis();
		} else {
			this.showChenYuanVis();
		}

	}

	public class MyAdapter extends FragmentPagerAdapter {
		/**
		 * The adapter keeps its own copy of the list, so later changes to the caller's list do not
		 * reach the pager.
		 */
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();

		public MyAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
			super(fm);
			this.fragments.addAll(fragments);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int arg0) {
			// Returns null only when the list is empty; otherwise position must lie in 0..size-1.
			if (fragments.size() > 0) {
				return fragments.get(arg0);
			} else {
				return null;
			}
		}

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
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.left_btn_layout:
			this.finish();
			break;
		case R.id.left_btn:
			this.finish();
			break;
		case R.id.right_btn2:
			// A missing flag reads as -1, which matches no branch, so the tap does nothing.
			int isValid = PrefUtil.getInt(this,           "isVaild", -1);
			if (isValid == 0) {
				startActivity(new Intent(this, AuthActivity.class));
			} else if (isValid == 1) {
				Intent i = new Intent(this, AddNewArticalActivity.class);

				Bundle bundle = new Bundle();
				bundle.putString("from_artical_name", name);
				// Requires type to hold a decimal integer, so "3" gives tag 3; a null or
				// non-numeric type makes parseInt throw NumberFormatException.
				bundle.putInt("from_artical_tag", Integer.parseInt(type));
				i.putExtras(bundle);

				startActivity(i);
			} else if (isValid == 2) {
				startActivity(new Intent(this, CheckingActivity.class));
			}
			break;
		case R.id.chenyuan_yindao_layout:
			// Any non-empty value keeps the guide hidden on later launches, as checked in
			// initViews.
			CacheUtil.putString(this, "chenyuan_yindao", "true");
			this.hideChenYuanVis();
			break;
		case R.id.unreplied:
			// Only moves the pager; the tab styling is not changed here.
			viewPager.setCurrentItem(0);
			break;
		case R.id.replied:
			viewPager.setCurrentItem(1);

			break;
		case R.id.new_bast:
			viewPager.setCurrentItem(2);
			break;
		case R.id.zhuanjia:
			viewPager.setCurrentItem(3);
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_layout);
		// The extras are read before initViews because the header and the fragments are built from
		// these fields; an empty or absent value leaves its field null.
		if (getIntent() != null) {
			Intent i = getIntent();
			if (!TextUtils.isEmpty(i.getExtras().getString("type"))) {
				type = i.getExtras().getString("type");
			}
			if (!TextUtils.isEmpty(i.getExtras().getString("title"))) {
				title = i.getExtras().getString("title");
			}
			if (!TextUtils.isEmpty(i.getExtras().getString("doctor"))) {
				doctor = i.getExtras().getString("doctor");
			}
		}
		initViews();
	}

	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume for Umeng session statistics.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
