/*
 * Adds or updates one saved phrase. initViewsAndEvents prefills the text field and useful_id from
 * intent extras. The save button calls getData, which rejects blank text and posts the trimmed
 * content. A present useful_id selects the update call and is sent as "id"; otherwise the record
 * call is used. On success the screen returns result code 100 with an "edit_desc_text" extra and
 * closes.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import totem.net.BaseResponse;

/**
 * 添加更新常用语
 */
public class EditUserfulActivity extends BaseTitleActivity {
    private String addful = "/api/new/automsg/record";
    private String updataful = "/api/new/automsg/update";
    private String url = "";

    private EditText edit_desc_text;

    /**
     * Set only from the "useful_id" intent extra. While it stays null or empty, saving adds a new
     * entry instead of updating.
     */
    private String useful_id;

    @Override
    protected void getBundleExtras(Bundle extras) {


    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.edit_desc_layout;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    /**
     * Extras are read here from getIntent() rather than in getBundleExtras, which is left empty.
     * The grouping chooser and delete row of the shared layout are hidden.
     */
    @Override
    protected void initViewsAndEvents() {

        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setTitleVal("添加常用语");
        setRightBtn2Text("保存");
        edit_desc_text = (EditText) findViewById(R.id.edit_desc_text);
        findViewById(R.id.chose_grouping).setVisibility(View.GONE);
        findViewById(R.id.del_perple).setVisibility(View.GONE);
        // Only a non-empty "content" extra is copied into the field; otherwise the field keeps its
        // layout default.
        if (getIntent().getExtras() != null) {
            String content = getIntent().getExtras().getString("content");
            if (content != null && !content.equals("")) {
                edit_desc_text.setText(content);
            }
            if (getIntent().getStringExtra("useful_id") != null) {
                useful_id = getIntent().getStringExtra("useful_id");
            }
        }


        findViewById(R.id.right_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();

            }
        });


    }

    /**
     * Validates and saves the phrase. Text that is empty after trimming shows a toast and sends
     * nothing.
     */
    private void getData() {
        //获得edit的内容
        if (edit_desc_text.getText().toString().trim().equals("")) {
            ToastUtil.toast(this, "请输入备注内容");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        // The token key here is "access_token", and setAppFlag is applied to the map before either
        // call.
        map.put("access_token", GlobalConstant.ACCESS_TOKEN);
        map.put("content", edit_desc_text.getText().toString().trim());
        Call<BaseResponse> call;
        if (!TextUtils.isEmpty(useful_id)) {
            map.put("id", useful_id);
            call = HttpService.getDtrConnent().postAutomsgUpdate(HttpRetrofitUtil.setAppFlag(map));
        } else {
            call = HttpService.getDtrConnent().postAutomsgRecord(HttpRetrofitUtil.setAppFlag(map));
        }
        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {

            @Override
            public void success(Object obj) {
                dismissDialog();

                showToast("保存成功");
                Intent intent = new Intent();
                intent.putExtra("edit_desc_text", "updata");

                // On any successful response, whether it added or updated, the caller sees result
                // code 100 and the extra "edit_desc_text" set to "updata".
                setResult(100, intent);
                EditUserfulActivity.this.finish();


            }

            @Override
            public void fail(String msg, boolean isTokenErr) {
                dismissDialog();
                showToast(msg);
            }

            @Override
            public void beforeConnect(Object obj) {


            }
        });
    }


    @Override
    protected void onEventComming(HaoEvent haoEvent) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }
}
