/*
 * Displays one image whose URL arrives as the url extra, which start builds into the intent.
 * onCreate shows the progress bar and keeps the image view invisible, then asks the shared
 * ImageLoader to load the URL, with the outcome delivered to ImageLoadListener. Taps on the image
 * view and on the surrounding layout go to their own listeners.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.widget.ImageViewerImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import totem.app.BaseActivity;

/**
 * @Description 图片查看器
 * 
 */
public class ImageViewerActivity extends BaseActivity {
	ProgressBar pbar;
	ImageViewerImageView iv;
	View layout_parent;

	public static void start(Context ctx, String url) {

		ctx.startActivity(new Intent(ctx, ImageViewerActivity.class).putExtra(
				"url", url));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_image_viewer);

		pbar = (ProgressBar) findViewById(R.id.pbar);
		iv = (ImageViewerImageView) findViewById(R.id.iv);
		iv.setListener(new ImageViewListener(this));
		layout_parent = findViewById(R.id.layout_parent);
		layout_parent.setOnClickListener(new ParentClickListener(this));

		pbar.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the view's space in the layout while the image loads.
		iv.setVisibility(View.INVISIBLE);

		ImageLoader.getInstance().loadImage(getIntent().getStringExtra("url"),
				new ImageLoadListener(this));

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
