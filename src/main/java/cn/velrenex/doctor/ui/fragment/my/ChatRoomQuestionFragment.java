/*
 * Shows a paged list of chat-room questions filtered by a mark value and opens a detail screen
 * when a row is tapped. initData takes a mode: 0 for the cached first load run from each onResume,
 * 1 for pull-to-refresh and 2 for load-more. Its callbacks fill mList, which the adapter displays,
 * and record room_state, which later travels to the detail screen. Load-more is switched on only
 * after a response returns a full page.
 */
package cn.velrenex.doctor.ui.fragment.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.ChatRoomQuestionResponse;
import cn.velrenex.doctor.model.ChatRoomQuestionBean;
import cn.velrenex.doctor.ui.activity.my.ChatRoomQaDetailActivity;
import cn.velrenex.doctor.ui.adapter.ChatRoomQuestionAdapter;
import cn.velrenex.doctor.ui.fragment.base.BaseHaoFragment;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;
import cn.velrenex.doctor.widget.refresh.LayoutRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class ChatRoomQuestionFragment extends BaseHaoFragment {

    public static final String TAG = "ChatRoomQuestionFragment";
    private List<ChatRoomQuestionBean> mList = new ArrayList<>();
    private ChatRoomQuestionAdapter mAdapter;
    /**
     * Page number sent with each request; modes 0 and 1 reset it to 1 and mode 2 increments it, so
     * the starting 0 is never sent.
     */
    private int page = 0;
    /**
     * Used only for the load-more check; the request sends the literal "20" itself, so changing
     * this value alone does not change the page size asked for.
     */
    private int limit = 20;
    private boolean initFinish = false;
    /**
     * Sent with every request; "1" also selects the answered-questions empty notice, and any other
     * value selects the pending one.
     */
    private String mark = "0";
    /**
     * Taken from the latest cached or network response and passed to the detail screen on a tap.
     */
    private int room_state;

    @Bind(R.id.refresh_Layout)
    HybRefreshLayout refresh_Layout;

    @Bind(R.id.lv_weekdoc)
    ListView lv_weekdoc;

    @Override
    protected void initViewsAndEvents() {
        // Without arguments, or without the "mark" key, the current value (default "0") is kept.
        if (getArguments() != null) {
            mark = getArguments().getString("mark", mark);
        }
        mAdapter = new ChatRoomQuestionAdapter(mContext, mList);

        // Pulling down runs mode 1 and pulling up runs mode 2; the finish callbacks are left
        // empty.
        refresh_Layout.setLayoutRefreshListener(new LayoutRefreshListener() {
            @Override
            public void onRefreshfinish() {

            }

            @Override
            public void onLoadMorefinish() {

            }

            @Override
            public void onRefresh() {
                initData(1);
            }

            @Override
            public void onLoadMore() {
                initData(2);
            }
        });

        // Stays off until a response with at least limit rows turns it on.
        refresh_Layout.setCanLoadMore(false);
        lv_weekdoc.setAdapter(mAdapter);
        lv_weekdoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (mList.size() < position) {
                    return;
                }

                ChatRoomQuestionBean bean = mList.get(position);
                // Rows with no chat id are ignored; otherwise the chat id, sender id, reply id and
                // current room_state go to the detail activity.
                if (bean == null || TextUtils.isEmpty(bean.getChat_id())) {
                    return;
                }else{
                    Intent intent = new Intent(mContext, ChatRoomQaDetailActivity.class);
                    intent.putExtra("chat_id", bean.getChat_id());
                    intent.putExtra("sender_user_id", bean.getSender_id());
                    intent.putExtra("reply_id", bean.getId());
                    intent.putExtra("room_state", room_state);
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the detail screen reloads page 1.
        initData(0);
    }

    /**
     * mark is stored both in the field and in the arguments; initViewsAndEvents reads it back from
     * the arguments, which Android keeps when it recreates the fragment.
     */
    public static ChatRoomQuestionFragment newInstance(String mark) {
        ChatRoomQuestionFragment fragment = new ChatRoomQuestionFragment();
        fragment.mark = mark;
        Bundle args = new Bundle();
        args.putString("mark", mark);
        fragment.setArguments(args);
        return fragment;
    }

    //请求数据
    private void initData(final int i) {

        // Only mode 0 asks for cached data.
        boolean cache = false;

        // Modes 1 and 2 stop early without a network, closing their own indicator and showing a
        // toast; mode 0 always goes on so that cached rows can still appear.
        switch (i) {
            case 0:
                page = 1;
                cache = true;
                refresh_Layout.showLoad();
                break;

            case 1:
                if (!BaseUtil.isNetWorkConnected(mContext)) {
                    refresh_Layout.finishRefresh();
                    showToast(mResources.getString(R.string.no_net_connet));
                    return;
                }
                page = 1;
                break;

            case 2:
                if (!BaseUtil.isNetWorkConnected(mContext)) {
                    refresh_Layout.finishLoadMore();
                    showToast(mResources.getString(R.string.no_net_connet));
                    return;
                }
                // For example, after a first load page is 1, and successive load-mores request
                // pages 2, 3 and so on.
                page++;
                break;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", page + "");
        params.put("limit", "20");
        params.put("mark", mark);

        Call<ChatRoomQuestionResponse> call = HttpService.getAppConnent().postChatRoomQuestionList(HttpRetrofitUtil.setAppFlag(params));
        // beforeConnect treats its argument as cached data, and success receives the network
        // response; both are cast to ChatRoomQuestionResponse.
        HttpRetrofitUtil.httpResponseCacheTag(mContext, cache, TAG, call, ChatRoomQuestionResponse.class, new RetrofItResponse() {

            @Override
            public void beforeConnect(Object object) {
                ChatRoomQuestionResponse cacheData = (ChatRoomQuestionResponse) object;
                // Non-empty cached rows replace the list at once; with no cache the loading view
                // is shown, or a no-network view whose click retries mode 0.
                if (cacheData != null && !BaseUtil.isEmpty(cacheData.data)) {
                    mList.clear();
                    mList.addAll(cacheData.data);
                    room_state = cacheData.room_state;
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (BaseUtil.isNetWorkConnected(mContext)) {
                        refresh_Layout.showLoad();
                    } else {
                        refresh_Layout.showNoNet(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initData(0);
                            }
                        });
                    }
                }
            }

            @Override
            public void success(Object object) {
                initFinish = true;
                // Closes whichever indicator this request's mode opened before the list is
                // updated.
                hideViews(i);
                // unbind sets refresh_Layout to null, so a response that arrives after the views
                // are gone stops here.
                if (refresh_Layout == null)
                    return;
                refresh_Layout.finishAll();
                refresh_Layout.setCanLoadMore(false);

                ChatRoomQuestionResponse data = (ChatRoomQuestionResponse) object;
                room_state = data.room_state;

                // An empty result is replaced with a fresh list before the size checks below.
                if (BaseUtil.isEmpty(data.data))
                    data.data = new ArrayList<>();

                // A page with 20 or more rows may have a successor, so load-more is enabled; with
                // 19 rows it stays off.
                if (data.data.size() >= limit)
                    refresh_Layout.setCanLoadMore(true);

                // Modes 0 and 1 clear the list and then fall through into case 2 to append, so
                // they replace the rows while mode 2 only adds to them. An empty first page also
                // shows a notice whose click does nothing.
                switch (i) {
                    case 0:
                    case 1:
                        mList.clear();
                        if (data.data.size() == 0) {
                            String notice = "1".equals(mark)?"还没有已回答的问题哦~":"还没有待回答的问题哦~";
                            refresh_Layout.showEmpty(notice, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                        }
                    case 2:
                        mList.addAll(data.data);
                        break;
                }
                mAdapter.notifyDataSetChanged();
                hideLoad();
            }

            @Override
            public void fail(String msg, boolean show) {
                // On failure load-more is turned off and the mode's indicator is closed; the rows
                // already shown are kept.
                if (refresh_Layout != null) {
                    refresh_Layout.setCanLoadMore(false);
                    refresh_Layout.finishAll();
                }
                initFinish = true;
                hideViews(i);
            }
        });
    }

    /**
     * Maps a mode to its indicator: the loading view for 0, refresh for 1 and load-more for 2. Any
     * other value closes nothing.
     */
    private void hideViews(int i) {
        if (refresh_Layout == null)
            return;

        switch (i) {
            case 0:
                refresh_Layout.hideLoad();
                break;
            case 1:
                refresh_Layout.finishRefresh();
                break;
            case 2:
                refresh_Layout.finishLoadMore();
                break;
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return refresh_Layout;
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_week_doc_reply;
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent event) {
    }

}
