/*
 * Shows the list of follow-up templates fetched from the server under the title "随访模版库". The base
 * class calls initViews, which stores self, binds an adapter to the templates list, and then sends
 * the list request with the access token. TemplateListResponseHandler and
 * TemplateItemClickListener both receive self. The screen closes itself when a "begin_suifang"
 * event message arrives.
 */
package cn.velrenex.doctor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import cn.velrenex.doctor.AppConfig;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.SfModeBean;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.ui.adapter.SfModeAdapter;
import cn.velrenex.doctor.util.event.EventMessage;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import totem.http.HttpClient;

public class SuiFangModeActivity extends BaseTSwipActivity {

	@Bind(R.id.mode_list) ListView mode_list;
	
	SfModeAdapter adapter;
	/**
	 * One list object is shared with SfModeAdapter, so the adapter shows whatever this list holds.
	 */
	ArrayList<SfModeBean> templates = new ArrayList<SfModeBean>();
	String planId = "";
	String planName = "";
	/**
	 * Set first in initViews, because setupList and loadTemplates both pass it to the adapter and
	 * handlers.
	 */
	SuiFangModeActivity self;
	@Override
	protected BaseAppCompatActivity.TransitionMode getTransitionMode() {
		return null;
	}


	@Override
	protected boolean isTitleVisible() {
		return false;
	}
	
	private void loadTemplates() {
		// The title bar is set up here, just before the request, so it happens only after the list
		// is bound.
		initTitleBar();
		setTitleText("随访模版库");
		RequestParams params = new RequestParams();
		params.put("access_token", AppConfig.accessToken);
		HttpClient.request(this, AppConfig.buildApiUrl("/api/new/visit/template/list"),
				params, new TemplateListResponseHandler(self));
	}
	
	private void setupList() {
		adapter = new SfModeAdapter(self, templates);
		mode_list.setAdapter(adapter);
		mode_list.setOnItemClickListener(new TemplateItemClickListener(self));
	}

	@Override
	protected boolean isBackEnabled() {
		return true;
	}



	@Override
	protected int getLayoutId() {
		return R.layout.activity_suifang_mode;
	}

	@Override
	protected void readExtras(Bundle extras) {
		// planId is read from the extra under patientIdKey, and planName from the extra under
		// followIdKey.
		planId = extras.getString(SuifangJihuaActivity.patientIdKey);
		planName = extras.getString(SuifangJihuaActivity.followIdKey);
	}

	@Override
	protected void onEventMessage(EventMessage event) {
		// Any other event type is ignored.
		if(event.getType().equals("begin_suifang")) {
			this.finish();
		}
	}

	@Override
	protected View createHeaderView() {
		return null;
	}

	@Override
	protected void initViews() {
		self = this;
		setupList();
		loadTemplates();
	}

	@Override
	protected boolean isSwipeEnabled() {
		return false;
	}

}
