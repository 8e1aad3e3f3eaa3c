/*
 * Shows a four-page swipeable guide with a row of indicator dots, then sends the user to
 * LoginActivity. onCreate builds the pages and dots through initViews. Each page change reaches
 * updateDots, which moves the selected dot and, on the last page, hides the dots and the skip
 * text. The skip text and the button on the last page both store a cache entry and replace this
 * screen with the login screen. Umeng analytics is told of each pause and resume.
 */
package cn.velrenex.doctor.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.adapter.LunchViewPageAdpter;
import cn.velrenex.doctor.util.AppPreferences;
import cn.velrenex.doctor.util.ListUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import totem.app.BaseActivity;

/**
 * @ClassName: LunchActivity
 * @Description: app启动时的引导页
 **/
public class LunchActivity extends BaseActivity implements
		OnPageChangeListener, OnClickListener {
	public static LunchActivity instance = null;
	private List<View> pages = new ArrayList<View>();
	private Activity activity;
	private ViewPager pager;
	private LunchViewPageAdpter adapter;
	private List<ImageView> dots;
	private LinearLayout dotsLayout;
	private TextView tiaoguo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lunch_layout);
		this.activity = this;
		instance = this;
		initViews();
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		findViewById(R.id.tiaoguo).setOnClickListener(this);
		tiaoguo = (TextView) findViewById(R.id.tiaoguo);
		pager = (ViewPager) findViewById(R.id.pager);
		pages = new ArrayList<View>();
		
		// Inflating with a null parent is what the InflateParams suppression on this method
		// covers. Pages are added in order, so each list index equals its pager position.
		View v1 = LayoutInflater.from(this).inflate(
				R.layout.lunch_guide_one, null);
		pages.add(v1);

		View v2 = LayoutInflater.from(this).inflate(
				R.layout.lunch_guide_two, null);
		pages.add(v2);
		View v3 = LayoutInflater.from(this).inflate(
				R.layout.lunch_guide_three, null);
		pages.add(v3);
		View v4 = LayoutInflater.from(this).inflate(
				R.layout.lunch_guide_four, null);
		// Only the fourth page carries the enter button, and its clicks come to this activity's
		// onClick.
		v4.findViewById(R.id.click_into).setOnClickListener(this);
		pages.add(v4);

		adapter = new LunchViewPageAdpter(activity, pages);
		pager.setAdapter(adapter);

		pager.setOnPageChangeListener(this);

		/************** 布局轮换指示点 *************/
		dotsLayout = (LinearLayout) findViewById(R.id.pager_dian_layout);
		dots = new ArrayList<ImageView>();
		// One params object is shared by every dot, so all dots get the same 10-pixel side margins
		// and the same 6 dp square size. The margins are raw pixels, not dp.
		LinearLayout.LayoutParams divViewParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < pages.size(); i++) {
			ImageView img = new ImageView(this);
			divViewParams.leftMargin = 10;
			divViewParams.rightMargin = 10;
			divViewParams.width = ListUtil.dip2px(activity, 6.0F);
			divViewParams.height = ListUtil.dip2px(activity, 6.0F);
			img.setLayoutParams(divViewParams);
			img.setBackgroundResource(R.drawable.dian_bg);
			dots.add(img);
			// Dot 0 starts selected because the pager opens on page 0.
			if (i == 0) {
				dots.get(i).setSelected(true);
			} else {
				dots.get(i).setSelected(false);
			}
			dotsLayout.addView(img);
		}
	}

	/**
	 * Called from onPageSelected with the new page index. Position 3 is the last of the four
	 * pages, where the enter button replaces the skip text, so the dots and the skip text are
	 * hidden there and shown on every other page.
	 */
	private void updateDots(int position) {
		//如果移到的是第四个页面 
		if (position == 3) {
			dotsLayout.setVisibility(View.GONE);
			tiaoguo.setVisibility(View.GONE);
		} else {
			dotsLayout.setVisibility(View.VISIBLE);
			tiaoguo.setVisibility(View.VISIBLE);
		}
		// The modulo keeps the index inside the dot list. With 4 dots, position 2 selects dot 2
		// and clears the other three.
		for (int j = 0; j < dots.size(); j++) {
			if (j == (position % dots.size())) {
				dots.get(j).setSelected(true);
			} else {
				dots.get(j).setSelected(false);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		updateDots(arg0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.click_into:
			// Both buttons run the same three steps: store the "frast_into" cache entry, start
			// LoginActivity, then finish so that Back from login does not return to the guide.
			AppPreferences.CacheUtil.putString(this, "frast_into", "frast_into");
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			break;
		case R.id.tiaoguo:
			AppPreferences.CacheUtil.putString(this, "frast_into", "frast_into");
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			break;
		default:
			break;
		}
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
