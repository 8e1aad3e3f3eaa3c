/*
 * Shows one patient's header (name, group, age) above a pull-to-refresh list that holds either
 * course records loaded by initData or, when from_index is 5, visit plans loaded by
 * initSuiFangData. newInstance stores the ChatSZList entry and the mode before any view exists.
 * initView then copies patient_id, follow_id and is_bind from that entry, builds
 * FollowContentAdapter over bingcheng, and wires the header, footer and pull listeners. Both
 * loaders share the page field: refresh resets it to 1, load-more increments it, a page-1 reply
 * replaces the backing list and later pages append to it. setShow switches mode and adapters at
 * runtime, and saveData posts a group change.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.FollowContentRespose;
import cn.velrenex.doctor.http.GroupResponse;
import cn.velrenex.doctor.http.SuifangJihuaListResponse;
import cn.velrenex.doctor.model.BingChengData;
import cn.velrenex.doctor.model.BingchengContentData;
import cn.velrenex.doctor.model.FollowConfirmData;
import cn.velrenex.doctor.model.Group;
import cn.velrenex.doctor.model.SFContentData;
import cn.velrenex.doctor.ui.adapter.FollowContentAdapter;
import cn.velrenex.doctor.ui.adapter.SFContentAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import com.umeng.analytics.MobclickAgent;

import renmetia.ChatSZList;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import totem.app.BaseBarFragment;
import totem.net.BaseResponse;
import totem.util.LogUtils;
import totem.widget.PullToRefreshListView;

/**
 * 病程与随访记录
 * 条目的点击事件没写
 */

public class FollowupContentActivity extends BaseBarFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private TextView age;
    private TextView fenzu;
    private TextView name;
    private PullToRefreshListView bingli_listview;
    private FollowContentAdapter adapter;
    private SFContentAdapter sfAdapter;
    private ChatSZList followup;
    /**
     * Filled from followup in initView and sent with every request and every screen this view
     * opens; both stay null when no followup was given.
     */
    private String patient_id, follow_id;
    /**
     * Stays 0 unless followup supplies a non-null value; it is sent to the server as a decimal
     * string.
     */
    private int is_bind;
    private LinearLayout no_bingcheng, yes_bingli;
    private View binghceng_line;
    private Group group;
    /**
     * A value of 5 selects plan mode (plan list, "随访计划" button, SuifangJihuaActivity); any other
     * value selects course mode. setShow may change it after creation.
     */
    private int from_index;
    private TextView add_bingcheng_btn;
    /**
     * Handed to FollowContentAdapter in initView; initData mutates this same list in place instead
     * of replacing it, then calls notifyDataSetChanged.
     */
    private ArrayList<BingchengContentData> bingcheng = new ArrayList<>();
    private ArrayList<SFContentData> suifangList = new ArrayList<>();
    /**
     * Last page requested in whichever mode is active; onLoadMore increments it before asking for
     * the next page.
     */
    private int page = 1;
    /**
     * Patient info from the latest page-1 course reply; saveData falls back to its group name and
     * id when it is given no Group.
     */
    private FollowConfirmData followConfirmData;

    /**
     * @param param1 用于传递Followup实体类的对象
     * @param from_index 用于区分患者信息的随访记录和回访随访记录
     */

    public static FollowupContentActivity newInstance(ChatSZList param1,int from_index) {
        // followup and from_index must be set before onCreateView, because initView reads both to
        // fill the ids, the header and the button text.
        FollowupContentActivity fragment = new FollowupContentActivity();
        fragment.followup = param1;
        fragment.from_index=from_index;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View inflate_view = inflater.inflate(R.layout.follow_item_content_layout, null);
        initView(inflate_view);
        // In plan mode nothing loads here; plans load through setShow(5) or a pull-to-refresh,
        // whose onRefresh calls initSuiFangData.
        if(from_index != 5){
            showLoading();
            initData(1);
        }
        return inflate_view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The parameter shadows the page field, so the page == 1 test in success uses the page this
     * call requested even if the field has changed since. Empty follow_id or patient_id are sent
     * as empty strings rather than left out.
     */
    public void initData(final int page) {
        Map<String, String> map = new HashMap<>();
        map.put("follow_id", TextUtils.isEmpty(follow_id) ? "" : follow_id);
        map.put("patient_id", TextUtils.isEmpty(patient_id) ? "" : patient_id);
        map.put("is_bind", is_bind + "");
        map.put("access_token", GlobalConstant.ACCESS_TOKEN);
        map.put("page", page + "");
        Call<FollowContentRespose> call = HttpService.getFollowConnent().postBingChengList(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, FollowContentRespose.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object obj) {

            }

            @Override
            public void success(Object object) {
                // The spinner and the refresh header are closed first, so they close even when the
                // reply reports no success.
                hiddenLoadingView();
                bingli_listview.refreshComplete(new Date());
                FollowContentRespose userData = (FollowContentRespose) object;
                // An unsuccessful reply leaves the list and visibility as they were.
                if (userData.isSuccess()) {
                    BingChengData data = userData.getData();
                    if (data != null) {
                        // Page 1 replaces the list: after three pages have loaded, a refresh
                        // clears bingcheng and the adapter items, then adds only the new first
                        // page. Patient age is also taken only from page-1 replies.
                        if (page == 1) {
                            followConfirmData = data.getPatient_info();
                            if (followConfirmData != null && !TextUtils.isEmpty(followConfirmData.getAge() + "")) {
                                age.setText(followConfirmData.getAge() + "岁");
                            }
                            if (bingcheng != null && bingcheng.size() > 0) {
                                bingcheng.clear();
                                if (adapter != null) {
                                    adapter.clearItem();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            bingcheng.addAll(data.getBingcheng());
                        } else {
                            bingcheng.addAll(data.getBingcheng());
                        }
                        // Visibility follows the merged list size, so a later page that returns no
                        // items still keeps the list shown while earlier items remain.
                        adapter.notifyDataSetChanged();
                        if (bingcheng != null && bingcheng.size() > 0) {
                            no_bingcheng.setVisibility(View.GONE);
                            yes_bingli.setVisibility(View.VISIBLE);
                            binghceng_line.setVisibility(View.VISIBLE);
                        } else {
                            yes_bingli.setVisibility(View.GONE);
                            no_bingcheng.setVisibility(View.VISIBLE);
                            binghceng_line.setVisibility(View.GONE);
                        }
                    } else if (!TextUtils.isEmpty(userData.getMessage())) {
                        // Only reached when the reply succeeded but carried no data.
                        showToast(userData.getMessage());
                    }
                }
            }

            @Override
            public void fail(String message, boolean isNetError) {
                // Any failure switches to the empty-state layout, even if earlier pages are still
                // in bingcheng.
                hiddenLoadingView();
                yes_bingli.setVisibility(View.GONE);
                no_bingcheng.setVisibility(View.VISIBLE);
                binghceng_line.setVisibility(View.GONE);
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is a global static, cleared before reloading, so only the first resumed
        // instance that sees it set reloads. In plan mode the flag is cleared without a reload.
        if (GlobalConstant.BINGCHENG_UPDATA) {
            GlobalConstant.BINGCHENG_UPDATA = false;
            if(from_index != 5){page = 1; initData(1);}
        }
        // Umeng session tracking, paired with the onPause call below.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Must run before either loader, because both callbacks touch the views found here.
     */
    private void initView(View inflate_view) {
        bingli_listview = (PullToRefreshListView) inflate_view.findViewById(R.id.bingli_listview);
        inflate_view.findViewById(R.id.count_kefu_phone_gone).setOnClickListener(this);
        inflate_view.findViewById(R.id.add_bc_liner_btn).setOnClickListener(this);
        add_bingcheng_btn = (TextView) inflate_view.findViewById(R.id.add_bingcheng_btn);
        if(from_index == 5){add_bingcheng_btn.setText("随访计划");}
        no_bingcheng = (LinearLayout) inflate_view.findViewById(R.id.no_bingcheng);
        yes_bingli = (LinearLayout) inflate_view.findViewById(R.id.yes_bingli);
        binghceng_line = inflate_view.findViewById(R.id.binghceng_line);

        // The ids are copied before the adapter is built because FollowContentAdapter receives
        // them in its constructor.
        if (followup != null) {
            patient_id = followup.getUser_id();
            follow_id = followup.getChat_id() + "";
            if (followup.getIs_bind() != null) {
                is_bind = followup.getIs_bind();
            }
        }
        // The course adapter is created in every mode, so setShow can switch back to it after plan
        // mode.
        adapter = new FollowContentAdapter(getActivity(), bingcheng, patient_id, follow_id, this, from_index);
        bingli_listview.setAdapter(adapter);
        View header_view = View.inflate(getActivity(), R.layout.follow_title_item, null);
        View footer_view = View.inflate(getActivity(), R.layout.follow_buttom_item, null);

        // Tapping the header opens HuanZheMessage with this patient's id and the current mode.
        header_view.findViewById(R.id.top_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), HuanZheMessage.class).putExtra("patient_id", patient_id).putExtra("from_index",from_index));
            }
        });
        // The footer bar and the count_kefu_phone_gone view both place the same call through
        // bodaPhone.
        footer_view.findViewById(R.id.buttom_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bodaPhone();
            }
        });

        name = (TextView) header_view.findViewById(R.id.name);
        age = (TextView) header_view.findViewById(R.id.age);
        fenzu = (TextView) header_view.findViewById(R.id.fenzu);
        // The group name shown here comes from followup; setGroupName can overwrite it later.
        if (followup != null) {
            name.setText(followup.getMark_name());
            fenzu.setText(followup.getGroup_name());
        }
        bingli_listview.setOnItemClickListener(this);
        bingli_listview.addHeaderView(header_view);
        bingli_listview.addFooterView(footer_view);
        bingli_listview.setCanRefresh(true);
        bingli_listview.setCanLoadMore(true);
        bingli_listview.setPullToRefreshListener(dataLoader);

    }


    /**
     * Chooses the loader by from_index at the moment of the pull, so after setShow changes the
     * mode the next pull loads the new kind of list.
     */
    PullToRefreshListView.PullToRefreshListener dataLoader = new PullToRefreshListView.PullToRefreshListener() {
        @Override
        public void onRefresh() {
            page = 1;
            if(from_index != 5){initData(1);}
            else{initSuiFangData(1);}
        }

        @Override
        public void onLoadMore() {
            // The load-more indicator is closed before the request is sent, not when its reply
            // arrives.
            bingli_listview.loadMoreComplete();
            // The page counter increases here; refresh resets it to 1.
            page ++;
            if(from_index != 5){initData(page);}
            else {initSuiFangData(page);}
        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    /**
     * Clicks from the views registered in initView and from the adapters, which receive this
     * fragment as their listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.count_kefu_phone_gone:
                bodaPhone();
                break;
            // In plan mode this opens SuifangJihuaActivity, otherwise AddBingchengActivity; both
            // receive patient_id and follow_id as Bundle extras.
            case R.id.add_bc_liner_btn:
                if(from_index == 5){
                    Intent intent = new Intent(getActivity(), SuifangJihuaActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("patient_id",patient_id);
                    bundle.putString("follow_id",follow_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(), AddBingchengActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("patient_id", patient_id);
                    bundle.putString("follow_id", follow_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            // Always opens the add-course screen, whatever the mode.
            case R.id.add_bingli: {
                Intent intent = new Intent(getActivity(), AddBingchengActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("patient_id", patient_id);
                bundle.putString("follow_id", follow_id);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Wraps BaseUtil.callPhone with this fragment's context.
     */
    private void bodaPhone() {
        BaseUtil.callPhone(mContext);
    }

    /** 旧版对话页（ChatParentFragment）用的名字 */
    public void setFollowType(int follow_index) {
        setShow(follow_index);
    }

    /** 分组改后更新头部的分组名 */
    public void setGroupName(String name) {
        if (fenzu != null) {
            fenzu.setText(name);
        }
    }

    /**
     * Requires initView to have run, since add_bingcheng_btn is used directly. Mode 5 shows the
     * plan adapter if one exists and reloads plan page 1; any other value restores the course
     * button text and, if a plan adapter was ever made, the course adapter. For setShow(-1) only
     * the text changes: no adapter swap and from_index stays as it was.
     */
    public void setShow(int follow_index) {
        if(follow_index == 5){
            add_bingcheng_btn.setText("随访计划");
            if (sfAdapter != null) {
                bingli_listview.setAdapter(sfAdapter);
            }
            // Reset before loading so the next load-more asks for page 2.
            page = 1;
            initSuiFangData(1);
        }else {
            add_bingcheng_btn.setText("+ 添加病程");
            if (follow_index != -1 && sfAdapter != null) {
                bingli_listview.setAdapter(adapter);
            }
        }
        // from_index is updated only after the plan request has been sent.
        if (follow_index != -1){
            from_index = follow_index;
        }
    }

    /**
     * patient_id is sent as it stands, without the empty-string default that initData applies.
     */
    public void initSuiFangData(int page) {//查看随访序列列表
        Map<String, String> map = new HashMap<>();
        map.put("patient_id", patient_id);
        map.put("access_token", GlobalConstant.ACCESS_TOKEN);
        map.put("page", page + "");
        Call<SuifangJihuaListResponse> call = HttpService.getHybsConnent().postVisitPlanList(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, SuifangJihuaListResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object obj) {

            }

            @Override
            public void success(Object object) {
                bingli_listview.refreshComplete(new Date());
                hiddenLoadingView();
                SuifangJihuaListResponse userData = (SuifangJihuaListResponse) object;
                // Unlike initData, success is judged only by non-null data, not by an isSuccess
                // flag.
                if (userData.getData() != null) {
                    // A page-1 reply replaces suifangList; the course adapter's items are also
                    // cleared when old plans existed.
                    if (page == 1) {
                        if (suifangList != null && suifangList.size() > 0) {
                            suifangList.clear();
                        if (suifangList != null && suifangList.size() > 0) {
                            suifangList.clear();
                            if (adapter != null){
                                adapter.clearItem();
                                adapter.notifyDataSetChanged();
                            }
                        }}
                        suifangList.addAll(userData.getData());
                        // The first plan response swaps the list adapter for sfAdapter; it is
                        // created only once, and setShow switches between the two adapters after
                        // that.
                        if (sfAdapter == null){
                            sfAdapter = new SFContentAdapter(getActivity(),suifangList,patient_id,follow_id,from_index);
                            bingli_listview.setAdapter(sfAdapter);
                        }
                    } else {
                        suifangList.addAll(userData.getData());
                        if (sfAdapter == null){
                        // When a later page arrives before any plan adapter exists, the adapter is
                        // built with a null follow_id.
                        sfAdapter = new SFContentAdapter(getActivity(),suifangList,patient_id,null,from_index);
                        bingli_listview.setAdapter(sfAdapter);
                        }
                    }
                    // sfAdapter is non-null here, since both branches above create it when
                    // missing.
                    sfAdapter.notifyDataSetChanged();
                    if (suifangList != null && suifangList.size() > 0) {
                        no_bingcheng.setVisibility(View.GONE);
                        yes_bingli.setVisibility(View.VISIBLE);
                        binghceng_line.setVisibility(View.VISIBLE);
                    } else {
                        yes_bingli.setVisibility(View.GONE);
                        no_bingcheng.setVisibility(View.VISIBLE);
                        binghceng_line.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void fail(String message, boolean isNetError) {
                // Unlike course-record failures, plan failures show the server or network message
                // before switching to the empty layout.
                showToast(message);
                hiddenLoadingView();
                yes_bingli.setVisibility(View.GONE);
                no_bingcheng.setVisibility(View.VISIBLE);
                binghceng_line.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the result code the group-picking screen is expected to return; the chosen Group
        // arrives as a Parcelable extra under "data" and is saved at once.
        if (resultCode == 200) {
            group = data.getParcelableExtra("data");
            LogUtils.i("HYB", "group : " + group.getGroup_id() + group.getGroup_name());
            saveData(group);
        }

    }
    /**
     * With a null group it falls back to followConfirmData's group, and stops with a toast if that
     * group lacks a name or id. If followConfirmData is also null, the request is sent without any
     * group fields.
     */
    public void saveData(Group group) {
        if (group!= null && String.valueOf(group.getGroup_id()).equals("")) {
            showToast("您还未选择分组信息");
            return;
        }
        // The loading view shown here is hidden in both callbacks below.
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("patient_id",patient_id);
        map.put("follow_id",follow_id);
        map.put("access_token", GlobalConstant.ACCESS_TOKEN);
        if(group!=null){
            map.put("group_name", group.getGroup_name());
            map.put("group_id", group.getGroup_id() + "");
        }else {
            if(followConfirmData!=null){
                if(followConfirmData.getGroup_name()!=null && followConfirmData.getGroup_id() !=null){
                    map.put("group_name", followConfirmData.getGroup_name());
                    map.put("group_id", followConfirmData.getGroup_id());
                }else {
                    showToast("分组不能为空，请选择分组后再保存");
                    return;
                }
            }
        }
        Call<GroupResponse> call = HttpService.getAppConnent().postFollowUpdate(HttpRetrofitUtil.setAppFlag(map));
        // The cast needs mContext to be an Activity; any other context throws ClassCastException
        // before the request is sent.
        HttpRetrofitUtil.httpResponse(((Activity) mContext), false, call,
                GroupResponse.class, new RetrofItResponse() {

                    @Override
                    public void success(Object obj) {
                        // Success only shows the server message; the header's group text changes
                        // only through setGroupName.
                        hiddenLoadingView();
                        BaseResponse response = (BaseResponse) obj;
                        if (response.getMessage() != null)
                            showToast(response.getMessage());
                    }

                    @Override
                    public void fail(String msg, boolean isNetErr) {
                        hiddenLoadingView();
                        ToastUtil.toast(mContext, msg);
                    }

                    @Override
                    public void beforeConnect(Object obj) {
                    }
                });

    }
}
