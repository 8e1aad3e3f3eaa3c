/*
 * Lists one patient's follow-up plans. newInstens captures the patient and chat ids from the
 * ChatSZList, onCreateView builds the list with a header and footer and loads page 1, and
 * initSuiFangData fetches pages by patient_id and fills suifangList in place. Reloads happen on
 * pull-to-refresh, on resume after the global BINGCHENG_UPDATA flag was raised, and through
 * setShow when from_index is 5; showList switches between the list and the empty layout by the
 * list size.
 */
package cn.velrenex.doctor.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.SuifangJihuaListResponse;
import cn.velrenex.doctor.model.SFContentData;
import cn.velrenex.doctor.ui.activity.home.HuanZheMessage;
import cn.velrenex.doctor.ui.activity.home.SuifangJihuaActivity;
import cn.velrenex.doctor.ui.adapter.SFContentAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import renmetia.ChatSZList;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import totem.app.BaseBarFragment;
import totem.widget.PullToRefreshListView;

/**
 * 患者对话页的“随访”标签（from_index==5）：该患者的随访计划列表，可进入随访计划编辑
 * 与病程页FollowupContentActivity共用布局follow_item_content_layout
 */
public class SFContentFragment extends BaseBarFragment implements View.OnClickListener {

    /**
     * Fields are set only by newInstens and not saved, so a system-recreated instance has null ids
     * and requests with an empty patient_id.
     */
    private ChatSZList followup;
    /**
     * Passed to the adapter and the patient info screen; setShow reloads only when it is 5.
     */
    private int from_index;
    private String patient_id, follow_id;
    /**
     * Next page for load-more; advanced before each load-more request.
     */
    private int page = 1;
    private ArrayList<SFContentData> suifangList = new ArrayList<>();
    private SFContentAdapter sfAdapter;

    private PullToRefreshListView bingli_listview;
    private LinearLayout no_bingcheng, yes_bingli;
    private View binghceng_line;

    /** 旧版对话页（ChatParentFragment）用的名字：newInstance、setFromTag */
    public static SFContentFragment newInstance(ChatSZList followup, int from_index) {
        return newInstens(followup, from_index);
    }

    public void setFromTag(int from_index) {
        setShow(from_index);
    }

    public static SFContentFragment newInstens(ChatSZList followup, int from_index) {
        SFContentFragment fragment = new SFContentFragment();
        fragment.followup = followup;
        fragment.from_index = from_index;
        if (followup != null) {
            fragment.patient_id = followup.getUser_id();
            // follow_id holds the chat id as text.
            fragment.follow_id = followup.getChat_id() + "";
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from XML are not applied.
        View view = inflater.inflate(R.layout.follow_item_content_layout, null);
        bingli_listview = (PullToRefreshListView) view.findViewById(R.id.bingli_listview);
        no_bingcheng = (LinearLayout) view.findViewById(R.id.no_bingcheng);
        yes_bingli = (LinearLayout) view.findViewById(R.id.yes_bingli);
        binghceng_line = view.findViewById(R.id.binghceng_line);
        ((TextView) view.findViewById(R.id.add_bingcheng_btn)).setText("随访计划");
        // The shared layout's add button is relabelled and opens the follow-up plan editor.
        view.findViewById(R.id.add_bc_liner_btn).setOnClickListener(this);
        view.findViewById(R.id.count_kefu_phone_gone).setOnClickListener(this);

        View header_view = View.inflate(getActivity(), R.layout.follow_title_item, null);
        View footer_view = View.inflate(getActivity(), R.layout.follow_buttom_item, null);
        header_view.findViewById(R.id.top_bar).setOnClickListener(this);
        footer_view.findViewById(R.id.buttom_bar).setOnClickListener(this);
        if (followup != null) {
            ((TextView) header_view.findViewById(R.id.name)).setText(followup.getMark_name());
            ((TextView) header_view.findViewById(R.id.fenzu)).setText(followup.getGroup_name());
        }
        sfAdapter = new SFContentAdapter(getActivity(), suifangList, patient_id, follow_id, from_index);
        // Header and footer are added before setAdapter, which older Android versions require for
        // header views.
        bingli_listview.addHeaderView(header_view);
        bingli_listview.addFooterView(footer_view);
        bingli_listview.setAdapter(sfAdapter);
        bingli_listview.setCanRefresh(true);
        bingli_listview.setCanLoadMore(true);
        bingli_listview.setPullToRefreshListener(new PullToRefreshListView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initSuiFangData(1);
            }

            @Override
            public void onLoadMore() {
                // The load-more spinner closes at once, before the request runs.
                bingli_listview.loadMoreComplete();
                // page advances before the request, and fail does not change it.
                page++;
                initSuiFangData(page);
            }
        });
        // Hidden again by both success and fail of the request.
        showLoading();
        initSuiFangData(1);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 随访计划保存后回到本页时重新加载
        if (GlobalConstant.BINGCHENG_UPDATA && bingli_listview != null) {
            // The flag is global; clearing it here means only the first page that checks it
            // reloads.
            GlobalConstant.BINGCHENG_UPDATA = false;
            page = 1;
            initSuiFangData(1);
        }
    }

    /**
     * 对话页切换为随访状态时调用；视图已创建才重新加载
     */
    public void setShow(int follow_index) {
        // -1 keeps the current from_index; any other value replaces it before the check.
        if (follow_index != -1) {
            from_index = follow_index;
        }
        // bingli_listview is set in onCreateView, so earlier calls only record the index.
        if (from_index == 5 && bingli_listview != null) {
            page = 1;
            initSuiFangData(1);
        }
    }

    /**
     * 随访计划列表；第1页替换列表，其后追加
     */
    public void initSuiFangData(final int pageIndex) {
        Map<String, String> map = new HashMap<>();
        // A missing patient id is sent as an empty string rather than left out.
        map.put("patient_id", patient_id == null ? "" : patient_id);
        map.put("access_token", GlobalConstant.ACCESS_TOKEN);
        map.put("page", pageIndex + "");
        Call<SuifangJihuaListResponse> call = HttpService.getHybsConnent().postVisitPlanList(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, SuifangJihuaListResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object obj) {
            }

            @Override
            public void success(Object object) {
                hiddenLoadingView();
                if (bingli_listview == null) return;
                // The refresh header ends with the current time before the reply is checked.
                bingli_listview.refreshComplete(new Date());
                SuifangJihuaListResponse response = (SuifangJihuaListResponse) object;
                // A null reply keeps the current rows and the current list or empty state.
                if (response == null) return;
                // Page 1 replaces, later pages append, e.g. 10 rows then a page 2 of 10 gives 20.
                if (pageIndex == 1) {
                    suifangList.clear();
                }
                // An empty later page appends nothing but still refreshes the views; load-more
                // stays on.
                if (!BaseUtil.isEmpty(response.getData())) {
                    suifangList.addAll(response.getData());
                }
                sfAdapter.notifyDataSetChanged();
                showList(suifangList.size() > 0);
            }

            @Override
            public void fail(String message, boolean isNetError) {
                hiddenLoadingView();
                showToast(message);
                if (bingli_listview == null) return;
                bingli_listview.refreshComplete(new Date());
                // After a failure the old rows stay, and the views follow whether any are held.
                showList(suifangList.size() > 0);
            }
        });
    }

    private void showList(boolean hasData) {
        // The list area and its divider show together; the empty layout shows only without data.
        yes_bingli.setVisibility(hasData ? View.VISIBLE : View.GONE);
        binghceng_line.setVisibility(hasData ? View.VISIBLE : View.GONE);
        no_bingcheng.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_bc_liner_btn: {
                Intent intent = new Intent(getActivity(), SuifangJihuaActivity.class);
                Bundle bundle = new Bundle();
                // The ids are null when the fragment was built without a patient.
                bundle.putString("patient_id", patient_id);
                bundle.putString("follow_id", follow_id);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.top_bar:
                startActivity(new Intent(getActivity(), HuanZheMessage.class).putExtra("patient_id", patient_id).putExtra("from_index", from_index));
                break;
            case R.id.count_kefu_phone_gone:
            case R.id.buttom_bar:
                // The footer bar and the shared layout's phone view both call BaseUtil.callPhone.
                BaseUtil.callPhone(mContext);
                break;
        }
    }
}
