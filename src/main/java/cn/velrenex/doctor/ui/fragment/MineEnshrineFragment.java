/*
 * Lists the user's collected news articles and opens a tapped one in FoundContentActivity.
 * onCreateView binds the views, wires CollectRefreshListener for pull refresh and attaches the
 * adapter. Every onResume posts a DelayedCollectLoadTask that runs 200 ms later. loadCollects
 * requests "/user/collectlist" for one page and hands that page number, with this fragment, to a
 * CollectListCallback.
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
import cn.velrenex.doctor.model.FoundArtcie;
import cn.velrenex.doctor.ui.activity.FoundContentActivity;
import cn.velrenex.doctor.ui.adapter.CollectAdapter;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Date;

import totem.app.BaseFragment;
import totem.http.HttpClient;

public class MineEnshrineFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;

    CollectAdapter adapter;

    LinearLayout loadFailureView;

    HybRefreshLayout refreshLayout;

    int page = 1;

    private int pageSize = 10;

    Date lastUpdated;

    /**
     * new Handler() binds to the calling thread's looper, here the main thread, so the task runs
     * there after the 200 ms delay.
     */
    private void scheduleInitialLoad() {
        new Handler().postDelayed(new DelayedCollectLoadTask(this), 200);
    }

    /**
     * The page is sent as a string, so page 3 becomes "3". The type is always "news" and the limit
     * is always 20.
     */
    final void loadCollects(int page) {
        RequestParams params = new RequestParams();
        params.put("access_token", AppConfig.accessToken);
        params.put("page", "" + page);
        params.put("type", "news");
        params.put("limit", "20");
        String url = "/user/collectlist";
        HttpClient.requestApi(getActivity(), url, params, new CollectListCallback(this, page));
    }

    private void initViews(View view) {
        loadFailureView = (LinearLayout) view.findViewById(R.id.collect_load_failure);
        listView = (ListView) view.findViewById(R.id.collect_list);
        listView.setOnItemClickListener(this);
        refreshLayout = (HybRefreshLayout) view.findViewById(R.id.hyb_refresh);
        refreshLayout.setLayoutRefreshListener(new CollectRefreshListener(this));
        // The adapter is created only on the first view creation. A recreated view gets the same
        // adapter back, so rows already loaded are kept.
        if (adapter == null) {
            adapter = new CollectAdapter(getActivity(), new ArrayList<FoundArtcie>());
        }
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_collect_layout, null);
        initViews(view);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item ends the tap without starting anything.
        FoundArtcie foundArtcie = adapter.getItem(position);
        if (foundArtcie != null) {
            Intent intent = new Intent(getActivity(), FoundContentActivity.class);
            Bundle bundle = new Bundle();
            String tn = foundArtcie.getArt_refer();
            // The article's art_refer value is passed as the page to load, with the title and the
            // id as a string; an id of 42 goes in as "42".
            bundle.putString("webUrl", foundArtcie.getArt_refer());
            bundle.putString("contentName", foundArtcie.getArt_title());
            bundle.putString("art_id", foundArtcie.getId() + "");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so the list is requested again each time
        // the fragment comes back into view.
        scheduleInitialLoad();
    }

}
