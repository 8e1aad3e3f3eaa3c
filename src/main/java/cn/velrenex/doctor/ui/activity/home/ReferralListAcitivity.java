/*
 * Lists doctors a referral can be sent to, filtered by the city and hospital picked in the title
 * selector and paged twenty at a time. Every load goes through initData with a flag that picks the
 * page, the network check and the progress indicator; the response callback then replaces or
 * extends mList, which the adapter shares, and hideViews stops the matching indicator. Tapping a
 * row opens the referral request screen for that doctor, and the launch extra puts a red dot on
 * the "my referrals" button and is passed on to that screen.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.ReferralListRepson;
import cn.velrenex.doctor.model.ReferralListBean;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.ui.adapter.ReferralListAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.widget.SelectTitleView;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;
import cn.velrenex.doctor.widget.refresh.LayoutRefreshListener;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 功能：转诊医生列表
 */

public class ReferralListAcitivity extends BaseTSwipActivity {

    @Bind(R.id.stv_title)
    SelectTitleView stv_title;
    @Bind(R.id.lv_referral)
    ListView lv_doctor;
    @Bind(R.id.refresh_Layout)
    HybRefreshLayout refresh_Layout;
    private ReferralListAdapter mAdapter;
    /**
     * Set only from the launching intent in getBundleExtras; when true, initViewsAndEvents shows
     * the red dot and onViewClick forwards it to ReferralMyTabAcitivity.
     */
    private boolean zhuanZheng = false;
    /**
     * ReferralMyTabAcitivity reads this key by its literal value, so the two strings must stay
     * identical.
     */
    public static final String RED = "zhuangz_red";
    /**
     * The adapter holds this same list, so it is only changed in place with clear and addAll
     * followed by notifyDataSetChanged; assigning a new list to the field would leave the adapter
     * showing the old one.
     */
    private List<ReferralListBean> mList = new ArrayList<>();
    /**
     * One-based page number sent with each request; flags 0, 1 and 3 reset it to 1 and flag 2
     * advances it.
     */
    private int page = 1;


    @OnClick({R.id.right_btn2, R.id.ll_search})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn2:
                Intent intent = new Intent(mContext, ReferralMyTabAcitivity.class);
                if (zhuanZheng) {
                    intent.putExtra(RED, zhuanZheng);
                }
                startActivity(intent);
                break;

            case R.id.ll_search:
                startActivity(new Intent(mContext, ReferralSearchAcitivity.class));
                break;
            default:
                break;
        }
    }

    // 覆盖此方法返回Activity内容视图布局ID
    protected int getContentViewLayoutID() {
        return R.layout.activity_referral_list;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    // 覆盖此方法返回到本页面的过渡动画TransitionMode模式
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;

    }

    // 返回真判断是否覆盖实现打开、关闭过渡动画；若返回TRUE，必须实现getOverridePendingTransitionMode()
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }


    @Override
    protected void initViewsAndEvents() {
        setTitleVal("转诊");
        setRightBtn2Text("我的转诊");
        if (zhuanZheng) {
            setRightRedDotVisible();
        }
        // Changing the city or hospital filter reloads from page 1 with flag 3, which shows a
        // blocking dialog rather than the pull indicator.
        stv_title.setCallBack(new SelectTitleView.CallBack() {
            @Override
            public void selectCallBack() {
                initData(3);
            }
        });
        stv_title.hideAccomplishedTab();
        mAdapter = new ReferralListAdapter(mContext, mList);
        lv_doctor.setAdapter(mAdapter);
        lv_doctor.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The bounds check keeps a tap from indexing past the end of mList.
                if (position < mList.size() && mList.get(position) != null) {
                    Intent intent = new Intent(mContext, ReferralRequestAcitivity.class);
                    // ReferralListBean must be Parcelable for this cast to succeed.
                    intent.putExtra(ReferralRequestAcitivity.DOCTOR_INFO, (Parcelable) mList.get(position));
                    mContext.startActivity(intent);
                }
            }
        });
        refresh_Layout.setLayoutRefreshListener(new LayoutRefreshListener() {
            @Override
            public void onRefresh() {
                initData(1);
            }

            @Override
            public void onLoadMore() {
                initData(2);
            }

            @Override
            public void onLoadMorefinish() {

            }

            @Override
            public void onRefreshfinish() {

            }
        });
        // The first load uses flag 0, the only flag that passes show as true to httpResponse.
        initData(0);
    }

    /**
     * 本方法完成List<Model>的初始化，添加数据在List以及给Adapter设置数据
     *
     * @param flag 0 首次加载，1 下拉刷新，2 加载更多，3 筛选条件变化
     */
    private void initData(final int flag) {
        // show stays true only for flag 0; every other flag clears it, and flag 3 relies on its
        // own dialog instead.
        boolean show = true;
        switch (flag) {
            case 0:
                page = 1;
                break;
            case 1:
                // With no network, refresh and load-more stop their indicator and return before
                // page is touched, so nothing has to be undone; flags 0 and 3 send the request
                // regardless.
                if (!BaseUtil.isNetWorkConnected(mContext)) {
                    refresh_Layout.finishRefresh();
                    showToast(mResources.getString(R.string.no_net_connet));
                    return;
                }
                page = 1;
                show = false;
                break;
            case 2:
                if (!BaseUtil.isNetWorkConnected(mContext)) {
                    refresh_Layout.finishLoadMore();
                    showToast(mResources.getString(R.string.no_net_connet));
                    return;
                }
                // The page advances before the request; a failed load-more rolls it back, so the
                // next load-more asks for the same page again.
                page++;
                show = false;
                break;
            case 3:
                page = 1;
                showDialog();
                show = false;
                break;
            default:
                show = false;
                break;
        }
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        String city, hospital;
        // Unset filters are sent as empty strings, so the map never holds null for location or
        // hospital.
        if (TextUtils.isEmpty(stv_title.getAddress())) {
            city = "";
        } else {
            city = stv_title.getAddress();
        }
        if (TextUtils.isEmpty(stv_title.getHospital())) {
            hospital = "";
        } else {
            hospital = stv_title.getHospital();
        }
        maps.put("location", city);
        maps.put("hospital", hospital);
        maps.put("page", page + "");
        // Records the page this request asked for; fail rolls back only while page still equals
        // it. E.g. load-more moves page from 2 to 3, then a refresh sets it to 1; when the
        // load-more fails page is 1, not 3, so it is left alone.
        final int requestPage = page;
        // Must match the 20 checked in success, which decides whether another page may exist.
        maps.put("limit", "20");
        Call<ReferralListRepson> mCall = HttpService.getHybsConnent().postZhuanDocSearch(maps);
        HttpRetrofitUtil.httpResponse(mContext, show, mCall, ReferralListRepson.class,
                new RetrofItResponse() {
                    @Override
                    public void beforeConnect(Object t) {
                        ReferralListRepson repson = (ReferralListRepson) t;
                        // If the object handed to beforeConnect has no rows, the screen shows a
                        // loading view when online or a no-network view whose retry restarts with
                        // flag 0; if it has rows they replace the list at once.
                        if (repson == null || BaseUtil.isEmpty(repson.data)) {
                            if (BaseUtil.isNetWorkConnected(mContext)) {
                                showLoad();
                            } else {
                                showNoNet(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        initData(0);
                                    }
                                });
                            }
                        } else {
                            mList.clear();
                            mList.addAll(repson.data);
                            mAdapter
                                    .notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void success(Object t) {
                        hideViews(flag);
                        // Load-more is switched off first and turned back on only for a full page:
                        // 20 rows keep it available, while 13 rows end paging.
                        refresh_Layout.setCanLoadMore(false);
                        ReferralListRepson repson = (ReferralListRepson) t;
                        if (BaseUtil.isNotEmpty(repson.data)) {
                            if (repson.data.size() == 20) {
                                refresh_Layout.setCanLoadMore(true);
                            }
                        } else {
                            // An empty reply becomes an empty list so the switch below can addAll
                            // without a null check.
                            repson.data = new ArrayList<>();
                        }
                        // Flags 0, 1 and 3 fall through to clear the list before appending, so the
                        // reply replaces it; flag 2 only appends, and any other flag leaves the
                        // list as it was.
                        switch (flag) {
                            case 0:
                                mList.clear();
                            case 1:
                                mList.clear();
                            case 3:
                                mList.clear();
                            case 2:
                                mList.addAll(repson.data);
                        }
                        mAdapter.notifyDataSetChanged();
                        // With no rows the refresh layout, which is also the loading target view,
                        // is hidden; any rows make it visible again.
                        if (BaseUtil.isEmpty(mList)) {
                            refresh_Layout.setVisibility(View.GONE);
                        } else {
                            refresh_Layout.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void fail(String str, boolean isExcuteFailMethod) {
                        // On failure the indicator for this flag is stopped and a load-more page is
                        // rolled back; the list keeps what it had.
                        hideViews(flag);
                        if (flag == 2 && page == requestPage) {
                            page--;
                        }
                    }
                });
    }

    /**
     * 加载完成后隐藏
     */
    private void hideViews(int flag) {
        // Each flag stops the indicator its load started: hideLoad for the first load, the pull or
        // load-more spinner for 1 and 2, the dialog for 3; any other flag stops nothing.
        switch (flag) {
            case 0:
                hideLoad();
                break;
            case 1:
                refresh_Layout.finishRefresh();
                break;
            case 3:
                dismissDialog();
                break;
            case 2:
                refresh_Layout.finishLoadMore();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics agent can record the time spent on this
        // screen.
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // getBoolean yields false when the intent carries no RED extra.
        zhuanZheng = extras.getBoolean(RED);
    }

    @Override
    protected View getLoadingTargetView() {
        return refresh_Layout;
    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }
}
