/*
 * Shows the signed-in doctor's follow requests as a paged list, 20 rows per request, held in
 * `data`, which the adapter displays directly. The pull-to-refresh layout drives loadData: a
 * refresh resets pageIndex to 1, and a load-more reuses the current pageIndex, which a successful
 * response advances only when it brought rows. Load-more is switched on only after a response
 * returns a full page of 20. submitData posts an accept or decline for one chat and then reloads
 * from the first page. The adapter is given the fragment itself rather than a plain context.
 */
package cn.velrenex.doctor.ui.fragment.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.FollowConfirmResponse;
import cn.velrenex.doctor.http.FollowManagerResponse;
import cn.velrenex.doctor.model.PatientInfo;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.adapter.FollowRequestListAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;
import cn.velrenex.doctor.widget.refresh.LayoutRefreshListener;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import totem.app.BaseFragment;

/**
 * 随访管理fragment
 *
 */

public class NotificationFollowFragment extends BaseFragment {

    /**
     * Shared backing list: the adapter is built over this same instance, so it is changed in place
     * and must be followed by notifyDataSetChanged after each change.
     */
    private List<PatientInfo> data = new ArrayList<>();
    private ListView xLvFollowManager;
    private FollowRequestListAdapter adapter;

    private HybRefreshLayout hyb_refresh;
    private RelativeLayout noDataView;

    /**
     * Next page to request, starting at 1. An empty page leaves it unchanged, so the next
     * load-more asks for the same page again.
     */
    private int pageIndex = 1;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_follow_manager,null);
        // initView also starts the first load, so a request is sent as soon as the view is
        // inflated.
        initView(view);
        return  view;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView(View view ) {
        noDataView = (RelativeLayout) view.findViewById(R.id.no_data_view);
        adapter = new FollowRequestListAdapter(this,data);

        xLvFollowManager = (ListView)view.findViewById(R.id.x_lv_follow_manager);
        xLvFollowManager.setAdapter(adapter);
        hyb_refresh = (HybRefreshLayout)view.findViewById(R.id.hyb_refresh);
        // Stays off until a response delivers exactly 20 rows.
        hyb_refresh.setCanLoadMore(false);
        hyb_refresh.setLayoutRefreshListener(new LayoutRefreshListener() {
            @Override
            public void onRefresh() {
                // Starting again at page 1 makes success clear the list before adding rows.
                pageIndex = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Uses pageIndex as the last success left it; for example, after pages 1 and 2
                // each return rows it is 3.
                loadData();
            }

            @Override
            public void onRefreshfinish() {

            }

            @Override
            public void onLoadMorefinish() {

            }
        });
        xLvFollowManager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // The first load runs with pageIndex 1. The main activity's red-dot update is requested
        // only when that activity instance is available.
        loadData();
        MainActivity mainactivity = MainActivity.getMainActivity();
        if (mainactivity != null){
            mainactivity.upDataRedDoit();
        }
    }


    public void  loadData (){
        Map<String, String> params = new HashMap<>();
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        // An empty string is sent when no user_id is stored.
        params.put("doctor_id", PreferenceUtilsUserInfo.getString(mContext,"user_id",""));
        params.put("page",pageIndex+"");
        // Page size; it has to match the 20 checked in success, which decides whether more pages
        // may exist.
        params.put("limit","20");
        Call<FollowManagerResponse> getMsgCodeCall = HttpService.getAppConnent().postFollowManager(HttpRetrofitUtil.setAppFlag(params));
        HttpRetrofitUtil.httpResponse(getActivity(), false, getMsgCodeCall, FollowManagerResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object object_A) {

            }

            @Override
            public void fail(String message_A, boolean isServerValidate_B) {
                // Any exception in this handler is swallowed. The empty view is shown only when no
                // rows are held, so earlier pages stay visible after a failed load-more.
                try {
                    hyb_refresh.finishAll();
                    hiddenLoadingView();
                    if(BaseUtil.isEmpty(data)){
                        noDataView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {}
            }

            @Override
            public void success(Object object_A) {
                try {
                    hyb_refresh.finishAll();
                    // Load-more is turned off first and turned back on below only for a full page.
                    // For example, 20 rows enable it, while 7 rows leave it off and the list ends
                    // there.
                    hyb_refresh.setCanLoadMore(false);
                    hiddenLoadingView();
                    // A null result only shows a load-failure toast and returns; the empty view is
                    // not touched on that path.
                    FollowManagerResponse followManagerResponse = (FollowManagerResponse) object_A;
                    if (followManagerResponse == null) {
                        showToast(R.string.loadonfailure);
                        return;
                    }

                    if (followManagerResponse.isSuccess()) {
                        // Page 1 replaces the list, even when it comes back empty, and later
                        // pages are appended to it.
                        if (pageIndex == 1) {
                            data.clear();
                        }
                        if (!BaseUtil.isEmpty(followManagerResponse.getData())) {
                            pageIndex++;
                            data.addAll(followManagerResponse.getData());
                        }
                        adapter.notifyDataSetChanged();

                        // If the last page holds exactly 20 rows, load-more stays on. The next
                        // request then returns no rows, which changes neither data nor pageIndex.
                        if (followManagerResponse.getData().size() == 20){
                            hyb_refresh.setCanLoadMore(true);
                        }
                    } else {
                        // When the server reports failure, its message is shown only if non-empty,
                        // and the list is kept as it was.
                        if (!TextUtils.isEmpty(followManagerResponse.getMessage())) {
                            showToast(followManagerResponse.getMessage());
                        }
                    }
                    // Covers a page 1 that came back empty as well as a failed first load.
                    if (BaseUtil.isEmpty(data)) {
                        noDataView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // If anything in the handling throws, for example the cast, the code falls
                    // back to the empty view when no rows are held.
                    if (BaseUtil.isEmpty(data)) {
                        noDataView.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

    }

    /**
     * agree is sent as its decimal string. On success the list is reloaded from page 1.
     */
    public void submitData(String chat_id, final int agree) {
         Map<String, String> params = new HashMap<>();
        params.put("doctor_id", PreferenceUtilsUserInfo.getString(mContext,"user_id",""));
        params.put("chat_id",chat_id);
        params.put("agree",agree+"");
        Call<FollowConfirmResponse> getMsgCodeCall = HttpService.getAppConnent().postFollowConfirm(HttpRetrofitUtil.setAppFlag(params));
        HttpRetrofitUtil.httpResponse(getActivity(), false, getMsgCodeCall, FollowConfirmResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object object_A) {

            }

            @Override
            public void fail(String message_A, boolean isServerValidate_B) {
                // On failure the list is not reloaded; only the loading view is hidden and a toast
                // is shown.
                hiddenLoadingView();
                showToast("请求失败，请重试");
            }

            @Override
            public void success(Object object_A) {
                hiddenLoadingView();
                // The body is cast but none of its fields are read, so reaching success alone
                // counts as a completed operation.
                FollowConfirmResponse followConfimresponse = (FollowConfirmResponse)object_A;
                GlobalConstant.isInsertNewMyPatient = false;
               showToast("操作成功");
                pageIndex = 1;
                loadData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking, paired with the call in onPause.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }
}
