/*
 * Lets the user pick one value for a consultation or follow-up setting (fee, time limit, question
 * count or consult count) from a fixed list or a custom entry, saves it to the server and returns
 * it to the caller. initData reads the CONSULT_TAG extra to choose the option list, title and
 * result code, and initView must run after it because the adapter is built from chose_item and
 * typeTag. A tap either saves the chosen label directly or opens a numeric-input dialog that
 * checks fee amounts against the doctor level before saving. saveSetting maps typeTag to a request
 * key, posts it, and on status 1 marks the row, sets the activity result and finishes.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.ui.adapter.ConsultChoseAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import retrofit2.Call;

import totem.net.BaseResponse;

public class ConsultQusChoseActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {
    private ConsultChoseAdapter adapter;
    private String[] chose_item;
    /**
     * Result code handed to setResult; initData sets it to typeTag times 100 and it stays 0 when
     * no known tag arrives.
     */
    private int result = 0;
    /**
     * These values match the typeTag cases 1 to 7 used in initData, saveSetting and showMyDialog,
     * though those switches compare against literals.
     */
    public static int MONEY = 1;
    public static int TIME = 2;
    public static int QUSE_NUMBER = 3;
    public static int CONSULT_NUMBER = 4;

    public static int FOLLOW_MONEY = 5;
    public static int FOLLOW_TIME = 6;
    public static int FOLLOW_NUMBER = 7;

    private String title = "自定义内容";
    /**
     * Passed to the adapter unchanged; stays "" when the caller sends an empty ITEM_SELECT extra.
     */
    private String itemTag = "";
    /**
     * Only read by the custom dialog for fee types 1 and 5, to prefill and cap the amount.
     */
    private String doclevel = "";
    public static String DOCLEVEL = "doclevel";
    public static String ITEM_SELECT = "itemtag";
    public static String CONSULT_TAG = "consult_tag";
    /**
     * Selects option list, request key and fee rules; 0 when CONSULT_TAG is absent or zero.
     */
    private int typeTag;
    private Dialog dialog;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.consult_quse_chose_layout;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        initData();
        initView();
    }

    private void initData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (!getIntent().getExtras().getString(ITEM_SELECT).equals("")) {
                itemTag = getIntent().getExtras().getString(ITEM_SELECT);
            }
            if (!"".equals(getIntent().getExtras().getString(DOCLEVEL))) {
                doclevel = getIntent().getExtras().getString(DOCLEVEL);
            }


            // A missing or zero CONSULT_TAG skips the switch, leaving chose_item null and typeTag
            // 0.
            if (getIntent().getExtras().getInt(CONSULT_TAG) != 0) {

                typeTag = getIntent().getExtras().getInt(CONSULT_TAG);
                // Each case sets result to the tag times 100, e.g. tag 3 gives 300, which the
                // caller later receives as the result code; tags outside 1 to 7 match no case.
                switch (typeTag) {
                    case 1:
                        result = 100;
                        chose_item = new String[]{"免费", "5", "10", "20", "50", "自定义"};
                        setTitleVal("咨询资费");
                        title = "咨询资费(元)";
                        break;
                    case 2:
                        result = 200;
                        chose_item = new String[]{"12", "24", "48"};
                        setTitleVal("咨询时限");
                        title = "咨询时限(小时)";
                        break;
                    case 3:
                        result = 300;
                        chose_item = new String[]{"无限制", "3", "5", "10", "自定义"};
                        setTitleVal("提问数量");
                        title = "提问数量(个)";
                        break;
                    case 4:
                        result = 400;
                        chose_item = new String[]{"无限制", "5", "10", "20", "自定义"};
                        setTitleVal("咨询数量");
                        title = "咨询数量(个)";
                        break;
                    case 5:
                        result = 500;
                        chose_item = new String[]{"免费", "5", "10", "20", "50", "自定义"};
                        setTitleVal("单次资费");
                        title = "单次资费(元)";
                        break;
                    case 6:
                        result = 600;
                        chose_item = new String[]{"12", "24", "48"};
                        setTitleVal("咨询时限");
                        title = "咨询时限(小时)";
                        break;
                    case 7:
                        result = 700;
                        chose_item = new String[]{"无限制", "5", "10", "20", "自定义"};
                        setTitleVal("咨询数量");
                        title = "咨询数量(个)";
                        break;
                }
            }


        }
    }

    private void initView() {
        ListView lv = (ListView) findViewById(R.id.chose_list);
        // Built from chose_item and typeTag, so initData must have run first.
        adapter = new ConsultChoseAdapter(this, chose_item,typeTag,itemTag);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }

    /**
     * 标题栏的点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The "自定义" row opens the input dialog instead of saving; any other row is saved under its
        // own label.
        if (chose_item[position].equals("自定义")) {
            showMyDialog(position);
        } else {
            String s = chose_item[position];
            if (position == 0 && position == chose_item.length - 1)
                s = "0";
            else if (chose_item[position].equals("无限制"))
                s = "99999";
            // The position is kept so the adapter can mark the row once the server accepts the
            // value.
            saveSetting(position, s);

        }
    }

    /**
     * 保存医无忧设置
     *
     * @param position
     * @param str
     */
    private void saveSetting(final int position, final String str) {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", GlobalConstant.ACCESS_TOKEN);
        // Stays "" when typeTag is outside 1 to 7, since no case matches.
        String key = "";
        switch (typeTag) {
            case 1:
                key = "qa_money";
                break;
            case 2:
                key = "qa_time_limit";
                break;
            case 3:
                key = "qa_count";
                break;
            case 4:
                key = "qa_day_count";
                break;
            case 5:
                key = "follow_money";
                break;
            case 6:
                key = "follow_time_limit";
                break;
            case 7:
                key = "follow_day_count";
                break;
        }
        String choseValue = str;
        // Maps labels to the number sent; e.g. tapping "免费" on the fee list posts value "0" and
        // returns "0" as consult_text, while "无限制" rows arrive from onItemClick already as "99999"
        // and are posted as that.
        if (str.equals("免费") || str.equals("无限制"))
            choseValue = "0";
        map.put("type", key);
        map.put("value", choseValue);
        Call<BaseResponse> call_save = HttpService.getFollowConnent().postUpdateService(map);
        // A final copy is needed because the anonymous callback below reads it.
        final String finalChoseValue = choseValue;

        HttpRetrofitUtil.httpResponse(mContext, false, call_save, BaseResponse.class, new RetrofItResponse() {
            @Override
            public void success(Object data) {
                BaseResponse response = (BaseResponse) data;
                if (response != null) {
                    // Only status 1 counts as saved; any other status leaves the screen open with
                    // the list unchanged.
                    if (response.getStatus() == 1) {
                        adapter.selectItem(position);
                        adapter.notifyDataSetChanged();
                        Intent intent = new Intent();
                        intent.putExtra("consult_text", finalChoseValue);
                        // The result code tells the caller which setting changed (e.g. 500 for the
                        // single-fee list) and consult_text carries the value actually posted.
                        setResult(result, intent);
                        finish();
                    } else {
                        // The server message is shown only when non-empty, so a failure with an
                        // empty message gives no feedback.
                        if (!"".equals(response.getMsg()))
                            ToastUtil.toast(ConsultQusChoseActivity.this, response.getMsg());
                    }
                }
            }

            @Override
            public void beforeConnect(Object data) {

            }

            @Override
            public void fail(String error, boolean isNetError) {
                // Network or response failures show a generic string; the list, and any open
                // dialog, stay as they were so the user can retry.
                showToast(R.string.loadonfailure);
            }


        });

    }

    /**
     * 用户输入自定义内容提问数量择
     */
    private void showMyDialog(final int position) {
        // 创建dialog
        dialog = new Dialog(this);
        // 去除默认的标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置自定义的布局
        dialog.setContentView(R.layout.edit_dialog_layout);
        // 处理xml中布局元素的代码放在setContentView()之后
        Window window = dialog.getWindow();
        // 设置window属性
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Views are looked up on the dialog after setContentView, as lookups before it would find
        // nothing.
        final EditText edit_text = (EditText) dialog.findViewById(R.id.edit_text);
        TextView textView = (TextView) dialog.findViewById(R.id.edit_title);
        TextView submit = (TextView) dialog.findViewById(R.id.ok_btn);

        // 仅数字和小数点
        edit_text.setKeyListener(new DigitsKeyListener(false, true));
        // title was set in initData, so the prompt names the setting and its unit, e.g.
        // "请输入咨询资费(元)".
        textView.setText("请输入" + title);
        submit.setText("确定");
        edit_text.setHint("");
        // Prefill applies only to fee types 1 and 5 with a known level: 40 for the two junior
        // levels, 80 for 副主任医师, 150 for 主任医师; other levels or types start empty.
        if ((typeTag == 1 || typeTag == 5) && !"".equals(doclevel)) {
            if (doclevel.equals("住院医师") || doclevel.equals("主治医师")) {
                edit_text.setText("40");
            } else if (doclevel.equals("副主任医师")) {
                edit_text.setText("80");
            } else if (doclevel.equals("主任医师")) {
                edit_text.setText("150");
            }
        }
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input shows a toast and keeps the dialog open without
                // saving.
                if (!edit_text.getText().toString().trim().equals("")) {
                    String p = edit_text.getText().toString().trim();
                    // Level caps apply only to fee types with a known level; time and count types,
                    // or an unknown level, go straight to saveSetting with whatever digits were
                    // typed.
                    if ((typeTag == 1 || typeTag == 5) && !"".equals(doclevel)) {
                        if (doclevel.equals("住院医师") || doclevel.equals("主治医师")) {
                            // 用户输入金额大于80元给出提示
                            if (!BaseUtil.isNumeric(p)) {
                                showToast("必须输入一个整数金额");
                                return;
                            }
                            // parseInt throws on a decimal such as "12.5" or on a value beyond int
                            // range, which the catch reports as a non-integer amount.
                            try {
                                // Worked example: "81" from a 住院医师 shows the 80 limit toast and
                                // returns, while "80" passes through to saveSetting.
                                if (Integer.parseInt(p) > 80) {
                                    showToast("最高不能大于80元");
                                    return;
                                }
                            } catch (Exception e) {
                                showToast("必须输入一个整数金额");
                                return;
                            }
                        } else if (doclevel.equals("副主任医师")) {
                            // 用户输入金额大于150元给出提示
                            if (!BaseUtil.isNumeric(p)) {
                                showToast("必须输入一个整数金额");
                                return;
                            }
                            try {
                                // Cap is 150 here, above the 80 prefill, so the suggested amount
                                // can be raised before saving.
                                if (Integer.parseInt(p) > 150) {
                                    showToast("最高不能大于150元");
                                    return;
                                }
                            } catch (Exception e) {
                                showToast("必须输入一个整数金额");
                                return;
                            }
                        } else if (doclevel.equals("主任医师")) {
                            // 用户输入金额大于300元给出提示
                            if (!BaseUtil.isNumeric(p)) {
                                showToast("必须输入一个整数金额");
                                return;
                            }
                            try {
                                // Cap is 300, twice the 150 prefill for this level.
                                if (Integer.parseInt(p) > 300) {
                                    showToast("最高不能大于300元");
                                    return;
                                }
                            } catch (Exception e) {
                                showToast("必须输入一个整数金额");
                                return;
                            }
                        }
                    }
                    // The dialog is not dismissed here; on success saveSetting finishes the
                    // activity, on failure the dialog stays for another attempt.
                    saveSetting(position, p);
                } else {
                    showToast("请输入自定义内容");
                }
            }
        });
        dialog.findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; nothing is saved and the list keeps its selection.
                dialog.dismiss();
            }
        });
        window.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
        // Attributes read before the listeners are changed here and only take effect once passed
        // back through setAttributes.
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.alpha = 1f;
        window.setAttributes(attributes);
        // Each call builds a new dialog and overwrites the dialog field, which the cancel listener
        // uses to dismiss.
        dialog.show();

    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returns false so the base class does not register this screen for event bus delivery.
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        // Paired with the null mode below; with transitions turned off no mode is needed.
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the Umeng analytics page session, ended by the matching call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must pair with the onResume call so analytics records a complete session for this
        // screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }
}
