/*
 * First-run guide: four inflated pages in a ViewPager, with a row of indicator dots built to match
 * the page count. Page changes move the selected dot and, on the last page, hide the dots and the
 * skip button. Both ways out, skip or the last page's enter button, write the "frast_into"
 * preference, open LoginActivity and finish this activity.
 */
package cn.velrenex.doctor.ui.activity.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.adapter.LunchViewPageAdpter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.preference.PreferenceUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import totem.app.BaseActivity;

public class LunchActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{
	/**
	 * Static reference to the latest created instance, set in onCreate.
	 */
	public static LunchActivity instance;
	private ViewPager mPager;
	private LinearLayout pager_dian_layout;
	private List<View> pagers = new ArrayList<View>();
	private Activity context;
	private TextView tiaoguo;
	private List<ImageView> dians;
	private LunchViewPageAdpter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lunch_layout);
		context = this;
		instance = this;
		init();
	}


	@SuppressLint("InflateParams")
	private void init() {
		findViewById(R.id.tiaoguo).setOnClickListener(this);
		tiaoguo = (TextView) findViewById(R.id.tiaoguo);
		mPager = (ViewPager) findViewById(R.id.pager);
		pagers = new ArrayList<View>();
		// Pages are inflated without a parent, and only the fourth carries the click_into button.
		View viewOne = LayoutInflater.from(this).inflate(R.layout.lunch_guide_one, null);
		pagers.add(viewOne);
		View viewTwo = LayoutInflater.from(this).inflate(R.layout.lunch_guide_two, null);
		pagers.add(viewTwo);
		View viewThree = LayoutInflater.from(this).inflate(R.layout.lunch_guide_three, null);
		pagers.add(viewThree);
		View viewFour = LayoutInflater.from(this).inflate(R.layout.lunch_guide_four, null);
		viewFour.findViewById(R.id.click_into).setOnClickListener(this);
		pagers.add(viewFour);
		
		mAdapter = new LunchViewPageAdpter(context, pagers);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(this);

		pager_dian_layout = (LinearLayout) findViewById(R.id.pager_dian_layout);
		dians = new ArrayList<ImageView>();
		// A single LayoutParams object is shared by every dot. Each dot is 6dp square, with left
		// and right margins of 10 raw pixels, not converted from dp.
		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < pagers.size(); i++) {
			ImageView dianView = new ImageView(this);
			Params.leftMargin = 10;
			Params.rightMargin = 10;
			Params.width = BaseUtil.dip2px(context, 6);
			Params.height = BaseUtil.dip2px(context, 6);
			dianView.setLayoutParams(Params);
			dianView.setBackgroundResource(R.drawable.dian_bg);
			dians.add(dianView);
			// Only the first dot starts selected, matching the pager's initial page 0.
			if (i == 0) {
				dians.get(i).setSelected(true);
			} else {
				dians.get(i).setSelected(false);
			}
			pager_dian_layout.addView(dianView);
		}
	}

	private void setSelect(int i) {
		// Index 3 is the fourth and last page. The dots and skip are hidden there, so click_into
		// is the only way forward.
		if (i == 3) {
			pager_dian_layout.setVisibility(View.GONE);
			tiaoguo.setVisibility(View.GONE);
		} else {
			pager_dian_layout.setVisibility(View.VISIBLE);
			tiaoguo.setVisibility(View.VISIBLE);
		}
		for (int j = 0; j < dians.size(); j++) {
			// The modulo keeps the dot index in range. With four dots and pages 0–3 it equals the
			// page index, so page 2 selects dot 2.
			if (j == (i % dians.size())) {
				dians.get(j).setSelected(true);
			} else {
				dians.get(j).setSelected(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tiaoguo:
			// Both exits store the same flag, then finish so that Back does not return to the
			// guide.
			PreferenceUtils.putString(this, "frast_into", "frast_into");
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			break;
		case R.id.click_into:
			PreferenceUtils.putString(this, "frast_into", "frast_into");
			startActivity(new Intent(this, LoginActivity.class));
			finish();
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

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		setSelect(arg0);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
