/*
 * Loads, edits and saves the doctor's referral settings: an on/off flag, a schedule string and a
 * list of accepted patient types. getData fills canReferral, treat_date and mList from the server.
 * The toggle, the schedule screen opened for a result, and the adapter's add and delete actions
 * then change these same fields in memory. Saving validates them, joins the types into one string
 * and posts all three, closing the screen on success. Deletion takes two steps: the adapter's
 * callback records deletePosition and shows a confirm dialog, and the dialog's OK removes that
 * row.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.ReferralSettingRepson;
import cn.velrenex.doctor.model.ReferralSettingBean;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.ui.adapter.ReferralSettingAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.GsonUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.widget.dialog.ConfirmDialog;

import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import totem.net.BaseResponse;

/**
 * desc:转诊设置
 */

public class ReferralSettingActivity extends BaseTSwipActivity {
    @Bind(R.id.tb_referral)
    ToggleButton tb_referral;
    @Bind(R.id.lv_type)
    ListView lv_type;
    /**
     * Mirrors the toggle and is sent as "1" or "0" on save.
     */
    private boolean canReferral = false;
    /**
     * Held as a serialized string and sent unchanged. The save check only looks for a '1' anywhere
     * in it, and the default value contains none, so with referral on the default fails that
     * check.
     */
    private String treat_date = "['0-0-0','0-0-0','0-0-0','0-0-0','0-0-0','0-0-0','0-0-0']";
    private List<String> mList = new ArrayList<>();
    private ConfirmDialog confirmDialog;
    /**
     * -1 means no row is awaiting confirmation; the adapter's delete callback sets it, and it is
     * reset after removal.
     */
    private int deletePosition = -1;
    private ReferralSettingAdapter mAdapter;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_referral_setting;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitleVal("门诊详情");
        setRightBtn2Text("保存");
        tb_referral.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                canReferral = on;
            }
        });
        confirmDialog = new ConfirmDialog(mContext, "确定要删除吗?", new ConfirmDialog.ClickCallBack() {
            @Override
            public void onOkClick() {
                // The guard covers an OK with no pending row; the dialog is dismissed either way.
                if (deletePosition > -1){
                    mList.remove(deletePosition);
                    mAdapter.notifyDataSetChanged();
                    deletePosition = -1;
                }
                confirmDialog.dismiss();
            }

            @Override
            public void onCancleClick() {
                confirmDialog.dismiss();
            }
        });
        mAdapter = new ReferralSettingAdapter(mContext, mList, new ReferralSettingAdapter.OnDeleteClickListener() {
            @Override
            public void onClick(int position) {
                deletePosition = position;
                confirmDialog.show();
            }
        });
        lv_type.setAdapter(mAdapter);
        getData();
    }

    @OnClick({R.id.iv_add_type, R.id.ll_time, R.id.right_btn2})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add_type:
                // Adds a blank type for the user to fill in; save rejects blank entries, so an
                // unfilled new row blocks saving.
                mList.add("");
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_time:
                Intent intent = new Intent(mContext, PlusTimeActivity.class);
                // treat_date is parsed into a list and passed as a String[] under "5274".
                // onActivityResult reads back the same key, and the same number is used as the
                // request code.
                List list = GsonUtil.fromJson(treat_date, List.class);
                intent.putExtra("5274", (String[]) list.toArray(new String[list.size()]));
                intent.putExtra("time_notes", "1、设置您每周可接受转诊的时段（默认每周重复），其他医生可通过好孕帮医生端预约您未来4周的转诊。\n" +
                        "2、如您的出诊时间有变化，请提前修改设置并保存，即刻生效。\n" +
                        "3、已预约的患者可在“我的转诊”中查看，如您出诊时间有变请及时告知患者。");
                startActivityForResult(intent, 5274);
                break;
            case R.id.right_btn2:
                // Checks run in order: with referral on, treat_date must contain a '1', then at
                // least one type must exist, then no type may be blank. The first failure shows a
                // toast and returns before saveData.
                if (canReferral && !treat_date.contains("1")) {
                    showToast("请至少选择一天接诊");
                    return;
                }
                if (BaseUtil.isEmpty(mList)){
                    showToast("请至少添加一个可接受患者类型");
                    return;
                }
                for (int i=0;i<mList.size();i++){
                    if (TextUtils.isEmpty(mList.get(i))){
                        showToast("请不要设置空的可接受患者类型");
                        return;
                    }
                }
                saveData();
                break;
        }
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        Call<ReferralSettingRepson> call = HttpService.getHybsConnent().postZhuanConfigInfo(map);
        HttpRetrofitUtil.httpResponse(mContext, true, call, ReferralSettingRepson.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object data) {
                // beforeConnect is handed an object ahead of the response. When it holds settings,
                // they are applied at once exactly as in success; otherwise the loading dialog is
                // shown. success applies the fields again, so the response overwrites whatever was
                // shown first.
                if (data!=null){
                    ReferralSettingRepson repson = (ReferralSettingRepson) data;
                    if (repson.getData()!=null){
                        ReferralSettingBean item = repson.getData();
                        // Any zhuanzhen value other than 1 turns referral off.
                        if (item.getZhuanzhen() == 1) {
                            canReferral = true;
                            tb_referral.setToggleOn();
                        } else {
                            canReferral = false;
                            tb_referral.setToggleOff();
                        }
                        // An empty or missing date array keeps the current treat_date.
                        if (BaseUtil.isArrayNotEmpty(item.getZhuanzhen_date())) {
                            treat_date = GsonUtil.toJson(item.getZhuanzhen_date());
                        }
                        if (!TextUtils.isEmpty(item.getZhuanzhen_service())) {
                            mList.clear();
                            // The regex "[|][|]" matches a literal "||", the separator saveData
                            // writes, so "A||B" gives ["A", "B"]. Copying into mList keeps the
                            // list resizable, because the Arrays.asList view itself cannot grow or
                            // shrink.
                            mList.addAll(Arrays.asList(item.getZhuanzhen_service().split("[|][|]")));
                            mAdapter.notifyDataSetChanged();
                        }
                    }else {
                        showDialog();
                    }
                }else {
                    showDialog();
                }
            }

            @Override
            public void success(Object response) {
                // Dismissed unconditionally, even when beforeConnect had already applied data and
                // shown no dialog.
                dismissDialog();
                ReferralSettingRepson repson = (ReferralSettingRepson) response;
                if (repson.getData()!=null) {
                    ReferralSettingBean item = repson.getData();
                    if (item.getZhuanzhen() == 1) {
                        canReferral = true;
                        tb_referral.setToggleOn();
                    } else {
                        canReferral = false;
                        tb_referral.setToggleOff();
                    }
                    if (BaseUtil.isArrayNotEmpty(item.getZhuanzhen_date())) {
                        treat_date = GsonUtil.toJson(item.getZhuanzhen_date());
                    }
                    if (!TextUtils.isEmpty(item.getZhuanzhen_service())) {
                        mList.clear();
                        mList.addAll(Arrays.asList(item.getZhuanzhen_service().split("[|][|]")));
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void fail(String message, boolean isTimeout) {
                dismissDialog();
            }
        });
    }

    private void saveData() {
        showDialog();
        // Joins the types with "||" and no trailing separator: ["A", "B"] gives "A||B", and a
        // single entry is sent as is. An entry that itself contains "||" comes back as two entries
        // on the next load.
        String services = "";
        for (int i=0;i<mList.size();i++){
            if (i==0){
                services+=mList.get(i);
            }else {
                services+="||"+mList.get(i);
            }
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        map.put("zhuanzhen", canReferral ? "1" : "0");
        map.put("zhuanzhen_date", treat_date);
        map.put("zhuanzhen_service", services);
        Call<BaseResponse> call = HttpService.getHybsConnent().postZhuanConfigSave(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object data) {
            }

            @Override
            public void success(Object response) {
                dismissDialog();
                showToast("保存成功");
                // The screen closes only on success; on failure it stays open with the user's
                // edits.
                finish();
            }

            @Override
            public void fail(String message, boolean isTimeout) {
                dismissDialog();
                // Shows the server's message when there is one, and a generic failure toast
                // otherwise.
                if (!TextUtils.isEmpty(message)){
                    showToast(message);
                }else {
                    showToast("保存失败");
                }
            }
        });
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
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
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data replaces treat_date; a cancelled return keeps the
        // previous value.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 5274) {
                treat_date = GsonUtil.toJson(data.getStringArrayExtra("5274"));
            }
        }
    }
}
