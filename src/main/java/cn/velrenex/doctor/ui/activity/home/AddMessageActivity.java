/*
 * Loads a patient's selectable information items from the server, lets the user toggle them in a
 * list or type a custom entry in a dialog, and posts the result back as JSON. initViewsAndEvents
 * runs initView, which reads patient_id from the intent extras, and then initData, which fills
 * arrayList and attaches the adapter. Taps record chosen row positions in listArr. The 完成 button
 * or the dialog's OK button calls goSaveData, which turns the selections into a list of type/title
 * maps and hands them to SaveData. SaveData closes the activity once the post succeeds.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.AddMessageListResponse;
import cn.velrenex.doctor.model.AddMessageBean;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.ui.adapter.AddMessageAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.GsonUtil;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 添加信息Activity
 */
public class AddMessageActivity extends BaseTitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Read from the "patient_id" extra and stays null if there is none; it is sent as-is in both
     * the load and the save requests.
     */
    private String patient_id;
    private ListView add_messaage;
    /**
     * Server items in adapter order; the positions stored in listArr are indices into this list.
     */
    private ArrayList<AddMessageBean> arrayList = new ArrayList<>();
    /**
     * Created only when the load returns a non-empty list, so rows exist to be tapped only after
     * it is set.
     */
    private AddMessageAdapter adapter;
    /**
     * Network callbacks can arrive after the activity is gone, so the fail handlers check this
     * before showing a toast.
     */
    public boolean isDestroyed = false;
    /**
     * Selected row positions stored as decimal strings in the order they were picked, for example
     * ["2","0"].
     */
    private ArrayList<String> listArr = new ArrayList<>();
    /**
     * Scratch flag that onItemClick uses to decide whether a tapped position should be added.
     */
    private boolean isSelect = false;
    private Dialog dialog;


    @Override
    protected void initViewsAndEvents() {
        // initView must run first because the request in initData reads patient_id.
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);        //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            patient_id = getIntent().getExtras().getString("patient_id");
        }

        setTitleVal("添加信息");
        setRightBtn2Text("完成");
        add_messaage = (ListView) findViewById(R.id.add_messaage);
        add_messaage.setOnItemClickListener(this);
    }

    /**
     * 获取信息
     */
    private void initData() {

        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        requestMap.put("patient_id", patient_id);

        // Posts the access token and patient id to fetch the list of selectable items.
        Call<AddMessageListResponse> call = HttpService.getHybsConnent().postVisitAddlist(requestMap);

        HttpRetrofitUtil.httpResponse(mContext, false, call, AddMessageListResponse.class, new RetrofItResponse() {
            @Override
            public void success(Object object) {
                dismissDialog();
                AddMessageListResponse addMessageListResponse = (AddMessageListResponse) object;
                if (null != addMessageListResponse) {
                    // An empty or missing data list leaves the ListView without an adapter, so
                    // nothing is shown.
                    if (!BaseUtil.isEmpty(addMessageListResponse.getData())) {
                        arrayList.addAll(addMessageListResponse.getData());
                        adapter = new AddMessageAdapter(AddMessageActivity.this, arrayList);
                        add_messaage.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void fail(String erroCode, boolean response) {
                // A toast appears only when the response flag is true and the activity is still
                // alive; otherwise the failure is silent.
                if (response) {
                    if (!isDestroyed && !isFinishing()) {
                        showToast(R.string.get_message_failed);
                    }
                }
            }

            @Override
            public void beforeConnect(Object object) {

            }
        });
    }

    /**
     * 保存数据
     */
    private void SaveData( String addinfo) {

        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        requestMap.put("patient_id", patient_id);
        // addinfo is the JSON string built by goSaveData.
        requestMap.put("addinfo",addinfo);
        Call<AddMessageListResponse> call = HttpService.getHybsConnent().postVisitSavelist(requestMap);

        HttpRetrofitUtil.httpResponse(mContext, false, call, AddMessageListResponse.class, new RetrofItResponse() {
            @Override
            public void success(Object object) {
                dismissDialog();
                // The body of a successful response is not inspected; the screen simply closes.
                finish();
            }

            @Override
            public void fail(String erroCode, boolean response) {

                if (response) {
                    if (!isDestroyed && !isFinishing()) {
                        showToast(R.string.get_message_failed);
                    }
                }
            }

            @Override
            public void beforeConnect(Object object) {

            }
        });
    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.add_msg_layout;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }


    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so that callbacks arriving later see the activity as
        // destroyed.
        isDestroyed = true;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.right_btn2:
                // An empty title means there is no custom entry, so only the selected rows are
                // saved.
                goSaveData("");
                break;
        }
    }

    private void goSaveData(String addTitle) {
        // Two cases: rows have been selected (with an optional custom entry), or only a custom
        // entry exists.
        if (listArr != null && listArr.size() > 0) {//判断自己添加或多选
            List<Map<String, String>> goneMap = new ArrayList<>();
            for (int i = 0; i < listArr.size(); i++) {
                Map<String, String> drawalMap = new HashMap<>();
                // Converts each stored position string back to an index; for example, listArr
                // ["2","0"] saves item 2 and then item 0 with their own type and title.
                AddMessageBean drawal = arrayList.get(Integer.parseInt(listArr.get(i)));

                drawalMap.put("type", drawal.getType());
                drawalMap.put("title", drawal.getTitle());
                goneMap.add(drawalMap);
            }
            // A custom title is added last with type "other", after the selected rows.
            if (!"".equals(addTitle)) {
                Map<String, String> drawalMap = new HashMap<>();
                drawalMap.put("type", "other");
                drawalMap.put("title", addTitle);
                goneMap.add(drawalMap);
            }
            String addgoneMap;
            if (goneMap.size() > 0) {
                addgoneMap = GsonUtil.toJson(goneMap);
            } else {
                addgoneMap = "";
            }
            SaveData(addgoneMap);

        } else {
            // With no selected rows, a custom title is saved on its own as a one-element JSON
            // array.
            if (!"".equals(addTitle)) {
                List<Map<String, String>> goneMap = new ArrayList<>();
                Map<String, String> drawalMap = new HashMap<>();
                drawalMap.put("type", "other");
                drawalMap.put("title", addTitle);
                goneMap.add(drawalMap);
                String addgoneMap;
                if (drawalMap.size() > 0) {
                    addgoneMap = GsonUtil.toJson(goneMap);
                } else {
                    addgoneMap = "";
                }
                SaveData(addgoneMap);
            } else {
                // Reached when nothing is selected and no custom title was given, so no request is
                // sent.
                ToastUtil.toast(AddMessageActivity.this, "你还没有添加任何信息");
            }
        }
    }

    //列表的点击事件  点击自定义弹出自定义Dialog
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row titled 自定义 opens the entry dialog instead of toggling, so its position is never
        // stored in listArr.
        if (arrayList.get(i).getTitle().equals("自定义")) {
            showMyDialog();
        } else {

            // Toggles position i. A match removes it and clears isSelect, and a mismatch sets
            // isSelect. For example, with ["1","4"], tapping 4 sets the flag at "1", then removes
            // "4" and clears it; tapping 2 mismatches both, so "2" is added.
            if (listArr.size() != 0) {
                for (int n = 0; n < listArr.size(); n++) {
                    if (listArr.get(n).equals(i + "")) {
                        listArr.remove(n);
                        isSelect = false;
                        break;
                    } else {
                        isSelect = true;
                    }
                }
                if (isSelect) {
                    // Reset here so the next tap starts from false.
                    isSelect = false;
                    listArr.add(i + "");
                }
            } else {
                listArr.add(i + "");
            }
            // The adapter gets the whole position list to mark the selected rows before it
            // redraws.
            adapter.setSelect(listArr);
            adapter.notifyDataSetChanged();
        }
    }

    private void showMyDialog() {
        // A new dialog is built on each call and stored in the field.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.edit_dialog_layout);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        final EditText edit_text = (EditText) dialog.findViewById(R.id.edit_text);
        edit_text.setHint("输入名称");
        TextView tilte = (TextView) dialog.findViewById(R.id.edit_title);

        TextView ok_btn = (TextView) dialog.findViewById(R.id.ok_btn);
        tilte.setText("自定义信息");
        // OK saves at once, together with whatever rows are selected at that moment.
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text that is empty or only whitespace is rejected with a prompt, and the dialog
                // stays open.
                if (!edit_text.getText().toString().trim().equals("")) {
                    String s = edit_text.getText().toString().trim();
                    dialog.dismiss();
                    goSaveData(s);
                } else {
                    ToastUtil.toast(AddMessageActivity.this, "请输入内容");
                }
            }
        });
        dialog.findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Centered, wrapped to its content's height and fully opaque; the attributes are set
        // before show so they take effect when the dialog first appears.
        dialogWindow.setGravity(Gravity.CENTER);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1f;
        dialogWindow.setAttributes(lp);
        dialog.show();

    }

}
