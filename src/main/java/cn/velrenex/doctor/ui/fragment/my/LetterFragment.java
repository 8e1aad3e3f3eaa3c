/*
 * Lists the user's messages with pull-to-refresh and paging, and for status 1 opens the screen
 * matching a tapped message's type. The view is built in onCreateView through initView, and every
 * onResume schedules a reload of page 1 after 200 ms. loadChats sends the page, a limit of 20 and,
 * for status 2, a usermsg type filter. Its callbacks replace the shared data list on page 1 and
 * append on later pages, then notify the adapter that wraps that same list. The refresh layout's
 * load-more switch is turned off before each request and turned back on only by a full page.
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
import cn.velrenex.doctor.ui.activity.group.DoctorHomeActivity;
import cn.velrenex.doctor.ui.activity.group.GroupArticalActivity;
import cn.velrenex.doctor.ui.activity.group.SeekHelpDetailActivity;
import cn.velrenex.doctor.ui.activity.group.WeekDocReplyActivity;
import cn.velrenex.doctor.ui.adapter.LetterAdapter;
import cn.velrenex.doctor.util.BaseUtil;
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

/**
 * 消息
 *
 */
public class LetterFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private LetterAdapter adapter;
    private ListView listView;
    private LinearLayout release_load_failure;
    private HybRefreshLayout hyb_refresh;
    /**
     * Last page asked for; onRefresh and autoRefresh reset it to 1, and onLoadMore advances it
     * before the request.
     */
    private int page = 1;
    /**
     * 1 makes rows clickable and 2 adds the usermsg filter to requests; onCreate restores it from
     * arguments.
     */
    private int status = 1;
    /**
     * Backing list shared with the adapter, so it is changed in place and never replaced.
     */
    ArrayList<Letter> data = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.letter_layout, null);
        initView(view);
        return view;
    }

    /**
     * status is also kept in arguments, so it survives when the system recreates the fragment.
     */
    public static LetterFragment newInstance(int status) {
        LetterFragment instance = new LetterFragment();
        instance.status = status;
        Bundle args = new Bundle();
        args.putInt("status", status);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Arguments win over the field, so a fragment rebuilt by the system gets back the
            // status given to newInstance.
            status = getArguments().getInt("status", status);
        }
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView(View view) {
        ((TextView) view.findViewById(R.id.no_tongzhi_context))
                .setText("暂时没有通知哦~");
        // 加载失败
        release_load_failure = (LinearLayout) view
                .findViewById(R.id.release_load_failure);
        listView = (ListView) view.findViewById(R.id.tongzhi_list);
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
                // Page moves forward before the request, so the callbacks see the new index as
                // pageIndex.
                page = page + 1;
                loadChats(page);
            }
        });
        // The adapter is made once and kept, so a recreated view reuses the same adapter and rows.
        if (adapter == null) {
            adapter = new LetterAdapter(getActivity(), data, status);
        }
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    private void autoRefresh() {
        // 主动刷新一次
        new Handler().postDelayed(() -> {
            page = 1;
            loadChats(page);
        }, 200);
    }
    /**
     * 获取消息
     */
    private void loadChats(final int pageIndex) {
        Map<String, String> params = new HashMap();
        params.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        params.put("page", "" + pageIndex);
        params.put("help_alert", "1");
        params.put("limit", 20 + "");
        if (2 == status) {
            params.put("type", "usermsg");
        }
        // Load-more stays off while the request runs, so scrolling cannot start a second page
        // request; success turns it back on only for a page of exactly 20.
        hyb_refresh.setCanLoadMore(false);
        Call<LetterRespsone> call = (Call<LetterRespsone>) HttpService
                .getDtrConnent().postMsgList(
                        HttpRetrofitUtil.setAppFlag(params));

        HttpRetrofitUtil.httpResponse(mContext, false, call,
                LetterRespsone.class, new RetrofItResponse() {


                    @Override
                    public void success(Object respose) {
                        // Called first so the layout is finished on every success path, including
                        // the unsuccessful-response one.
                        hyb_refresh.finishAll();
                        LetterRespsone letterRespsone = (LetterRespsone) respose;
                        if (letterRespsone.isSuccess()) {
                            ArrayList<Letter> listChats = new ArrayList<>();
                            listChats = letterRespsone.getData();
                            // A later page with no rows changes nothing, and load-more stays off
                            // from before the request.
                            if (listChats != null && listChats.size() > 0) {
                                if (pageIndex == 1) {// 清除重载
                                    data.clear();
                                }
                                data.addAll(listChats);
                                adapter.notifyDataSetChanged();
                                release_load_failure.setVisibility(View.GONE);
                                // Exactly 20 rows, the requested limit, means more may follow; 13
                                // rows, for example, leaves load-more off so the list ends there.
                                if (letterRespsone.getData().size() == 20) {
                                    hyb_refresh.setCanLoadMore(true);
                                }
                            } else if (pageIndex == 1) {
                                // An empty first page clears the earlier rows and shows the
                                // failure view.
                                data.clear();
                                adapter.notifyDataSetChanged();
                                release_load_failure.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // A response flagged unsuccessful shows the failure view but keeps the
                            // rows already listed.
                            release_load_failure.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void fail(String reason, boolean isOnFailure) {
                        hyb_refresh.finishAll();
                        // Only a failed first page shows the failure view; a failed later page
                        // keeps the current rows, and load-more stays off.
                        if (pageIndex == 1) {
                            release_load_failure.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void beforeConnect(Object request) {
                    }

                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only status 1 opens anything; for other statuses taps are ignored.
        if (status == 1) {
            if (!BaseUtil.isEmpty(data)) {
                // Routes by the message's type string; any type not listed below opens the group
                // article screen with the topic id.
                switch (data.get(position).getType()){
                    case "concern"://关注---跳转到个人中心
                        Intent intent = new Intent(getActivity(), DoctorHomeActivity.class);
                        // For concern messages the target is the author's uid rather than the
                        // topic id.
                        intent.putExtra("user_id", data.get(position).getAuthor()
                                .getUid());
                        startActivity(intent);
                        break;
                    case "help_reply":
                        Intent intent1 = new Intent(getActivity(),
                                SeekHelpDetailActivity.class);
                        intent1.putExtra("seek_help_id", data.get(position).getTopic_id());
                        startActivity(intent1);
                        break;
                    case "msg_type_weekdoc":
                        Intent aIntent = new Intent(mContext,
                                WeekDocReplyActivity.class);
                        aIntent.putExtra("weekdoc_topic_id", data.get(position).getTopic_id());
                        startActivity(aIntent);
                        break;
                    default:
                        Intent intent2 = new Intent(getActivity(),
                                GroupArticalActivity.class);
                        intent2.putExtra("group_articleid", data.get(position).getTopic_id());
                        startActivity(intent2);
                        break;
                }
            }

        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1, so returning to this screen replaces any later pages that
        // were loaded.
        autoRefresh();
    }
}
