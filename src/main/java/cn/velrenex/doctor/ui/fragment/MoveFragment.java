/*
 * Lists either the user's own topics (type 1) or their collected items (any other type), and opens
 * a tapped one in GroupArticalActivity by its id. onCreate restores the type from the arguments.
 * onCreateView binds the views, wires MoveRefreshListener and posts a DelayedMoveLoadTask that
 * runs 200 ms later. loadArticles picks the URL by type, turns off load-more and passes the page,
 * with this fragment, to a MoveListCallback. The articles list is shared by the adapter and
 * onItemClick.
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
import cn.velrenex.doctor.model.GroupArtListBean;
import cn.velrenex.doctor.ui.activity.group.GroupArticalActivity;
import cn.velrenex.doctor.ui.adapter.GroupAllAdapter;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import totem.app.BaseFragment;
import totem.http.HttpClient;

public class MoveFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    private ListView listView;

    /**
     * Set by newInstance and restored from the arguments in onCreate. It chooses between the topic
     * list and the collect list.
     */
    private int type;

    LinearLayout loadFailureView;

    GroupAllAdapter adapter;

    HybRefreshLayout refreshLayout;

    int page = 1;

    /**
     * The adapter wraps this instance, so positions in the list view index it directly.
     */
    ArrayList<GroupArtListBean> articles = new ArrayList<>();

    public static MoveFragment newInstance(int typeParam) {
        MoveFragment fragment = new MoveFragment();
        // Assigned directly and also stored in the arguments, so the value survives when the
        // system recreates the fragment.
        fragment.type = typeParam;
        Bundle args = new Bundle();
        args.putInt("type", typeParam);
        fragment.setArguments(args);
        return fragment;
    }

    private void scheduleInitialLoad() {
        new Handler().postDelayed(new DelayedMoveLoadTask(this), 200);
    }

    private void initViews(View view) {
        loadFailureView = (LinearLayout) view.findViewById(R.id.release_load_failure);
        listView = (ListView) view.findViewById(R.id.move_list);
        refreshLayout = (HybRefreshLayout) view.findViewById(R.id.hyb_refresh);
        refreshLayout.setLayoutRefreshListener(new MoveRefreshListener(this));
        listView.setOnItemClickListener(this);
        // The adapter is created once. Because it wraps articles, reattaching it to a new view
        // keeps the loaded rows.
        if (adapter == null) {
            adapter = new GroupAllAdapter(getActivity(), articles);
        }
        listView.setAdapter(adapter);

    }

    final void loadArticles(int page) {
        RequestParams params = new RequestParams();
        String url;
        // For example, newInstance(1) requests list_topics with type "topic", while newInstance(2)
        // requests collectList and sends no type parameter.
        if (type == 1) {
            url = "https://api.example/api/v1/user/list_topics";
            params.put("type", "topic");
        } else {
            url = "https://api.example/api/v1/user/collectList";
        }
        params.put("accesstoken", AppConfig.accessToken);
        params.put("page", "" + page);
        params.put("limit", "20");
        // Load-more is switched off before each request, and nothing in this class switches it
        // back on.
        refreshLayout.setCanLoadMore(false);
        HttpClient.requestUrl(getActivity(), url, params, new MoveListCallback(this, page));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The current field value is the fallback, so the value from newInstance is kept if
            // the key is absent.
            type = getArguments().getInt("type", type);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.release_layout, null);
        initViews(view);
        scheduleInitialLoad();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A null entry at the tapped position is ignored.
        if (articles.get(i) != null) {
            Intent intent = new Intent(getActivity(), GroupArticalActivity.class);
            // The same "group_articleid" extra key that MineReplyFragment uses, so
            // GroupArticalActivity reads it the same way from both.
            intent.putExtra("group_articleid", articles.get(i).getId());
            startActivity(intent);
        }
    }
}
