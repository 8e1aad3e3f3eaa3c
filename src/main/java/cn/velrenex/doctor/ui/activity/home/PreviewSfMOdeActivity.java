/*
 * Previews a follow-up template and lets the user pick it for a plan. During setup, init attaches
 * an adapter over the activity's own item list, and initData posts the template id with the access
 * token. On a successful reply, the callback shows the template's name and category and appends
 * its content items to that list. It then tells the adapter to redraw. The ids read by
 * getBundleExtras are sent with the request, and the use button forwards them to
 * SuifangJihuaActivity.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.ModeDetailRespone;
import cn.velrenex.doctor.model.ModeDetailContentBean;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.ui.adapter.ModeDetailAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.chat.ChatUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import renmetia.ChatSZList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 随访模板预览
 */
public class PreviewSfMOdeActivity extends BaseTSwipActivity {

    @Bind(R.id.mode_detail_name)
    TextView mode_detail_name;
    @Bind(R.id.mode_detail_description)
    TextView mode_detail_description;
    @Bind(R.id.mode_detail_list)
    ListView mode_detail_list;

    /**
     * Holds this activity for use inside anonymous listeners and the adapter; it is null until
     * initViewsAndEvents runs.
     */
    private PreviewSfMOdeActivity activity;
    /**
     * The extra key is used both to read the incoming template id and to forward it to the plan
     * screen.
     */
    public static String TEMP_ID = "temp_id";
    private ModeDetailAdapter adapter;
    /**
     * The list is shared with the adapter, so adding items to it and then notifying the adapter is
     * how the list view gets filled.
     */
    private ArrayList<ModeDetailContentBean> arrayList = new ArrayList<>();

    private String temp_id;
    /**
     * These default to empty strings, but getBundleExtras replaces them with whatever getString
     * returns, which is null when a key is absent.
     */
    private String parant_id = "";
    private String chat_id = "";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mode_detail_layout;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // This is set before init because the adapter is built with it.
        activity = this;
        // init must run before initData so that the adapter exists when the success callback
        // notifies it.
        init();
        initData();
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
    protected boolean isBindEventBusHere() {
        return false;
    }

    private void init() {
        setTitleVal("查看模版");
        adapter = new ModeDetailAdapter(activity, arrayList);
        mode_detail_list.setAdapter(adapter);
        // Tapping a row does nothing; the listener is empty.
        mode_detail_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }


    private void initData() {
        // The loading dialog is dismissed in both the success and fail callbacks.
        showDialog();
        Map<String, String> params = new HashMap<String, String>();

        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        // This is null if the launching intent carried no template id.
        params.put("temp_id", temp_id);


        Call<ModeDetailRespone> compRespone = HttpService.getHybsConnent()
                .postVisitInfo(params);

        HttpRetrofitUtil.httpResponse(mContext, false, compRespone, ModeDetailRespone.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object call) {
            }

            @Override
            public void success(Object response) {
                dismissDialog();
                ModeDetailRespone modeDetailRespone = (ModeDetailRespone) response;
                // If the response is null, unsuccessful or has no data, the screen stays blank;
                // the dialog has already been dismissed.
                if (null != modeDetailRespone && modeDetailRespone.isSuccess() && null != modeDetailRespone.data) {
                    mode_detail_name.setText(modeDetailRespone.data.tpl_name);
                    // The description view shows the template's category.
                    mode_detail_description.setText(modeDetailRespone.data.tpl_category);
                    if (!BaseUtil.isEmpty(modeDetailRespone.data.content)) {
                        // Items are appended and the list is never cleared, so running initData
                        // twice would show each item twice.
                        arrayList.addAll(modeDetailRespone.data.content);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void fail(String error, boolean flag) {
                dismissDialog();
                // An error toast appears only when the flag is true; otherwise the failure is
                // silent.
                if (flag) {
                    showToast("请求失败");
                }
            }
        });
    }

    @OnClick({R.id.use_mode, R.id.left_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.left_btn:
                finish();
                break;

            case R.id.use_mode:
                // The template id, follow id and patient id are all passed on, and finish then
                // removes the preview from the back stack.
                startActivity(new Intent(activity, SuifangJihuaActivity.class).putExtra(TEMP_ID, temp_id).putExtra(SuifangJihuaActivity.FOLLOW_ID, chat_id).putExtra(SuifangJihuaActivity.PATIENT_ID, parant_id));
                finish();
                break;

        }
    }

    /**
     * Finds the stored ChatSZList rows for question_id and sets the first row's type_list to
     * uploadState; it does nothing when no row is found.
     */
    private void updataDb(int uploadState, String question_id) {
        ChatSZList szListDB = null;
        List<ChatSZList> dbList = ChatUtil.searchSZDB(activity, question_id);
        if (!BaseUtil.isEmpty(dbList)) {
            szListDB = dbList.get(0);
            if (szListDB != null) {
                szListDB.setType_list(uploadState);
                ChatUtil.updateSZDB(activity, szListDB);
            }
        }
    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // With no extras, temp_id stays null and the other two ids stay empty strings.
        if (null == extras)
            return;
        temp_id = extras.getString(TEMP_ID);
        parant_id = extras.getString(SuifangJihuaActivity.PATIENT_ID);
        chat_id = extras.getString(SuifangJihuaActivity.FOLLOW_ID);
    }


}
