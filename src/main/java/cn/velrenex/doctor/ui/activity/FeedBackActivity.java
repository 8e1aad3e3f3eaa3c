/*
 * Collects user feedback. submit trims the message and contact fields and stops with a toast when
 * either is empty. Otherwise any chosen images go to ImageUploader, and submitFeedback posts the
 * info, the contact and any uploaded file URLs. With nothing attached, the post is made right
 * away. The feed_from extra, read before the views are built, turns on a hotline row that offers a
 * phone call through a dialog.
 */
package cn.velrenex.doctor.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.velrenex.doctor.AppConfig;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.BingLiFile;
import cn.velrenex.doctor.util.ImageUploader;
import cn.velrenex.doctor.util.JsonUtil;
import cn.velrenex.doctor.util.KeyboardUtil;
import cn.velrenex.doctor.util.ListUtil;
import cn.velrenex.doctor.widget.AddPicLayout;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import totem.http.HttpClient;

public class FeedBackActivity extends BaseTitleActivity {

	private EditText contentEdit;
	private String content;
	private EditText phoneEdit;
	private String phone;

	private AddPicLayout picSelector;
	private LinearLayout picLayout;

	private LinearLayout hotlineLayout;
	/**
	 * Read from the feed_from extra in onCreate. A value of 1 shows the hotline row and changes
	 * the hint and title; any other value hides the row.
	 */
	private int feedFrom = 0;

	private void initViews() {
		setTitleVal("反馈");
		setRightBtn2Text("提交");
		contentEdit = (EditText) findView(R.id.activity_feedback_content);
		phoneEdit = (EditText) findView(R.id.activity_feedback_phone);
		findViewById(R.id.left_btn).setOnClickListener(new FeedBackBackListener(this));
		findViewById(R.id.right_btn2).setOnClickListener(new FeedBackSubmitListener(this));

		picLayout = (LinearLayout) findViewById(R.id.addpic_layout);
		picSelector = new AddPicLayout(this, new ArrayList<String>(), new ArrayList<BingLiFile>(), false);
		picLayout.addView(picSelector);

		hotlineLayout = (LinearLayout) findViewById(R.id.mien_hlpe_phone);
		// The click lands in onClick, which first lets the base class handle its own views.
		hotlineLayout.setOnClickListener(this);
		if (feedFrom == 1) {
			hotlineLayout.setVisibility(View.VISIBLE);
			contentEdit.setHint("您所遇到的问题");
			setTitleVal("联系医助");
		} else {
			hotlineLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Cleared before each upload; submitFeedback attaches a file list only when this holds
	 * entries.
	 */
	ArrayList<String> uploadedPaths = new ArrayList<>();

	private void uploadImages() {
		if (!ListUtil.isEmpty(picSelector.getPics())) {
			uploadedPaths.clear();
			ArrayList<String> uploadPaths = new ArrayList<String>();
			// The picker's paths are copied so the upload works on its own list.
			uploadPaths.addAll(picSelector.getPics());
			if (!ListUtil.isEmpty(uploadPaths)) {
				new ImageUploader(this).upload(uploadPaths, new FeedBackUploadCallback(this));
			} else {
				submitFeedback();
			}
		} else {
			submitFeedback();
		}
	}

	// 提交反馈
	final void submitFeedback() {
		// Loading is shown here rather than in submit, so it appears only when the post is
		// actually made. Package access lets other classes in this package call it.
		showLoading();
		RequestParams params = new RequestParams();
		params.put("access_token", AppConfig.accessToken);
		params.put("info", content);
		params.put("contect", phone);
		if (!ListUtil.isEmpty(uploadedPaths)) {
			ArrayList<BingLiFile> fileList = new ArrayList<BingLiFile>();
			for (String url : uploadedPaths) {
				BingLiFile bingLiFile = new BingLiFile();
				// Each uploaded URL becomes a file entry of type 1, so two URLs give a JSON array
				// of two entries.
				bingLiFile.setType("1");
				bingLiFile.setValue(url);
				fileList.add(bingLiFile);
			}
			params.put("file", JsonUtil.toJson(fileList));
		}

		HttpClient.requestPath(this, "/user/feedback", params, new FeedBackSendCallback(this));
	}

	private void showHotlineDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setMessage("拨打客服电话:010-55501234").setCancelable(true)
				.setPositiveButton("确定", new HotlineCallListener(this))
				.setNegativeButton("取消", new HotlineCancelListener(this)).show();
		dialog.setCancelable(true);
	}

	public void submit() {
		// Whitespace-only input trims to empty and fails the checks below; content is checked
		// before phone.
		content = contentEdit.getText().toString().trim();
		phone = phoneEdit.getText().toString().trim();

		if (content.equals("")) {
			showToast("反馈内容为空");
		} else if (phone.equals("")) {
			showToast("联系方式为空");
		} else {
			uploadImages();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			String path = "";
			// Gallery results arrive with data. A camera result with null data and request code 2
			// is read from AddPicLayout's static takePhotoFile instead, and any exception there is
			// ignored.
			if (data != null) {
				switch (requestCode) {
				case 0:
					path = ListUtil.getImageAbsolutePathUrl(context, data.getData());
					picSelector.addPic(path);
					break;
				default:
					break;
				}
			} else {
				try {
					if (requestCode == 2 && AddPicLayout.takePhotoFile != null) {
						path = AddPicLayout.takePhotoFile.getAbsolutePath();
						picSelector.addPic(path);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.mien_hlpe_phone:
			// The keyboard is hidden before the call dialog appears.
			KeyboardUtil.hideSoftInput(hotlineLayout);
			showHotlineDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// Must be read before initViews, which decides the hotline row's visibility from it.
		feedFrom = getIntent().getIntExtra("feed_from", 0);
		initViews();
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
