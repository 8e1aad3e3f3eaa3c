package cn.velrenex.doctor.ui.fragment.group;

import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.ForumQuestionFeed;
import cn.velrenex.doctor.model.ForumListBean;
import cn.velrenex.doctor.model.ForumQuestionBean;
import cn.velrenex.doctor.ui.adapter.ForumQuestionAdapter;
import cn.velrenex.doctor.ui.fragment.base.BaseHaoFragment;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.widget.PullLoadMoreListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 圆桌讲座
 */
public class ForumQuestionFragment extends BaseHaoFragment {

    // ==================================================ChildLayout Widget=================================
    @Bind(R.id.lv_main)
    PullLoadMoreListView lv_main;

    /**
     * Shown only when messages arrive while the list is not at the bottom; hidden again on click
     * or once the bottom is reached.
     */
    @Bind(R.id.tv_unread)
    TextView tv_unread;

    // ==========================================Parameter=============================================

    private ForumQuestionAdapter mAdapter;

    /**
     * Ordered oldest first: history pages are reversed and inserted at index 0, live messages are
     * appended at the end.
     */
    private List<ForumQuestionBean> mList = new ArrayList<>();

    private int page = 1;

    private ForumListBean mBean;

    private int unReadCount = 0;

    /**
     * When true, a new live message is shown at once instead of raising the unread counter.
     */
    private boolean isScrollBottom = false;

    // 是否正在连接状态
    private boolean isConnecting = false;

    /**
     * The bean is set on the field, not put in arguments, so a fragment rebuilt by the system gets
     * a null mBean and initData returns without loading.
     */
    public static ForumQuestionFragment newInstance(ForumListBean bean) {

        ForumQuestionFragment mFragment = new ForumQuestionFragment();

        mFragment.mBean = bean;

        return mFragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_forum_doctor;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent event) {
    }

    @Override
    protected void initViewsAndEvents() {

        // 初始化Adapter
        mAdapter = new ForumQuestionAdapter(mContext, mList, lv_main);

        lv_main.setCanLoadMore(true);

        lv_main.setAdapter(mAdapter);

        lv_main.setPullLoadMoreListener(new PullLoadMoreListView.PullLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Skips a second history request while one is still in flight, so the same page is
                // not inserted twice.
                if (isConnecting) {
                    return;
                }
                initData(1);
            }
        });

        lv_main.setmOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState
                        && lv_main.getLastVisiblePosition() == (lv_main.getCount() - 1)) {
                    isScrollBottom = true;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int oldCount = unReadCount;
                // Items below the visible window; for example 50 total, first 30 and 10 visible
                // gives 10 still unread.
                int newCount = totalItemCount - firstVisibleItem - visibleItemCount;
                // The badge only counts down as the user scrolls; it never rises here, only in
                // addNewMessage.
                if (oldCount > newCount) {
                    unReadCount = newCount;
                    tv_unread.setText(unReadCount + "");
                }
                // Reaching the last row counts as having read everything, so the badge is hidden.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                    isScrollBottom = true;
                    tv_unread.setVisibility(View.GONE);
                } else {
                    isScrollBottom = false;
                }
            }
        });


        // Flag 0 is the first load and resets page to 1; flag 1 loads older history.
        initData(0);

    }

    @OnClick({R.id.tv_unread})
    public void onViewClick(View v) {
        if (v.getId() == R.id.tv_unread) {
            tv_unread.setVisibility(View.GONE);
            unReadCount = 0;
            // getBottom is a pixel coordinate used as an adapter position; setSelection clamps it,
            // so it jumps to the last item.
            lv_main.setSelection(lv_main.getBottom());
        }
    }

    /**
     * 获取圆桌聊天数据
     */
    private void initData(final int flag) {

        // 容错处理
        if (mBean == null) {
            return;
        }

        switch (flag) {

            case 0:

                page = 1;

                break;

            case 1:

                if (!BaseUtil.isNetWorkConnected(mContext)) {
                    // 无网络显示无网
                    lv_main.onLoadMoreComplete();
                    showToast(mResources.getString(R.string.no_net_connet));
                    return;
                }

                break;

            default:

                break;

        }

        isConnecting = true;

        Map<String, String> map = new HashMap<>();
        map.put("chatroom_id", mBean.getId());
        map.put("page", page + "");
        map.put("limit", "20");
        // start_id is the oldest loaded message id, keeping paging anchored while live messages
        // are appended; empty on the first load.
        map.put("start_id", BaseUtil.isEmpty(mList) ? "" : mList.get(0).getId());

        Call<ForumQuestionFeed> fCall = HttpService.getAppConnent().postRoomlecturelist(HttpRetrofitUtil.setAppFlag(map));

        HttpRetrofitUtil.httpResponse(mContext, false, fCall, ForumQuestionFeed.class, new RetrofItResponse() {

            @Override
            public void beforeConnect(Object object) {
            }

            @Override
            public void success(Object event) {

                // Hides the dialog or load-more footer before parsing so it is closed even if the
                // rest throws.
                hideViews(flag);

                ForumQuestionFeed bean = (ForumQuestionFeed) event;

                if (BaseUtil.isEmpty(bean.data)) {
                    bean.data = new ArrayList<>();
                }

                // 反转数据源
                Collections.reverse(bean.data);

                // 添加数据源
                mList.addAll(0, bean.data);

                switch (flag) {
                    case 0:

                        // Case 0 has no break and falls into case 1, so the first load also
                        // advances page and scrolls.
                        mAdapter.notifyDataSetChanged();

                    case 1:

                        page++;

                        // The delay lets the list lay out the new rows before the scroll;
                        // selecting data.size() keeps the rows that were on screen in place.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lv_main.setSelection(bean.data.size());
                            }
                        }, 100);

                        break;

                    default:

                        break;
                }

                isConnecting = false;
            }

            @Override
            public void fail(String msg, boolean isSocketError) {
                hideViews(flag);
                // isConnecting must be cleared on failure too, or load more would stay blocked.
                isConnecting = false;
            }
        });
    }

    private void hideViews(int flag) {
        switch (flag) {

            case 0:

                hideDialog();

                break;

            case 1:

                lv_main.onLoadMoreComplete();

                break;

            default:

                break;
        }
    }

    /**
     * Drops messages not newer than the last one by create_time, so duplicates and late arrivals
     * are ignored.
     */
    public void addNewMessage(ForumQuestionBean bean, boolean isShow) {
        if (mList == null) return;
        if (mList.size() > 0 && bean.getCreate_time() <= mList.get(mList.size() - 1).getCreate_time()) {
            return;
        }

        mList.add(bean);

        if (isScrollBottom && isShow) {
            tv_unread.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        } else {
            unReadCount++;
            tv_unread.setVisibility(View.VISIBLE);
            // The badge caps its text at "99+", but the counter keeps counting.
            if (unReadCount > 99) {
                tv_unread.setText("99+");
            } else {
                tv_unread.setText(unReadCount + "");
            }
            lv_main.requestLayout();
        }
    }

    public int getUnReadCount() {
        return unReadCount;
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
    public void onResume() {
        super.onResume();
        // The page name is the same string used in onPause, so start and end pair up in analytics.
        MobclickAgent.onPageStart("GroupTagFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GroupTagFragment");

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
    }
}
