/*
 * Shows a single image from a URL passed in the launching intent, with a progress bar while it
 * loads. The bitmap is fetched through Universal Image Loader without a target view and is set on
 * the image view by the completion callback. If the first load fails, one retry is made with a
 * suffixed URL. If that also fails, or no URL was given, the viewer shows a toast and closes
 * itself after a second. A tap closes it, either on the image or, until an image arrives, on the
 * surrounding layout.
 */
package cn.velrenex.doctor.ui.activity.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.widget.ImageViewerImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import totem.app.BaseActivity;
import totem.util.LogUtils;

public class ImageViewerActivity extends BaseActivity {
	private ImageViewerImageView imageView;
	private ProgressBar pBar;
	private View layoutParent;

	/**
	 * Puts the URL under the key "url", which onCreate reads back.
	 */
	public static void viewImage(Context context, String url) {
		context.startActivity(new Intent(context, ImageViewerActivity.class)
				.putExtra("url", url));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_viewer);
		pBar = (ProgressBar) findViewById(R.id.pbar);
		imageView = (ImageViewerImageView) findViewById(R.id.iv);
		imageView.setListener(new ImageViewerImageView.IImageViewListener() {
			@Override
			public void onClickListener(ImageViewerImageView v) {
				finish();
			}
		});
		layoutParent = findViewById(R.id.layout_parent);
		layoutParent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The progress bar stays up until a load callback hides it, and the image stays invisible
		// so nothing blank shows first.
		pBar.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.INVISIBLE);

		String url = getIntent().getStringExtra("url");
		// A missing or empty URL skips loading: a toast appears, then finish runs after 1000 ms
		// unless the inherited isDestroyed flag says the activity is already gone.
		if (!TextUtils.isEmpty(url)) {
			loadImage(url);
		} else {
			if (pBar.getVisibility() == View.VISIBLE) {
				pBar.setVisibility(View.GONE);
			}
			showToast(R.string.load_image_failed);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isDestroyed) {
						finish();
					}
				}
			}, 1000);
		}
	}

	private void loadImage(final String url) {
		ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) { // 开始加载
						LogUtils.d("onLoadingStarted");
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) { // 加载失败后加载八分之一大小的图片
						LogUtils.d("onLoadingFailed");
						// This is the only retry. The fallback URL is the original with
						// EIGHT_IMAGE_STYLE appended, and loadSmallImage ends the viewer if that
						// load fails too.
						loadSmallImage(url + GlobalConstant.EIGHT_IMAGE_STYLE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) { // 加载完成
						LogUtils.d("onLoadingComplete");
						// Once an image is shown, tapping the background no longer closes the
						// viewer; only the image's own listener does.
						layoutParent.setOnClickListener(null);
						pBar.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
						imageView.setImageBitmap(loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) { // 加载取消
						LogUtils.d("onLoadingCancelled");
						// A cancelled load hides the progress bar but leaves the image invisible
						// and the activity open.
						pBar.setVisibility(View.GONE);
					}
				});
	}

	private void loadSmallImage(final String url) {
		ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) { // 开始加载
						LogUtils.d("onLoadingStarted");
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) { // 加载失败
						LogUtils.d("onLoadingFailed");
						pBar.setVisibility(View.GONE);
						// The failing fallback ends the same way as an empty URL: a toast, then a
						// delayed finish.
						showToast(R.string.load_image_failed);
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								if (!isDestroyed) {
									finish();
								}
							}
						}, 1000);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) { // 加载完成
						LogUtils.d("onLoadingComplete");
						layoutParent.setOnClickListener(null);
						pBar.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
						imageView.setImageBitmap(loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) { // 加载取消
						LogUtils.d("onLoadingCancelled");
						pBar.setVisibility(View.GONE);
					}
				});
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
}
