/*
 * Shows the user's saved articles or videos in a refreshable, paged list and opens the tapped one.
 * The type chosen in getMineEnshrineFragment picks the empty-state text, the type sent in each
 * request and the screen an item opens. onResume schedules a page-1 reload after 200 ms,
 * pull-to-refresh does the same, and load-more requests the next page. loadChats posts the page
 * and a limit of 20 and hands the returned rows to the adapter, clearing it first on page 1.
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
import cn.velrenex.doctor.http.FoundArticleResponse;
import cn.velrenex.doctor.model.FoundArtcie;
import cn.velrenex.doctor.ui.activity.h5.BaseH5Activity;
import cn.velrenex.doctor.ui.activity.h5.FoundContentActivity;
import cn.velrenex.doctor.ui.adapter.CollectAdapter;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;
import cn.velrenex.doctor.widget.refresh.LayoutRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;

import totem.app.BaseFragment;

public class MineEnshrineFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {

    private CollectAdapter adapter;

    private ListView listView;

    private HybRefreshLayout hyb_refresh;

    private LinearLayout ll_null;

    private TextView tv_message;

    /**
     * Last page requested; refresh and autoRefresh reset it to 1, and load-more increases it.
     */
    private int page = 1;

    private int limit = 10;

    private Date refreshTime;

    /**
     * 1 means articles and 2 videos; initView reads it, so it must be set before the view is
     * created.
     */
    private int type = 1;


    public static MineEnshrineFragment getMineEnshrineFragment(int type) {
        MineEnshrineFragment fragment = new MineEnshrineFragment();
        fragment.type = type;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_collect_layout, null);
        initView(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView(View view) {
        tv_message = (TextView) view.findViewById(R.id.tv_message);

        // Any type other than 1 or 2 keeps the layout's own message text.
        switch (this.type) {
        case 1:// 文章
            tv_message.setText("您还没有收藏过文章哦~");
            break;
        case 2:// 视频
            tv_message.setText("您还没有收藏过视频哦~");
            break;
        }
        ll_null = (LinearLayout) view.findViewById(R.id.ll_null);
        listView = (ListView) view.findViewById(R.id.collect_list);
        listView.setOnItemClickListener(this);
        hyb_refresh = (HybRefreshLayout) view.findViewById(R.id.hyb_refresh);
        hyb_refresh.setLayoutRefreshListener(new LayoutRefreshListener() {

            @Override
            public void onRefreshfinish() {
            }

            @Override
            public void onRefresh() {
                page = 1;
                loadChats(page);
            }

            @Override
            public void onLoadMorefinish() {
            }

            @Override
            public void onLoadMore() {
                page = page + 1;
                loadChats(page);
            }
        });
        // Created once and kept, so a recreated view shows the same adapter and its rows.
        if (adapter == null) {
            adapter = new CollectAdapter(getActivity(),
                    new ArrayList<FoundArtcie>(), this.type);
        }
        listView.setAdapter(adapter);
    }

    private void autoRefresh() {
        // 主动刷新一次
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                loadChats(page);
            }
        }, 200);
    }

    /**
     * 获取我的收藏列表
     */
    private void loadChats(final int pageIndex) {

        HashMap map = new HashMap();
        map.put("access_token", GlobalConstant.ACCESS_TOKEN);
        map.put("page", "" + pageIndex);
        // news is the default; the switch below replaces it with video for type 2, and any other
        // type keeps news.
        map.put("type", "news");// news,video
        switch (this.type) {
        case 1:// 文章
            map.put("type", "news");
            break;
        case 2:// 视频
            map.put("type", "video");
            break;
        }
        map.put("limit", "20");
        Call call = HttpService.getFollowConnent().postCollectlist(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call,
                FoundArticleResponse.class, new RetrofItResponse() {



                    @Override
                    public void success(Object response) {
                        hyb_refresh.finishAll();
                        FoundArticleResponse foundArticleResponse = (FoundArticleResponse) response;
                        if (foundArticleResponse.isSuccess()) {
                            // Page 1 clears the adapter and records when the list was last
                            // refreshed before taking the new rows.
                            if (pageIndex == 1) {
                                refreshTime = new Date();
                                adapter.clearItem();
                                adapter.setData(foundArticleResponse.data);
                            } else {
                                adapter.setData(foundArticleResponse.data);
                            }
                            // The empty view is hidden first and shown again only for an empty
                            // first page, so an empty later page keeps the current rows visible.
                            ll_null.setVisibility(View.GONE);
                            // 20 or more rows re-enables load-more; 12 rows, for example, leaves
                            // the switch unchanged.
                            if (foundArticleResponse.data.size() >= 20) {
                                hyb_refresh.setCanLoadMore(true);
                            } else if (foundArticleResponse.data.size() == 0
                                    && pageIndex == 1) {
                                ll_null.setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // A response flagged unsuccessful shows the empty view whatever page
                            // was asked for.
                            ll_null.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void fail(String reason, boolean isOnFailure) {
                        hyb_refresh.finishAll();
                        // Only a failed first page shows the empty view; a failed later page keeps
                        // what is listed.
                        if (pageIndex == 1) {
                            ll_null.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void beforeConnect(Object request) {
                    }

                });
    }

    /**
     * 收藏item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Rows come from the adapter rather than a list kept here, and a null item ignores the
        // tap.
        FoundArtcie artcie = adapter.getItem(position);
        if (artcie != null) {
            switch (this.type) {
            case 1:// 文章
                    // Articles open in the content screen with their link, title and id in a
                    // bundle, plus a fixed title extra.
                    Intent intent = new Intent(getActivity(),
                        FoundContentActivity.class);
                    Bundle bundle = new Bundle();
                    artcie.getArt_refer();
                    bundle.putString("webUrl", artcie.getArt_refer());
                    bundle.putString("contentName", artcie.getArt_title());
                    bundle.putString("art_id", artcie.getId() + "");
                    intent.putExtra("title", "资讯详情");
                    intent.putExtras(bundle);
                    startActivity(intent);
                break;
            case 2:// 视频
                // Videos open in the web screen at the item's path.
                Intent intent1 = new Intent(getActivity(), BaseH5Activity.class);
                intent1.putExtra(BaseH5Activity.BUNDLE_URL, artcie.path);
                startActivity(intent1);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1, replacing any later pages that were loaded.
        autoRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
