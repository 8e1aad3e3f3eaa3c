/*
 * Shows and edits the doctor's follow-up service settings: price, per-session time limit, daily
 * count, a first-time-free switch and a follow-up approval switch. The two switches are first
 * drawn from values cached in Preferences, then overwritten by the server config that
 * getServiceData loads at start and on every resume. Flipping a switch stores the new state in a
 * field, posts it to the server and, once the reply succeeds, caches and redraws it. Tapping a
 * setting row opens ConsultQusChoseActivity with the current value. The server encodes a switch as
 * "0" for on and "1" for off, and both the save and load paths follow that.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.ServiceConfigResponse;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import com.umeng.analytics.MobclickAgent;
import com.zcw.togglebutton.ToggleButton;

import java.util.HashMap;

import retrofit2.Call;

import totem.content.Preferences;
import totem.net.BaseResponse;

/**
 * 类描述：随诊服务设置
 */
public class SuizhenSettingActivity extends BaseTitleActivity {
    /**
     * Preference keys for the cached switch states; the load path and the save path use the same
     * keys, so the cache stays in step with the server.
     */
    private final String nomoney_toggbutton_on_key = "suizheng_nomoney_toggbutton_on";
    private final String suizhenyanzheng_toggbutton_on_key = "suizhenyanzheng_toggbutton_on_key";
    private ToggleButton frast_mianfei, suizhen_yanzheng;
    private TextView suizhen_money_number, duihua_number, zixu_number_geshu;
    /**
     * Latest requested switch states. They are set before each request because the async success
     * callbacks read them to decide what to cache.
     */
    private boolean suizhen_toggbutton_on;
    private boolean nomoney_toggbutton_on;
    /**
     * Price last shown. It comes from the launching intent, is replaced by the server value, and
     * is "0" when the service is free. It is passed to the chooser as the current selection.
     */
    private String suizhen_money = "";
    private String itemTag = "";
    /**
     * Last config loaded from the server. It stays null until the first successful load, so
     * onClick checks it before opening the time or count chooser.
     */
    private ServiceConfigResponse response;
    /**
     * Doctor level from the launching intent. It is only forwarded to the chooser.
     */
    private String doclevel = "";

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.suizhen_service_layotu;
    }


    @Override
    protected View getLoadingTargetView() {
        return null;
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
        initView();
        getServiceData();
    }

    private void initView() {
        setTitleVal("我的患者");
        findViewById(R.id.suizhen_consult_money).setOnClickListener(this);
        findViewById(R.id.duihua_time).setOnClickListener(this);
        findViewById(R.id.zixu_number).setOnClickListener(this);
        frast_mianfei = (ToggleButton) findViewById(R.id.frast_mianfei);
        suizhen_yanzheng = (ToggleButton) findViewById(R.id.suizhen_yanzheng);
        suizhen_money_number = (TextView) findViewById(R.id.suizhen_money_number);
        duihua_number = (TextView) findViewById(R.id.duihua_number);
        zixu_number_geshu = (TextView) findViewById(R.id.zixu_number_geshu);
        // Prefills the price from the caller so the row has text before the server reply arrives,
        // and keeps doclevel for later chooser launches.
        if (getIntent() != null && getIntent().getExtras() != null) {
            suizhen_money = getIntent().getStringExtra("suizhen_money");
            doclevel = getIntent().getStringExtra("doclevel");
            suizhen_money_number.setText(suizhen_money + "元/次");
        }
        frast_mianfei.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                saveNoMoneyState(on);
            }
        });
        suizhen_yanzheng.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                saveSuiZhenState(on);
            }
        });

        // Shows the cached switch states straight away, defaulting to off when nothing is cached
        // yet; getServiceData corrects them once the server answers.
        boolean noMoneyState = Preferences.getPreferences(mContext).getBoolean(nomoney_toggbutton_on_key, false);
        boolean newSwithState = Preferences.getPreferences(mContext).getBoolean(suizhenyanzheng_toggbutton_on_key, false);
        showNoMoney(noMoneyState);
        showSuizhen(newSwithState);
    }

    private void saveNoMoneyState(boolean on) {
        // The field must be set before the request, since saveNomoneySetting builds its value from
        // it and its success callback caches it.
        nomoney_toggbutton_on=on;
        saveNomoneySetting();
    }

    private void saveSuiZhenState(boolean on) {
        suizhen_toggbutton_on = on;
        saveSuiZhenSetting();
    }

    private void saveNomoneySetting() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        params.put("type", "follow_first_free");
        // On is sent as "0" and off as "1", the same encoding getServiceData reads back from
        // follow_first_free.
        params.put("value", nomoney_toggbutton_on ? "0" : "1");
        Call<BaseResponse> call = HttpService.getFollowConnent().postUpdateService(params);
        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {

            @Override
            public void success(Object data) {
                ToastUtil.toast(SuizhenSettingActivity.this, "设置成功");
                BaseResponse response=(BaseResponse)data;
                // Caches the confirmed state, then reads it back from Preferences and redraws the
                // switch from that stored value.
                Preferences.getPreferences(mContext).putBoolean(nomoney_toggbutton_on_key, nomoney_toggbutton_on);
                boolean newSwithState = Preferences.getPreferences(mContext).getBoolean(nomoney_toggbutton_on_key, false);
                showNoMoney(newSwithState);
            }

            @Override
            public void beforeConnect(Object data) {

            }

            @Override
            public void fail(String msg, boolean isHttpException) {
                showToast(R.string.loadonfailure);
            }
        });
    }

    private void saveSuiZhenSetting() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        params.put("type", "follow_agree");
        // Same encoding as the free switch: on becomes "0", off becomes "1", matching follow_agree
        // in the loaded config.
        params.put("value", suizhen_toggbutton_on ? "0" : "1");
        Call<BaseResponse> call = HttpService.getFollowConnent().postUpdateService(params);
        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {


            @Override
            public void success(Object data) {
                BaseResponse response=(BaseResponse)data;
                // Caches and redraws only when the reply has status 1; any other status leaves the
                // cached state as it was.
                if (response != null && response.getStatus() == 1) {
                    ToastUtil.toast(SuizhenSettingActivity.this, "设置成功");
                    Preferences.getPreferences(mContext).putBoolean(suizhenyanzheng_toggbutton_on_key, suizhen_toggbutton_on);
                    boolean newSwithState = Preferences.getPreferences(mContext).getBoolean(suizhenyanzheng_toggbutton_on_key, false);
                    showSuizhen(newSwithState);
                }
            }

            @Override
            public void beforeConnect(Object data) {

            }

            @Override
            public void fail(String msg, boolean isHttpException) {
                showToast(R.string.loadonfailure);
            }
        });
    }



    /**
     * Only moves the switch widget; persisting is left to the callers.
     */
    public void showNoMoney(boolean on) {
        if (on) {
            frast_mianfei.setToggleOn();
        } else {
            frast_mianfei.setToggleOff();
        }
    }

    public void showSuizhen(boolean on) {
        if (on) {
            suizhen_yanzheng.setToggleOn();
        } else {
            suizhen_yanzheng.setToggleOff();
        }
    }

    /**
     * Loads the full service config and fills every row and both switches from it, storing the
     * reply in response for later row taps.
     */
    private void getServiceData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        Call<ServiceConfigResponse> call = HttpService.getFollowConnent().postServiceCof(params);
        HttpRetrofitUtil.httpResponse(mContext, false, call, ServiceConfigResponse.class, new RetrofItResponse() {

            @Override
            public void success(Object data) {
                response = (ServiceConfigResponse) data;
                if (response.isSuccess(mContext)) {
                    if (response.getStatus() == 1) {
                        // The price "0" is shown as the free label and stored as "0", while for
                        // example "50" is shown as "50元/次" and stored as "50".
                        if ("0".equals(response.getFollow_money())) {
                            suizhen_money_number.setText("免费");
                            suizhen_money = "0";
                        } else {
                            suizhen_money_number.setText(response.getFollow_money() + "元/次");
                            suizhen_money = response.getFollow_money();
                        }
                        // The time row is filled only for a non-empty limit, so an empty value
                        // keeps whatever the layout already shows.
                        if (!TextUtils.isEmpty(response.getFollow_time_limit())) {
                            duihua_number.setText(response.getFollow_time_limit() + "h/次");
                        }
                        // The value 99999 is shown as the unlimited label; any other count, such
                        // as "5", becomes "5次/天".
                        if ("99999".equals(response.getFollow_day_count())) {
                            zixu_number_geshu.setText("无限制");
                        } else {
                            zixu_number_geshu.setText(response.getFollow_day_count() + "次/天");
                        }
                        // A flag of 0 means on. The server value is written to the cache as well,
                        // so the next screen start draws the same state before loading.
                        if (response.getFollow_first_free() == 0) {
                            Preferences.getPreferences(mContext).putBoolean(nomoney_toggbutton_on_key, true);
                            showNoMoney(true);
                        } else {
                            Preferences.getPreferences(mContext).putBoolean(nomoney_toggbutton_on_key, false);
                            showNoMoney(false);
                        }
                        if (response.getFollow_agree() == 0) {
                            Preferences.getPreferences(mContext).putBoolean(suizhenyanzheng_toggbutton_on_key, true);
                            showSuizhen(true);
                        } else {
                            Preferences.getPreferences(mContext).putBoolean(suizhenyanzheng_toggbutton_on_key, false);
                            showSuizhen(false);
                        }
                    }else{
                        ToastUtil.toast(SuizhenSettingActivity.this,response.getMsg());
                    }
                }
            }

            @Override
            public void beforeConnect(Object data) {

            }

            @Override
            public void fail(String msg, boolean isHttpException) {
                showToast(R.string.loadonfailure);
            }
        });
    }

    /**
     * The price row needs only suizhen_money, but the time and count rows open only after a config
     * has been loaded, because they take their current value from response.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.suizhen_consult_money:
                if (suizhen_money != null) {
                    startChoseAcitvity(ConsultQusChoseActivity.FOLLOW_MONEY, suizhen_money);
                }
                break;
            case R.id.duihua_time:
                if (null != response && response.getFollow_time_limit() != null)
                    startChoseAcitvity(ConsultQusChoseActivity.FOLLOW_TIME, response.getFollow_time_limit());
                break;
            case R.id.zixu_number:
                if (null != response && response.getFollow_day_count() != null)
                    startChoseAcitvity(ConsultQusChoseActivity.FOLLOW_NUMBER, response.getFollow_day_count());
                break;
            default:
                break;
        }
    }

    /**
     * Bundles the row tag, the current value as the preselected item, and doclevel, then starts
     * the chooser with request code 10.
     */
    private void startChoseAcitvity(int tag, String defValue) {
        Intent intent = new Intent(this, ConsultQusChoseActivity.class);
        Bundle b = new Bundle();
        b.putInt(ConsultQusChoseActivity.CONSULT_TAG, tag);
        b.putString(ConsultQusChoseActivity.ITEM_SELECT, defValue);
        b.putString(ConsultQusChoseActivity.DOCLEVEL, doclevel);
        intent.putExtras(b);
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloads the settings on every resume. Because onActivityResult only calls super, this
        // reload is what refreshes the rows after returning from the chooser.
        getServiceData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }
}
