/*
 * Shows a patient's basic information as a list whose rows can be edited. Every onResume posts the
 * access token and patient id to the visit info endpoint, and FetchVisitInfoCallback receives the
 * response. onItemClick routes by row: the position past the last entry opens AddMessageActivity,
 * and the name and age rows do nothing. The first-visit-date row opens a date picker, the group
 * row opens GroupsChooseActivity for a result, and other rows open HzMsgEditActivity. A chosen
 * group returns through onActivityResult to saveVisitInfo.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.velrenex.doctor.AppConfig;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.AddMessageBean;
import cn.velrenex.doctor.model.Group;
import cn.velrenex.doctor.ui.adapter.HuanZheMessageAdapter;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import totem.http.HttpClient;
import totem.widget.DatePickerDialog;

/**
 * 
 * @Description 患者基本资料页
 * 
 */
public class HuanZheMessage extends BaseTitleActivity implements
		OnItemClickListener {
	/**
	 * Rows indexed by list position in onItemClick and saveVisitInfo.
	 */
	ArrayList<AddMessageBean> messages = new ArrayList<AddMessageBean>();
	private String patientId;
	View headerView;
	ListView listView;
	HuanZheMessageAdapter adapter;
	private int fromIndex;// 该活动的上级页面源头
	Group selectedGroup;
	/**
	 * The row being edited, set when the group row is tapped and read by saveVisitInfo for the id
	 * and type to send.
	 */
	int editPosition;
	String content;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.huan_zhe_layout);
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetched on every resume, so returning from the add or edit screens requests the data
		// again.
		fetchVisitInfo();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private String[] labels = new String[] { "姓名", "年龄", "分组", "住院号", "初诊时间", "诊断", "病情描述" };
	private String[] keys = new String[] { "name", "age", "group_name",
			"hospital", "chuzhen_date", "zhenduan", "miaoshu" };

	@SuppressWarnings("deprecation")
	final void fetchVisitInfo() {// 获取患者信息
		showLoading();
		RequestParams params = new RequestParams();
		params.put("accesstoken", AppConfig.accessToken);
		params.put("patient_id", this.patientId);
		HttpClient.post(this, "https://s.clinic.example/api/new/visit/info", params,
				new FetchVisitInfoCallback(this));
	}

	private void initView() {
		setTitleVal("患者基本资料");
		setRightBtn2Text("完成");
		headerView = View.inflate(this, R.layout.hz_message_add, null);
		if (getIntent() != null && getIntent().getExtras() != null) {
			patientId = getIntent().getExtras().getString("patient_id");
			// getInt gives 0 when from_index is absent, which matches no case in saveVisitInfo, so
			// no from parameter is sent.
			fromIndex = getIntent().getExtras().getInt("from_index");
		}
		listView = (ListView) findViewById(R.id.huanzhe_messaage);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.right_btn2:
			finish();
			break;
		}
	}

	/**
	 * 保存修改信息
	 * 
	 * @param group
	 *            如果为null时获取content即可
	 */
	@SuppressWarnings("deprecation")
	public void saveVisitInfo(Group group) {
		AddMessageBean addMessageBean = null;
		// A null entry at editPosition stops with a toast before any request is built.
		if (editPosition != -1) {
			addMessageBean = messages.get(editPosition);
			if (addMessageBean == null) {
				this.showToast("信息不完整");
				return;
			}
		}

		// Content comes from the group name plus group_id when a group is passed, otherwise from
		// the content field alone.
		RequestParams params = new RequestParams();
		params.put("accesstoken", AppConfig.accessToken);
		params.put("patient_id", this.patientId);
		// 如果分组修改的话传分组id
		if (group != null) {
			params.put("content", group.getGroup_name());
			params.put("group_id", group.getGroup_id());
		} else {
			params.put("content", this.content);
		}
		params.put("file", "");
		params.put("id", addMessageBean.getId() + "");
		params.put("type", addMessageBean.getType());
		// Maps the source screen to the from parameter: 1 sends follow, 5 sends visit, 6 sends
		// keshi, and fromIndex 2 adds nothing.
		if (fromIndex != -1) {
			switch (fromIndex) {
			case 1:
				params.put("from", "follow");
				break;
			case 5:
				params.put("from", "visit");
				break;
			case 6:
				params.put("from", "keshi");
				break;
			default:
				break;
			}
		}

		HttpClient.post(this, "https://s.clinic.example/api/new/visit/info/edit", params,
				new SaveVisitInfoCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 200 with data is handled; the request code is not compared.
		if (resultCode == 200 && data != null) {
			if (!data.getParcelableExtra("data").equals("")) {
				selectedGroup = data.getParcelableExtra("data");
				if (selectedGroup != null
						&& !TextUtils.isEmpty(selectedGroup.getGroup_name())) {
					saveVisitInfo(selectedGroup);// 保存修改分组
				}
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A position equal to messages.size(), one past the last entry, opens the add screen
		// instead of an edit screen.
		if (position == messages.size()) {
			startActivity(new Intent(HuanZheMessage.this,
					AddMessageActivity.class).putExtra("patient_id",
					patientId));

		} else {
			AddMessageBean addMessage = messages.get(position);
			// 姓名和年龄不能编辑
			if (addMessage != null && !addMessage.getTitle().equals("姓名")
					&& !addMessage.getTitle().equals("年龄")) {
				if (addMessage.getTitle().equals("初诊时间")) {
					// Today's date seeds the picker, and DateSetCallback receives the tapped row
					// position.
					Time now = new Time();
					now.setToNow();
					int year = now.year;
					int month = now.month;
					int day = now.monthDay;
					new DatePickerDialog(context, new DateSetCallback(this,
							position), year, month, day).show();
				} else if (addMessage.getTitle().equals("分组")) {
					// An empty group id is still sent as an empty originalContent extra rather
					// than null.
					String groupId = "";
					if (!TextUtils.isEmpty(addMessage.getGroup_id())) {
						groupId = addMessage.getGroup_id();
					}
					Intent intent = new Intent(context,
							GroupsChooseActivity.class);
					intent.putExtra("originalContent", groupId);
					startActivityForResult(intent, 20);
					// Recorded for saveVisitInfo, which runs when the chooser returns a group.
					editPosition = position;
				} else {
					Intent intent = new Intent(HuanZheMessage.this,
							HzMsgEditActivity.class);
					intent.putExtra("addMessageBean", addMessage);
					intent.putExtra("position", position);
					intent.putExtra("patient_id", patientId);
					startActivity(intent);
				}
			}
		}
	}
}
