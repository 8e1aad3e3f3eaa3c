/*
 * Lists the downloadable attachments of one article, identified by the art_id extra, and emails a
 * chosen attachment to an address. onCreate wires the list and adapter to downloads, then posts
 * the access token and art_id to the attach endpoint, and AttachCallback receives the response. A
 * row's send button reaches onSendEmailClick, which opens a dialog prefilled with the last used
 * address. sendMail stores a non-empty address in the email preferences and posts it with the
 * article and attachment ids.
 */
package cn.velrenex.doctor.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.velrenex.doctor.AppConfig;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.DownLoadBean;
import cn.velrenex.doctor.ui.adapter.DownLoadAdapter;
import cn.velrenex.doctor.ui.adapter.DownLoadAdapter.SendEmailCallBack;
import cn.velrenex.doctor.util.ListUtil;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import totem.http.HttpClient;

/**
 * @Description 资料下载页
 * 
 */
public class LoadListActivity extends BaseTitleActivity implements
		SendEmailCallBack {
	private ListView listView;
	/**
	 * Stays empty when the intent carries no extras, and is then sent as an empty art_id.
	 */
	private String artId = "";
	DownLoadAdapter adapter;
	/**
	 * Backing list handed to the adapter; onSendEmailClick reads attachment ids from it by row
	 * position.
	 */
	ArrayList<DownLoadBean> downloads = new ArrayList<DownLoadBean>();
	Activity activity;
	Dialog emailDialog;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.load_list_layout);
		activity = this;
		setTitleVal("下载资料");
		initList();
		loadAttachments();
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

	private void initList() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			artId = getIntent().getExtras().getString("art_id");
		}
		listView = (ListView) findViewById(R.id.down_list);
		listView.setOnItemClickListener(new ItemClickListener(this));
		adapter = new DownLoadAdapter(LoadListActivity.this, downloads);
		adapter.setSendEmailCallBack(this);
		listView.setAdapter(adapter);
	}

	/**
	 * Builds a new title-less dialog on each call and keeps it in emailDialog; attachId travels
	 * into OkClickListener, while the text watcher gets the OK button.
	 */
	private void showEmailDialog(final String attachId) {
		emailDialog = new Dialog(activity);
		emailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		emailDialog.setContentView(R.layout.edit_dialog_layout);

		// The address saved by sendMail under email_text, or empty on first use.
		String emailStr = activity.getSharedPreferences("email",
				Context.MODE_PRIVATE).getString("email_text", "");

		// 获取对话框所在的窗体
		Window dialogWindow = emailDialog.getWindow();
		// 获取窗体属性
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		// 获取控件
		final EditText editText = (EditText) emailDialog
				.findViewById(R.id.edit_text);
		final TextView okBtn = (TextView) emailDialog
				.findViewById(R.id.ok_btn);

		// 输入框的非空监听
		editText.addTextChangedListener(new EmailTextWatcher(this,okBtn));
		if (emailStr != null) {
			editText.setText(emailStr);
		}
		emailDialog.findViewById(R.id.ok_btn).setOnClickListener(new OkClickListener(this,editText,attachId));
		emailDialog.findViewById(R.id.cancle_btn).setOnClickListener(new CancelClickListener(this));
			
		// 设置window属性
		dialogWindow.setGravity(Gravity.CENTER);
		// Only height and alpha change: the height wraps the content, and alpha 1.0 keeps the
		// window fully opaque.
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.alpha = 1.0f;
		// 将属性设置给窗体
		dialogWindow.setAttributes(lp);

		emailDialog.show();

	}

	final void sendMail(String emailStr, String attachId) {
		RequestParams params = new RequestParams();
		params.put("access_token", AppConfig.accessToken);
		params.put("art_id", artId);
		params.put("mail", emailStr);
		params.put("attach_id", attachId);
		// Only a non-empty address is stored, so an empty send leaves the previous prefill in
		// place.
		if (emailStr != null && !"".equals(emailStr)) {
			SharedPreferences message = activity.getSharedPreferences("email",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = message.edit();
			editor.putString("email_text", emailStr);
			editor.apply();
			editor.commit();
		}
		HttpClient.post(this, "https://s.clinic.example/api/v1/news/article/sendMail", params,
				new SendMailCallback(this));
	}

	private void loadAttachments() {
		RequestParams params = new RequestParams();
		params.put("access_token", AppConfig.accessToken);
		params.put("art_id", artId);
		HttpClient.post(this, "https://s.clinic.example/api/v1/news/article/attach", params,
				new AttachCallback(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		}
	}

	@Override
	public void onSendEmailClick(int position) {
		// Ignores positions outside the list, e.g. position 3 when only 3 downloads exist.
		if (!ListUtil.isEmpty(downloads) && downloads.size() > position) {
			DownLoadBean download = downloads.get(position);
			showEmailDialog(download.getAttach_id());
		}

	}
}
