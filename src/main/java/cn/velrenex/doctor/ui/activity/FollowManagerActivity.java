/*
 * Lists pending follow requests and lets the user answer them. The list is requested on every
 * onStart, before the superclass call, and FollowRequestsCallback handles the reply. agree,
 * disagree and itemClicked take the clicked View, as layout onClick handlers do. agree and
 * disagree read the patient and follow ids from text views in the same row and post them to
 * /follow/confirm with agree set to 1 or 0.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.PatientInfo;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.adapter.FollowRequestListAdapter;
import cn.velrenex.doctor.util.XListView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import totem.app.BaseActivity;
import totem.http.HttpClient;

public class FollowManagerActivity extends BaseActivity {

	XListView listView;
	FollowRequestListAdapter adapter;
	List<PatientInfo> patientList;

	RelativeLayout container;

	public void loadFollowRequests() {
		showLoading();
		RequestParams params = new RequestParams();
		HttpClient.requestPath(this, "/user/follow_manager", params, new FollowRequestsCallback(this));
	}

	// confirm or disagree follow
	
	public void confirmFollow(String patientId , String followId,int agree){
		// agree is sent as an int: 1 from agree and 0 from disagree.
		RequestParams params = new RequestParams();
		params.put("patient_id", patientId);
		params.put("follow_id", followId);
		params.put("agree", agree);
		showLoading();
		
		HttpClient.requestPath(this, "/follow/confirm", params, new FollowConfirmCallback(this));
	}
	
	public void agree(View v){
		// Assumes the button's direct parent is a RelativeLayout holding tv_patient_id and
		// tv_follow_id; any other parent type throws ClassCastException.
		RelativeLayout li = (RelativeLayout)v.getParent();
	    
		TextView patient_id = (TextView)li.findViewById(R.id.tv_patient_id);
	    TextView follow_id =  (TextView)li.findViewById(R.id.tv_follow_id);
	    
	    confirmFollow(patient_id.getText().toString(),follow_id.getText().toString(),1);
	    // After posting, MainActivity is started first plain and then with follow set to
	    // followmanager in its extras.
	    startActivity(new Intent(FollowManagerActivity.this, MainActivity.class));
        Intent intent = new Intent(FollowManagerActivity.this, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("follow","followmanager");
        intent.putExtras(bundle);
        startActivity(intent);
	    
	}
	
	public void refreshFollowRequests() {
		// Sends the same request as loadFollowRequests, but without the loading indicator, and
		// hands the reply to FollowRefreshCallback.
		RequestParams params = new RequestParams();
		HttpClient.requestPath(this, "/user/follow_manager", params, new FollowRefreshCallback(this));
	}

	public void back(View v) {
		finish();
	}

	public void disagree(View v) {
		RelativeLayout li = (RelativeLayout)v.getParent();
	    
		TextView patient_id = (TextView)li.findViewById(R.id.tv_patient_id);
	    TextView follow_id =  (TextView)li.findViewById(R.id.tv_follow_id);
	    
	    confirmFollow(patient_id.getText().toString(),follow_id.getText().toString(),0);
		
	}
	
	public void itemClicked(View v){
		
		TextView patient_id = (TextView)v.findViewById(R.id.tv_patient_id);
		TextView follow_id =  (TextView)v.findViewById(R.id.tv_follow_id);
	    TextView name =  (TextView)v.findViewById(R.id.tv_patient_name);
	    TextView group =  (TextView)v.findViewById(R.id.tv_group_name);
	    TextView diagnose =  (TextView)v.findViewById(R.id.tv_diagnose);
	    TextView status =  (TextView)v.findViewById(R.id.tv_status);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
	
	@Override
	protected void onStart() {
		// Runs each time the screen becomes visible again, so the list is fetched anew on every
		// return.
		loadFollowRequests();
		super.onStart();
	}
}
