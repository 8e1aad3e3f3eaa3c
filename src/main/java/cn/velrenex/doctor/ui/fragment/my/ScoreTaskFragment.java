/*
 * Lists points tasks fetched from the network, and a click opens TaskDetailActivity with that
 * TaskBean. getData runs from init and again on every onResume, so coming back from the detail
 * screen refreshes the list. A successful response replaces arrayList in place and tells the
 * adapter the first position whose new_task is 0.
 */
package cn.velrenex.doctor.ui.fragment.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.TaskListFeed;
import cn.velrenex.doctor.model.TaskBean;
import cn.velrenex.doctor.ui.activity.my.TaskDetailActivity;
import cn.velrenex.doctor.ui.adapter.ScoreTaskAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import totem.app.BaseFragment;

/**
 * 更多任务 fragment
 *
 */
public class ScoreTaskFragment extends BaseFragment{
	private ListView task_list;
	private ScoreTaskAdapter adapter;
	/**
	 * Backing list for the adapter, changed in place; click positions index straight into it.
	 */
	private ArrayList<TaskBean> arrayList = new ArrayList<TaskBean>();
	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_task, null);
		init(view);
		return view;
	}

	private void init(View view) {
		adapter = new ScoreTaskAdapter(getActivity(), arrayList);
		task_list = (ListView) view.findViewById(R.id.task_list);
		task_list.setOnItemClickListener(new AdapterView.OnItemClickListener()  {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The list has no header views, so the clicked position matches the index in
				// arrayList.
				TaskBean bean = arrayList.get(position);
				Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
				intent.putExtra(TaskDetailActivity.TASK_BEAN, bean);
				startActivity(intent);
			}
		});
		task_list.setAdapter(adapter);
		// The adapter was built over the still-empty list, so this only draws the initial empty
		// state.
		adapter.notifyDataSetChanged();
		getData();
	}
	@Override
	public void onResume() {
		super.onResume();
		getData();
		// This page name is paired with the onPageEnd call in onPause.
		MobclickAgent.onPageStart("DailyCenterFragment");
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("DailyCenterFragment");
		super.onPause();
	}

	private void getData(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
		Call<TaskListFeed> getTaskListCall = HttpService.getDtrConnent().postScoreTask(HttpRetrofitUtil.setAppFlag(params));
		HttpRetrofitUtil.httpResponse(mContext, false, getTaskListCall, TaskListFeed.class, new RetrofItResponse() {
			@Override
			public void beforeConnect(Object object_A) {

			}
			@Override
			public void success(Object object_A) {
				TaskListFeed taskListFeed =(TaskListFeed) object_A ;
				if (taskListFeed != null){
					// A null or empty task list keeps the previous rows, but the adapter is still
					// refreshed below.
					if (BaseUtil.isNotEmpty(taskListFeed.getData())){
						arrayList.clear();
						arrayList.addAll(taskListFeed.getData());
						// mark the first daily (non-new) task
						for (int i = 0; i < arrayList.size(); i++){
							// For new_task values 1, 1, 0, 0 this marks position 2. If no task has
							// 0, setDailyPosition is not called.
							if (arrayList.get(i).getNew_task() == 0){
								adapter.setDailyPosition(i);
								break;
							}
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
			@Override
			public void fail(String message_A, boolean isServerValidate_B) {
				// The helper's failure message is shown as a toast, and the list keeps its rows.
				showToast(message_A);
			}
		});
	}
	@Override
	public void onStop() {
		super.onStop();
	}

}
