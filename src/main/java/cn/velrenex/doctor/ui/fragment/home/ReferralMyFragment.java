/*
 * Shows a paged list of referral requests, either sent or received depending on the isMy flag,
 * with pull-to-refresh, load-more, an empty-state panel and a detail screen opened by tapping a
 * row. initViewsAndEvents restores the flag, wires the adapter and listeners, then starts the
 * first load. Every load goes through getData with a mode code, and the request's callbacks share
 * page and mList with it: beforeConnect shows cached rows, success replaces or appends a page, and
 * fail rolls back a load-more. hideViews closes whichever indicator that mode used.
 */
package cn.velrenex.doctor.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.ReferralMyRepson;
import cn.velrenex.doctor.model.ReferralMyBean;
import cn.velrenex.doctor.ui.activity.home.ReferralShowAcitivity;
import cn.velrenex.doctor.ui.adapter.ReferralMyAdapter;
import cn.velrenex.doctor.ui.fragment.base.BaseHaoFragment;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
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

public class ReferralMyFragment extends BaseHaoFragment {
    @Bind(R.id.lv_main)
    ListView lv_main;
    @Bind(R.id.refresh_Layout)
    HybRefreshLayout refresh_Layout;
    @Bind(R.id.tv_message)
    TextView tv_message;
    @Bind(R.id.ll_null)
    LinearLayout ll_null;

    /**
     * The adapter is built on this same list object, so it is only cleared and refilled in place,
     * each time followed by notifyDataSetChanged.
     */
    private List<ReferralMyBean> mList = new ArrayList<ReferralMyBean>();
    private ReferralMyAdapter mAdapter;

    /**
     * Set through newInstance and kept in the arguments, so a recreated fragment keeps it; a
     * fragment built any other way shows received referrals.
     */
    private boolean isMy = false;

    /**
     * One-based page number sent to the server: modes 0, 1 and 3 reset it to 1, and mode 2 raises
     * it.
     */
    private int page = 1;

    public static ReferralMyFragment newInstance(boolean isMy) {
        ReferralMyFragment fragment = new ReferralMyFragment();
        fragment.isMy = isMy;
        Bundle args = new Bundle();
        args.putBoolean("isMy", isMy);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set true on the first response, whether success or fail, and not cleared anywhere in this
     * class.
     */
    public boolean initFinish = false;

    @Override
    protected void initViewsAndEvents() {
        // A fragment recreated from its arguments has a fresh field, so the flag is read back
        // here, falling back to the current value.
        if (getArguments() != null) {
            isMy = getArguments().getBoolean("isMy", isMy);
        }
        mAdapter = new ReferralMyAdapter(mContext, mList);
        // The empty-state text differs for sent and received referrals.
        if (isMy) {
            tv_message.setText("您还没有发起过转诊请求");
        } else {
            tv_message.setText("您还没有收到过转诊请求");
        }

        lv_main.setAdapter(mAdapter);
        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the end of mList are ignored rather than indexed.
                if (position >= mList.size()) {
                    return;
                }

                ReferralMyBean bean = mList.get(position);
                if (bean == null) return;

                Intent intent = new Intent(mContext, ReferralShowAcitivity.class);
                intent.putExtra(ReferralShowAcitivity.DOCTOR_ID, mList.get(position).getDoct_id());
                intent.putExtra(ReferralShowAcitivity.ORDER_ID, mList.get(position).getOrder_id());
                // Sent referrals always open with SHOW_TYPE -1; received ones pass the row's
                // state.
                if (isMy) {
                    intent.putExtra(ReferralShowAcitivity.SHOW_TYPE, -1);
                } else {
                    intent.putExtra(ReferralShowAcitivity.SHOW_TYPE, mList.get(position).getState());
                }

                startActivity(intent);
            }
        });

        // Pulling down maps to mode 1 and loading more to mode 2.
        refresh_Layout.setLayoutRefreshListener(new LayoutRefreshListener() {
            @Override
            public void onRefresh() {
                getData(1);
            }

            @Override
            public void onLoadMore() {
                getData(2);
            }

            @Override
            public void onLoadMorefinish() {

            }

            @Override
            public void onRefreshfinish() {

            }
        });

        // Mode 0 is the only load that allows a cached response.
        getData(0);
    }

    /**
     * Mode 3 reloads page 1 behind a dialog and, unlike pull-to-refresh, skips the network check.
     */
    public void refresh() {
        getData(3);
    }

    /**
     * Mode i is 0 for first load, 1 for pull refresh, 2 for load-more and 3 for refresh(); the
     * same i is captured by the callbacks below.
     */
    private void getData(int i) {
        boolean isCache = false;

        switch (i) {
            case 0:
                page = 1;
                isCache = true;
                break;
            case 1:
                // Offline, the spinner is stopped and no request is made, so page and the list
                // stay as they are.
                if (!BaseUtil.isNetWorkConnected(mContext)) {
                    refresh_Layout.finishRefresh();
                    showToast(mResources.getString(R.string.no_net_connet));
                    return;
                }

                page = 1;
                break;
            case 2:
                // The offline check comes before the increment, so an offline load-more leaves
                // page unchanged.
                if (!BaseUtil.isNetWorkConnected(mContext)) {
                    refresh_Layout.finishLoadMore();
                    showToast(mResources.getString(R.string.no_net_connet));
                    return;
                }

                // The page is raised before the request; fail steps it back for a failed
                // load-more.
                page += 1;

                break;
            case 3:
                page = 1;
                showDialog();
                break;
            default:
                break;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        if (isMy) {
            params.put("type", "from");
        } else {
            params.put("type", "to");
        }
        params.put("page", page + "");
        // The limit must match the 20 checked in success: with 45 items, pages return 20, 20 and
        // 5, and the short third page turns load-more off.
        params.put("limit", "20");
        Call<ReferralMyRepson> call = HttpService.getHybsConnent().postMyZhuanzhenList(params);
        // The cache tag keeps sent and received lists apart, and isCache is true only for mode 0.
        HttpRetrofitUtil.httpResponseCacheTag(mContext, isCache, isMy ? "my" : "other", call, ReferralMyRepson.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object response) {
                ReferralMyRepson repson = (ReferralMyRepson) response;
                // With no cached rows, a dialog is shown while online, and hideViews(0) closes it
                // once the request ends; offline, only a toast appears.
                if (repson == null || BaseUtil.isEmpty(repson.data)) {
                    if (BaseUtil.isNetWorkConnected(mContext)) {
                        showDialog();
                    } else {
                        showToast(mResources.getString(R.string.no_net_connet));
                    }
                    return;
                }

                // Cached rows are shown right away; for mode 0, success later clears and replaces
                // them with the server's page.
                mList.clear();
                mList.addAll(repson.data);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void success(Object response) {
                initFinish = true;

                hideViews(i);

                // Load-more is switched off first and turned back on only for a full page of 20,
                // so an empty or short page ends paging.
                refresh_Layout.setCanLoadMore(false);
                ReferralMyRepson repson = (ReferralMyRepson) response;

                if (BaseUtil.isNotEmpty(repson.data)) {
                    if (repson.data.size() == 20) {
                        refresh_Layout.setCanLoadMore(true);
                    }
                } else {
                    // Null or empty data becomes an empty list so the addAll below never receives
                    // null.
                    repson.data = new ArrayList<>();
                }

                // Cases 0, 1 and 3 fall through into case 2 on purpose: they clear and then add,
                // replacing the list, while load-more only appends.
                switch (i) {
                    case 0:
                    case 1:
                    case 3:
                        mList.clear();

                    case 2:
                        mList.addAll(repson.data);
                        break;
                    default:
                        break;
                }

                mAdapter.notifyDataSetChanged();

                // The empty panel replaces the whole refresh layout whenever the list ends up with
                // no rows.
                if (BaseUtil.isEmpty(mList)) {
                    refresh_Layout.setVisibility(View.GONE);
                    ll_null.setVisibility(View.VISIBLE);
                } else {
                    refresh_Layout.setVisibility(View.VISIBLE);
                    ll_null.setVisibility(View.GONE);
                }
            }

            @Override
            public void fail(String errorEvent, boolean netFail) {
                initFinish = true;
                // Undoes the increment from getData: on page 2, a load-more asks for page 3 and,
                // if it fails, page goes back to 2 so the next attempt asks for 3 again; the page
                // > 1 check keeps it at least 1.
                if (i == 2 && page > 1) {
                    page -= 1;
                }

                // On failure the list and the load-more setting are left as they were; only the
                // indicator is closed.
                hideViews(i);
            }
        });
    }

    /**
     * Modes 0 and 3 close the dialog, mode 1 stops the refresh spinner and mode 2 stops the
     * load-more footer.
     */
    private void hideViews(int i) {
        switch (i) {
            case 0:
                hideDialog();
                break;
            case 1:
                refresh_Layout.finishRefresh();
                break;
            case 2:
                refresh_Layout.finishLoadMore();
                break;
            case 3:
                hideDialog();
                break;
            default:
                break;
        }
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

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_referral_request;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
