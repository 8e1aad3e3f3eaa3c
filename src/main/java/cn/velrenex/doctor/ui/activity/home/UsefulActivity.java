/*
 * Lists phrases fetched with postAutomsgList in a SwipeListView. Tapping a row returns its content
 * to the caller; swiping a row away deletes it with postAutomsgDel and then reloads. DataLsit is
 * shared by the adapter, the swipe listener and delData, so list positions index straight into it.
 * The right button opens EditUserfulActivity, and a result of 100 with "updata" makes the next
 * onResume fetch again.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.UseFulResponse;
import cn.velrenex.doctor.model.UserFul;
import cn.velrenex.doctor.ui.adapter.SwipeAdapter;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.widget.swipelistview.BaseSwipeListViewListener;
import cn.velrenex.doctor.widget.swipelistview.SwipeListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import totem.app.BaseActivity;
import totem.net.BaseResponse;

/**
 * 常用语页面
 */
public class UsefulActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private SwipeListView mSwipeListView;
    private SwipeAdapter mAdapter;
    /**
     * Screen width in pixels, set in initView before reload uses a third of it as the left swipe
     * offset.
     */
    public static int deviceWidth;
    private List<UserFul> DataLsit = new ArrayList<UserFul>();
    private String BaseUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.useful_layout);
        initView();
        // Called after initView because the response callbacks use mAdapter and mSwipeListView.
        getData();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mSwipeListView = (SwipeListView) findViewById(R.id.example_lv_list);
        // The adapter gets DataLsit, the same list that the response callbacks append to.
        mAdapter = new SwipeAdapter(this, DataLsit, mSwipeListView);
        deviceWidth = getDeviceWidth();
        mSwipeListView.setAdapter(mAdapter);
        mSwipeListView.setSwipeListViewListener(new TestBaseSwipeListViewListener());
        findViewById(R.id.right_btn2).setOnClickListener(this);
        findViewById(R.id.left_btn_layout).setOnClickListener(this);
        // Must follow the deviceWidth assignment; otherwise the offset computed in reload would
        // use 0.
        reload();
    }

    /**
     * 网络获取常用语
     */
    private void getData() {
        Map<String, String> mMap = new HashMap<String, String>();
        mMap.put("access_token", GlobalConstant.ACCESS_TOKEN);
        Call<UseFulResponse> mCall = HttpService.getDtrConnent().postAutomsgList(HttpRetrofitUtil.setAppFlag(mMap));
        HttpRetrofitUtil.httpResponse(context, true, mCall, UseFulResponse.class, new RetrofItResponse() {

            // Does the same refill as success, so any response delivered here replaces the list in
            // the same way.
            @Override
            public void beforeConnect(Object object) {
                UseFulResponse mResponse = (UseFulResponse) object;
                ArrayList<UserFul> list = mResponse.getData();
                if (mAdapter != null) {
                    mAdapter.clearData();
                }
                // A null or empty list leaves the cleared adapter with no rows.
                if (list != null && list.size() > 0) {
                    DataLsit.addAll(list);
                }
                mAdapter.notifyDataSetChanged();
                // Closes any row left swiped open, since positions may have shifted after the
                // refill.
                mSwipeListView.closeOpenedItems();
            }

            @Override
            public void success(Object object) {
                UseFulResponse mResponse = (UseFulResponse) object;
                ArrayList<UserFul> list = mResponse.getData();
                if (mAdapter != null) {
                    mAdapter.clearData();
                }
                if (list != null && list.size() > 0) {
                    DataLsit.addAll(list);
                }
                mAdapter.notifyDataSetChanged();
                mSwipeListView.closeOpenedItems();
            }

            @Override
            public void fail(String message, boolean isReLogin) {
                showToast(message);
            }
        });
    }

    /**
     * 删除常用语
     */
    private void delData(int[] positions) {
        Map<String, String> mMap = new HashMap<String, String>();
        mMap.put("access_token", GlobalConstant.ACCESS_TOKEN);
        mMap.put("id", DataLsit.get(positions[0]).getId());
        Call<BaseResponse> mCall = HttpService.getDtrConnent().postAutomsgDel(HttpRetrofitUtil.setAppFlag(mMap));
        HttpRetrofitUtil.httpResponse(context, false, mCall, BaseResponse.class, new RetrofItResponse() {

            @Override
            public void success(Object object) {
                getData();
            }

            @Override
            public void fail(String message, boolean isReLogin) {
                showToast(message);
            }

            @Override
            public void beforeConnect(Object object) {

            }
        });
    }


    private void reload() {
        mSwipeListView.setSwipeMode(3);
        mSwipeListView.setSwipeActionLeft(0);
        // Integer arithmetic; for example a width of 1080 gives an offset of 360.
        mSwipeListView.setOffsetLeft(deviceWidth * 1 / 3); // 设置超出了距离
        mSwipeListView.setAnimationTime(0);
        mSwipeListView.setSwipeOpenOnLongPress(false); // 设置是否等待长按才展开
    }

    class TestBaseSwipeListViewListener extends BaseSwipeListViewListener {
        @Override
        public void onClickFrontView(int position) {
            // Returns the tapped row's content under "useful_content" with result code 500, then
            // closes.
            super.onClickFrontView(position);
            Intent it = new Intent();
            it.putExtra("useful_content", DataLsit.get(position).getContent());
            setResult(500, it);
            finish();
        }

        @Override
        public void onDismiss(int[] reverseSortedPositions) {
            // Deletes only when the first position's id is longer than one character. For example,
            // id "3" gets the toast, while "27" is deleted.
            if (DataLsit != null && DataLsit.size() > 0 && reverseSortedPositions != null &&
                    reverseSortedPositions.length > 0 && DataLsit.get(reverseSortedPositions[0]).getId().length() > 1)
                delData(reverseSortedPositions);
            else
                ToastUtil.toast(context, "系统默认常用语不能编辑或删除");
        }

        @Override
        public void onMove(int position, float x) {

        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn_layout:
                finish();
                break;
            case R.id.right_btn2:
                // The request code 10 is not checked on return; onActivityResult looks only at the
                // result code.
                startActivityForResult(new Intent(UsefulActivity.this, EditUserfulActivity.class), 10);
                break;
            default:
                break;
        }
    }

    private int getDeviceWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Set in onActivityResult and consumed in onResume, which runs after the edit screen returns,
     * so the list is fetched once more.
     */
    private boolean refresh = false;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (refresh) {
            refresh = false;
            getData();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (data == null)
            return;
        // Only result 100 whose "edit_desc_text" equals "updata" marks the list for a refetch.
        if (resultCode == 100 && data != null && data.getStringExtra("edit_desc_text") != null && data.getStringExtra("edit_desc_text").equals("updata")) {
            refresh = true;
        }

    }

}
