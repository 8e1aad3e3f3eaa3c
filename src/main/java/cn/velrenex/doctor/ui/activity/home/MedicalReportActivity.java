/*
 * Shows one patient's header details and the list of medical reports for a chat, and opens each
 * report in an editor or a web page. The chat and user ids arrive as extras; initViewsAndEvents
 * sets up the list adapter over mList and calls getData, which posts the doctor id and chat id
 * and, on success, refills mList and the header. The static needUpdate flag is shared with the
 * editor: the editor sets it after a save, and onResume refetches only when it is set and the
 * first load has finished. The add button opens the editor with a new bean that carries the user
 * and chat ids.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.MedicalReportListResponse;
import cn.velrenex.doctor.model.MedicalReportBean;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.ui.activity.h5.BaseH5Activity;
import cn.velrenex.doctor.ui.adapter.UniversalAdapter;
import cn.velrenex.doctor.ui.adapter.UniversalHolder;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.ImageUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class MedicalReportActivity extends BaseTSwipActivity {

    @Bind(R.id.iv_avatar)
    SimpleDraweeView iv_avatar;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_age)
    TextView tv_age;
    @Bind(R.id.tv_state)
    TextView tv_state;
    @Bind(R.id.tv_time_start)
    TextView tv_time_start;
    @Bind(R.id.tv_time_end)
    TextView tv_time_end;
    @Bind(R.id.lv_main)
    ListView lv_main;
    @Bind(R.id.fl_main)
    FrameLayout fl_main;
    @Bind(R.id.v_line)
    View v_line;

    /**
     * Static so the editor can request a reload without a reference to this instance; it is
     * cleared on entry and after each successful load.
     */
    public static boolean needUpdate= false;

    private UniversalAdapter<MedicalReportBean> mAdapter;
    /**
     * Backing list of the adapter; it is cleared and refilled in place and then notified, so the
     * adapter keeps the same instance.
     */
    private List<MedicalReportBean> mList = new ArrayList<>();
    /**
     * Extra keys read in getBundleExtras.
     */
    public static String CHAT_ID = "chat_id";
    public static String USER_ID = "user_id";

    /**
     * Set when the first request ends, whether it succeeds or fails; until then onResume will not
     * start a second fetch.
     */
    private boolean initFinish = false;

    /**
     * Defaults are empty strings, so requests send "" rather than null when an extra is missing.
     */
    private String chatId = "";
    private String userId = "";

    @Override
    protected void getBundleExtras(Bundle extras) {
        chatId = extras.getString(CHAT_ID, "");
        userId = extras.getString(USER_ID, "");
    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }

    @Override
    protected void initViewsAndEvents() {
        setTitleVal("医疗报告");

        needUpdate = false;

        // Each row shows the report's creation time string and its title.
        lv_main.setAdapter(mAdapter = new UniversalAdapter<MedicalReportBean>(mContext,mList,R.layout.item_medical_report_list) {
            @Override
            public void convert(UniversalHolder holder, MedicalReportBean bean, int position) {
                holder
                        .setText(R.id.tv_time, bean.getCreate_time_str())
                        .setText(R.id.tv_content, bean.getTitle())
                ;
            }
        });


        // A report with no report URL opens in the editor with the bean itself; one with a URL
        // opens in the web view. A null or empty URL both count as missing.
        lv_main.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            if (TextUtils.isEmpty(mList.get(position).getReport_url())) {
                intent.setClass(mContext, MedicalReportEditActivity.class);
                intent.putExtra(MedicalReportEditActivity.MEDICAL_REPORT_BEAN, mList.get(position));
            }else {
                intent.setClass(mContext, BaseH5Activity.class);
                intent.putExtra(BaseH5Activity.BUNDLE_URL, mList.get(position).getReport_url());
            }
            startActivity(intent);
        });

        getData();

    }

    /**
     * Fills the header from the response's top section. The avatar is set only when an image path
     * exists, so an empty path leaves the current image in place.
     */
    private void adapterData(MedicalReportListResponse.TopBean top) {
        if (!TextUtils.isEmpty(top.getUser_img())) {
            iv_avatar.setImageURI(ImageUtil.getImageHeardUri(top.getUser_img()));
        }
        tv_name.setText(top.getUser_name());
        tv_age.setText(top.getAge());

        tv_state.setText(top.getPhase());
        tv_time_start.setText(top.getBuy_start());
        tv_time_end.setText(top.getBuy_end());
    }

    @OnClick(R.id.tv_add_report)
    public void onViewClick(View view){
        switch (view.getId()) {
            case R.id.tv_add_report:
                // The editor decides between adding and editing from the bean's id; the user and
                // chat ids come from this screen's extras.
                Intent intent = new Intent(mContext, MedicalReportEditActivity.class);
                intent.putExtra(MedicalReportEditActivity.MEDICAL_REPORT_BEAN
                        , new MedicalReportBean(userId, chatId));
                startActivity(intent);
                break;

        }
    }


    private void getData() {

        // With no network, nothing is sent; the no-network view's retry calls getData again.
        if (!BaseUtil.isNetWorkConnected(mContext)){
            showNoNet(view -> getData());
            return;
        }
        showLoad();

        HashMap<String, String> params = new HashMap<>();
        // The doctor id comes from stored user info, and is an empty string if none is saved.
        params.put("doctor_id", PreferenceUtilsUserInfo.getString(mContext, "user_id", ""));
        params.put("chat_id", chatId);
        Call<MedicalReportListResponse> call = HttpService.getAppConnent().postDocreportlist(HttpRetrofitUtil.setAppFlag(params));
        HttpRetrofitUtil.httpResponse((Activity) mContext,false, call, MedicalReportListResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object result) {

            }

            @Override
            public void success(Object result) {
                hideLoad();

                // Marked even before checking data, so later resumes can reload.
                initFinish = true;

                MedicalReportListResponse response = (MedicalReportListResponse) result;
                // When the response has no data, the previous list stays as it was.
                if (BaseUtil.isNotEmpty(response.data)) {
                    mList.clear();
                    mList.addAll(response.data);
                    mAdapter.notifyDataSetChanged();

                    v_line.setVisibility(BaseUtil.isEmpty(mList) ? View.GONE : View.VISIBLE);
                }
                if (response.top != null) {
                    adapterData(response.top);
                }

                // Cleared here, so a save made in the editor after this point triggers one refetch
                // on the next resume.
                needUpdate = false;
            }

            @Override
            public void fail(String msg, boolean type) {
                hideLoad();

                initFinish = true;

                // The error view's tap reruns the whole request.
                showEmpty("出错咯...点击刷新试试?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData();
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: on the first resume initFinish is still false, so nothing happens; after the
        // editor saves and sets needUpdate, returning here refetches once.
        if (initFinish && needUpdate) {
            getData();
        }
        // Reports the resume to the analytics agent.
        MobclickAgent.onResume(this);
    }

    /**
     * 指定需要loading的目标view
     *
     * @return 目标view
     */
    @Override
    protected View getLoadingTargetView() {
        return fl_main;
    }

    /**
     * 界面布局
     *
     * @return 布局
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_medical_report;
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
    protected boolean isBindEventBusHere() {
        // Returns false, which matches the empty onEventComming above.
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }
}
