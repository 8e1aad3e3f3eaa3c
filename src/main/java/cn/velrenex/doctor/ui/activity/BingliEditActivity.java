/*
 * An activity for editing a case summary: it loads a tag, text and comma-separated image list from
 * its intent, shows the images as cells in a horizontal grid whose last child is the add button,
 * and lets the user append pictures from the album or camera. The right title button starts the
 * upload step. Remote paths are kept as URLs, and local files are sent to the OSS bucket as bytes.
 * Completion is signalled to the handler with message 1, while submitMark posts the text, tag and
 * collected URLs to the server.
 */
package cn.velrenex.doctor.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrenex.doctor.AppConfig;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.DeviceUtil;
import cn.velrenex.doctor.util.ListUtil;
import cn.velrenex.doctor.widget.HorizontalGridView;
import cn.velrenex.doctor.widget.imageview.PicCellImageView;

import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import totem.net.HttpClient;

public class BingliEditActivity extends BaseTitleActivity implements
		OnClickListener, PicCellImageView.PicDeleteListener {

	/**
	 * Set to this in onCreate, then used for the device id in uploadImage and for resolving album
	 * URIs in onActivityResult.
	 */
	BingliEditActivity activity;

	private TextView titleView;
	private TextView rightButton;

	private EditText contentEditText;
	int pictureCount;
	/**
	 * Pixel width of one image cell, computed in initViews and applied to every cell in
	 * showImages.
	 */
	int cellWidth;

	private ImageView addPicButton;
	private HorizontalScrollView imageScrollLayout;
	private HorizontalGridView imageGrid;

	private com.alibaba.sdk.android.oss.storage.d ossBucket;

	/**
	 * Comes from the "edit_tag" extra and is sent unchanged as mark_tag, so it may be null.
	 */
	String tag = "";

	private String content = "";
	private String imagePathsText = "";
	
	/**
	 * Counts paths handled in uploadLocalImages; once it equals imagePaths.size(), message 1 goes
	 * to the handler.
	 */
	int uploadedCount = 0;

	/**
	 * Replaced with a new list at each upload start; sent as mark_imgs only when non-empty.
	 */
	List<String> uploadedUrls = new ArrayList<String>();

	/**
	 * Paths received from the intent; showImages loads these through setImagePath, while added
	 * paths are decoded from file with a sample factor of 4.
	 */
	private ArrayList<String> localImagePaths = new ArrayList<String>();
	
	private final int cameraRequestCode = 2;
	/**
	 * The file name is first set when the activity is created and is renewed after each photo
	 * is taken, so every photo is written to its own file.
	 */
	File photoFile = new File(Environment.getExternalStorageDirectory(),
			createPhotoFileName());

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.bingli_edit_layout);

		hideTitleLayout();

		// The field starts null in each new instance, so this setup runs on every creation.
		if (ossBucket == null) {
			com.alibaba.sdk.android.oss.a_2.a(getApplicationContext());
			com.alibaba.sdk.android.oss.a_2.a(new ossTokenGenerator(this));
			com.alibaba.sdk.android.oss.a_2.a("oss-cn-beijing.aliyuncs.com");
			com.alibaba.sdk.android.oss.a_2.a(AccessControlList.PUBLIC_READ);
			ossBucket = new com.alibaba.sdk.android.oss.storage.d("your-bucket-name");
			ossBucket.a(AccessControlList.PUBLIC_READ);
			ossBucket.a("oss-cn-beijing.aliyuncs.com");
		}
		BingliEditActivity.this.activity = this;

		initViews();

	}

	private void initViews() {
		// Any of these extras may be missing; content and imagePathsText are only used after an
		// isEmpty check.
		tag = getIntent().getStringExtra("edit_tag");
		content = getIntent().getStringExtra("edit_content");
		imagePathsText = getIntent().getStringExtra("edit_imgs");

		titleView = (TextView) this.findViewById(R.id.tvTitle);
		titleView.setText("病历总结");

		this.findViewById(R.id.btn_back).setOnClickListener(this);
		rightButton = (TextView) this.findViewById(R.id.rightBtn);

		rightButton.setVisibility(View.VISIBLE);

		rightButton.setOnClickListener(this);

		contentEditText = (EditText) this.findViewById(R.id.zongjie_edittext);
		if(!TextUtils.isEmpty(content)){
		contentEditText.setText(content);
		contentEditText.setSelection(content.length());
		}
		addPicButton = (ImageView) this.findViewById(R.id.bingli_addpci_btn);
		addPicButton.setOnClickListener(this);

		imageScrollLayout = (HorizontalScrollView) this
				.findViewById(R.id.bingli_image_layout);
		imageScrollLayout.setVisibility(View.VISIBLE);

		imageGrid = (HorizontalGridView) this.findViewById(R.id.bingli_image_grid);

		// Three cells share the screen width minus 60dp; if dip2px gives 180 pixels on a
		// 1080-pixel screen, each cell is (1080 - 180) / 3 = 300 pixels.
		cellWidth = (ListUtil.getScreenWidth(this) - ListUtil.dip2px(this, 60)) / 3;

		imageGrid.setWidth(cellWidth);
		imageGrid.setSpace(ListUtil.dip2px(this, 10));

		// For example, "a.jpg,b.jpg" yields two entries, which both lists then hold.
		if(!TextUtils.isEmpty(imagePathsText)){
			String[] imagePthsList = imagePathsText.split(",");
			imagePaths.clear();
			localImagePaths.clear();
			for (String string : imagePthsList) {
				imagePaths.add(string);
			}
		localImagePaths.addAll(imagePaths);
		showImages(imagePaths);
		}
		
	}

	private void showImages(ArrayList<String> imgPaths){
		// 保留最后一个子视图（添加按钮），其余全部移除
		while(imageGrid.getChildCount() != 1){
			imageGrid.removeViewAt(0);
		}
		PicCellImageView imageCellView = new PicCellImageView(this);
		for (String string : imgPaths) {
			imageCellView = new PicCellImageView(this);
			try {
			
				if(localImagePaths.contains(string)){
					imageCellView.setImagePath(string);
				}else{
				imageCellView.setImage(ListUtil.decodeBitmap(this, string, 4));
				}
				imageCellView.setImageWidth(cellWidth);
				imageCellView.setPath(string);
				imageCellView.setPicDeleteListener(this);
				// Inserting at childCount - 1 places each image before the add button, keeping the
				// button last.
				imageGrid.addView(imageCellView,imageGrid.getChildCount()-1);
				imageGrid.setOnTouchListener(new imageTouchListener(this));
				imageGrid.setOnClickListener(new imageClickListener(this));
				
			} catch (Exception e) {
			}
		}
	}
	private String createPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		String photoFileName = dateFormat.format(date) + ".jpg";
		return photoFileName;
	}

	private void showAddImageDialog() {

		new AlertDialog.Builder(this)
				.setTitle("添加图片")
				.setPositiveButton("拍照", new cameraClickListener(this))
				.setNegativeButton("相册", new albumClickListener(this)).show();

	}

	/**
	 * user_id is added only when BingliActivity.userId is non-empty; the response goes to
	 * markSubmitCallback.
	 */
	final void submitMark() {
		RequestParams params = new RequestParams();
		params.put("access_token", AppConfig.accessToken);
		if(!TextUtils.isEmpty(BingliActivity.userId))
		params.put("user_id",BingliActivity.userId);
		params.put("mark_tag", tag);
		params.put("mark_info", contentEditText.getText().toString());
		if (!ListUtil.isEmpty(uploadedUrls)) {
			params.put("mark_imgs",
					uploadedUrls.toArray(new String[uploadedUrls.size()]));
		}
		HttpClient.post(this, "https://s.clinic.example/api/new/app/bingli_mark", params,
				new markSubmitCallback(this));
	}

	ArrayList<String> imagePaths = new ArrayList<String>();

	/**
	 * With no images there is nothing to upload, so message 1 is sent at once instead of starting
	 * the thread.
	 */
	private void uploadImages() {
		uploadedUrls = new ArrayList<String>();
		if (!ListUtil.isEmpty(imagePaths)) {
			new Thread(new imageUploadTask(this)).start();
		}else{
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * 上传图片
	 * 
	 * @param bytes
	 * @throws OSSException
	 */
	public String uploadImage(byte[] bytes) throws OSSException {
		String type = "jpg";// 默认是图片jpg类型
		String key = ListUtil.getUniqueKey();

		// The object key is "app/<device id>/<unique key>.jpg", so each device's uploads share one
		// prefix.
		com.alibaba.sdk.android.oss.storage.e mFileUploadData = new com.alibaba.sdk.android.oss.storage.e(ossBucket, "app/" +  DeviceUtil.getInstance(activity).getDeviceId().toString() + "/" + key + ".jpg");

		mFileUploadData.a(bytes, type);

		/**
		 * 设置上传回调
		 * */
		mFileUploadData.a(new ossSaveCallback(this));
		// The upload outcome is reported through ossSaveCallback, not through this return value.
		return "";
	}
	
	/**
	 * A path containing "http" counts as already uploaded and is added to uploadedUrls directly.
	 * Any other path is decoded, turned into bytes and recycled before upload. A failed upload
	 * still raises the count so the total can be reached; a successful local upload is not counted
	 * in this method.
	 */
	public void uploadLocalImages(Context context,List<String> imgPaths){
		Bitmap bitmap;
	for(String string:imgPaths){
		if(!string.contains("http")){
			bitmap = ListUtil.decodeBitmapFromPath(context, string);
			byte[] bytes = ListUtil.bitmapToBytes(bitmap);
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			try {
				uploadImage(bytes);
			} catch (OSSException e1) {
				e1.printStackTrace();
				uploadedCount++;
				// With two paths where the first upload throws and the second is remote, the count
				// reaches 2 and message 1 is sent.
				if(uploadedCount == imagePaths.size()){
					handler.sendEmptyMessage(1);
				}
			}
		}else{
			uploadedCount++;
			uploadedUrls.add(string);
			if(uploadedCount == imagePaths.size()){
				handler.sendEmptyMessage(1);
				break;
			}
		}
	}
	}

	/**
	 * Receives message 1 from both uploadImages and uploadLocalImages.
	 */
	Handler handler =new  ImagesHandler(this);

	@Override
	public void deletePath(String path) {
		// Removes only the first matching entry and then rebuilds the grid from imagePaths.
		if(imagePaths != null && imagePaths.contains(path)){
			imagePaths.remove(path);
			if(localImagePaths.contains(path)){
				localImagePaths.remove(path);
			}
			showImages(imagePaths);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Album results need the returned Intent for its URI; request 0 is the album.
		if (resultCode == Activity.RESULT_OK && data != null) {
		switch (requestCode) {

		// 相册
		case 0:
			imagePaths.add(ListUtil.getPathFromUri(activity, data.getData()));
			showImages(imagePaths);
			
			break;
		}
		}
		// The camera branch does not check data, since the photo is read from photoFile.
		if (requestCode == cameraRequestCode && resultCode == Activity.RESULT_OK) {
			// 拍照
						try {
							imagePaths.add(photoFile.getAbsolutePath());
							// A fresh name is made here so the next photo does not overwrite the
							// one just added.
							photoFile = new File(Environment.getExternalStorageDirectory(),
									createPhotoFileName());
							showImages(imagePaths);
						} catch (Exception e) {
						}
		}

	}

	@Override
	public void onClick(View vi) {
		switch (vi.getId()) {

		case R.id.btn_back:
			finish();
			break;
		case R.id.rightBtn:
			uploadImages();
			break;
		case R.id.bingli_addpci_btn:
			showAddImageDialog();
			break;
		default:
			break;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Umeng session tracking is paused here and resumed in onResume, so the two calls stay
		// paired.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}
