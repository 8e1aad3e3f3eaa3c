/*
 * Screen that lists the doctor's answer counts by date. On start it sets the title and the back
 * button, then requests the statistics. A successful response is written to a file cache under a
 * fixed key, read back from that cache and shown through a new adapter. An unsuccessful response
 * with a message shows that message, and a network failure does nothing, so the list stays empty
 * until a fetch succeeds.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.ConsultingCountResponse;
import cn.velrenex.doctor.model.ConsultingCount;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import totem.util.FileUtils;
import totem.widget.SimpleBaseAdapter;

public class CounselActivity extends BaseTitleActivity {
    @Bind(R.id.listView)
    ListView listView;

    private List<ConsultingCount> consultingCountList;
    private ListViewAdapter mAdapter;

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_consult_count;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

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
    protected void initViewsAndEvents() {

        setTitleVal("回答数据");
        // The back button in the title bar just closes this screen.
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadConsultingCount();
    }

    private void loadConsultingCount() {

        Map<String, String> params = new HashMap<>();
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        Call<ConsultingCountResponse> call = HttpService.getFollowConnent().postTotalManger(params);

        HttpRetrofitUtil.httpResponse(mContext, false, call, ConsultingCountResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object Params) {

            }

            @Override
            public void success(Object response) {
                ConsultingCountResponse res = (ConsultingCountResponse) response;

                // On success the list goes through the file cache before display; otherwise only a
                // non-empty message is shown.
                if (res.isSuccess()) {

                    consultingCountList = res.getData();
                    // The list is saved under the key "consultingCountList", which is the same key
                    // initData reads.
                    FileUtils.writeParcelableList(mContext, "consultingCountList", consultingCountList);

                    CounselActivity.this.initData();

                }else if(!TextUtils.isEmpty(res.getMessage())){
                    CounselActivity.this.showToast(res.getMessage());
                }
            }

            // Failures are ignored: no toast is shown and no list is displayed.
            @Override
            public void fail(String s, boolean responseNull) {

            }
        });

    }

    /**
     * 初始化数据
     */
    private void initData() {

        // The displayed list is the copy read back from the file rather than the one held in
        // memory from the response.
        consultingCountList = FileUtils.readParcelableList(getApplicationContext(), "consultingCountList", ConsultingCount.class);

        this.showConsultingCount();
    }

    /**
     * 显示回答统计
     */
    private void showConsultingCount() {

        // Each call builds a new adapter and replaces the one on the list, so a refresh redraws
        // everything.
        mAdapter = new ListViewAdapter(this, consultingCountList);

        listView.setAdapter(mAdapter);
    }


    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    /**
     * Inflates item_consulting_count for each row and fills in its date and count texts.
     */
    class ListViewAdapter extends SimpleBaseAdapter<ConsultingCount> {

        public ListViewAdapter(Context context, List<ConsultingCount> list) {
            super(context, list, R.layout.item_consulting_count);
        }

        @Override
        public void reuseItemView(int position, View convertView, ViewHolder holder) {

            // getItem returns Object, so the row's ConsultingCount is cast back here.
            ConsultingCount item = (ConsultingCount) getItem(position);

            ((TextView) holder.getView(R.id.time)).setText(item.getQa_date());
            ((TextView) holder.getView(R.id.count)).setText(item.getQa_count());

        }
    }

    @Override
    public void onResume() {
        // The Umeng page-statistics calls are paired with onPause.
        super.onResume();
        //umeng 页面统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //umeng 页面统计
        MobclickAgent.onPause(this);
    }

}
