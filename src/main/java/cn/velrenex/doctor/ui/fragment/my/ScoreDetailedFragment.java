/*
 * Shows the user's points records: a header row, a total read from stored preferences, and a list
 * filled from the network each time the view is created. startLoad runs only while a network is
 * connected. Its success replaces beanList in place and refreshes the adapter, and a failure
 * leaves the list unchanged. The help row opens a web page in BaseH5Activity. Page start and end
 * are reported to Umeng analytics on resume and pause.
 */
package cn.velrenex.doctor.ui.fragment.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.MyVelrenexBeanFeed;
import cn.velrenex.doctor.model.MyVelrenexBean;
import cn.velrenex.doctor.ui.activity.h5.BaseH5Activity;
import cn.velrenex.doctor.ui.adapter.ScoreDetailedAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import totem.app.BaseFragment;

/**
 * 积分明细 fragment
 * 
 */
public class ScoreDetailedFragment extends BaseFragment implements View.OnClickListener {
	private ScoreDetailedAdapter mAdapter;
	/**
	 * Backing list shared with mAdapter; startLoad refills it in place, so the adapter keeps the
	 * same reference.
	 */
	private ArrayList<MyVelrenexBean> beanList = new ArrayList<MyVelrenexBean>();
	private ListView my_velrenex_listview;// 我的bang币listview
	private TextView bang_count;// bang币总数
	/**
	 * Only the response's data list is read from it.
	 */
	private MyVelrenexBeanFeed myVelrenexBeanFeed;
	private RelativeLayout question_help;
	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// Inflated without a parent, so layout parameters on the root of
		// fragment_velrenex_credits are ignored.
		View view = inflater.inflate(R.layout.fragment_velrenex_credits,null);
		init(view);
		return view;
	}
	private void init(View view) {
		my_velrenex_listview = (ListView) view.findViewById(R.id.my_velrenex_listview);
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// The ListView is passed as parent so the header's layout parameters are resolved, but the
		// header is not attached. It is added before setAdapter, which older Android versions
		// require for header views.
		View headView = inflater.inflate(R.layout.item_credits_record_head, my_velrenex_listview, false);
		my_velrenex_listview.addHeaderView(headView);
		bang_count = (TextView) view.findViewById(R.id.bang_count);
		// The total comes from preferences, not from the network response, and startLoad does not
		// change it. It shows an empty string when nothing is stored.
		String countBang = PreferenceUtilsUserInfo.getString(getActivity(), "user_velrenex_total", "");
		bang_count.setText(countBang);
		mAdapter = new ScoreDetailedAdapter(getActivity(), beanList);
		my_velrenex_listview.setAdapter(mAdapter);
		question_help = (RelativeLayout) view.findViewById(R.id.question_help);
		question_help.setOnClickListener(this);
		// One load per view creation; resuming does not reload.
		startLoad();
	}
	private void startLoad() {
	     // With no connection only a toast is shown, and the list keeps whatever it held.
	     if (!BaseUtil.isNetWorkConnected(getActivity())) {
	          showToast(getResources().getString(R.string.no_net_connet));
	          return;
	     }
	     Map<String, String> params = new HashMap<String, String>();
	     params.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
	     //请求
	     Call<MyVelrenexBeanFeed> getVelrenexCall = HttpService.getDtrConnent().postScorelistt(HttpRetrofitUtil.setAppFlag(params));
	     HttpRetrofitUtil.httpResponse(mContext, false,getVelrenexCall, MyVelrenexBeanFeed.class,new RetrofItResponse() {
	          @Override
	          public void beforeConnect(Object object_A) {}
	          @Override
	          public void fail(String message_A,boolean isServerValidate_B) {}
	          @Override
	          public void success(Object object_A) {
	               myVelrenexBeanFeed = (MyVelrenexBeanFeed) object_A;
	               if (myVelrenexBeanFeed != null) {
	            	    // Replaces all rows with the response's data; a null response leaves the
	            	    // previous rows.
	            	    beanList.clear();
	            	    beanList.addAll(myVelrenexBeanFeed.data);
	            	    mAdapter.notifyDataSetChanged();
	               }
	          }
	     });
	}


	@Override
	public void onClick(View v) {
		// Only the help row is registered with this listener, so other ids fall through.
		if (v.getId() == R.id.question_help){
			Intent questionIntent = new Intent(getActivity(), BaseH5Activity.class);
			questionIntent.putExtra(BaseH5Activity.BUNDLE_URL,
					"https://dtr.app.example/public/app/htm/score_note.html");
			startActivity(questionIntent);

		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// This page name must match the one in onPageEnd so that Umeng records the pair as one
		// page view.
		MobclickAgent.onPageStart("VelrenexCreditsFragment");

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VelrenexCreditsFragment");

	}

}
