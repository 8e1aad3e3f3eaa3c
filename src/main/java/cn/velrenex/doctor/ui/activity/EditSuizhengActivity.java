/*
 * Edits one follow-up plan. The intent carries a patient id and a plan id, and the plan is fetched
 * when an id is present. The user can pick a date, type or dictate text, and attach images or
 * videos in an AddPicVideoLayout. On save, attachments already on the server are kept as they are,
 * and new local ones are handed to ImageUploader. When there is nothing to upload, the edit
 * request is sent straight away with name, date, text and the kept files. deletePlan posts a
 * one-item plan list marked delete, and the delete row opens a confirm dialog whose buttons are
 * handled by separate listener classes.
 */
package cn.velrenex.doctor.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrenex.doctor.AppConfig;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.SFContentData;
import cn.velrenex.doctor.model.SuiFangJiHua;
import cn.velrenex.doctor.model.SuifangFileBean;
import cn.velrenex.doctor.util.ImageUploader;
import cn.velrenex.doctor.util.JsonUtil;
import cn.velrenex.doctor.util.ListUtil;
import cn.velrenex.doctor.widget.AddPicLayout;
import cn.velrenex.doctor.widget.AddPicVideoLayout;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import totem.http.HttpClient;
import totem.widget.DateSelectDialog;

/**
 * 编辑随诊计划
 */
public class EditSuizhengActivity extends BaseTitleActivity implements View.OnClickListener {

	private InputMethodManager inputMethodManager;

	private RelativeLayout whichItemLayout;
	private RelativeLayout dateLayout;
	private LinearLayout picLayout;
	TextView timeText;
	TextView itemNameText;
	EditText contentEdit;
	private ImageView recordImage;
	/**
	 * Source of the id, name and date for deletePlan; when it is null, the delete request carries
	 * an empty plan string.
	 */
	SFContentData contentData;
	String remark = "";

	private String[] typeNames = { "首诊", "复诊", "会诊", "其他" };
	AddPicVideoLayout picVideoLayout;

	String patientId = "";
	private String caseId = ""; // 随诊编号

	private String extraText = "";
	int selectedIndex = -1;

	/**
	 * When this holds any entry, save skips the upload split and submits at once.
	 */
	private ArrayList<String> pendingPaths = new ArrayList<>();
	/**
	 * Attachments already on the server, rebuilt on each save and sent as JSON in the edit
	 * request's file field.
	 */
	ArrayList<SuifangFileBean> keptFiles = new ArrayList<>();

	private void initView() {
		// getStringExtra returns null for a missing key, so caseId can become null; the later
		// checks use TextUtils.isEmpty or a null test to cope with that.
		if (null != getIntent().getExtras()) {
			patientId = getIntent().getStringExtra("patient_id");
			caseId = getIntent().getStringExtra("bingcheng_id");
		}
		this.setRightBtn2Text("保存");
		this.setTitleVal("编辑随访");
		whichItemLayout = (RelativeLayout) this.findViewById(R.id.select_which_item);

		dateLayout = (RelativeLayout) this.findViewById(R.id.date_layout);
		timeText = (TextView) this.findViewById(R.id.select_time_text);
		itemNameText = (TextView) this.findViewById(R.id.select_item_name);
		contentEdit = (EditText) this.findViewById(R.id.result_info_content_text);
		recordImage = (ImageView) this.findViewById(R.id.baidu_record_image);
		picLayout = (LinearLayout) this.findViewById(R.id.addpic_layout);

		whichItemLayout.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		recordImage.setOnClickListener(this);
		this.findViewById(R.id.delete_text).setOnClickListener(this);

		inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Both file lists start empty, so the layout holds only what is added through
		// onActivityResult or elsewhere.
		picVideoLayout = new AddPicVideoLayout(this, new ArrayList<SuifangFileBean>(),
				new ArrayList<SuifangFileBean>(), true);
		picLayout.addView(picVideoLayout);

		// A plan is fetched only when an id came in; without one the form starts blank and
		// submitEdit sends no id.
		if (!TextUtils.isEmpty(caseId)) {
			loadPlan();
		}
		initData();
	}

	private void loadPlan() {
		// The loading indicator is shown before the request; PlanInfoCallback receives the reply.
		showLoading();
		RequestParams params = new RequestParams();
		params.put("accesstoken", AppConfig.accessToken);
		params.put("id", caseId);
		HttpClient.requestUrl(this, "https://s.service.example/api/new/visit/plan/info", params, new PlanInfoCallback(this));
	}

	// 编辑随诊
	final void submitEdit() {
		// Reads the name, date and content views at call time, so their current text is what gets
		// sent. Package access lets other classes in this package call it.
		RequestParams params = new RequestParams();
		params.put("accesstoken", AppConfig.accessToken);
		params.put("name", itemNameText.getText().toString());
		params.put("rec_date", timeText.getText().toString());
		params.put("content", contentEdit.getText().toString());
		// The id is added only for an existing plan; a null or empty caseId leaves it out.
		if (null != caseId && !caseId.equals("")) {
			params.put("id", caseId);
		}
		// The file parameter is always sent: JSON of keptFiles, or an empty string when nothing
		// was kept.
		if (!ListUtil.isEmpty(keptFiles)) {
			// 本次选择上传文件
			params.put("file", JsonUtil.toJson(keptFiles));
		} else {
			params.put("file", "");
		}
		HttpClient.requestUrl(this, "https://s.service.example/api/new/visit/plan/edit", params, new PlanEditCallback(this));
	}

	// 删除往日随诊
	final void deletePlan() {
		// Stays empty when contentData is null, and the plan parameter is then sent as an empty
		// string.
		String itemJson = "";
		if (null != contentData) {
			List<SuiFangJiHua> newPlanList = new ArrayList<SuiFangJiHua>();
			SuiFangJiHua item = new SuiFangJiHua();
			item.setId(contentData.getId());
			item.setName(contentData.getName());
			item.setRecord_date(contentData.getRec_date());
			// The single item reuses the plan's id, name and record date and sets option to
			// delete; it is posted to the save endpoint as a one-item list.
			item.setOption("delete");
			newPlanList.add(item);
			itemJson = JsonUtil.toJson(newPlanList);
		}
		RequestParams params = new RequestParams();
		params.put("accesstoken", AppConfig.accessToken);
		params.put("patient_id", patientId);
		params.put("plan", itemJson);
		HttpClient.requestUrl(this, "https://s.service.example/api/new/visit/plan/save", params, new PlanSaveCallback(this));

	}

	private void save() {
		// keptFiles is cleared first so a repeated save does not resend files gathered by an
		// earlier attempt.
		showLoading();
		keptFiles.clear();
		if (pendingPaths.size() > 0) {
			submitEdit();
		} else {
			if (!ListUtil.isEmpty(picVideoLayout.getPics())) {
				pendingPaths.clear();
				ArrayList<String> uploadPaths = new ArrayList<String>();
				ArrayList<SuifangFileBean> reUploadPaths = new ArrayList<SuifangFileBean>();

				// A file counts as already uploaded when getUrlPics contains it, by the list's
				// equals check. For example, pics [A, B] with url pics [A] keeps A and uploads B.
				if (!ListUtil.isEmpty(picVideoLayout.getUrlPics())) {
					for (SuifangFileBean p : picVideoLayout.getPics()) {
						if (!picVideoLayout.getUrlPics().contains(p)) {
							uploadPaths.add(p.getUrl());
							reUploadPaths.add(p);
						} else {
							// 已上传图片文件
							keptFiles.add(p);
						}
					}
				} else {
					// With no server-side files known, every attached file is queued for upload.
					reUploadPaths.addAll(picVideoLayout.getPics());
				}
				// If every attachment is already on the server, nothing goes to ImageUploader and
				// the edit is sent directly; otherwise PlanUploadCallback receives the upload
				// outcome.
				if (!ListUtil.isEmpty(reUploadPaths)) {
					new ImageUploader(this).upload(reUploadPaths, new PlanUploadCallback(this));
				} else {
					submitEdit();
				}
			} else {
				submitEdit();
			}
		}
	}

	private void initData() {

	}

	private void startVoiceInput() {
		Intent intent = new Intent();
		ListUtil.setupSpeechIntent(intent, context);
		// Any args string saved in the default shared preferences is passed on to the speech
		// recognizer as an extra.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		String args = pref.getString("args", "");
		if (null != args) {
			intent.putExtra("args", args);
		}
		intent.setAction("com.baidu.action.RECOGNIZE_SPEECH");
		// Request code 1 tags the recognition result; the soft keyboard is hidden after the
		// recognizer is launched.
		startActivityForResult(intent, 1);
		inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// 点击确定按钮之后的动作
			if (data != null) {
				// Every OK result is checked for a results_recognition list first, whatever its
				// request code, before the switch below handles file results.
				ArrayList<String> results = data.getStringArrayListExtra("results_recognition");
				// 1.判断识别结果是否为空
				if (results != null && results.size() > 0) {
					// 2.判断识别结果是不是空语句
					if (results.get(0).length() > 0) {
						// The text is inserted at the cursor, keeping what is on both sides. With
						// the cursor at 3 and a result of length 4, the text goes in at 3 and the
						// cursor is moved to 7.
						String result = results.get(0);
						// 3.得到光标的位置，获得焦点
						int index = contentEdit.getSelectionStart();
						// 4.在光标处插入识别结果
						contentEdit.getText().insert(index, result);
						// 5.获得新的光标，让光标移到新的位置
						contentEdit.setSelection(result.length() + index);
					}
				}
			}
			String path = "";
			SuifangFileBean p;
			switch (requestCode) {
			// Code 0 is a gallery pick: the returned URI is resolved to a file path and added as
			// an img entry.
			case 0:
				if (data != null) {
					p = new SuifangFileBean();
					p.setType("img");
					path = ListUtil.getImageAbsolutePathUrl(context, data.getData());
					p.setUrl(path);
					picVideoLayout.addPic(p);
				}
				break;
			// Code 2 is the camera. The photo path comes from AddPicLayout's static takePhotoFile
			// rather than the returned intent, and any exception here is caught and ignored.
			case 2:
				try {
					if (AddPicLayout.takePhotoFile != null) {
						p = new SuifangFileBean();
						p.setType("img");
						path = AddPicLayout.takePhotoFile.getAbsolutePath();
						p.setUrl(path);
						picVideoLayout.addPic(p);
					}
				} catch (Exception e) {
				}

				break;
			// Multi-selected photos: each path in SELECTED_PHOTOS becomes an img entry, and all
			// are added in one batch.
			case 199182:
				List<String> selectedPhoto = data.getStringArrayListExtra("SELECTED_PHOTOS");
				ArrayList<SuifangFileBean> mPath = new ArrayList<SuifangFileBean>();
				for (String mPhoto : selectedPhoto) {
					SuifangFileBean bean = new SuifangFileBean();
					bean.setType("img");
					bean.setUrl(mPhoto);
					mPath.add(bean);
				}

				if (!ListUtil.isEmpty(mPath)) {

					picVideoLayout.addPics(mPath);
				}

				break;
			// Uses the same extra key, but entries are typed video and each path is stored in
			// video_url instead of url.
			case 1992616:
				List<String> AllPhoto = data.getStringArrayListExtra("SELECTED_PHOTOS");
				ArrayList<SuifangFileBean> AllPath = new ArrayList<SuifangFileBean>();
				for (String mPhoto : AllPhoto) {
					SuifangFileBean bean = new SuifangFileBean();
					bean.setType("video");
					bean.setVideo_url(mPhoto);
					AllPath.add(bean);
				}

				if (!ListUtil.isEmpty(AllPath)) {

					picVideoLayout.addPics(AllPath);
				}

				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.right_btn2:// 保存
			save();
			break;
		case R.id.select_which_item:
			// Time.month is zero-based, so in the third month of the year the dialog is seeded
			// with month 2. VisitDateSetListener receives the chosen date.
			Time t = new Time();
			t.setToNow(); // 取得系统时间。
			int year = t.year;
			int month = t.month;
			int day = t.monthDay;
			new DateSelectDialog(context, new VisitDateSetListener(this), year, month, day).show();
			break;
		case R.id.baidu_record_image:
			startVoiceInput();
			break;
		case R.id.delete_text:
			// Not cancelable, so the dialog closes only through its own buttons.
			final AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
			builder2.setCancelable(false);
			final AlertDialog dialog2 = builder2.create();
			dialog2.show();
			// The window content is replaced only after show, because AlertDialog installs its
			// default layout when shown; the custom layout then takes its place.
			View view = LayoutInflater.from(context).inflate(R.layout.delete_dialog_layout, null);
			Window window = dialog2.getWindow();
			window.setContentView(view);
			TextView title = (TextView) view.findViewById(R.id.title_text);
			TextView ok = (TextView) view.findViewById(R.id.ok_btn);
			TextView cancle = (TextView) view.findViewById(R.id.cancle_btn);
			title.setText("确定删除？");
			ok.setOnClickListener(new DeleteConfirmListener3(this, dialog2));
			cancle.setOnClickListener(new DeleteCancelListener3(this, dialog2));

			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up its views.
		setContentView(R.layout.edit_suizhen_layout);
		initView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The MobclickAgent pause and resume calls are paired across the lifecycle for session
		// statistics.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
