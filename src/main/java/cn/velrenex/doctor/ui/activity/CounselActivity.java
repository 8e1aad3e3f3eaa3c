/*
 * Shows the doctor's answer counts, one row per date. onCreate asks /user/total_manager for them
 * with the access token. restoreConsultingCounts reads the parcelable list stored under
 * "consultingCountList", and bindAdapter puts an adapter over those items, each row showing its
 * qa_date and qa_count.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.velrenex.doctor.AppConfig;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.ConsultingCount;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import totem.net.HttpClient;
import totem.widget.SimpleBaseAdapter;

public class CounselActivity extends BaseTitleActivity {

	List<ConsultingCount> consultingCounts;
	private ListView listView;
	private ConsultingCountAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consult_count);
		listView = (ListView) findViewById(R.id.listView);
		setTitleVal("回答数据");
		findViewById(R.id.left_btn).setOnClickListener(
				new CounselBackClickListener(this));
		loadConsultingCounts();
	}

	private void loadConsultingCounts() {
		RequestParams params = new RequestParams();
		params.put("access_token", AppConfig.accessToken);
		HttpClient.request(this, "/user/total_manager", params,
				new ConsultingCountCallback(this));

	}

	/**
	 * Fills one item_consulting_count row per ConsultingCount, reusing row views through the
	 * holder.
	 */
	class ConsultingCountAdapter extends SimpleBaseAdapter<ConsultingCount> {

		public ConsultingCountAdapter(Context context, List<ConsultingCount> beans) {
			super(context, beans, R.layout.item_consulting_count);
		}

		@Override
		public void reuseItemView(int position, View convertView, SimpleBaseAdapter<ConsultingCount>.ViewHolder holder) {
			ConsultingCount temp = (ConsultingCount) getItem(position);
			((TextView) holder.getView(R.id.time)).setText(temp.getQa_date());
			((TextView) holder.getView(R.id.count)).setText(temp.getQa_count());
		}

	}

	/**
	 * Each call builds a new adapter over the freshly read list instead of updating the existing
	 * one.
	 */
	final void restoreConsultingCounts() {
		consultingCounts = readParcelableList(
				"consultingCountList", ConsultingCount.class);
		bindAdapter();
	}

	private void bindAdapter() {
		adapter = new ConsultingCountAdapter(this, consultingCounts);
		listView.setAdapter(adapter);
	}

	/**
	 * Umeng analytics session tracking for this screen.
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
