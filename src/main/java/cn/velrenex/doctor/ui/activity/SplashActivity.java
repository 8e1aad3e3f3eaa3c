/*
 * Shows the splash layout, clears every notification of the app, then after a delay opens
 * MainActivity with launch extras and closes itself. The image cache singletons are fetched in
 * onCreate but not used anywhere else here. Umeng analytics is told of each pause and resume.
 */
package cn.velrenex.doctor.ui.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.widget.imagecache.DiskImageCache;
import cn.velrenex.doctor.widget.imagecache.ImageCacheManager;

import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends Activity {

	private Context context;
	private final int launchType = 1;
	private String targetUrl = "";
	private String schemeUrl = "";
	private int splashDelay = 2000;
	private DiskImageCache diskImageCache;
    private ImageCacheManager cacheManager;
    /**
	 * 跳转到Main
	 */
	private void jumpToMain(){
		// The wait is splashDelay / 2, so with the 2000 default MainActivity opens after 1000 ms.
		// The Handler is built on the main thread, so run() executes on the UI thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
				Intent mainIntent = new Intent(context,MainActivity.class);
				mainIntent.putExtra("launch_type", launchType);
				mainIntent.putExtra("launch_url", targetUrl);
				mainIntent.putExtra("scheme_url", schemeUrl);
				// The extras carry launchType (fixed at 1) and the two URL fields, which stay
				// empty strings in this class.
				startActivity(mainIntent);
			}
		}, splashDelay / 2);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		context = this;
		//初始化图片缓存
		diskImageCache = DiskImageCache.getInstance(context);
        cacheManager = ImageCacheManager.getInstance();
        // 清除所有通知
        try {
			// This is wrapped in try/catch so a failure clearing notifications cannot stop the
			// jump to the main screen.
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancelAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		jumpToMain();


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
