/*
 * Edits the doctor's extra-appointment settings. After building its form in code, it fetches the
 * saved config and fills the switch, time label and text fields, keeping the weekly schedule as
 * JSON text in treat_date. Tapping the time row hands that schedule to PlusTimeActivity and takes
 * the edited days back through onActivityResult. Saving checks that an enabled switch has at least
 * one slot, posts every field and finishes on success. treat_date is the one piece of state shared
 * by loading, picking, checking and saving.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.velrenex.doctor.http.PlusSettingRepson;
import cn.velrenex.doctor.model.PlusSettingBean;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.ui.adapter.TimeSelectTableAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.GsonUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import totem.net.BaseResponse;

/**
 * 加号设置: 是否开启加号、出诊时间(PlusTimeActivity)、出诊地点、费用、须知; 读 jiahao/config/info, 存 jiahao/config/save
 */
public class PlusSettingActivity extends BaseTitleActivity {

    /**
     * Request code that onActivityResult checks before accepting the time picker's result.
     */
    private static final int REQUEST_TIME = 5274;
    /** 每周七天 "上午-下午-晚上" 的 JSON 文本, 同转诊设置 */
    private String treat_date = "['0-0-0','0-0-0','0-0-0','0-0-0','0-0-0','0-0-0','0-0-0']";
    /**
     * Sent as jiahao "1" or "0". While checked, saving needs at least one selected slot.
     */
    private CheckBox cb_jiahao;
    private TextView tv_time;
    /**
     * Free-text fields sent trimmed on save, with no validation.
     */
    private EditText et_addr, et_price, et_notice;

    @Override protected int getContentViewLayoutID() { return 0; }
    @Override protected View getLoadingTargetView() { return null; }
    @Override protected void getBundleExtras(Bundle extras) { }
    @Override protected boolean isBindEventBusHere() { return false; }
    @Override protected void onEventComming(HaoEvent event) { }
    @Override protected boolean toggleOverridePendingTransition() { return false; }
    @Override protected TransitionMode getOverridePendingTransitionMode() { return null; }
    @Override protected boolean isApplyKitKatTranslucency() { return false; }
    @Override protected boolean isApplyStatusBarTranslucency() { return false; }

    @Override
    protected void initViewsAndEvents() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = BaseUtil.dip2px(this, 16);
        layout.setPadding(pad, pad, pad, pad);
        cb_jiahao = new CheckBox(this);
        cb_jiahao.setText("开启加号");
        layout.addView(cb_jiahao);
        tv_time = addRow(layout, "出诊时间", new TextView(this));
        tv_time.setHint("点击设置");
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses the stored JSON back into the per-day strings so they can be passed as a
                // String[] extra, with the array sized to the list.
                List list = GsonUtil.fromJson(treat_date, List.class);
                Intent intent = new Intent(mContext, PlusTimeActivity.class);
                intent.putExtra(PlusTimeActivity.EXTRA_TIME, (String[]) list.toArray(new String[list.size()]));
                // PlusTimeActivity shows this text under its grid.
                intent.putExtra("time_notes", "设置您每周可接受加号的时段（默认每周重复），如有变化请提前修改并保存。");
                // The edited week comes back through onActivityResult under REQUEST_TIME.
                startActivityForResult(intent, REQUEST_TIME);
            }
        });
        et_addr = addRow(layout, "出诊地点", new EditText(this));
        et_price = addRow(layout, "加号费用", new EditText(this));
        et_notice = addRow(layout, "加号须知", new EditText(this));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(layout);
        setContentView(scrollView);
        setTitleVal("加号设置");
        setRightBtn2Text("保存");
        setRight2OnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A substring test on the JSON text: any "1" counts as a selected slot. The
                // default all "0-0-0" text fails the test, while a week with one "1-0-0" day
                // passes. With the switch off, saving is allowed with no slots.
                if (cb_jiahao.isChecked() && !treat_date.contains("1")) {
                    showToast("请至少选择一个出诊时段");
                    return;
                }
                saveData();
            }
        });
        // Runs after the views exist, because showData writes into them.
        getData();
    }

    /**
     * Adds a label with 12dp top padding and then the given view to the vertical layout. It
     * returns the view with its own type, so callers get an EditText or TextView back without
     * casting.
     */
    private <T extends TextView> T addRow(LinearLayout layout, String label, T view) {
        TextView labelView = new TextView(this);
        labelView.setText(label);
        labelView.setPadding(0, BaseUtil.dip2px(this, 12), 0, 0);
        layout.addView(labelView);
        layout.addView(view);
        return view;
    }

    private void showData(PlusSettingBean item) {
        // A null data object leaves the defaults in place.
        if (item == null) return;
        cb_jiahao.setChecked(item.getJiahao() == 1);
        // treat_date is replaced only when the server sent a non-empty array, so an empty one
        // keeps the all-"0" default. The time label is still set from the server value either way.
        if (BaseUtil.isArrayNotEmpty(item.getTreat_date())) {
            treat_date = GsonUtil.toJson(item.getTreat_date());
        }
        tv_time.setText(TimeSelectTableAdapter.getFormatText(item.getTreat_date()));
        et_addr.setText(item.getTreat_addr());
        et_price.setText(item.getTreat_price());
        et_notice.setText(item.getTreat_notice());
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        Call<PlusSettingRepson> call = HttpService.getHybsConnent().postJaoHaoConfig(map);
        // Both callbacks close this dialog.
        showDialog();
        HttpRetrofitUtil.httpResponse(mContext, false, call, PlusSettingRepson.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object data) {
            }

            @Override
            public void success(Object response) {
                dismissDialog();
                showData(((PlusSettingRepson) response).getData());
            }

            @Override
            public void fail(String message, boolean isNetError) {
                dismissDialog();
                if (!TextUtils.isEmpty(message)) showToast(message);
            }
        });
    }

    private void saveData() {
        showDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        map.put("jiahao", cb_jiahao.isChecked() ? "1" : "0");
        // The week goes out as one JSON text field: the loaded value, or the one returned by
        // PlusTimeActivity.
        map.put("treat_date", treat_date);
        map.put("treat_addr", et_addr.getText().toString().trim());
        map.put("treat_price", et_price.getText().toString().trim());
        map.put("treat_notice", et_notice.getText().toString().trim());
        Call<BaseResponse> call = HttpService.getHybsConnent().postJaoHaoConfigSave(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object data) {
            }

            @Override
            public void success(Object response) {
                dismissDialog();
                showToast("保存成功");
                // Closes the screen only once the server accepts the save. On failure the page
                // stays open for another try.
                finish();
            }

            @Override
            public void fail(String message, boolean isNetError) {
                dismissDialog();
                // Falls back to a fixed failure text when the server message is empty.
                showToast(TextUtils.isEmpty(message) ? "保存失败" : message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without RESULT_OK, or a result without data, leaves treat_date
        // unchanged.
        if (requestCode == REQUEST_TIME && resultCode == RESULT_OK && data != null) {
            String[] days = data.getStringArrayExtra(PlusTimeActivity.EXTRA_TIME);
            // The returned array, for example ["1-0-0", "0-0-0", ...], is stored back as JSON, so
            // the save check and the next picker launch both see it.
            treat_date = GsonUtil.toJson(days);
            tv_time.setText(TimeSelectTableAdapter.getFormatText(days));
        }
    }
}
