/*
 * Shows a follow-up template fetched from the server and lets the user adopt it. init attaches the
 * list adapter over modeDetailContents and then requests the template by tempId. The success
 * callback fills the name, the description and the item list. Tapping use_mode hands tempId,
 * listId and planId to SuifangJihuaActivity, sets the stored list record to type 2, posts a
 * "begin_suifang" event and closes. left_btn only closes.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.AppConfig;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.ModeDetailContentBean;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.ui.adapter.ModeDetailAdapter;
import cn.velrenex.doctor.util.HttpResEntityUtils;
import cn.velrenex.doctor.util.ListUtil;
import cn.velrenex.doctor.util.db.ChatDbHelper;
import cn.velrenex.doctor.util.event.EventMessage;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import renmetia.ChatSZList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import totem.net.HttpHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览随访模板
 */
public class PreviewSfMOdeActivity extends BaseTSwipActivity {

    /**
     * SuifangJihuaActivity receives tempId under this key, and initData restores it under the same
     * key.
     */
    public static String TEMP_ID_KEY = "temp_id";
    @Bind(R.id.mode_detail_name)
    TextView mode_detail_name;
    @Bind(R.id.mode_detail_description)
    TextView mode_detail_description;
    @Bind(R.id.mode_detail_list)
    ListView mode_detail_list;

    private String tempId;
    /**
     * planId and listId start as empty strings and are forwarded unchanged when no bundle restores
     * them.
     */
    private String planId = "";
    private String listId = "";
    private PreviewSfMOdeActivity activity;
    ModeDetailAdapter adapter;
    /**
     * The adapter reads from this list. loadTemplateInfo appends to it and then calls
     * notifyDataSetChanged.
     */
    ArrayList<ModeDetailContentBean> modeDetailContents = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mode_detail_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Values are read only when the bundle is non-null; otherwise tempId stays null. planId is
        // read under patientIdKey and listId under followIdKey, the same pairing onClick uses when
        // passing them on. A missing key gives null, which replaces the empty default.
        if (savedInstanceState != null) {
            tempId = savedInstanceState.getString(TEMP_ID_KEY);
            planId = savedInstanceState.getString(SuifangJihuaActivity.patientIdKey);
            listId = savedInstanceState.getString(SuifangJihuaActivity.followIdKey);
        }
    }

    @Override
    protected void onEvent(EventMessage msg) {

    }

    @Override
    protected void init() {
        // activity must be set before initAdapter and loadTemplateInfo, because both use it as the
        // Context. The adapter is attached before the request, so the callback only has to notify
        // it.
        activity = this;
        initAdapter();
        loadTemplateInfo();
    }


    @Override
    protected boolean useSwipeRefresh() {
        return false;
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getTransitionMode() {
        return null;
    }

    @Override
    protected boolean isBackEnabled() {
        return false;
    }

    @Override
    @OnClick({R.id.use_mode,R.id.left_btn})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.use_mode:
                // The next screen is started before finish, so it replaces this one.
                startActivity(new Intent(activity, SuifangJihuaActivity.class)
                        .putExtra(TEMP_ID_KEY,tempId)
                        .putExtra(SuifangJihuaActivity.followIdKey,listId)
                        .putExtra(SuifangJihuaActivity.patientIdKey,planId)
                );
                //更新数据库中该清单的状态
                setListType(2,listId);
                //发送开始随访的通知
                EventMessage<String> msg = new EventMessage<>("begin_suifang",null);
                // The event carries a null payload, so its name is its only content.
                EventBus.getDefault().post(msg);
                finish();
                break;
            case R.id.left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    private void setListType(int type_list, String lid){
        // Only the first record found for lid is changed, and nothing is saved when none is found.
        // For example, setListType(2, listId) sets type_list to 2 on that record and saves it.
        List<ChatSZList> lists = ChatDbHelper.findLists(activity,lid);
        if (ListUtil.isEmpty(lists))
            return;
        ChatSZList szList = lists.get(0);
        if (szList != null){
            szList.setType_list(type_list);
            ChatDbHelper.saveList(activity,szList);
        }
    }

    private void initAdapter(){
        setTitleText("查看模版");
        adapter = new ModeDetailAdapter(activity,modeDetailContents);
        mode_detail_list.setAdapter(adapter);
        mode_detail_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private void loadTemplateInfo(){
        showLoading();

        RequestParams requestParams = new RequestParams();
        // The request sends the app-wide access token together with tempId, which is null if no
        // bundle supplied it.
        requestParams.put("access_token", AppConfig.accessToken);
        requestParams.put("temp_id",tempId);

        HttpHelper.request(activity, AppConfig.getUrl("/api/new/visit/template/info"), requestParams, new HttpHelper.RequestCallback() {
            @Override
            public void onFailure() {
                // On failure or cancel only the loading indicator is hidden, and the views keep
                // their layout defaults.
                hideLoading();
            }

            @Override
            public void onCancel() {
                hideLoading();
            }

            @Override
            public void onSuccess(String obj) {
                hideLoading();
                try {
                    JSONObject json = new JSONObject(obj);
                    // isSuccess judges the raw response string. When it returns false, nothing is
                    // filled in.
                    if (HttpResEntityUtils.isSuccess(obj,PreviewSfMOdeActivity.this)){
                        mode_detail_name.setText(json.getString("temp_name"));
                        // getString throws JSONException if temp_desc is missing. By then the name
                        // is already set and the list stays empty.
                        if (!TextUtils.isEmpty(json.getString("temp_desc"))){
                            mode_detail_description.setText(json.getString("temp_desc"));
                            mode_detail_description.setVisibility(View.VISIBLE);
                        }else {
                            mode_detail_description.setVisibility(View.GONE);
                        }
                        JSONArray msg = json.getJSONArray("msg");
                        Gson gson = new Gson();
                        for (int i = 0; i < msg.length(); i++) {
                            JSONObject job = msg.getJSONObject(i);
                            // Each element is re-serialized and mapped by Gson, so the bean's
                            // field names must match the JSON keys. Items are appended to existing
                            // ones without clearing.
                            ModeDetailContentBean contentBean = gson.fromJson(job.toString(),ModeDetailContentBean.class);
                            modeDetailContents.add(contentBean);
                        }
                        adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    // Parse errors are only logged. The screen keeps whatever was set before the
                    // failing key.
                    e.printStackTrace();
                }
            }
        });

    }

}
