/*
 * Shows a ranking screen: a header with the user's all-time and monthly adoption and reply counts,
 * above a list with one row per day. initViewsAndEvents builds the header and an adapter over the
 * shared mList, attaches both to lv_main, and then calls initData. initData checks connectivity,
 * posts the access token, and on success fills the header and replaces the list contents. When
 * there is no network or the request fails, it shows a retry view whose click runs initData again.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.SeekHelpCountResponse;
import cn.velrenex.doctor.model.SeekHelpCountBean;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.ui.adapter.UniversalAdapter;
import cn.velrenex.doctor.ui.adapter.UniversalHeadView;
import cn.velrenex.doctor.ui.adapter.UniversalHolder;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * 排行榜
 */
public class SeekHelpCountAcitivity extends BaseTSwipActivity {

    @Bind(R.id.lv_main)
    ListView lv_main;

    /**
     * The adapter works on mList by reference, so loading new data means changing that same list
     * and then notifying the adapter.
     */
    private UniversalAdapter<SeekHelpCountBean> mAdapter;
    private UniversalHeadView<SeekHelpCountResponse> mHead;

    /**
     * This list is shared with mAdapter, so it must not be reassigned or the adapter would keep
     * showing the old instance.
     */
    private List<SeekHelpCountBean> mList = new ArrayList<>();


    @Override
    protected void onEventComming(HaoEvent event) {

    }
    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }
    @Override
    protected void initViewsAndEvents() {

        setTitleVal("助孕天使排行");
        mHead = new UniversalHeadView<SeekHelpCountResponse>(mContext,R.layout.item_seek_help_count_head) {
            @Override
            public void convert(SeekHelpCountResponse bean) {
                // Either section of the response may be absent. A missing section leaves that part
                // of the header as it was, for example with the numbers from an earlier load.
                // Concatenating with an empty string turns the counts into text.
                if(bean.my_score_all != null){
                    setText(R.id.tv_select_all,""+bean.my_score_all.getAdoption());
                    setText(R.id.tv_reply_all,""+bean.my_score_all.getReply());
                }
                if(bean.my != null){
                    setText(R.id.tv_select_month,""+bean.my.getAdoption());
                    setText(R.id.tv_reply_month,""+bean.my.getReply());
                }
            }
        };
        mAdapter = new UniversalAdapter<SeekHelpCountBean>(mContext,mList,R.layout.item_seek_help_count) {
            @Override
            public void convert(UniversalHolder holder, SeekHelpCountBean bean, int position) {
                holder.setText(R.id.tv_date,bean.getDay()).
                        setText(R.id.tv_num,""+bean.getReply()).
                        setText(R.id.tv_select,""+bean.getAdoption());
            }
        };

        // On older Android versions, ListView accepts header views only before setAdapter, so this
        // order must stay.
        lv_main.addHeaderView(mHead.getView());
        lv_main.setAdapter(mAdapter);
        lv_main.setBackgroundColor(mResources.getColor(R.color.background));

        initData();

    }

    private void initData(){

        // When offline, no request is made. The retry click runs the whole method again, including
        // this connectivity check.
        if(!BaseUtil.isNetWorkConnected(mContext)){
            showNoNet(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        initData();
                }
            });
            return;
        }
        // The loading state shown here is cleared by hideLoad only on success. On failure,
        // showEmpty replaces it instead.
        showLoad();
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", GlobalConstant.ACCESS_TOKEN);

        // The token map passes through HttpRetrofitUtil.setAppFlag before it is posted.
        Call<SeekHelpCountResponse> call = HttpService.getDtrConnent().postPaihangdetail(HttpRetrofitUtil.setAppFlag(map));

        HttpRetrofitUtil.httpResponse(mContext, false, call, SeekHelpCountResponse.class, new RetrofItResponse() {
            @Override
            public void success(Object o) {
                SeekHelpCountResponse response = (SeekHelpCountResponse)o;
                mHead.convert(response);

                // Clearing before addAll makes each reload replace the rows rather than append to
                // them. For example, two successful loads of 7 days each still show 7 rows.
                mList.clear();
                mList.addAll(response.detail_score);
                mAdapter.notifyDataSetChanged();
                hideLoad();
            }

            @Override
            public void fail(String msg, boolean isNetWorkErro) {
                // Network errors and other failures both replace the loading state with a retry
                // view.
                if(isNetWorkErro){
                    showEmpty("出错咯...点击刷新试试?",new View.OnClickListener(){

                        @Override
                        public void onClick(View view) {
                                initData();
                        }
                    });
                } else {
                    showEmpty("出错咯...点击刷新试试?",new View.OnClickListener(){

                        @Override
                        public void onClick(View view) {
                                initData();
                        }
                    });
                }
            }

            @Override
            public void beforeConnect(Object o) {

            }
        });
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.layout_only_list;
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
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        // Loading, empty and no-network states are drawn over the list view.
        return lv_main;//返回需要显示加载动画的View
    }
}
