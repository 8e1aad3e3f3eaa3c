/*
 * Shows a paged, pull-to-refresh list of group articles: only those in the jing tab when the type
 * is 1, otherwise the unfiltered tab. The view is inflated once and reused when the view is
 * recreated. Building it attaches an empty header row, the adapter and the pull listener, then
 * schedules an automatic refresh. Refresh and load more set the page number and call loadChats,
 * which posts the page request and replaces or extends the shared items list the adapter displays.
 * Item clicks open the article or, depending on a stored isVaild value, an auth or checking
 * screen.
 */
package cn.velrenex.doctor.ui.fragment.abandoned;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.GroupArtListResponse;
import cn.velrenex.doctor.model.GroupArtListBean;
import cn.velrenex.doctor.ui.activity.group.GroupArticalActivity;
import cn.velrenex.doctor.ui.activity.my.AuthActivity;
import cn.velrenex.doctor.ui.activity.my.CheckingActivity;
import cn.velrenex.doctor.ui.adapter.GroupAllAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import totem.app.BaseFragment;
import totem.widget.PullToRefreshListView;

/***
 * 全部
 * */
public class GroupAllFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private PullToRefreshListView group_article_list;
    /**
     * Last page requested. It is reset to 1 on refresh and increased on load more, even if that
     * page comes back empty.
     */
    private int page = 1;
    /**
     * Shared with the adapter, so it is changed in place and followed by notifyDataSetChanged
     * instead of being replaced.
     */
    private ArrayList<GroupArtListBean> items = new ArrayList<>();
    private GroupAllAdapter adapter;
    private View rootView;
    private LinearLayout headview;
    private int types = 0;

    /**
     * The type is also kept in arguments, so it survives when the system recreates the fragment.
     */
    public static GroupAllFragment newInstance(int type) {
        GroupAllFragment fragment = new GroupAllFragment();
        fragment.types = type;
        Bundle args = new Bundle();
        args.putInt("types", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Arguments override the field, so a recreated fragment gets its type back; the field
            // value is only the fallback when the key is absent.
            types = getArguments().getInt("types", types);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The view is kept across view recreations. On reuse it is detached from its old parent,
        // since a view can have only one parent and adding it again while still attached would
        // throw.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_group_all, null);
            initView(rootView);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setScrollTop() {
        if (group_article_list != null) {
            group_article_list.setSelection(1);
        }
    }


    private void initView(View view) {
        group_article_list = (PullToRefreshListView) view.findViewById(R.id.group_article_list);
        // The empty header is added before setAdapter, as ListView required on older platform
        // versions.
        headview = new LinearLayout(mContext);
        headview.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        group_article_list.addHeaderView(headview);
        group_article_list.setCanRefresh(true);
        group_article_list.setCanLoadMore(true);
        group_article_list.setPullToRefreshListener(dataLoader);
        if (adapter == null) {
            items.clear();
            adapter = new GroupAllAdapter(getActivity(), items);
        }
        group_article_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        group_article_list.setOnItemClickListener(this);
        // The first load comes from this automatic refresh, not from a direct loadChats call.
        autoRefresh();
    }

    PullToRefreshListView.PullToRefreshListener dataLoader = new PullToRefreshListView.PullToRefreshListener() {

        @Override
        public void onRefresh() {
            // refreshComplete runs as soon as loadChats returns, and the response callbacks call
            // it again later.
            page = 1;
            loadChats(page);
            group_article_list.refreshComplete(null);
        }

        @Override
        public void onLoadMore() {
            // Page 2 follows a refresh, page 3 the next load more, and so on.
            page = page + 1;
            loadChats(page);
            group_article_list.loadMoreComplete();
        }

    };


    /**
     * 自动下拉刷新功能
     * */
    public void autoRefresh() {
        // The Handler is tied to the calling thread's looper. The null check covers a fragment
        // whose list was never built.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (group_article_list != null) {
                    group_article_list.triggerRefresh(false);
                }
            }
        }, 200);
    }


    private void loadChats(final int pageIndex) {
        // Asks for 20 articles per page.
        Map<String, String> params = new HashMap<>();
        params.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        params.put("page", "" + pageIndex);
        params.put("limit", "20");
        if (types == 1) {
            params.put("tab", "jing");
        } else {
            params.put("tab", "");
        }
        Call<GroupArtListResponse> call = HttpService.getDtrConnent().postTopics(HttpRetrofitUtil.setAppFlag(params));
        // For page 1, beforeConnect and success both parse the response, and each clears items
        // before adding, so running both does not duplicate rows.
        HttpRetrofitUtil.httpResponse(mContext, pageIndex == 1, call, GroupArtListResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object sb) {
                // For later pages beforeConnect only ends the load-more state; appending happens
                // in success.
                if (pageIndex == 1) {
                    group_article_list.refreshComplete(null);
                    GroupArtListResponse response = (GroupArtListResponse) sb;
                    if (response.isSuccess()) {
                        ArrayList<GroupArtListBean> mArtListDatas = new ArrayList<>();
                        mArtListDatas = response.getData();
                        if (mArtListDatas.size() > 0) {
                            if (pageIndex == 1) {
                                if (!BaseUtil.isEmpty(items))
                                    items.clear();
                            }
                            items.addAll(mArtListDatas);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                        ToastUtil.toast(mContext, response.getMsg());
                    }
                } else {
                    group_article_list.loadMoreComplete();
                }
            }

            @Override
            public void success(Object sb) {
                GroupArtListResponse response = (GroupArtListResponse) sb;
                if (response.isSuccess()) {
                    ArrayList<GroupArtListBean> mArtListDatas = new ArrayList<>();
                    mArtListDatas = response.getData();
                    // An empty page changes nothing: a refresh keeps the old items and a load more
                    // adds none.
                    if (mArtListDatas.size() > 0) {
                        if (pageIndex == 1) {
                            items.clear();
                        }
                        items.addAll(mArtListDatas);
                        adapter.notifyDataSetChanged();
                    }
                } else if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                    ToastUtil.toast(mContext, response.getMsg());
                }
                // Both completion calls run whichever gesture started the request, and the refresh
                // is stamped with the current time.
                group_article_list.refreshComplete(new Date());
                group_article_list.loadMoreComplete();
            }

            @Override
            public void fail(String error, boolean isConnect) {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The stored isVaild value picks the action: 1 opens the article, 0 opens AuthActivity and
        // 2 opens CheckingActivity. A missing value (-1) or any other value does nothing.
        int mType = PreferenceUtilsUserInfo.getInt(getActivity(), "isVaild", -1);
        if (mType == 1) {
            // Position 2 maps to items[0]. For example, position 5 opens items.get(3), provided
            // there are at least 4 items.
            if (position < 2)//去掉headerview和tab占的position
                return;
            if (BaseUtil.isEmpty(items))
                return;
            if (items.size() > (position - 2)) {
                Intent intent = new Intent(getActivity(), GroupArticalActivity.class);
                intent.putExtra("group_articleid", items.get(position - 2).getId());
                startActivity(intent);
            }
        } else if (mType == 0) {
            startActivity(new Intent(getActivity(), AuthActivity.class));
        } else if (mType == 2) {
            startActivity(new Intent(getActivity(), CheckingActivity.class));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (null != getActivity()) {
            // Refreshes mContext to the current activity before any reload uses it.
            mContext = getActivity();
        }
        // The global flag triggers one reload on return and is cleared at once, so later resumes
        // do not reload again.
        if (GlobalConstant.QUANZI_REFRS) {
            autoRefresh();
            GlobalConstant.QUANZI_REFRS = false;
        }
    }
}
