/*
 * Form for adding or editing a bingcheng record for a patient, with a date from a date dialog, a
 * type from a four-item list, text typed or recognized from speech, and pictures from
 * AddPicLayout. Saving either posts straight to /bingcheng/save or first hands new local pictures
 * to ImageUploader. A record given by bingcheng_id is loaded from /bingcheng/info and can be
 * removed through /bingcheng/delete after confirmation.
 */
package cn.velrenex.doctor.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrenex.doctor.AppConfig;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.BingLiFile;
import cn.velrenex.doctor.util.ImageUploader;
import cn.velrenex.doctor.util.JsonUtil;
import cn.velrenex.doctor.util.ListUtil;
import cn.velrenex.doctor.widget.AddPicLayout;
import cn.velrenex.doctor.widget.dialog.SelectDialog;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import totem.http.HttpClient;
import totem.widget.DateSelectDialog;

public class AddBingchengActivity extends BaseTitleActivity implements
		View.OnClickListener {

	private RelativeLayout selectItemLayout, dateLayout;

	TextView timeText, itemNameText;

	private TextView deleteText;

	EditText contentEdit;

	private ImageView recordImage;

	private LinearLayout picLayout;

	String recordDate = "";

	private InputMethodManager inputMethodManager;

	AddPicLayout addPicLayout;

	SelectDialog selectDialog;

	/**
	 * Labels handed to the type dialog in onClick.
	 */
	String[] itemTypes = new String[] { "首诊", "复诊", "会诊", "其他" };


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_bingcheng_layout);

		initView();
	}

	/**
	 * If the intent has no extras, followId stays null and the other two ids stay empty.
	 */
	private String followId;
	private String patientId = "";
	private String bingchengId = "";
	String fileUrl = "";
	private void initView() {
		String editContent = "";
		// When extras exist but a key is missing, the value is null; later checks on bingchengId
		// accept null.
		if (getIntent().getExtras() != null) {
			followId = getIntent().getStringExtra("follow_id");
			patientId = getIntent().getStringExtra("patient_id");
			bingchengId = getIntent().getStringExtra("bingcheng_id");
			editContent = getIntent().getExtras().getString("edit_content");
		}

		setRightBtn2Text("保存");
		// The title depends on edit_content, while the delete option and detail request depend on
		// bingchengId.
		if (!TextUtils.isEmpty(editContent)) {
			setTitleVal("编辑病程");
		} else {
			setTitleVal("添加病程");
		}
		selectItemLayout = (RelativeLayout) findViewById(R.id.select_which_item);
		dateLayout = (RelativeLayout) findViewById(R.id.date_layout);

		timeText = (TextView) findViewById(R.id.select_time_text);
		itemNameText = (TextView) findViewById(R.id.select_item_name);

		contentEdit = (EditText) findViewById(R.id.result_info_content_text);

		recordImage = (ImageView) findViewById(R.id.baidu_record_image);
		picLayout = (LinearLayout) findViewById(R.id.addpic_layout);

		deleteText = (TextView)findViewById(R.id.delete_text);

		deleteText.setOnClickListener(this);
		selectItemLayout.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		recordImage.setOnClickListener(this);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		addPicLayout = new AddPicLayout(this, new ArrayList<String>(),
				new ArrayList<String>(), false);
		picLayout.addView(addPicLayout);
		// An id means an existing record, so delete is shown and its stored values are requested.
		if(!TextUtils.isEmpty(bingchengId)){
			deleteText.setVisibility(View.VISIBLE); 
			requestDetail();
		}

		reserved();
	}
	
	private void requestDetail(){
		RequestParams params = new RequestParams();
		params.put("access_token", AppConfig.accessToken);
		params.put("id",bingchengId);
		HttpClient.request(this, "/bingcheng/info", params,new BingchengDetailHandler(this));
	}
	
	/**
	 * Posts every form field; recordDate is empty and type is -1 until the user picks them.
	 */
	final void save(){
		RequestParams params = new RequestParams();
		params.put("access_token", AppConfig.accessToken);
		params.put("follow_id", followId);
		params.put("patient_id", patientId);
		params.put("type", type);
		params.put("content", contentEdit.getText().toString());
		params.put("rec_date",recordDate);
		
		// id is sent only for an existing record, so a new record goes out without one.
		if(bingchengId!=null&&!bingchengId.equals("")){
			params.put("id", bingchengId);
		}
		// Each path in picPaths becomes a BingLiFile of type "1", and the list goes out as JSON
		// under file.
		if (!ListUtil.isEmpty(picPaths)) {
			ArrayList<BingLiFile> list = new ArrayList<BingLiFile>();
			for (String filePath : picPaths) {
				BingLiFile file = new BingLiFile();
				file.setType("1");
				file.setValue(filePath);
				list.add(file);
			}
			params.put("file", JsonUtil.toJson(list));
		}
		HttpClient.request(this, "/bingcheng/save", params,new BingchengSaveHandler(this));
	}
	
	//删除
	final void delete(){
		// Sends only the token and bingchengId; initView makes delete visible only when that id is
		// non-empty.
		RequestParams params = new RequestParams();
		params.put("access_token", AppConfig.accessToken);
		params.put("id", bingchengId);
		HttpClient.request(this, "/bingcheng/delete", params,new BingchengDeleteHandler(this));
	}
	
	
	
	/**
	 * Stays -1 until a type is chosen, and save sends whatever it holds.
	 */
	int type = -1;
	/**
	 * Non-empty picPaths saves at once; otherwise pictures in addPicLayout are split into ones
	 * already held as URLs, kept in picPaths, and local ones, which go to ImageUploader; if
	 * nothing needs uploading, save runs directly.
	 */
	private void submit(){
		showLoading();
		ArrayList<String> list;
		if (picPaths.size() > 0) {
			save();
		}else if (!ListUtil.isEmpty(addPicLayout.getPics())) {
			// 新添加的图片
			picPaths.clear();
			// Example: pics [a, b] with urlPics [b] puts b into picPaths and uploads only a.
			list = new ArrayList<String>();
			if (!ListUtil.isEmpty(addPicLayout.getUrlPics())) {
				for (String pic : addPicLayout.getPics()) {
					if (!addPicLayout.getUrlPics().contains(pic)) {
						list.add(pic);
					} else {
						// 不需要上传的图片
						picPaths.add(pic);
					}
				}
			} else {
				list.addAll(addPicLayout.getPics());
			}
			if (!ListUtil.isEmpty(list)) {
				ImageUploader loader = new ImageUploader(this);
				loader.upload(list, new BingchengUploadCallback(this));
			} else {
				save();
			}
		}else {
			save();
		}

	}
	private void reserved(){
		
	}

	/**
	 * Starts speech recognition with request code 1, adds any saved args, and hides the soft
	 * keyboard.
	 */
	private void startVoiceRecognition() {
		Intent intent = new Intent();
		ListUtil.bindSpeechParams(intent, context);
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		String args = pref.getString("args", "");
		if (args != null) {
			intent.putExtra("args", args);
		}
		intent.setAction("com.baidu.action.RECOGNIZE_SPEECH");
		startActivityForResult(intent, 1);
		inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);

	}

	/**
	 * Recognized text and picked pictures both arrive here; a null data with code 2 means a photo
	 * taken into AddPicLayout.takePhotoFile.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (data != null) {
				ArrayList<String> results = data.getStringArrayListExtra("results_recognition");
				// The first result goes in at the cursor: text abc with the cursor at 1 and result
				// xy gives axybc, with the cursor moved to 3.
				if (results != null && results.size() > 0) {
					if (results.get(0).length() > 0) {
						String result = results.get(0);
						int index = contentEdit.getSelectionStart();
						contentEdit.getText().insert(index, result);
						contentEdit.setSelection(index + result.length());
					}
				}
				// Code 0 carries a content URI, which is turned into a file path before it is
				// added.
				switch (requestCode) {
					case 0:
						addPicLayout.addPic(ListUtil.getPathFromUri(context, data.getData()));
						break;
					default:
						break;
				}

			} else {
				// Exceptions are ignored here, so a failed camera result adds no picture.
				try {
					if (requestCode == 2
							&& AddPicLayout.takePhotoFile != null) {
						addPicLayout.addPic(AddPicLayout.takePhotoFile
								.getAbsolutePath());
					}
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.date_layout: {

			// Time.month is zero-based, so January is passed as 0.
			Time t = new Time();
			t.setToNow();
			int year = t.year;
			int month = t.month;
			int day = t.monthDay;

			DateSelectDialog datePickerDialog = new DateSelectDialog(context, new BingchengDateSetListener(this), year, month, day);
			datePickerDialog.show();
		}
			break;
		case R.id.select_which_item:
			selectDialog = new BingchengTypeDialog(this, this);
			selectDialog.setItems(itemTypes);
			selectDialog.show();
			break;
		case R.id.baidu_record_image: // 百度录音
			startVoiceRecognition();
			break;
		case R.id.delete_text:
			// The dialog is shown before its window content is replaced, because AlertDialog
			// installs its own layout the first time it is shown.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setCancelable(false);
			AlertDialog dialog = builder.create();
			dialog.show();
			LayoutInflater inflater = LayoutInflater.from(context);
			View layout  = inflater
					.inflate(R.layout.delete_dialog_layout, null);
			dialog.getWindow().setContentView(layout);
			TextView titleText = (TextView)layout.findViewById(R.id.title_text);
			TextView okBtn = (TextView)layout.findViewById(R.id.ok_btn);
			TextView cancleBtn = (TextView)layout.findViewById(R.id.cancle_btn);
			titleText.setText("确定删除？");
			okBtn.setOnClickListener(new DeleteConfirmClickListener(this,dialog));
			cancleBtn.setOnClickListener(new DeleteCancelClickListener(this,dialog));
			break;
		case R.id.left_btn:
			this.finish();
			break;
		// right_btn2 is the button labelled for saving in initView.
		case R.id.right_btn2:
			submit();
			break;
		}
	}
	/**
	 * Picture paths sent by save; submit clears the list and refills it with pictures already held
	 * as URLs.
	 */
	ArrayList<String> picPaths = new ArrayList<String>();
}
