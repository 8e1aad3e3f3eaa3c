/*
 * Full-screen pager over images taken from a comma-separated "image_urls" extra, opening at
 * "position" and showing an "n/total" title. Entries containing "http" are tried in the app's
 * memory and file caches first and otherwise loaded by Universal Image Loader. Any other entry is
 * decoded as a local file, sampled to screen width. When "image_delete_flag" is non-zero a delete
 * button appears, and confirming removes the current image and rebuilds the pager. The back button
 * and back key return the remaining list as "select_pic_path" with RESULT_OK. onCreate must read
 * the intent and set up caches and the loader before initViews, because page building uses them.
 */
package cn.velrenex.doctor.ui.activity.other;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.BitmapUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.widget.gestureimage.GestureImageView;
import cn.velrenex.doctor.widget.gestureimage.MyViewPager;
import cn.velrenex.doctor.widget.imagecache.ImageFileCache;
import cn.velrenex.doctor.widget.imagecache.ImageMemoryCache;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示网络图片的ViewPager的Activity
 *
 */
public class ShowWebImageActivity extends BaseTitleActivity implements
		View.OnClickListener {
	// 图片缓存
	private ImageMemoryCache memoryCache;
	ImageFileCache fileCache;

	private int deleteFlag = 0;//!=0时，显示删除按钮
	private ImageView rightButton;
	TextView titleText;
	private LinearLayout backLayout;
	/**
	 * Kept equal to imageUrls.length, including after each deletion.
	 */
	int imageCount;
	/**
	 * Current page index; kept in sync by the page listener and clamped after a deletion.
	 */
	int position;
	MyViewPager viewPager;
	String[] imageUrls;
	/**
	 * One gesture view per page, handed to MyViewPager after every rebuild.
	 */
	GestureImageView[] imageViews;
	
	private ImageLoader imageLoader; // UIL组件
	private DisplayImageOptions displayOptions; // 显示图片的配置

	/**
	 * 根据系统api动态计算内存缓存的大小
	 */
	private static int getMemoryCacheSize(Context context) {
		// Uses one sixth of the memory class, in whole megabytes, converted to bytes. For example,
		// class 64 gives 64 / 6 = 10 by integer division, then 10 * 1024 * 1024 = 10485760 bytes.
		// Older releases get a fixed 2 MB.
		final int memCacheSize;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			ActivityManager am = ((ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE));
			memCacheSize = am.getMemoryClass() / 6 * 1024 * 1024;
		} else {
			memCacheSize = 1024 * 1024 * 2;
		}
		return memCacheSize;
	}

	private void readIntent() {
		Intent intent = getIntent();
		String picUrls = intent.getStringExtra("image_urls");
		position = intent.getIntExtra("position", 0);// 默认显示第一张
		deleteFlag = intent.getIntExtra("image_delete_flag", 0);
		// "image_urls" must be present. split drops trailing empty parts, so only a string made of
		// commas alone gives zero entries.
		imageUrls = picUrls.split(",");
		imageCount = imageUrls.length;
	}

	private void initViews() {
		rightButton = (ImageView) findViewById(R.id.right_btn);
		rightButton.setOnClickListener(this);
		if (deleteFlag != 0) {
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.GONE);
		}
		titleText = (TextView) findViewById(R.id.photo_title_text);
		backLayout = (LinearLayout) findViewById(R.id.photo_back_image_layout);
		backLayout.setOnClickListener(this);
		// Zero entries happens only for a string of commas alone; the counter is then hidden.
		if (imageCount < 1) {
			titleText.setVisibility(View.GONE);
		} else {
			titleText.setVisibility(View.VISIBLE);
			titleText.setText((position + 1) + "/" + imageCount);
		}

		viewPager = (MyViewPager) findViewById(R.id.web_image_viewpager);
		viewPager.setPageMargin(20);
		// Views for all images are built at once, not as pages come into view.
		viewPager.setAdapter(new ImagePagerAdapter(buildPageViews()));
		viewPager.setCurrentItem(position);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				// Keeping position current matters because deleteCurrentImage removes the entry at
				// this index.
				position = index;
				titleText.setText((position + 1) + "/" + imageCount);
			}
		});
	}

	/**
	 * 构建每个item的视图
	 */
	final List<View> buildPageViews() {
		// A fresh array on each call, so a rebuild after a deletion replaces the old views.
		imageViews = new GestureImageView[imageCount];
		LayoutInflater inflater = LayoutInflater.from(this);
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < imageCount; i++) {
			View view = inflater.inflate(R.layout.web_image_item, null);
			GestureImageView imageView = (GestureImageView) view
					.findViewById(R.id.image);
			ProgressBar loadingProgressBar = (ProgressBar) view
					.findViewById(R.id.loading);
			imageViews[i] = imageView;
			// The test is a substring match anywhere in the entry, not a scheme check.
			if (imageUrls[i].contains("http")) {
				// A cache hit is shown at once; on a miss Universal Image Loader fetches the image
				// and drives this page's progress bar.
				Bitmap bitmap = BitmapUtil.getBitmapFromFile(ShowWebImageActivity.this, memoryCache, fileCache, imageUrls[i]);
				if(bitmap != null){
					imageView.setImageBitmap(bitmap);
				}else
					imageLoader.displayImage(imageUrls[i], imageView,
						displayOptions,
						new ImageLoadListener(loadingProgressBar), null); // 显示图片，加载监听
			}
			else{
				// Local entries are decoded synchronously on the UI thread, sampled against the
				// screen width in pixels.
				imageView.setImageBitmap(BitmapUtil.decodeSampledBitmapFromFile(imageUrls[i],
						getResources().getDisplayMetrics().widthPixels));
			}
			views.add(view);
		}
		viewPager.setGestureImages(imageViews);
		return views;
	}

	/**
	 * 类似viewpager的Adapter
	 *
	 */
	class ImagePagerAdapter extends PagerAdapter {
		private List<View> views;

		public ImagePagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and recreate every page on a data change.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so the view doubles as its key object.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}
	}



	/**
	 * 网络图片加载时显示进度条, 失败时提示
	 */
	class ImageLoadListener extends SimpleImageLoadingListener {
		private ProgressBar progressBar;

		ImageLoadListener(ProgressBar progressBar) {
			this.progressBar = progressBar;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			progressBar.setVisibility(View.GONE);
			Toast.makeText(ShowWebImageActivity.this, R.string.load_image_failed, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 删除当前图片; 删完则带结果返回
	 */
	private void deleteCurrentImage() {
		List<String> left = new ArrayList<String>();
		// For example, urls [a, b, c] at position 2 become [a, b], imageCount becomes 2, position
		// is clamped to 1, and the title reads "2/2".
		for (int i = 0; i < imageUrls.length; i++) {
			if (i != position) left.add(imageUrls[i]);
		}
		imageUrls = left.toArray(new String[left.size()]);
		imageCount = imageUrls.length;
		// Deleting the last image returns the empty list straight away.
		if (imageCount == 0) {
			finishWithResult();
			return;
		}
		if (position >= imageCount) position = imageCount - 1;
		// A new adapter is needed because each adapter holds a fixed list of views.
		viewPager.setAdapter(new ImagePagerAdapter(buildPageViews()));
		viewPager.setCurrentItem(position);
		titleText.setText((position + 1) + "/" + imageCount);
	}

	/**
	 * 显示删除的alertDialog
	 */
	private void showDeleteDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("").setIcon(android.R.drawable.ic_lock_lock)
				.setMessage(R.string.album_image_del_message);
		alert.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteCurrentImage();
			}
		});
		alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alert.show();
	}

	/**
	 * 返回执行操作，处理已选取或已删除的图片列表
	 */
	private void finishWithResult() {
		Intent intent = new Intent();
		ArrayList<String> pathList = new ArrayList<String>();
		// Copies the current URLs, reduced by any deletions.
		for (String path : imageUrls)
			pathList.add(path);
		// An ArrayList is passed through putExtra's Serializable overload.
		intent.putExtra("select_pic_path", pathList);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// 删除图片按钮
		case R.id.right_btn:
			showDeleteDialog();
			break;
		// 返回按钮
		case R.id.photo_back_image_layout:
			finishWithResult();
			break;
		}
	}

	/**
	 * Hooks of the base class return neutral values here; all setup is done in onCreate rather
	 * than initViewsAndEvents.
	 */
	@Override protected int getContentViewLayoutID() { return R.layout.web_image_activity; }
	@Override protected View getLoadingTargetView() { return null; }
	@Override protected void getBundleExtras(Bundle extras) { }
	@Override protected void initViewsAndEvents() { }
	@Override protected boolean isBindEventBusHere() { return false; }
	@Override protected void onEventComming(HaoEvent event) { }
	@Override protected boolean toggleOverridePendingTransition() { return false; }
	@Override protected TransitionMode getOverridePendingTransitionMode() { return null; }
	@Override protected boolean isApplyKitKatTranslucency() { return false; }
	@Override protected boolean isApplyStatusBarTranslucency() { return false; }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleLayout();
		// Must come first, because initViews and buildPageViews read imageUrls, imageCount,
		// position and deleteFlag.
		readIntent();
		//图片缓存
		memoryCache = ImageMemoryCache.getInstance(this);
		// Both caches are read by BitmapUtil.getBitmapFromFile for "http" entries.
		fileCache = ImageFileCache.getInstance();
		imageLoader = ImageLoader.getInstance();

		// 1.配置图片加载组件ImageLoader的全局配置
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				ShowWebImageActivity.this)
				.threadPriority(Thread.NORM_PRIORITY - 2) // 线程的优先级
				.threadPoolSize(3) // 线程池大小3
				.memoryCacheSize(getMemoryCacheSize(ShowWebImageActivity.this))
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()) // 将保存的时候的URI名称用MD5
																		// 加密
				.tasksProcessingOrder(QueueProcessingType.LIFO) // 显示图片的顺序，
																// LIFO后显示的先显示
				.memoryCache(new WeakMemoryCache()) // 用弱引用来在内存中缓存bitmap
				.build(); // 构建配置
		// 2.初始化ImageLoader
		imageLoader.init(config);
		// 3.配置显示图片的选项
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true) // 启用内存缓存
				.cacheOnDisc(false) // disc不开启
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Runs last, because page building needs the caches, imageLoader and displayOptions set
		// above.
		initViews();
	}

	@Override
	protected void onDestroy() {
		if (imageViews != null) {
			imageViews = null;
		}
		// 清空图片内存缓存
		imageLoader.clearMemoryCache();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Back is consumed so the result intent is set before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			ret = true;
		} else {
			// Any other key gets the default handling.
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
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
