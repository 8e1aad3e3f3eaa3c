/*
 * Shows one of two paged lists of `GroupArtListBean` posts in a pull-to-refresh list, chosen by
 * `status`: status 1 calls `postGroupListtopics`, and any other value calls `postCollectList`.
 * Pages are 20 rows. Refresh resets `page` to 1, and load-more increments it. Results are merged
 * into `moveList`, which the adapter shares. An empty view appears when page 1 yields nothing or
 * fails. Tapping a row opens `GroupArticalActivity` with the post id. `initView` must run before
 * `loadChats`, which `onCreateView` ensures by calling `autoRefresh` afterwards.
 */
package cn.velrenex.doctor.ui.fragment.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.GroupArtListResponse;
import cn.velrenex.doctor.model.GroupArtListBean;
import cn.velrenex.doctor.ui.activity.group.GroupArticalActivity;
import cn.velrenex.doctor.ui.adapter.GroupAllAdapter;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;
import cn.velrenex.doctor.widget.refresh.LayoutRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import totem.app.BaseFragment;

public class MoveFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    private HybRefreshLayout hyb_refresh;

    /**
     * Selects both the endpoint in `loadChats` and the empty-state text in `initView`; 1 and 2
     * have their own text, and other values leave the layout's text.
     */
    private int status;
    private ListView listView;
    /**
     * 1-based page counter shared by the refresh listener, `autoRefresh` and `loadChats`.
     */
    private int page = 1;
    private LinearLayout ll_null;
    private TextView tv_message;
    private GroupAllAdapter adapter;
    /**
     * The adapter holds this same list, so the fragment edits it in place and notifies.
     */
    ArrayList<GroupArtListBean> moveList = new ArrayList<>();

    /**
     * Stores `mark` in the arguments as well as the field, so `onCreate` recovers it if the system
     * recreates the fragment.
     */
    public static MoveFragment newInstens(int mark) {
        MoveFragment fragment = new MoveFragment();
        fragment.status = mark;
        Bundle args = new Bundle();
        args.putInt("status", mark);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.release_layout, null);
        initView(view);
        autoRefresh();

        return view;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to the current field value when the key is absent.
            status = getArguments().getInt("status", status);
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView(View view) {
        tv_message = (TextView) view.findViewById(R.id.tv_message);

        // Status 1 sets a "no activity" message, and status 2 sets a "no favourited posts yet"
        // message.
        if (status == 1) {
            tv_message.setText("没有任何动态");
        } else if (status == 2) {
            tv_message.setText("您还没有收藏过帖子哦~");
        }

        ll_null = (LinearLayout) view.findViewById(R.id.ll_null);
        listView = (ListView) view.findViewById(R.id.move_list);
        hyb_refresh = (HybRefreshLayout) view.findViewById(R.id.hyb_refresh);
        hyb_refresh.setLayoutRefreshListener(new LayoutRefreshListener() {

            @Override
            public void onRefresh() {
                page = 1;
                loadChats(page);
            }

            @Override
            public void onRefreshfinish() {

            }

            @Override
            public void onLoadMore() {
                page++;
                loadChats(page);

            }

            @Override
            public void onLoadMorefinish() {

            }
        });
        listView.setOnItemClickListener(this);
        // The adapter survives view recreation with the fragment instance, so a rebuilt ListView
        // is attached to the existing adapter and its rows.
        if (adapter == null) {
            adapter = new GroupAllAdapter(getActivity(), moveList);
        }
        //设置Adapter
        listView.setAdapter(adapter);


    }

    //刷新
    private void autoRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                loadChats(page);
            }
        }, 200);

    }

    private void loadChats(final int page) {

        Map<String, String> map = new HashMap<String, String>();
        //1表示我的提问   2表示收藏的帖子
        Call<GroupArtListResponse> call;
        // Only status 1 takes the topic-list endpoint and adds `type=topic`; every other value,
        // including 2, takes the collection endpoint.
        if (status == 1) {
            call = HttpService.getDtrConnent().postGroupListtopics(HttpRetrofitUtil.setAppFlag(map));
            map.put("type", "topic");
        } else {
            call = HttpService.getDtrConnent().postCollectList(HttpRetrofitUtil.setAppFlag(map));
        }
        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        map.put("page", page + "");
        map.put("limit", "20");
        // Load-more is off until a response shows a full page of 20.
        hyb_refresh.setCanLoadMore(false);
        HttpRetrofitUtil.httpResponse(mContext, false, call, GroupArtListResponse.class, new RetrofItResponse() {

            @Override
            public void beforeConnect(Object addLoading) {

            }

            @Override
            public void success(Object response) {
                hyb_refresh.finishAll();
                GroupArtListResponse result = (GroupArtListResponse) response;
                if (result.isSuccess()) {
                    ArrayList<GroupArtListBean> list = new ArrayList<>();
                    list = result.getData();
                    if (list != null && list.size() > 0) {
                        // Page 1 replaces the old rows; later pages append to them.
                        if (page == 1) {
                            moveList.clear();
                        }

                        ll_null.setVisibility(View.GONE);
                        moveList.addAll(list);

                        adapter.notifyDataSetChanged();
                        // A page of 20 or more re-enables load-more; a shorter page, for example
                        // 12 rows, leaves it off as the last page.
                        if (result.getData().size() >= 20) {
                            hyb_refresh.setCanLoadMore(true);
                        }
                    } else {
                        if (page == 1) {
                            moveList.clear();
                            adapter.notifyDataSetChanged();
                            ll_null.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    // A non-success reply on page 1 shows the empty view, but the old rows stay in
                    // the list.
                    if (page == 1) {
                        ll_null.setVisibility(View.VISIBLE);

                    }

                }

            }

            @Override
            public void fail(String errcode, boolean isSysError) {
                hyb_refresh.finishAll();
                // A network or system failure on page 1 also shows the empty view; failures on
                // later pages only stop the indicators.
                if (page == 1) {
                    ll_null.setVisibility(View.VISIBLE);

                }

            }
        });


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Skips null entries, so tapping one does nothing.
        if (moveList.get(position) != null) {
            Intent intent = new Intent(getActivity(), GroupArticalActivity.class);
            intent.putExtra("group_articleid", moveList.get(position).getId());
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
