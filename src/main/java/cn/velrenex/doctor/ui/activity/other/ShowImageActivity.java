/*
 * Shows a swipeable pager of full-size images whose URLs arrive together in one comma-separated
 * "urls" extra. initDatas builds one ImageView per URL and starts loading it through the shared
 * ImageLoader. The adapter then adds those same prebuilt views to the pager and removes them as
 * pages come and go. views must be filled before the adapter is set, since getCount reads its
 * size.
 */
package cn.velrenex.doctor.ui.activity.other;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ShowImageActivity extends BaseTitleActivity {

	private ArrayList<ImageView> views;
	private ViewPager viewPager;

	/**
	 * ImageLoader.getInstance returns the library's single shared loader, so every image here goes
	 * through one cache and thread pool.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleLayout();
		viewPager = (ViewPager) findViewById(R.id.showimage_viewpager);
		initDatas();

		// initDatas has already filled views by this point, so the first getCount call sees the
		// final page count.
		viewPager.setAdapter(mPagerAdapter);
	}

	/**
	 * The adapter creates no views of its own. instantiateItem returns the ImageView itself, which
	 * is why isViewFromObject can compare by identity.
	 */
	PagerAdapter mPagerAdapter = new PagerAdapter() {

		// The removed view stays in the list. Scrolling back re-adds the same ImageView with its
		// image already loaded.
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	};

	private void initDatas() {
		String urls = getIntent().getStringExtra("urls");
		// split drops trailing empty strings, so "u1,u2,," gives two pages. An empty entry in the
		// middle, as in "u1,,u2", still gives its own page.
		String [] urlss = urls.split("\\,");
		views = new ArrayList<ImageView>();
		for (int i = 0; i < urlss.length; i++) {
			ImageView img = new ImageView(this);
			img.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			views.add(img);
			// displayImage loads asynchronously, so the pages appear at once and fill in as each
			// download finishes.
			imageLoader.displayImage(urlss[i], img);
		}


	}

	@Override
	public void onResume() {
		super.onResume();
		// The same Umeng analytics resume and pause pairing times visits to this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.acrivity_showimage;
	}

	@Override
	protected boolean isApplyStatusBarTranslucency() {
		return false;
	}

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@Override
	protected boolean isApplyKitKatTranslucency() {
		return false;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	@Override
	protected void initViewsAndEvents() {

	}

	@Override
	protected boolean toggleOverridePendingTransition() {
		return false;
	}

	@Override
	protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
		return null;
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void onEventComming(HaoEvent event) {

	}
}
