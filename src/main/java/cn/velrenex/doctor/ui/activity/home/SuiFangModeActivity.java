/*
 * Shows the list of follow-up templates fetched from the server and opens a preview of the
 * template the user taps. `init` builds the adapter over the activity's own `arrayList`;
 * `initData` then posts the request, and its callbacks fill that same list and notify the adapter.
 * The patient id and follow id come in through the bundle extras. They are passed on unchanged to
 * the preview screen along with the tapped template's id. A `begin_suifang` event on the event bus
 * closes the screen.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.SfModeResponse;
import cn.velrenex.doctor.model.SfModeBean;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.ui.adapter.SfModeAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class SuiFangModeActivity extends BaseTSwipActivity {

    @Bind(R.id.mode_list)
    ListView mode_list;

    private SuiFangModeActivity activity;

    private SfModeAdapter adapter;
    /**
     * The adapter holds this same list object, so callbacks change the list in place and call
     * `notifyDataSetChanged` instead of setting a new adapter.
     */
    private ArrayList<SfModeBean> arrayList = new ArrayList<>();
    /**
     * Both ids start empty, but `getBundleExtras` overwrites them with null if the matching extra
     * is absent.
     */
    private String parant_id = "";
    private String chat_id = "";

    @Override
    protected boolean isBindEventBusHere() {
        // Returning true registers this screen on the event bus, which is how `onEventComming`
        // receives events.
        return true;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // The activity reference is kept for the click listener, where `this` would refer to the
        // anonymous listener instead.
        activity = this;
        // `init` must run before `initData`, because the HTTP callbacks call
        // `adapter.notifyDataSetChanged` and would hit a null adapter otherwise.
        init();
        initData();
    }

    private void initData() {

        showDialog();
        setTitleVal("随访模版库");
        Map<String, String> map = new HashMap<>();
        map.put("access_token", GlobalConstant.ACCESS_TOKEN);

        Call<SfModeResponse> param = HttpService.getHybsConnent()
                .postVisitList(map);
        // beforeConnect adds the cached response data to the list; success replaces it with the fresh data.
        HttpRetrofitUtil.httpResponse(mContext, true, param, SfModeResponse.class, new RetrofItResponse() {

            @Override
            public void beforeConnect(Object o) {
                dismissDialog();
                SfModeResponse sfModeResponse = (SfModeResponse) o;
                // An empty payload returns early, leaving the list as it is, though the dialog has
                // already been dismissed.
                if (BaseUtil.isEmpty(sfModeResponse.data)) return;
                arrayList.addAll(sfModeResponse.data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void success(Object o){
                dismissDialog();
                SfModeResponse sfModeResponse = (SfModeResponse) o;
                // Empty fresh data returns before the clear, so any items added by `beforeConnect`
                // stay on screen.
                if (BaseUtil.isEmpty(sfModeResponse.data)) return;
                // Clearing before adding keeps the fresh data from being appended after the
                // earlier items, which would show each template twice.
                arrayList.clear();
                arrayList.addAll(sfModeResponse.data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String msg, boolean isNetError) {
                dismissDialog();
                // Only network errors produce a toast; other failures just dismiss the dialog
                // silently.
                if(isNetError)
                    showToast("请求失败");
            }

        });
    }

    private void init() {


        adapter = new SfModeAdapter(this, arrayList);
        mode_list.setAdapter(adapter);
        mode_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped position indexes `arrayList` directly, which works because the
                // adapter was built over that same list.
                startActivity(new Intent(activity, PreviewSfMOdeActivity.class)
                        .putExtra(PreviewSfMOdeActivity.TEMP_ID, arrayList.get(position)._id)
                        .putExtra(SuifangJihuaActivity.FOLLOW_ID, chat_id)
                        .putExtra(SuifangJihuaActivity.PATIENT_ID, parant_id));
            }
        });
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        parant_id = extras.getString(SuifangJihuaActivity.PATIENT_ID);
        chat_id = extras.getString(SuifangJihuaActivity.FOLLOW_ID);
    }

    @Override
    protected void onEventComming(HaoEvent event) {

        if (event.getEventType().equals("begin_suifang")) {
            finish();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_suifang_mode;
    }
}
