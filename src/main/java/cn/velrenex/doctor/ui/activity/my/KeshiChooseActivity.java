/*
 * Shows a fixed list of department names and returns the tapped name to the caller under
 * "user_keshi" with RESULT_OK. The last entry opens a dialog instead, and the typed name is
 * returned under the same key. The screen reuses the hospital-choose layout and hides its all_text
 * view.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

import com.umeng.analytics.MobclickAgent;

public class KeshiChooseActivity extends BaseTitleActivity {
  	private ListView listView;
  	/**
  	 * Order matters: the click handler treats the last index as manual entry, so any new fixed
  	 * name must go before the final element.
  	 */
  	private String[] data = new String[] { "产科", "妇科", "妇保科", "儿科", "新生儿科","儿保科","生殖中心","免疫科","营养科", "其他"};

    @Override protected int getContentViewLayoutID() {
        return R.layout.activity_hospital_choose;
    }

    @Override protected View getLoadingTargetView() {
        return null;
    }

    @Override protected void getBundleExtras(Bundle extras) {

    }

    /**
     * There is no network load; the whole list comes from data.
     */
    @Override protected void initViewsAndEvents() {
        initViews();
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
     * Sets the title and back button, hides all_text, and binds data to the list.
     */
    private void initViews(){
        setTitleVal("选择科室");
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.all_text).setVisibility(View.GONE);
    	listView = (ListView) findViewById(R.id.lv_province_choose);
    	// With no header or footer added, each row position equals its index in data.
    	ArrayAdapter<String> adapter  = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,data);
    	listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the last entry lets the user type a department name
                if(position==data.length-1){
                    showInputKeshi();
                }else{
                    // With 10 entries, positions 0 through 8 return data[position] here, and
                    // position 9 opens the input dialog.
                    Intent intent = new Intent();
                    String member = data[position];
                    Bundle bundle = new Bundle();
                    bundle.putString("user_keshi",member);
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    KeshiChooseActivity.this.finish();
                }

            }
        });
    }

    /**
     * Uses the same dialog pattern as the hospital screen: the view inflated first is set as
     * window content after show(), so all lookups below must use it.
     */
    private void showInputKeshi(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        View view = LayoutInflater.from(mContext).inflate(R.layout.hasedit_dialog_layout, null);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setView(getLayoutInflater().inflate(R.layout.hasedit_dialog_layout, null));
        alertDialog.show();
        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.setContentView(view);

        final EditText edit_textview = (EditText) view.findViewById(R.id.edit_textview);
        edit_textview.setHint("科室名称");


        TextView ok_btn = (TextView) view.findViewById(R.id.ok_btn);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Empty input keeps the dialog open with a toast. A typed name uses the same
                // "user_keshi" key as listed names, so the caller cannot tell them apart.
                if(!TextUtils.isEmpty(edit_textview.getText().toString())){
                    alertDialog.dismiss();
                    Intent intent = new Intent();
                    String member = edit_textview.getText().toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("user_keshi",member);
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }else{
                    showToast("请输入科室名称");
                }
            }
        });
        TextView cancle_btn = (TextView) view.findViewById(R.id.cancle_btn);
        // Cancel closes only the dialog, leaving the list available.
        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        TextView title_text = (TextView) view.findViewById(R.id.title_text);
        title_text.setText("科室名称");
    }

    /**
     * Paired with onPause for analytics session timing of this screen.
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
