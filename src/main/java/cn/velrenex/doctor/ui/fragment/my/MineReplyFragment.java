/*
 * Shows a paged list of `Letter` items from `postListtopics`, 20 per page, in a pull-to-refresh
 * list, and opens `GroupArticalActivity` for the item tapped. `initView` wires the views, the
 * refresh listener and the adapter, and it must run before any `loadChats` call because the
 * callback uses `hyb_refresh` and `adapter`. `autoRefresh` posts the first page-1 load after 200
 * ms. Pull-to-refresh and load-more then drive the shared `page` counter. Each response is merged
 * into `moveList`, which the adapter reads directly.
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
import cn.velrenex.doctor.http.LetterRespsone;
import cn.velrenex.doctor.model.Letter;
import cn.velrenex.doctor.ui.activity.group.GroupArticalActivity;
import cn.velrenex.doctor.ui.adapter.MineReplyAdapter;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;
import cn.velrenex.doctor.widget.refresh.LayoutRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import totem.app.BaseFragment;

public class MineReplyFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    private HybRefreshLayout hyb_refresh;

    /**
     * Set by `newInstance` and restored from the arguments in `onCreate`; only the value 1 changes
     * the request, by adding `type=reply`.
     */
    private int status;
    private ListView listView;
    /**
     * 1-based page counter: refresh and `autoRefresh` reset it to 1, and load-more increments it
     * before requesting.
     */
    private int page = 1;
    private LinearLayout ll_null;
    private TextView tv_message;
    private Date refreshTime;
    MineReplyAdapter adapter;
    /**
     * Same list instance the adapter was built with, so it is changed in place and then
     * `notifyDataSetChanged` is called.
     */
    ArrayList<Letter> moveList = new ArrayList<>();
    private List<String> list;

    /**
     * Writes `status` both to the field and to the arguments Bundle, so `onCreate` can restore it
     * when the system recreates the fragment without this factory.
     */
    public static MineReplyFragment newInstance(int mark) {
        MineReplyFragment fragment = new MineReplyFragment();
        fragment.status = mark;
        Bundle args = new Bundle();
        args.putInt("status", mark);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With no saved value, the default keeps whatever the field already holds.
            status = getArguments().getInt("status", status);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_reply_layout, null);
        // `initView` runs before `autoRefresh` so that `hyb_refresh` and `adapter` exist when the
        // delayed load fires.
        initView(view);
        autoRefresh();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView(View view) {
        ll_null = (LinearLayout) view.findViewById(R.id.ll_null);
        listView = (ListView) view.findViewById(R.id.reply_list);
        tv_message = (TextView) view.findViewById(R.id.tv_message);
        tv_message.setText("没有任何动态");
        listView.setOnItemClickListener(this);
        hyb_refresh = (HybRefreshLayout) view.findViewById(R.id.hyb_refresh);
        hyb_refresh.setLayoutRefreshListener(new LayoutRefreshListener() {

            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the success path clear `moveList` before adding the
                // fresh rows.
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

        adapter = new MineReplyAdapter(getActivity(), moveList);
        listView.setAdapter(adapter);

    }

    //刷新
    private void autoRefresh() {
        // The Handler posts to the thread that creates it, here the UI thread, so `loadChats`
        // starts 200 ms after the view is built.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                loadChats(page);
            }
        }, 200);

    }

    /**
     * The final `page` parameter shadows the field, so the callback decides between clear and
     * append from the page this request asked for, not from later changes to the counter.
     */
    private void loadChats(final int page) {
        Map<String, String> map = new HashMap<String, String>();

        if (status == 1) {
            map.put("type", "reply");

        }
        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        map.put("page", page + "");
        map.put("limit", "20");
        // Load-more stays off while the request is in flight and is turned back on only when a
        // full page returns. For example, 20 rows re-enable it, while 7 rows leave it off as the
        // end of the data.
        hyb_refresh.setCanLoadMore(false);
        Call<LetterRespsone> call = HttpService.getDtrConnent().postListtopics(HttpRetrofitUtil.setAppFlag(map));
        HttpRetrofitUtil.httpResponse(mContext, false, call, LetterRespsone.class, new RetrofItResponse() {

            @Override
            public void beforeConnect(Object addLoading) {

            }

            @Override
            public void success(Object response) {
                // Both the refresh and load-more indicators stop on any response, successful or
                // not.
                hyb_refresh.finishAll();
                LetterRespsone result = (LetterRespsone) response;
                if (result.isSuccess()) {
                    ArrayList<Letter> list = new ArrayList<>();
                    list = result.getData();
                    // An empty or null result clears the list and shows `ll_null` only on page 1;
                    // an empty later page leaves the shown rows as they are.
                    if (list != null && list.size() > 0) {
                        if (page == 1) {
                            moveList.clear();
                        }
                        moveList.addAll(list);
                        adapter.notifyDataSetChanged();
                        ll_null.setVisibility(View.GONE);

                        if (list.size() >= 20) {
                            hyb_refresh.setCanLoadMore(true);
                        }
                    } else {
                        if (page == 1) {
                            moveList.clear();
                            adapter.notifyDataSetChanged();
                            ll_null.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }

            @Override
            public void fail(String errcode, boolean isSysError) {
                // On failure only the indicators stop; the list and the empty view keep their
                // state.
                hyb_refresh.finishAll();

            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), GroupArticalActivity.class);
        // Positions map straight onto `moveList` because the adapter wraps that same list and the
        // ListView has no header rows.
        intent.putExtra("group_articleid", moveList.get(position).getTopic_id());
        startActivity(intent);
    }
}
