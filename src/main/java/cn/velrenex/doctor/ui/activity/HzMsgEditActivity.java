/*
 * Edits one patient information row, passed in the intent as addMessageBean together with its list
 * position and the patient id. initView fills the text box and the picture strip from the bean,
 * and hides pictures and deletion for the first six positions. Saving goes through uploadAndSave,
 * which sends local pictures to ImageUploader and otherwise calls saveMessage. saveMessage posts
 * the text, the row id and type, and any picture URLs in keptUrls. Voice input inserts recognised
 * text at the cursor, and the delete button posts the row id to the delete endpoint.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.AppConfig;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.AddMessageBean;
import cn.velrenex.doctor.model.BingLiFile;
import cn.velrenex.doctor.util.ImageUploader;
import cn.velrenex.doctor.util.JsonUtil;
import cn.velrenex.doctor.util.ListUtil;
import cn.velrenex.doctor.widget.AddPicLayout;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import totem.http.HttpClient;

public class HzMsgEditActivity extends BaseTitleActivity implements
		OnClickListener {

	private EditText contentEdit;
	private AddPicLayout picLayout;
	private LinearLayout picContainer;
	private TextView deleteButton;
	private AddMessageBean messageBean;
	private int position;
	private String patientId;
	private String messageId;
	private String type;
	/**
	 * Picture URLs that saveMessage sends as the file list; uploadAndSave fills it, and skips the
	 * upload step entirely when it is already non-empty.
	 */
	ArrayList<String> keptUrls = new ArrayList<String>();
	private InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.hz_msg_edit);
		initView();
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

	private void initView() {
		setRightBtn2Text("保存");
		contentEdit = (EditText) findViewById(R.id.hz_msg_edit_text);
		findViewById(R.id.baidu_record_image).setOnClickListener(this);
		deleteButton = (TextView) findViewById(R.id.msg_delete);
		deleteButton.setOnClickListener(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		picContainer = (LinearLayout) findViewById(R.id.addpic_layout);
		// Starts empty; pictures from the bean are set just below, and gallery or camera results
		// are added in onActivityResult.
		picLayout = new AddPicLayout(HzMsgEditActivity.this,
				new ArrayList<String>(), new ArrayList<String>(), true);
		picContainer.addView(picLayout);
		if (getIntent() != null && getIntent().getExtras() != null) {
			messageBean = getIntent().getExtras().getParcelable(
					"addMessageBean");
			position = getIntent().getExtras().getInt("position");
			patientId = getIntent().getExtras().getString("patient_id");
			if (messageBean != null) {
				messageId = messageBean.getId();
				type = messageBean.getType();
				if (messageBean.getFile() != null
						&& messageBean.getFile().size() > 0) {
					ArrayList<String> tempPics = new ArrayList<String>();
					for (BingLiFile file : messageBean.getFile()) {
						// Only files of type "1" are shown as pictures, the same type saveMessage
						// writes for each URL.
						if (file.getType().equals("1")) {
							tempPics.add(file.getValue());
						}
					}
					picLayout.setPicPath(tempPics);
				}
			}
		}
		if (messageBean != null) {
			if (!TextUtils.isEmpty(messageBean.getContent())) {
				contentEdit.setText(messageBean.getContent());
			}
			if (!TextUtils.isEmpty(messageBean.getTitle())) {
				setTitleVal(messageBean.getTitle());
			}
		}
		// 患者详情前六个编辑页无法进行照片操作
		if (position <= 5) {
			// Positions 0 to 5 hide the picture strip and the delete button, while position 6 and
			// above show them; a missing position extra reads as 0 and hides them.
			picContainer.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
		} else {
			picContainer.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
		}
	}

	private void deleteMessage() {
		showLoading();
		RequestParams params = new RequestParams();
		params.put("accesstoken", AppConfig.accessToken);
		params.put("id", messageId);
		HttpClient.post(this, "https://s.clinic.example/api/new/visit/info/delete", params,
				new DeleteMessageCallback(this));
	}

	final void saveMessage() {
		RequestParams params = new RequestParams();
		params.put("accesstoken", AppConfig.accessToken);
		params.put("patient_id", patientId);
		params.put("id", messageId);
		params.put("content", contentEdit.getText().toString());
		params.put("type", type);
		// The file parameter is sent only when there are URLs, as JSON of BingLiFile entries, each
		// with type "1" and the URL as its value.
		if (!ListUtil.isEmpty(keptUrls)) {
			ArrayList<BingLiFile> bingLiFiles = new ArrayList<BingLiFile>();
			for (String url : keptUrls) {
				BingLiFile bingLiFile = new BingLiFile();
				bingLiFile.setType("1");
				bingLiFile.setValue(url);
				bingLiFiles.add(bingLiFile);
			}
			params.put("file", JsonUtil.toJson(bingLiFiles));

		}
		HttpClient.post(this, "https://s.clinic.example/api/new/visit/info/edit", params,
				new SaveMessageCallback(this));

	}

	private void uploadAndSave() {
		if (keptUrls.size() > 0) {
			saveMessage();
		} else {
			if (!ListUtil.isEmpty(picLayout.getPics())) {
				keptUrls.clear();
				ArrayList<String> filePaths = new ArrayList<String>();
				if (!ListUtil.isEmpty(picLayout.getUrlPics())) {
					for (String imgPath : picLayout.getPics()) {
						// Pictures already listed in getUrlPics are kept as URLs and the rest are
						// local files to upload; e.g. pics [a, b] with urlPics [b] gives filePaths
						// [a] and keptUrls [b].
						if (!picLayout.getUrlPics().contains(imgPath)) {
							filePaths.add(imgPath);
						} else {
							keptUrls.add(imgPath);
						}
					}
				} else {
					filePaths.addAll(picLayout.getPics());
				}
				// Local files go to ImageUploader, and UploadCallback continues from there; with
				// nothing to upload, the message is saved at once.
				if (!ListUtil.isEmpty(filePaths)) {
					new ImageUploader(this).upload(filePaths,
							new UploadCallback(this));
				} else {
					saveMessage();
				}
			} else {
				saveMessage();
			}
		}
	}

	private void startVoiceRecognition() {
		Intent intent = new Intent();
		ListUtil.addRecognitionParams(intent, context);
		final String arguments = PreferenceManager.getDefaultSharedPreferences(
				this).getString("args", "");
		if (arguments != null) {
			intent.putExtra("args", arguments);
		}
		// Launches speech recognition with request code 1; the recognised text is read back in
		// onActivityResult.
		intent.setAction("com.baidu.action.RECOGNIZE_SPEECH");
		startActivityForResult(intent, 1);
		// 隐藏软键盘
		inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(),
				0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (data != null) {
				ArrayList<String> strs = data
						.getStringArrayListExtra("results_recognition");
				// Runs for any request code that returns OK with data: the first result is
				// inserted at the cursor, and the cursor moves past it, so a cursor at 3 plus a
				// 4-character result ends at 7.
				if (strs != null && strs.size() > 0 && strs.get(0).length() > 0) {
					String recogRes = strs.get(0);
					int selectStart = contentEdit.getSelectionStart();
					Editable edit = contentEdit.getText();
					edit.insert(selectStart, recogRes);
					contentEdit.setSelection(selectStart + recogRes.length());
				}
				// Request code 0 carries a picked image URI, which ListUtil.getFilePath resolves
				// to a file path.
				switch (requestCode) {
				case 0:
					String picPath = ListUtil.getFilePath(context, data.getData());
					picLayout.addPic(picPath);
					break;
				default:
					break;
				}
			} else {
				try {
					// With no data, request code 2 is taken as a camera capture, whose file is
					// read from the static AddPicLayout.takePhotoFile.
					if (requestCode == 2
							&& AddPicLayout.takePhotoFile != null) {
						picLayout.addPic(AddPicLayout.takePhotoFile
								.getAbsolutePath());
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
		case R.id.left_btn:
			finish();
			break;
		case R.id.right_btn2:
			showLoading();
			uploadAndSave();
			break;
		case R.id.baidu_record_image:
			// 语音识别
			startVoiceRecognition();
			break;
		case R.id.msg_delete:
			deleteMessage();
			break;
		}
	}
}
