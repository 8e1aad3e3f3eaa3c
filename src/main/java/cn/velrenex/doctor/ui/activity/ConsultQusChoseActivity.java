/*
 * Lets the doctor pick one value for a single consultation setting and sends it to the server. The
 * launching screen passes a consult tag (1 to 7), the current value and the doctor's level as
 * extras. readIntentExtras turns the tag into an option list, a title and a unit label, and
 * initList shows those options. Tapping a fixed option posts through updateServiceConfig; "自定义"
 * opens a numeric dialog whose confirm listener gets the input and the row position. onCreate must
 * call readIntentExtras before initList, because the adapter is built from options, consultType
 * and itemTag.
 */
package cn.velrenex.doctor.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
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
import cn.velrenex.doctor.ui.adapter.ConsultChoseAdapter;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import totem.net.HttpClient;

public class ConsultQusChoseActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {

	/**
	 * 选项类型代码：100、200 …… 700，与 consultType 1 至 7 对应
	 */
	int typeCode = 0;
	/**
	 * 1问答费用 2问答时限（单位小时） 3问答数量（单位个）
	 */
	int consultType;
	public static int TYPE_QA_MONEY = 1;
	public static int TYPE_QA_TIME_LIMIT = 2;
	public static int TYPE_QA_COUNT = 3;
	public static int TYPE_QA_DAY_COUNT = 4;

	public static int TYPE_FOLLOW_MONEY = 5;
	public static int TYPE_FOLLOW_TIME_LIMIT = 6;
	public static int TYPE_FOLLOW_DAY_COUNT = 7;

	/**
	 * Extra keys shared with the launching screen: EXTRA_ITEM_TAG carries the currently saved
	 * value handed to the adapter, and EXTRA_DOC_LEVEL the doctor's title used to prefill fee
	 * input.
	 */
	public static String EXTRA_CONSULT_TAG = "consult_tag";
	public static String EXTRA_ITEM_TAG = "itemtag";
	public static String EXTRA_DOC_LEVEL = "doclevel";

	private String[] options; // 配置选项
	/**
	 * Stays at this default until readIntentExtras sets a label with units; it is shown after
	 * "请输入" in the dialog title.
	 */
	private String unitLabel = "自定义内容"; // 编辑框标题中显示的内容及单位

	ConsultChoseAdapter choiceAdapter;

	Dialog editDialog;

	private String itemTag = "";

	
	String docLevel = ""; // 主任医师 副主任医师 主治医师

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consult_quse_chose_layout);
		readIntentExtras();
		initList();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	private void readIntentExtras() {
		// 1问答费用 2问答时限 3问答数量
		if (getIntent() != null && getIntent().getExtras() != null) {
			if (!getIntent().getExtras().getString(EXTRA_ITEM_TAG)
					.equals("")) {
				itemTag = getIntent().getExtras().getString(EXTRA_ITEM_TAG);
			}
			if (!"".equals(getIntent().getExtras().getString(EXTRA_DOC_LEVEL))) {
				docLevel = getIntent().getExtras().getString(
						EXTRA_DOC_LEVEL);
			}
			// getInt returns 0 for a missing key, so an absent or zero tag leaves consultType and
			// typeCode at 0 and options unset. Each case from 1 to 7 sets typeCode to the tag
			// times 100; for example, tag 5 gives 500, the fee list and the title "单次资费".
			if (getIntent().getExtras().getInt(EXTRA_CONSULT_TAG) != 0) {
				consultType = getIntent().getExtras().getInt(EXTRA_CONSULT_TAG);
				switch (consultType) {
				case 1:
					typeCode = 100;
					options = new String[] { "免费", "5", "10", "20", "50", "自定义" };
					setTitleVal("咨询资费");
					unitLabel = "咨询资费(元)";
					break;
				case 2:
					typeCode = 200;
					options = new String[] { "12", "24", "48" };
					setTitleVal("咨询时限");
					unitLabel = "咨询时限(小时)";
					break;
				case 3:
					typeCode = 300;
					options = new String[] { "无限制", "3", "5", "10", "自定义" };
					setTitleVal("提问数量");
					unitLabel = "提问数量(个)";
					break;
				case 4:
					typeCode = 400;
					options = new String[] { "无限制", "5", "10", "20", "自定义" };
					setTitleVal("咨询数量");
					unitLabel = "咨询数量(个)";
					break;
				case 5:
					typeCode = 500;
					options = new String[] { "免费", "5", "10", "20", "50", "自定义" };
					setTitleVal("单次资费");
					unitLabel = "单次资费(元)";
					break;
				case 6:
					typeCode = 600;
					options = new String[] { "12", "24", "48" };
					setTitleVal("咨询时限");
					unitLabel = "咨询时限(小时)";
					break;
				case 7:
					typeCode = 700;
					options = new String[] { "无限制", "5", "10", "20", "自定义" };
					setTitleVal("咨询数量");
					unitLabel = "咨询数量(个)";
					break;

				default:
					break;
				}
			}
		}

	}

	private void initList() {
		ListView listView = (ListView) findViewById(R.id.chose_list);
		choiceAdapter = new ConsultChoseAdapter(this, options, consultType,
				itemTag);
		listView.setAdapter(choiceAdapter);
		listView.setOnItemClickListener(this);
	}

	// 点击选项弹出编辑框
	private void showEditDialog(int posiion) {

		editDialog = new Dialog(this);
		editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		editDialog.setContentView(R.layout.edit_dialog_layout);
		Window dialogWindow = editDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		EditText editT = (EditText) editDialog.findViewById(R.id.edit_text);
		TextView editTitle = (TextView) editDialog.findViewById(R.id.edit_title);
		TextView balanceAdd = (TextView) editDialog.findViewById(R.id.ok_btn);
		// Accepts only unsigned digits with an optional decimal point, so a negative value cannot
		// be typed.
		editT.setKeyListener(new DigitsKeyListener(false,true));
		
		editTitle.setText("请输入" + unitLabel);
		balanceAdd.setText("确定");

		editT.setHint("");

		// Fee types (1 and 5) get a starting value from the doctor's title: 住院医师 or 主治医师 gives 40,
		// 副主任医师 gives 80 and 主任医师 gives 150. Any other level leaves the field empty.
		if ((consultType == 1 || consultType == 5) && !"".equals(docLevel)) {
			if(docLevel.equals("住院医师") || docLevel.equals("主治医师")){
				editT.setText("40");
			}else if(docLevel.equals("副主任医师")){
				editT.setText("80");
			}else if(docLevel.equals("主任医师")){
				editT.setText("150");
			}
		}

		editDialog.findViewById(R.id.ok_btn).setOnClickListener(
				new EditDialogConfirmListener(this, editT, posiion));

		editDialog.findViewById(R.id.cancle_btn).setOnClickListener(
				new EditDialogCancelListener(this));

		dialogWindow.setGravity(Gravity.CENTER);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.alpha = 1f;
		dialogWindow.setAttributes(lp);
		editDialog.show();

	}
	
	
	/**
	 * consultType picks the server key, for example 3 gives qa_count and 6 gives
	 * follow_time_limit. A consultType outside 1 to 7 leaves the key empty. The callback receives
	 * the row position and the normalized value.
	 */
	final void updateServiceConfig(final int resultPosition, final String configValue) {
		RequestParams params = new RequestParams();
		params.put("access_token", AppConfig.accessToken);
		String key = "";
//		1问答费用 2问答时限 3问答数量 
		switch (consultType) {
		case 1:
			key = "qa_money";
			break;
		case 2:
			key = "qa_time_limit";
			break;
		case 3:
			key = "qa_count";
			break;
		case 4:
			key = "qa_day_count";
			break;
		case 5:
			key = "follow_money";
			break;
		case 6:
			key = "follow_time_limit";
			break;
		case 7:
			key = "follow_day_count";
			break;
		}
		
		String tempConfigValue = configValue;
		// The labels "免费" and "无限制" are sent as "0"; a plain number such as "20" passes through
		// unchanged.
		if(tempConfigValue.equals("免费") || tempConfigValue.equals("无限制")){
			tempConfigValue = "0";
		}
		
		params.put("type", key);
		params.put("value", tempConfigValue);

		HttpClient.request(ConsultQusChoseActivity.this, "/doctor/updateserviceconfignew",
				params, new UpdateConfigCallback(ConsultQusChoseActivity.this,resultPosition,tempConfigValue ));

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// "自定义" rows need typed input, so they open the dialog instead of posting directly.
		if (options[position].equals("自定义")) {
			showEditDialog(position);
		} else {
			String configValue = "" ;
			// Row 0 sends "0" only when the list has a single entry. "无限制" is turned into "99999"
			// here, before updateServiceConfig sees it, while "免费" keeps its label and becomes "0"
			// there.
			if(position == 0 && position == (options.length - 1)){
				configValue = "0" ;
			}else if(options[position].equals("无限制")){
				configValue = "99999" ;
			}else{
				configValue = options[position];
			}
			updateServiceConfig(position, configValue);
		}

	}

	/**
	 * Umeng analytics session tracking follows this screen's pause and resume.
	 */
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
