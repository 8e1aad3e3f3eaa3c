/*
 * Edits one saved phrase. The text arrives in the content extra and fills the editor, and
 * useful_id, when present, names the phrase being changed. Save and back clicks go to
 * EditUserfulSaveListener and EditUserfulBackListener, each given this activity.
 */
package cn.velrenex.doctor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.velrenex.doctor.R;

import com.umeng.analytics.MobclickAgent;

/**
 * 编辑常用语
 */
public class EditUserfulActivity extends BaseTitleActivity {
	EditText contentEdit;

	String usefulId;

	String recordUrl = "/api/new/automsg/record";
	String updateUrl = "/api/new/automsg/update";

	String content = "";

	private void initView() {
		findViewById(R.id.left_btn).setOnClickListener(new EditUserfulBackListener(this));
		this.setTitleVal("添加常用语");
		this.setRightBtn2Text("保存");
		contentEdit = (EditText) this.findViewById(R.id.edit_desc_text);

		// The grouping and delete rows of the shared layout are hidden here.
		this.findViewById(R.id.chose_grouping).setVisibility(View.GONE);
		findViewById(R.id.del_perple).setVisibility(View.GONE);
		if (null != getIntent().getExtras()) {
			String TAG = getIntent().getExtras().getString("content");
			// Empty or missing content leaves the editor blank, and usefulId stays null when no id
			// was passed.
			if (null != TAG && !TAG.equals("")) {
				contentEdit.setText(TAG);
			}
			if (null != getIntent().getStringExtra("useful_id")) {
				usefulId = getIntent().getStringExtra("useful_id");
			}
		}
		this.findViewById(R.id.right_btn2).setOnClickListener(new EditUserfulSaveListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_desc_layout);
		initView();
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
