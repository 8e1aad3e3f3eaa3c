/*
 * Lists the doctor's service settings, showing consultation price, follow-up price, plus price and
 * referral status, and opens the matching setting screen when a row is tapped. onResume requests
 * the configuration every time, so coming back from a setting screen refreshes the values. Each
 * successful reply is stored in response, which onViewClick later reads to decide whether the
 * follow-up screen may open and what to pass it. Views and row clicks are wired by the generated
 * ButterKnife binder.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.ServiceConfigResponse;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.ui.activity.home.PlusSettingActivity;
import cn.velrenex.doctor.ui.activity.home.ReferralSettingActivity;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.UserUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import retrofit2.Call;

import totem.content.Preferences;

/**
 * 服务设置
 */
public class ServiceSettingActivity extends BaseTSwipActivity {
    @Bind(R.id.tv_consult)
    TextView tv_consult;
    @Bind(R.id.tv_sick_person)
    TextView tv_sick_person;
    @Bind(R.id.tv_plus)
    TextView tv_plus;
    @Bind(R.id.tv_referral)
    TextView tv_referral;
    /**
     * Null until the first reply arrives; replaced on every reply, and read by onViewClick for the
     * follow-up row.
     */
    ServiceConfigResponse response;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_service_setting;
    }

    @Override
    protected View getLoadingTargetView() {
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
    protected void initViewsAndEvents() {
        setTitleVal("服务设置");

    }

    @OnClick({R.id.ll_consult, R.id.ll_sick_person, R.id.ll_plus, R.id.ll_referral})
    public void onViewClick(View view) {
        // The inherited click handling runs first, before the row-specific switch.
        super.onClick(view);
        Preferences.getPreferences(mContext).getString("my_profession", "");
        switch (view.getId()) {
            case R.id.ll_consult:
                startActivity(new Intent(mContext, ConsultSettingActivity.class));
                break;
            case R.id.ll_sick_person:
                // The follow-up screen opens only after a reply with both follow money and doctor
                // level present; otherwise the tap does nothing.
                if (response != null && !TextUtils.isEmpty(response.getFollow_money()) && !TextUtils.isEmpty(response.getDoct_pro())) {
                    Intent mIntent = new Intent(mContext, SuizhenSettingActivity.class);
                    mIntent.putExtra("suizhen_money", response.getFollow_money());
                    mIntent.putExtra("doclevel", response.getDoct_pro());
                    startActivity(mIntent);

                }

                break;
            case R.id.ll_plus:
                // Plus and referral screens are withheld from resident doctors, as decided by
                // UserUtil.isResidentDoctor.
                if (!UserUtil.isResidentDoctor(mContext)) {
                    startActivity(new Intent(mContext, PlusSettingActivity.class));
                }

                break;
            case R.id.ll_referral:
                if (!UserUtil.isResidentDoctor(mContext)) {
                    startActivity(new Intent(mContext, ReferralSettingActivity.class));
                }

                break;


        }


    }

    /**
     * Requests the service configuration with the access token; a failure shows the load-failure
     * string, a success updates the four labels.
     */
    private void getServiceData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", GlobalConstant.ACCESS_TOKEN);
        Call<ServiceConfigResponse> call = HttpService.getFollowConnent().postServiceCof(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, ServiceConfigResponse.class, new RetrofItResponse() {


            @Override
            public void fail(String msg, boolean isNoData) {
                showToast(R.string.loadonfailure);
            }

            @Override
            public void beforeConnect(Object connectServicestatusCode) {


            }

            @Override
            public void success(Object resp) {
                // The reply is stored before any status check, so even a non-successful reply
                // becomes what onViewClick reads.
                response = (ServiceConfigResponse) resp;
                if (response != null) {
                    if (response.isSuccess(mContext)) {
                        if (response.getStatus() == 1) {
                            // 图文问诊
                            if ("0".equals(response.getQa_money())) {
                                tv_consult.setText("免费");
                            } else {
                                tv_consult.setText(response.getQa_money() + "元/次");
                            }
                            // 随诊患者
                            if ("0".equals(response.getFollow_money())) {
                                tv_sick_person.setText("免费");
                            } else {
                                tv_sick_person.setText(response.getFollow_money() + "元/次");
                            }
                            // An empty treat price leaves the plus label as it was.
                            if (!TextUtils.isEmpty(response.getTreat_price())) {
                                tv_plus.setText(response.getTreat_price() + "元/次");

                            }
                            //转诊开启状态
                            if ("1".equals(response.getZhuanzhen())) {
                                tv_referral.setText("已开通");
                            } else {
                                tv_referral.setText("未开通");
                            }
                        } else {
                            // A status other than 1 shows the server message; when isSuccess is
                            // false nothing further happens here.
                            ToastUtil.toast(ServiceSettingActivity.this, response.getMsg());

                        }
                    }
                }


            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume so values edited in the setting screens appear on return.
        getServiceData();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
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
    protected void onEventComming(HaoEvent eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }


}
