/*
 * Lists the hospitals of the province given in the launching intent's "provincename" extra, loaded
 * from the server, and returns the user's pick to the caller with RESULT_OK. A tapped row returns
 * its Hospital object under "hospital". The footer row opens a dialog whose typed name is returned
 * under "user_hospital". initViewsAndEvents runs initViews before the request, so the list, footer
 * and adapter already exist when the callbacks attach the adapter. The adapter wraps the same
 * hospitals list that the callbacks fill, so changing that list changes the rows shown.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.HospitalResponse;
import cn.velrenex.doctor.model.Hospital;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class HospitalChooseActivity extends BaseTitleActivity {

  	private ListView listView;
  	private List<Map<String, Object>> data = new ArrayList<>();
    /**
     * Backing list for simAdapter, shared by reference; beforeConnect and success write into it.
     */
    private List<Hospital> hospitals = new ArrayList<>();
    private myAdapter simAdapter;

    @Override protected int getContentViewLayoutID() {
        return R.layout.activity_hospital_choose;
    }

    @Override protected View getLoadingTargetView() {
        return null;
    }

    @Override protected void getBundleExtras(Bundle extras) {

    }

    /**
     * initViews must run first because the request callbacks use listView and simAdapter.
     */
    @Override protected void initViewsAndEvents() {
        initViews();
        doChooseHospital();
    }

    /**
     * Sends {"province": province} to the server; the value is null if the launching intent had no
     * "provincename" extra.
     */
    private void doChooseHospital() {
        String province = getIntent().getStringExtra("provincename");

        // initViews has already set the default title "选择医院", so this replaces it only for a
        // non-empty province.
        if(province!=null&&!province.equals("")){
            setTitleVal(province);
        }

        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("province", province);
        Call<HospitalResponse> call = HttpService.getFollowConnent().postChoseHospital(parmas);
        HttpRetrofitUtil.httpResponse(mContext, true, call, HospitalResponse.class, new RetrofItResponse() {
            @Override
            public void success(Object obj) {
                HospitalResponse response= (HospitalResponse) obj;

                if(response.isSuccess()){

                    // The list is replaced only when the response carries hospitals; an empty
                    // result keeps whatever beforeConnect added.
                    if(!BaseUtil.isEmpty(response.getHospitals())){
                        // Clearing first keeps entries added by beforeConnect from being
                        // duplicated: 3 entries from beforeConnect plus 5 from the server leave 5
                        // rows, not 8.
                        if(hospitals.size()>0){
                         hospitals.clear();
                        }
                        hospitals.addAll(response.getHospitals());
                    }
                    // The adapter is attached only now, so rows appear once the response arrives.
                    // The footer was added in initViews, before this call, which older ListView
                    // versions require.
                    listView.setAdapter(simAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent();
                            // position indexes hospitals directly; the caller reads this extra
                            // back with getSerializableExtra("hospital").
                            intent.putExtra("hospital", (Serializable) hospitals.get(position));
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    });
                }else{
                    // In this branch the adapter stays unattached, unlike in fail.
                    if(!TextUtils.isEmpty(response.getMessage())){
                        showToast(response.getMessage());
                    }


                }
            }

            @Override
            public void fail(String failMsg, boolean isCallServiceSuccess) {
                // Toasts only a non-empty message.
                if(!TextUtils.isEmpty(failMsg)){
                    showToast(failMsg);
                }
                // Attach the adapter so the manual-entry footer is still reachable.
                listView.setAdapter(simAdapter);
            }

            @Override
            public void beforeConnect(Object tag) {
                // The tag is cast to HospitalResponse, and its hospitals are added before the
                // request runs; success later replaces them if the server returns a non-empty
                // list.
                HospitalResponse response = (HospitalResponse) tag;
                if (!BaseUtil.isEmpty(response.getHospitals())) {
                    hospitals.addAll(response.getHospitals());
                }
            }

        });



    }

    @Override protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override protected boolean isBindEventBusHere() {
        return false;
    }

    @Override protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override protected void onEventComming(HaoEvent event) {

    }

    /**
     * Builds the adapter over the shared hospitals list, sets the default title and back button,
     * hides all_text, and adds a footer row that opens the manual-entry dialog.
     */
    private void initViews(){
    	listView = (ListView) findViewById(R.id.lv_province_choose);

        simAdapter = new myAdapter(mContext, hospitals);
        simAdapter.notifyDataSetChanged();
        setTitleVal("选择医院");

        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.all_text).setVisibility(View.GONE);
        // The footer row's own click listener, set below, opens showHospital.
        View view = LayoutInflater.from(mContext).inflate(R.layout.hosp_item, null,false);
        listView.addFooterView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showHospital();
            }
        });
    }

    //展示添加已有的医院
    private void showHospital() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        // This view, not the one passed to setView, becomes the window content at
        // dialogWindow.setContentView, so every lookup and listener below must use it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.hasedit_dialog_layout, null);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setView(getLayoutInflater().inflate(R.layout.hasedit_dialog_layout, null));
        alertDialog.show();
        Window dialogWindow = alertDialog.getWindow();
        // Called after show(); it replaces the dialog content with the view inflated above.
        dialogWindow.setContentView(view);

        final EditText edit_textview = (EditText) view.findViewById(R.id.edit_textview);


        TextView ok_btn = (TextView) view.findViewById(R.id.ok_btn);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Empty input keeps the dialog open and shows a toast. Otherwise the typed name
                // goes back under "user_hospital" rather than "hospital", so the caller has to
                // check both keys.
                if(!TextUtils.isEmpty(edit_textview.getText().toString())){
                    alertDialog.dismiss();
                    Intent intent = new Intent();
                    String member = edit_textview.getText().toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("user_hospital",member);
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }else{
                    showToast("请输入医院名称");
                }
            }
        });
        // Cancel only closes the dialog; the activity stays open on the list.
        TextView cancle_btn = (TextView) view.findViewById(R.id.cancle_btn);
        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        TextView title_text = (TextView) view.findViewById(R.id.title_text);
        title_text.setText("医院名称");
    }

     /**
      * Shows the hospital names from arr, which is the activity's hospitals list itself; getItemId
      * returns 0 for every row.
      */
     class myAdapter extends BaseAdapter {
    	  private Context context;
          private List<Hospital> arr;

        myAdapter(Context context, List<Hospital> arrs){

              this.arr = arrs;
              this.context = context;
          }

        @Override
        public int getCount() {
            return arr.size();
        }

        @Override
        public Object getItem(int position) {
            return arr.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Because arr is the activity's list, this also rewrites hospitals. Passing that same list
         * as arrs would clear it before the copy and leave it empty.
         */
        public void setData(List<Hospital> arrs){
            if(arr.size()>0){
                arr.clear();
            }
            arr.addAll(arrs);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated only when none is recycled; the ViewHolder kept in the tag lets
            // reused rows skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(context , R.layout.item_choose_province,null);
                viewHolder = new ViewHolder();
                viewHolder.tv_province_name= (TextView) convertView.findViewById(R.id.tv_province_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();

            }
            // Rows reuse the province row layout and show only getHospital_name().
            viewHolder.tv_province_name.setText(arr.get(position).getHospital_name());
            return convertView;
        }


        class ViewHolder {
            TextView tv_province_name;
        }
    }

    /**
     * Paired with onPause so the analytics agent can time each visible period of this screen.
     */
    @Override public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
