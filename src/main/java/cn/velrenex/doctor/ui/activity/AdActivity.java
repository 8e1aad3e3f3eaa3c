/*
 * Shows a cached ad image: onCreate gets the disk cache and cache manager singletons, then initAd
 * reads the stored path, starts loading the image and attaches skip and tap listeners, each of
 * which holds this activity. Analytics sessions open on resume and close on pause.
 */
package cn.velrenex.doctor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.AppPreferences;
import cn.velrenex.doctor.util.BitmapLoader;
import cn.velrenex.doctor.widget.imagecache.DiskImageCache;
import cn.velrenex.doctor.widget.imagecache.ImageCacheManager;

import com.umeng.analytics.MobclickAgent;

public class AdActivity extends Activity{
	
	ImageView adView;
	Context context;
	private LinearLayout skipLayout;
	private DiskImageCache imageCache;
	private ImageCacheManager imageCacheHelper;
	private String adPath = "";
	boolean loaded = false;
	int duration = 2000;//毫秒值
	public boolean finished = false;
	
	@SuppressWarnings("deprecation")
	private void initAd(){
		// Read from the launching intent with a default of 2000 ms; values above 1000 lose 1000,
		// so 2000 becomes 1000 while 800 stays 800.
		duration = getIntent().getIntExtra("anim_dur", 2000);
		if ( duration > 1000){
			duration -= 1000;
		}
    	// Empty when no ad path has been cached.
    	adPath = AppPreferences.CacheUtil.getString(context, "ad_path", "");
    	adView = (ImageView) findViewById(R.id.ad_view);
    	skipLayout = (LinearLayout)findViewById(R.id.skip_layout);
    	skipLayout.setOnClickListener(new AdSkipClickListener(this));
    	// Loading is handed to BitmapLoader, which reports back to AdImageLoadListener.
    	BitmapLoader.load(context, imageCache, imageCacheHelper, adPath, new AdImageLoadListener(this));
    	adView.setOnClickListener(new AdClickListener(this));
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_show_layout);
		context = this;
		// Both caches must be set before initAd, which passes them to BitmapLoader.
		imageCache = DiskImageCache.getInstance(context);
		imageCacheHelper = ImageCacheManager.getInstance();
		initAd();
    }
	
	@Override
	public void onPause() {
		super.onPause();
		// Paired with onResume so the analytics session covers only the time the screen is in
		// front.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}
