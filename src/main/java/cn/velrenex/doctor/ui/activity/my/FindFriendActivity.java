/*
 * Searches users by keyword and lists the results 20 per page, with pull-to-refresh, load-more and
 * an empty-state view. A keyboard search or a pull-to-refresh calls getData(1), which restarts at
 * page 1 and replaces the list. Load-more calls getData(2), which advances the page and appends.
 * The searching flag lets only one request run at a time. mHandler is passed to the adapter so
 * that list items can show and hide this activity's progress dialog.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.FriendListResponse;
import cn.velrenex.doctor.model.FriendListBean;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseSwipeBackActivity;
import cn.velrenex.doctor.ui.adapter.FriendListAdapter;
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
import java.util.Map;

import retrofit2.Call;

/**
 * Description : 查找好友
 */
public class FindFriendActivity extends BaseSwipeBackActivity {

    @Bind(R.id.city_hospital_seach)
    EditText city_hospital_seach;
    @Bind(R.id.cencel)
    TextView cencel;
    @Bind(R.id.lv_main)
    ListView lv_main;
    @Bind(R.id.hyb_refresh)
    HybRefreshLayout hyb_refresh;
    @Bind(R.id.ll_null)
    LinearLayout ll_null;

    private FriendListAdapter mAdapter;
    /**
     * Stays 0 until the first search. A refresh sets it to 1 and each load-more adds 1, so a
     * refresh followed by two load-mores requests page 3.
     */
    private int page = 0;
    private ArrayList<FriendListBean> mList = new ArrayList<>();
    private String searchString = "";
    /**
     * True while a request is in flight; both callbacks reset it, and getData drops any call made
     * in the meantime.
     */
    private boolean searching = false;
    /**
     * Message codes handled by mHandler; the adapter that receives the handler uses them to toggle
     * the progress dialog.
     */
    public static final int SHOW_DIALOG = 1;
    public static final int HIDE_DIALOG = 2;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_find_friend;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        city_hospital_seach = (EditText) findViewById(R.id.city_hospital_seach);
        city_hospital_seach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event can be null for editor actions, so it is checked before its key code
                // is read; returning true consumes the search action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // searchString changes only here, so refresh and load-more reuse the last
                    // submitted keyword even if the text has been edited since.
                    searchString = city_hospital_seach.getText().toString();
                    getData(1);
                    return true;
                }
                return false;
            }
        });
        city_hospital_seach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cancel button is shown only while the box contains text.
                if (s.length() > 0) {
                    cencel.setVisibility(View.VISIBLE);
                } else {
                    cencel.setVisibility(View.GONE);
                }

            }
        });

        hyb_refresh.setLayoutRefreshListener(new LayoutRefreshListener() {
            @Override
            public void onRefresh() {
                getData(1);
            }

            @Override
            public void onLoadMore() {
                getData(2);
            }

            @Override
            public void onRefreshfinish() {

            }

            @Override
            public void onLoadMorefinish() {
            }
        });

        // The adapter shares mList, so every change to the list below is followed by
        // notifyDataSetChanged.
        mAdapter = new FriendListAdapter(((Activity) mContext), mList, mHandler);
        lv_main.setAdapter(mAdapter);
    }

    public void clearData() {
        mList.clear();
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Built during field initialization without an explicit Looper, so it uses the main thread's
     * looper; every message is reported as handled.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DIALOG:
                    FindFriendActivity.this.showDialog();
                    break;
                case HIDE_DIALOG:
                    FindFriendActivity.this.dismissDialog();
                    break;
            }
            return true;
        }
    });


    /**
     * A type other than 1 or 2 leaves page unchanged and repeats the current page.
     */
    private void getData(final int type) {
        if (searching) {
            return;
        }
        searching = true;

        switch (type) {
            case 1:
                page = 1;
                break;
            case 2:
                page++;
                break;
        }

        Map<String, String> params = new HashMap<>();
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        params.put("search", searchString);
        params.put("type", "user");
        params.put("page", page + "");
        // The limit must match the 20 in the full-page check in success, which decides whether
        // more pages may exist.
        params.put("limit", "20");
        Call<FriendListResponse> call = HttpService.getDtrConnent().postTopicSearch(HttpRetrofitUtil.setAppFlag(params));

        HttpRetrofitUtil.httpResponse(mContext, false, call, FriendListResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object obj) {

            }

            @Override
            public void fail(String message, boolean isNetError) {

                // On failure, load-more is disabled, the list is emptied and the flag is reset, so
                // a later search can run.
                hyb_refresh.setCanLoadMore(false);
                hyb_refresh.finishAll();
                mList.clear();
                mAdapter.notifyDataSetChanged();
                searching = false;

            }

            @Override
            public void success(Object result) {

                hyb_refresh.finishAll();
                // Load-more starts disabled and is turned on again only for a full page. For
                // example, 20 results allow another load, while 7 mark the last page.
                hyb_refresh.setCanLoadMore(false);

                FriendListResponse data = (FriendListResponse) result;
                if (BaseUtil.isEmpty(data.getData())) {
                    // A missing or empty result is replaced with an empty list, so the addAll
                    // below never receives null.
                    data.setData(new ArrayList<FriendListBean>());
                } else {
                    if (data.getData().size() >= 20) {
                        hyb_refresh.setCanLoadMore(true);
                    }
                }
                switch (type) {
                    case 1:
                        mList.clear();
                        break;
                }
                mList.addAll(data.getData());
                mAdapter.notifyDataSetChanged();
                searching = false;
                // The empty view depends on the whole accumulated list, not just this page, so an
                // empty later page keeps the earlier results visible.
                if (BaseUtil.isEmpty(mList)) {
                    hyb_refresh.setVisibility(View.GONE);
                    ll_null.setVisibility(View.VISIBLE);
                } else {
                    ll_null.setVisibility(View.GONE);
                    hyb_refresh.setVisibility(View.VISIBLE);
                }

            }
        });
    }


    /**
     * Clearing empties the box and the list, and the text watcher then hides the cancel button;
     * searchString keeps the old keyword until the next search action.
     */
    @OnClick({R.id.clear_search_text, R.id.cencel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_search_text:
                if (city_hospital_seach != null) {
                    city_hospital_seach.setText("");
                    clearData();
                }

                break;


            case R.id.cencel:
                finish();
                break;

        }
    }

}
