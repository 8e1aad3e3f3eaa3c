/*
 * Lets the doctor upload a practice license photo. An existing image URL passed as "image_view" is
 * shown on open. The right button offers camera or gallery, and the chosen picture is uploaded
 * through HybSendUtil. Submit returns the uploaded URL as the "image_view" result and stores it
 * under the preference key "permit". onActivityResult sends each request code to
 * handleCameraResult (the camera thumbnail) or handleGalleryResult (a decoded Uri). Both show the
 * bitmap and call uploadImage. uploadImage writes the bitmap to a cache file and uploads it.
 * uploadCallback deletes that file and records the URL.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.BitmapUtil;
import cn.velrenex.doctor.util.DownloadPathUtil;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.aliyun.HybSendUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import totem.content.Preferences;

/**
 * 功能描述：行医执照
 */
public class PhotoPermitActivity extends BaseTitleActivity {

	private ImageView photoView;
	private Bitmap bitmap;
	private TextView submitButton;
	String permitImagePath;
	/**
	 * The file name is fixed when the activity is created, using the time at that moment. It is
	 * read only when the result has request code 1.
	 */
	File photoFile = new File(Environment.getExternalStorageDirectory(), createPhotoFileName());
	/**
	 * This is a separate field from onActivityResult's parameter. The right button sets it to 1,
	 * and handleCameraResult uploads only when it is 1.
	 */
	private int requestCode = 0;

	/**
	 * Of the base-class hooks, this screen supplies only its layout id. The rest return null,
	 * false or do nothing.
	 */
	@Override protected int getContentViewLayoutID() { return R.layout.photo_permit_layout; }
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
		setTitleVal("行医执照");
		initViews();
		// A missing extra gives null, which passes both non-empty checks. displayImage is then
		// called with null and permitImagePath stays null. Every branch sets the same button text.
		if (getIntent() != null) {
			if (!"".equals(getIntent().getStringExtra("image_view"))) {
				permitImagePath = getIntent().getStringExtra("image_view");
				if (!"".equals(permitImagePath)) {
					submitButton.setText("保存");
					ImageLoader.getInstance().displayImage(permitImagePath, photoView);
				} else {
					submitButton.setText("保存");
				}

			} else {
				submitButton.setText("保存");
			}
		} else {
			submitButton.setText("保存");
		}

	}

	private void initViews() {
		findViewById(R.id.submit_btn).setOnClickListener(this);
		photoView = (ImageView) findViewById(R.id.photo_img);
		submitButton = (TextView) findViewById(R.id.submit_btn);

		setRightBtn2Text("重新上传");
	}

	/**
	 * Holds the path of the latest temporary upload file. Whichever callback fires next deletes
	 * the file at the current path.
	 */
	private String imageCachePath = "";

	private HybSendUtil.SendPicCallBack uploadCallback = new HybSendUtil.SendPicCallBack() {

		@Override
		public void sendSuccess(final String url) {
			new File(imageCachePath).delete();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissDialog();
					// The uploaded URL replaces any initial image path. Submit accepts only a
					// non-empty value here.
					permitImagePath = url;
					submitButton.setText("保存");
				}
			});
		}

		@Override
		public void onFail(String msg) {
			// On failure the temporary file is still deleted. permitImagePath keeps its previous
			// value.
			new File(imageCachePath).delete();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissDialog();
					ToastUtil.toast(mContext, "图片上传失败,请检查您的网络连接");
				}
			});
		}
	};

	private void handleCameraResult(Intent data) {

		Bundle extras = data.getExtras();
		if (extras != null) {
			// Without EXTRA_OUTPUT, the camera returns only a small thumbnail bitmap under "data".
			// That thumbnail is what gets shown and uploaded.
			Bitmap bt = (Bitmap) extras.getParcelable("data");// 获取缩略图
			// 显示并上传图片
			switch (requestCode) {
			case 1:
				photoView.setImageBitmap(bt);
				uploadImage(photoView);
				break;
			}
		}
	}

	/**
	 * 从Uri加载图片并上传
	 */
	
	private void handleGalleryResult(Uri uri) {
		ContentResolver cr = getContentResolver();

		try {
			// A null bitmap returns early, so no upload starts and the old image stays.
			Bitmap loaded = BaseUtil.dealimageAuth(mContext, uri);
			if (loaded == null) {
				return;
			}
			photoView.setImageBitmap(loaded);
			// The old bitmap is recycled only after the view shows the new one, so the view never
			// holds a recycled bitmap.
			if (bitmap != null && !bitmap.isRecycled()) {// 回收图片所占的内存
				bitmap.recycle();
				bitmap = null;
			}
			bitmap = loaded;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// This runs only when the new image loaded and is shown in the view.
		uploadImage(photoView);

	}

	/**
	 * 生成用于保存拍照照片的文件名
	 * 
	 * @return 图片文件名
	 */
	private String createPhotoFileName() {
		String fileName = "";
		Date date = new Date(System.currentTimeMillis()); // 系统当前时间
		// The quoted 'IMG' is literal text. Names take the form IMG_yyyyMMdd_HHmmss.jpg, with the
		// time filling the date and time fields.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		fileName = dateFormat.format(date) + ".jpg";
		return fileName;
	}

	/***
	 * 弹出提示框选择照相或从相册中选择图片
	 */
	private void showPickDialog() {
		new AlertDialog.Builder(this).setTitle("行医执照").setPositiveButton("拍照", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// No output file is given, so the result arrives as a thumbnail in the extras and
				// is handled under request code 3.
				Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
				getImageByCamera.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, true);

				startActivityForResult(getImageByCamera, 3);
			}
		}).setNegativeButton("相册", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent getImage = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(getImage, 2);
			}
		}).show();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Code 1 loads the file at photoFile, code 2 is a gallery pick and code 3 is a camera
		// capture. resultCode is not checked. A cancel with a null intent is skipped for codes 2
		// and 3 by the null checks.
		switch (requestCode) {
		case 1:
			Uri uri = Uri.fromFile(photoFile);
			handleGalleryResult(uri);
			break;
		case 2:
			if (intent != null) {
				handleGalleryResult(intent.getData());
			}
			break;
		case 3:
			if (intent != null) {
				handleCameraResult(intent);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.right_btn2:
			// This value is needed for the camera path: handleCameraResult shows and uploads only
			// under case 1.
			requestCode = 1;
			showPickDialog();
			break;
		case R.id.submit_btn:
			// Submitting needs either a finished upload or a non-empty initial image path.
			if (permitImagePath != null && !"".equals(permitImagePath)) {
				Intent intent = new Intent();
				intent.putExtra("image_view", permitImagePath);
				Preferences.getPreferences(mContext).putString("permit", permitImagePath);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				ToastUtil.toast(this, "请上传行医执照");
			}
			break;
		}
	}

	public void uploadImage(ImageView image) {

		// This cast relies on the drawable being a BitmapDrawable, which setImageBitmap in both
		// handlers provides.
		BitmapDrawable bd = (BitmapDrawable) image.getDrawable();
		Bitmap bimap = bd.getBitmap();
		// The random UUID gives each upload its own cache file name under the app's picture
		// directory.
		imageCachePath = DownloadPathUtil.SDCARD_VELRENEX_PIC_DIR + UUID.randomUUID().toString() + ".jpg";
		File cacheFile = new File(imageCachePath);
		BitmapUtil.saveBitmapToFile(bimap, cacheFile);
		// The progress dialog and upload start only if saving produced the file. The upload
		// callbacks close the dialog.
		if (cacheFile.exists()) {
			showDialog();
			try {
				HybSendUtil.getInstance(mContext).uploadFile(cacheFile, ".jpg", uploadCallback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session start, paired with onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
