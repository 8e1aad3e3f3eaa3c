/*
 * Lists topics the user has replied to and opens a tapped one in GroupArticalActivity. The type
 * given to newInstance picks the request: type 1 queries list_topics with type "reply".
 * onCreateView binds the views, wires ReplyRefreshListener and posts a DelayedReplyLoadTask that
 * runs 200 ms later. loadReplies turns off load-more and passes the page, with this fragment, to a
 * ReplyListCallback. The letters list is one shared instance: the adapter displays it and
 * onItemClick reads it by the same position.
 */
package cn.velrenex.doctor.ui.fragment;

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

import cn.velrenex.doctor.AppConfig;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.Letter;
import cn.velrenex.doctor.ui.activity.group.GroupArticalActivity;
import cn.velrenex.doctor.ui.adapter.MineReplyAdapter;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import totem.app.BaseFragment;
import totem.http.HttpClient;

public class MineReplyFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;

    /**
     * Set by newInstance and read back from the arguments in onCreate. It stays 0 when neither
     * happens.
     */
    private int type;

    MineReplyAdapter adapter;

    LinearLayout loadFailureView;

    HybRefreshLayout refreshLayout;

    int page = 1;

    /**
     * The adapter is given this instance, so changes to it are what the list shows and what a tap
     * reads.
     */
    ArrayList<Letter> letters = new ArrayList<>();

    public static MineReplyFragment newInstance(int typeParam) {
        MineReplyFragment fragment = new MineReplyFragment();
        // Kept in arguments as well, so type survives when the system recreates the fragment.
        Bundle args = new Bundle();
        args.putInt("type", typeParam);
        fragment.setArguments(args);
        // Set directly as well, so the field holds the value even before onCreate runs.
        fragment.type = typeParam;
        return fragment;
    }

    private void scheduleInitialLoad() {
        new Handler().postDelayed(new DelayedReplyLoadTask(this),200);
    }

    private void initViews(View view) {
        loadFailureView = (LinearLayout) view.findViewById(R.id.reply_load_failure);
        listView = (ListView) view.findViewById(R.id.reply_list);
        listView.setOnItemClickListener(this);
        refreshLayout = (HybRefreshLayout) view.findViewById(R.id.hyb_refresh);
        refreshLayout.setLayoutRefreshListener(new ReplyRefreshListener(this));
        // A new adapter on each view creation, always over the same letters list, so earlier rows
        // appear again in a recreated view.
        adapter = new MineReplyAdapter(getActivity(), letters);
        listView.setAdapter(adapter);
    }

    final void loadReplies(int page) {
        String url = "";
        RequestParams params = new RequestParams();
        // Only type 1 sets the URL and the "reply" filter. The token, page and limit below are
        // added for any type.
        if (type == 1) {
            url = "https://api.example/api/v1/user/list_topics";
            params.put("type", "reply");
        }
        params.put("accesstoken", AppConfig.accessToken);
        params.put("page", "" + page);
        params.put("limit", "20");
        // Load-more is switched off before each request, and nothing in this class switches it
        // back on.
        refreshLayout.setCanLoadMore(false);
        HttpClient.requestUrl(getActivity(), url, params, new ReplyListCallback(this, page));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The current field value is the fallback, so a type set by newInstance survives if
            // the key is missing.
            type = getArguments().getInt("type", type);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_reply_layout, null);
        initViews(view);
        scheduleInitialLoad();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), GroupArticalActivity.class);
        // The position indexes letters directly, and the row's topic id is passed as
        // "group_articleid".
        intent.putExtra("group_articleid", letters.get(position).getTopic_id());
        startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
