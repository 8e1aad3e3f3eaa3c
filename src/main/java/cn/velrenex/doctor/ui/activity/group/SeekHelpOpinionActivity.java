/*
 * Loads one treatment opinion by its id and shows its title and text. When selection is allowed,
 * it can post that opinion on the EventBus and close. initData fetches the opinion, keeps it in
 * mBean and fills the views, and the select handler later posts that same bean. Network loss, a
 * failed request and a response with no opinion each show a message with a retry that runs
 * initData again.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.OpinionDetailsResponse;
import cn.velrenex.doctor.model.OpinionBean;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class SeekHelpOpinionActivity extends BaseTSwipActivity {

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_content)
    TextView tv_content;
    @Bind(R.id.tv_select)
    TextView tv_select;
    @Bind(R.id.fl_main)
    FrameLayout fl_main;
    private String treatId = "";
    /**
     * These are public but not final, so other code can reassign these intent and event keys.
     */
    public static String TREAT_ID = "treat_id";
    public static String IS_SELECT = "is_select";
    public static String OPINION_INFO = "opinion_info";
    //是否显示选择诊疗意见按钮
    private boolean isSelect = true;
    /**
     * The opinion from the last successful load. It stays null until a response with a non-null
     * treat arrives.
     */
    private OpinionBean mBean;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_opinion_details;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        treatId = extras.getString(TREAT_ID);
        // If the caller does not pass the flag, the select button is shown.
        isSelect = extras.getBoolean(IS_SELECT, true);
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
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
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent HaoEvent) {

    }

    @Override
    protected View getLoadingTargetView() {
        return fl_main;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitleVal("诊疗意见详情");
        tv_select.setVisibility(isSelect?View.VISIBLE:View.GONE );
        initData();
    }

    @OnClick(R.id.tv_select)
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select:
	      // Posts the loaded opinion under the OPINION_INFO key and then closes. The bean is null
	      // if no load has succeeded yet.
	      HaoEvent event = new HaoEvent<>(OPINION_INFO, mBean);
	      EventBus.getDefault().post(event);
                finish();
                break;
        }
    }

    /**
     * Sends the stored user id as doctor_id along with the treat id. Each retry path calls this
     * method again, so every retry sends a new request.
     */
    private void initData() {
        if (!BaseUtil.isNetWorkConnected(mContext)) {
            showNoNet(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initData();
                }
            });
            return;
        }
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("doctor_id", PreferenceUtilsUserInfo.getString(mContext, "user_id", ""));
        map.put("treat_id", treatId);
        Call<OpinionDetailsResponse> call = HttpService.getAppConnent().postTreatDetail(HttpRetrofitUtil.setAppFlag(map));
        HttpRetrofitUtil.httpResponse((Activity) mContext, false, call, OpinionDetailsResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object o) {

            }

            @Override
            public void success(Object o) {
                OpinionDetailsResponse data = (OpinionDetailsResponse) o;
                // Only a non-null treat fills the views and hides the loader. A successful
                // response without one is shown as an error.
                if (data.treat != null) {
                    mBean = data.treat;
                    tv_title.setText(data.treat.getTitle());
                    tv_content.setText(data.treat.getContent());
                    hideLoad();
                } else {
                    showEmpty("出错咯.....点击刷新试试?", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            initData();
                        }
                    });
                }
            }

            @Override
            public void fail(String msg, boolean isNet) {
                // Network and server failures both show the same retry message, and mBean keeps
                // whatever value it had before.
                showEmpty("出错咯.....点击刷新试试?", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initData();
                    }
                });
            }
        });

    }
}
