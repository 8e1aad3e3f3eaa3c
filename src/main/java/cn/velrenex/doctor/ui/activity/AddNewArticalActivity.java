/*
 * Composes a forum post with a title, body text, pictures and voice-dictated text, then publishes
 * it. initView wires the views, takes the group from the intent's parcelable and the tag from its
 * extras, and onCreate then asks the server for the group types. A tap on publish first checks the
 * text; uploadImages then either uploads the local pictures through ImageUploader, whose callback
 * receives this activity, or goes straight to publishArticle. publishArticle posts the title, the
 * content, the comma-joined image urls and the group's quanzi_id. The emoji button's tag records
 * whether the keyboard icon or the face icon is showing, and toggleInputMode reads it to pick the
 * next state.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velrenex.doctor.AppConfig;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.GroupTypeBean;
import cn.velrenex.doctor.util.AppPreferences;
import cn.velrenex.doctor.util.ImageUploader;
import cn.velrenex.doctor.util.ListUtil;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.widget.AddPicLayout;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import totem.net.HttpClient;

/**
 * 
 * 新建论坛发帖界面
 */
public class AddNewArticalActivity extends BaseTitleActivity implements
		View.OnClickListener {

	/**
	 * Static, so the tag id from the latest handleIntent call is shared by every instance of this
	 * activity; it is -1 when no tag extra was passed.
	 */
	private static int articleTag;

	private TextView tagView;
	public static String GROUP_TYPE_KEY = "group_type_bean";
	List<GroupTypeBean> groupTypes;
	private ImageView picButton;// 加图按钮
	private ImageView iconButton;// 表情按钮
	private ImageView speakButton;// 语音按钮
	private LinearLayout picButtonLayout;
	private LinearLayout speakButtonLayout;
	private LinearLayout yuyinLayout;
	private LinearLayout iconButtonLayout;
	private TextView publishView;
	private EditText contentEdit;
	private EditText titleEdit;
	private boolean emojiShown = false;
	private AddPicLayout picLayout;
	private LinearLayout picContainer;
	private InputMethodManager inputMethodManager;
	/**
	 * Set to this in onCreate before initView, and used where an explicit activity reference is
	 * passed, such as the uploader and the publish toast.
	 */
	private AddNewArticalActivity self;
	/**
	 * Read from the "isVaild" preference in initView; -1 when the preference is absent.
	 */
	private int validFlag = 0;
	String[] pathArray = new String[] {};
	ArrayList<String> uploadedUrls = new ArrayList<String>();
	private GroupTypeBean groupType = new GroupTypeBean();
	private int articleTagId;// 新建帖子时的标签id
	private String tagName;// 新建帖子时的标签名称
	private Handler handler = new ArticleHandler(this);

	private void initView() {

		tagView = (TextView) (findViewById(R.id.tv_choice));
		if (getIntent() != null && getIntent().getExtras() != null) {
			// This may return null, and groupType then keeps its default bean; publishArticle reads
			// groupType.getQuanzi_id() without a check.
			GroupTypeBean bean = getIntent().getExtras().getParcelable(GROUP_TYPE_KEY);
			if (bean != null) {
				groupType = bean;
				tagView.setText(groupType.getName());
			}
		}

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		picButton = (ImageView) (findViewById(R.id.bottom_add_input_picbtn));
		iconButton = (ImageView) (findViewById(R.id.bottom_add_input_iconbtn));
		speakButton = (ImageView) (findViewById(R.id.bottom_add_input_speakbtn));
		picButtonLayout = (LinearLayout) (findViewById(R.id.bottom_add_input_picbtn_layout));
		speakButtonLayout = (LinearLayout) (findViewById(R.id.bottom_add_input_speakbtn_layout));
		yuyinLayout = (LinearLayout) (findViewById(R.id.chose_yuyin));
		iconButtonLayout = (LinearLayout) (findViewById(R.id.bottom_add_input_iconbtn_layout));
		picButtonLayout.setOnClickListener(this);
		speakButtonLayout.setOnClickListener(this);
		yuyinLayout.setOnClickListener(this);
		iconButtonLayout.setOnClickListener(this);
		publishView = (TextView) (findView(R.id.tv_publish));
		contentEdit = (EditText) (findView(R.id.article_content_edittext));
		publishView.setOnClickListener(this);
		contentEdit = (EditText) (findViewById(R.id.article_content_edittext));
		titleEdit = (EditText) (findViewById(R.id.article_title));

		picLayout = new AddPicLayout(this, new ArrayList<String>(),
				new ArrayList<String>(), false);
		picContainer = (LinearLayout) (findViewById(R.id.addpic_layout));
		picContainer.addView(picLayout);
		picContainer.setVisibility(View.VISIBLE);

		validFlag = AppPreferences.PrefUtil
				.getInt(context, "isVaild", -1);

		contentEdit.setOnTouchListener(new ContentTouchListener(this));

		// Runs after the group name is shown, so a non-empty tag name from the intent replaces it
		// in tagView.
		handleIntent();
	}

	final void publishArticle() {
		// Skipped once isDestroyed is set, so no loading view is shown on a finished activity.
		if (!isDestroyed)
			showLoading();

		RequestParams params = new RequestParams();
		String uploadedImgStr = "";
		// Joins the urls with commas, e.g. ["a","b","c"] gives "a,b,c"; an empty list leaves "" in
		// imgs.
		if (!ListUtil.isEmpty(uploadedImgs)) {
			int index = 0;
			for (String item : uploadedImgs) {
				if (index == 0) {
					uploadedImgStr += item;
				} else {
					uploadedImgStr += "," + item;
				}
				index++;
			}

		}

		params.put("accesstoken", AppConfig.accessToken);
		params.put("title", titleEdit.getText().toString());
		params.put("content", contentEdit.getText().toString());
		params.put("imgs", uploadedImgStr);
		params.put("quanzi_id", groupType.getQuanzi_id());

		HttpClient.request(this,
				"https://dtr.service.example/api/v1/topic/create", params,
				new PublishCallback(this));

	}

	private void loadGroupTypes() {
		RequestParams params = new RequestParams();
		params.put("accesstoken", AppConfig.accessToken);
		params.put("all", "all");

		// Sends the token and all=all; GroupTypeCallback handles the reply.
		HttpClient.request(this,
				"https://dtr.service.example/api/v1/topics/t_type", params,
				new GroupTypeCallback(this));

	}

	private void handleIntent() {
		Intent intent = getIntent();

		if (intent != null) {

			// -1 when the extra is missing; the value is copied into the static articleTag as
			// well.
			articleTagId = intent.getIntExtra("from_artical_tag", -1);
			articleTag = articleTagId;
			tagName = intent.getStringExtra("from_artical_name");
			if (tagName != null && !tagName.equals("")) {
				tagView.setText(tagName);
			}
		}

	}

	final void showPicLayout() {
		picContainer.setVisibility(View.VISIBLE);
		picButton.setImageResource(R.drawable.sendimage_icon_normal);
		// Tag 1 is the state that showKeyboardIcon also sets, so the next toggleInputMode shows
		// the soft keyboard and restores the face icon.
		iconButton.setTag(1);
	}

	private void resetPicIcon() {
		picButton.setImageResource(R.drawable.sendimage_icon_normal);
	}

	final void showKeyboardIcon() {
		iconButton.setImageResource(R.drawable.widget_bar_keyboard);
		iconButton.setTag(1);
	}

	private void showFaceIcon() {
		iconButton.setImageResource(R.drawable.widget_bar_face_normal);
		iconButton.setTag(null);
	}

	private void toggleInputMode() {
		// A null tag means the face icon is showing: the keyboard is hidden, and message 20 is
		// posted to ArticleHandler 100 ms later.
		if (iconButton.getTag() == null) {
			inputMethodManager.hideSoftInputFromWindow(contentEdit
					.getWindowToken(), 0);
			handler.sendEmptyMessageDelayed(20, 100);
		} else {
			inputMethodManager.showSoftInput(contentEdit, 0);

			showFaceIcon();
		}
	}

	/**
	 * Kept across publish taps: once it holds any url, uploadImages skips uploading and publishes
	 * with its contents.
	 */
	ArrayList<String> uploadedImgs = new ArrayList<String>();

	private void uploadImages() {
		// Worked example: pics [p1, u1, p2] with urlPics [u1] puts u1 into uploadedImgs and sends
		// p1 and p2 to ImageUploader; if every picture is already a url, publishing happens at
		// once.
		if (uploadedImgs.size() <= 0) {
			if (!ListUtil.isEmpty(picLayout.getPics())) {
				uploadedImgs.clear();
				ArrayList<String> unUploadPics = new ArrayList<String>();
				if (!ListUtil.isEmpty(picLayout.getUrlPics())) {
					// 已是网络地址的图片不再上传
					for (String path : picLayout.getPics()) {
						if (!picLayout.getUrlPics().contains(path)) {
							unUploadPics.add(path);
						} else {
							uploadedImgs.add(path);
						}
					}
				} else {
					unUploadPics.addAll(picLayout.getPics());
				}
				if (!ListUtil.isEmpty(unUploadPics)) {
					new ImageUploader(self).upload(unUploadPics,
							new ImageUploadCallback(this));
				} else {
					publishArticle();
				}
			} else {
				publishArticle();
			}
		} else {
			publishArticle();
		}

	}

	private void initEmpty() {
	}

	private void startVoiceRecognition() {

		Intent intent = new Intent();
		// 设置语音识别参数
		ListUtil.putSpeechParams(intent, context);
		// 获取预设默认值
		String args = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("args", "");
		if (args != null) {
			intent.putExtra("args", args);
		}
		intent.setAction("com.baidu.action.RECOGNIZE_SPEECH");
		// Request code 1 comes back through onActivityResult, where the first recognition result
		// is inserted at the cursor.
		startActivityForResult(intent, 1);

		// 打开语音输入时隐藏当前键盘
		inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(),
				0);
	}

	public void btnBack(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled; cancelled picks and dictation are ignored.
		if (resultCode == RESULT_OK) {
			if (data != null) {
				ArrayList<String> rs = data
						.getStringArrayListExtra("results_recognition");
				// Inserts the first result at the cursor and moves the cursor past it: a cursor at
				// 3 with a 4-character result ends at 7.
				if (rs != null && rs.size() > 0) {
					if (rs.get(0).length() > 0) {
						String content = rs.get(0);
						int index = contentEdit.getSelectionStart();
						Editable edit = contentEdit.getText();
						edit.insert(index, content);
						contentEdit.setSelection(index + content.length());
					}
				}
				switch (requestCode) {
				// Code 0 converts the returned Uri into a file path; code 2 reads the shared
				// AddPicLayout.takePhotoFile.
				case 0:
					String path = ListUtil.getPath(context, data.getData());
					picLayout.addPic(path);
					break;
				case 2:
					if (AddPicLayout.takePhotoFile != null) {
						picLayout.addPic(AddPicLayout.takePhotoFile
								.getAbsolutePath());
					}
					break;
				default:
					break;
				}
			} else {
				// A camera capture can return no Intent, so code 2 still adds takePhotoFile's path
				// when data is null.
				try {
					if (requestCode == 2
							&& AddPicLayout.takePhotoFile != null) {
						String imagePath = AddPicLayout.takePhotoFile
								.getAbsolutePath();
						picLayout.addPic(imagePath);
					}
				} catch (Exception e) {
				}
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_publish:
			// Requires both fields to be non-empty and the content to have at least 5 characters:
			// "hello" passes, "hi" shows the toast.
			if (TextUtils.isEmpty(titleEdit.getText().toString())
					|| TextUtils.isEmpty(contentEdit.getText().toString())
					|| contentEdit.getText().toString().length() < 5) {
				Toast.makeText(self, "内容和标题不能为空且内容字数不能小于五个", Toast.LENGTH_SHORT)
						.show();
			} else {
				showLoading();
				uploadImages();
			}
			break;
		case R.id.bottom_add_input_iconbtn_layout:
			if (emojiShown) {
				resetPicIcon();
				toggleInputMode();
			}
			break;
		case R.id.chose_yuyin:

			resetPicIcon();
			picButton.setImageResource(R.drawable.sendimage_icon_normal);
			startVoiceRecognition();
			break;
		case R.id.bottom_add_input_speakbtn_layout:
			resetPicIcon();
			picButton.setImageResource(R.drawable.sendimage_icon_normal);
			startVoiceRecognition();
			break;
		case R.id.bottom_add_input_picbtn_layout:
			// Caps the picture count at 100 before the picker dialog is opened.
			if (picLayout.picPath.size() >= 100) {
				ToastUtil.show(context, "最多可添加100张图片");
			} else {
				picLayout.showDia();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_add_article_layout);
		hideTitleLayout();
		// self must be set before initView and any click handler that uses it.
		self = this;
		initView();
		// Group types are requested only after initView has filled groupType from the intent.
		loadGroupTypes();
		initEmpty();

	}
}
