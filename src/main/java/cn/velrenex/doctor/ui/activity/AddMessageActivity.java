/*
 * Lets a user pick info items for one patient and save them. onCreate reads the patient id from
 * the intent, then fetchItemList requests the item list, and AddMessageListCallback handles the
 * reply. Tapping a row toggles its position in selectedPositions and hands that list to the
 * adapter; the custom row opens an input dialog instead. The right title button calls
 * submitSelected, which turns the chosen beans and any custom text into JSON and posts it through
 * uploadInfo. Positions index into beans, so beans must still match the rows shown when a submit
 * runs.
 */
package cn.velrenex.doctor.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.velrenex.doctor.AppConfig;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.AddMessageBean;
import cn.velrenex.doctor.ui.adapter.AddMessageAdapter;
import cn.velrenex.doctor.util.JsonUtil;
import cn.velrenex.doctor.util.ToastUtil;
import totem.net.HttpClient;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddMessageActivity extends BaseTitleActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	ListView messageList;
	AddMessageAdapter adapter;
	/**
	 * Read from the "patient_id" extra in initView; stays null when the intent carries no extras.
	 */
	private String patientId;
	Dialog dialog;
	ArrayList<AddMessageBean> beans = new ArrayList<AddMessageBean>();

	/**
	 * Selected row positions stored as decimal strings, e.g. "3"; submitSelected parses each back
	 * to an int to index beans.
	 */
	private ArrayList<String> selectedPositions = new ArrayList<String>();

	/**
	 * Scratch flag for onItemClick's search: true after a non-matching entry, false once the
	 * tapped position is found.
	 */
	private boolean toggled = false;

	private void initView() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			patientId = getIntent().getExtras().getString("patient_id");
		}
		setTitleVal("添加信息");
		setRightBtn2Text("完成");
		messageList = (ListView) findViewById(R.id.add_messaage);
		messageList.setOnItemClickListener(this);
	}

	/**
	 * Posts the already serialized addinfo JSON with the token and patient id;
	 * AddMessageSaveCallback handles the response.
	 */
	private void uploadInfo(String addinfo) {
		RequestParams params = new RequestParams();
		params.put("accesstoken", AppConfig.accessToken);
		params.put("patient_id", patientId);
		params.put("addinfo", addinfo);

		HttpClient.request(this,
				"https://s.service.example/api/new/visit/info/savelist",
				params, new AddMessageSaveCallback(
						AddMessageActivity.this));
	}

	private void fetchItemList() {

		RequestParams params = new RequestParams();
		params.put("accesstoken", AppConfig.accessToken);
		params.put("patient_id", patientId);

		HttpClient.request(this,
				"https://s.service.example/api/new/visit/info/addlist", params,
				new AddMessageListCallback(AddMessageActivity.this));

	}

	/**
	 * With no selections, any non-empty otherContent is sent alone as an "other" entry carrying
	 * the typed text; with neither, only a toast is shown.
	 */
	final void submitSelected(String otherContent) {
		// Each selection becomes a {type, title} map taken from its bean, and custom text is
		// appended last: selections ["0","2"] plus text "x" give three entries, the third typed
		// "other".
		if (selectedPositions != null && selectedPositions.size() > 0) {
			List<Map<String, String>> infos = new ArrayList<Map<String, String>>();
			for (int i = 0; i < selectedPositions.size(); i++) {
				Map<String, String> info = new HashMap<String, String>();
				int value = Integer.parseInt(selectedPositions.get(i));
				AddMessageBean bean = beans.get(value);
				info.put("type", bean.getType());
				info.put("title", bean.getTitle());
				infos.add(info);
			}
			if (!"".equals(otherContent)) {
				Map<String, String> infoCustom = new HashMap<String, String>();
				infoCustom.put("type", "other");
				infoCustom.put("title", otherContent);
				infos.add(infoCustom);
			}
			uploadInfo(infos.size() > 0 ? JsonUtil.toJson(infos) : "");
		} else {
			if (!"".equals(otherContent)) {
				List<Map<String, String>> infos = new ArrayList<Map<String, String>>();
				Map<String, String> info = new HashMap<String, String>();
				info.put("type", "other");
				info.put("title", otherContent);
				infos.add(info);
				uploadInfo(infos.size() > 0 ? JsonUtil.toJson(infos) : "");
			} else {
				ToastUtil.show(this, "你还没有添加任何信息");
			}
		}

	}

	private void showCustomDialog() {
		dialog = new Dialog(AddMessageActivity.this);
		// Must come before setContentView, because Android rejects window feature requests once
		// content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.edit_dialog_layout);
		Window window = dialog.getWindow();
		// Changes to these attributes only take effect when they are passed back through
		// setAttributes below.
		WindowManager.LayoutParams lp = window.getAttributes();
		EditText editText = (EditText) dialog.findViewById(R.id.edit_text);
		editText.setHint("输入名称");
		TextView title = (TextView) (dialog.findViewById(R.id.edit_title));
		TextView okBtn = (TextView) (dialog.findViewById(R.id.ok_btn));
		title.setText("自定义信息");
		dialog.findViewById(R.id.ok_btn).setOnClickListener(
				new CustomInfoConfirmListener(this, editText)
				);
		dialog.findViewById(R.id.cancle_btn).setOnClickListener(
				new CustomInfoCancelListener(this));

		window.setGravity(Gravity.CENTER);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.alpha = 1.0f;
		window.setAttributes(lp);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		default:
			break;
		case R.id.left_btn:
			finish();
			break;
		case R.id.right_btn2:
			// Submits with no custom text, so only selected rows are sent; with none selected, the
			// toast is shown and nothing is posted.
			submitSelected("");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_msg_layout);
		initView();
		// initView must run first so patientId is set before fetchItemList puts it into the
		// request.
		fetchItemList();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Matched by row title, so the custom row never enters selectedPositions.
		if (beans.get(position).getTitle().equals("自定义")) {
			showCustomDialog();
		} else {
			// 再次点击已选中的条目则取消选中，否则加入选中列表
			if (selectedPositions.size() != 0) {
				// Worked example: with ["2","5"] selected, tapping 5 first sees "2" (toggled
				// true), then "5", which is removed with toggled reset, so nothing is added;
				// tapping 7 leaves toggled true after both checks, so 7 is appended.
				for (int i = 0; i < selectedPositions.size(); i++) {
					if (selectedPositions.get(i).equals(position + "")) {
						selectedPositions.remove(i);
						toggled = false;
						break;
					} else {
						toggled = true;
					}
				}
				if (toggled) {
					toggled = false;
					selectedPositions.add(position + "");
				}
			} else {
				selectedPositions.add(position + "");
			}

			adapter.setSelect(selectedPositions);
			adapter.notifyDataSetChanged();
		}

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
