/*
 * Lists the entries returned by the follow manager endpoint for the signed-in doctor, and can
 * confirm or decline one. initViews binds the views, turns off load-more and wires
 * FollowRefreshListener and FollowItemClickListener. It then loads the list at once and asks the
 * running MainActivity, if any, to refresh its notice. loadFollowManager always fetches page 1
 * with a limit of 20. confirmFollow sends a chat id and an agree value to the confirm endpoint,
 * and FollowConfirmCallback handles the reply. The analytics calls here track the activity session
 * rather than a named page.
 */
package cn.velrenex.doctor.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.velrenex.doctor.AppConfig;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.PatientInfo;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.adapter.FollowRequestListAdapter;
import cn.velrenex.doctor.util.AppPreferences;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import totem.app.BaseFragment;
import totem.http.HttpClient;

public class NotificationFollowFragment extends BaseFragment{

	ListView listView;
	
	List<PatientInfo> patients;
	
	FollowRequestListAdapter adapter;
	
	RelativeLayout noDataView;

    HybRefreshLayout refreshLayout;

    /**
     * Because it also starts the load, every new view sends a request.
     */
    private void initViews(View view) {
        noDataView = (RelativeLayout) view.findViewById(R.id.no_data_view);
        listView = (ListView) view.findViewById(R.id.x_lv_follow_manager);
        refreshLayout = (HybRefreshLayout) view.findViewById(R.id.hyb_refresh);
        // Load-more stays off because only the first page is ever requested.
        refreshLayout.setCanLoadMore(false);
        refreshLayout.setLayoutRefreshListener(new FollowRefreshListener(this));
        listView.setOnItemClickListener(new FollowItemClickListener(this));
        loadFollowManager();
        // The null check skips the notice refresh when getInstance returns null.
        MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity != null) {
            mainActivity.refreshNotice();
        }

    }
	
	/**
	 * Public, so the refresh and callback classes can reload the list. The doctor id is read from
	 * preferences under "user_id".
	 */
	public void loadFollowManager(){
        RequestParams params = new RequestParams();
        params.put("access_token", AppConfig.accessToken);
        params.put("doctor_id", AppPreferences.PrefUtil.getString(context, "user_id", ""));
        params.put("page", "1");
        params.put("limit", "20");
        String url = AppConfig.buildUrl("/api/follow/user/follow_manager");
        HttpClient.requestUrl(getActivity(), url, params, new FollowManagerCallback(this));
	}
	
	/**
	 * agree is sent as an int chosen by the caller. The chat id identifies which entry to confirm.
	 */
	public void confirmFollow(String chat_id, int agree){
        RequestParams params = new RequestParams();
        params.put("doctor_id", AppPreferences.PrefUtil.getString(context, "user_id", ""));
		params.put("chat_id", chat_id);
		params.put("agree", agree);
        String url = AppConfig.buildUrl("/api/follow/follow/confirm");
        HttpClient.requestUrl(getActivity(), url, params, new FollowConfirmCallback(this));
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_follow_manager, null);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Session pause and resume are reported with the activity, unlike the named page tracking
        // in MenstruationFragment and NormalFragment.
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }

}
