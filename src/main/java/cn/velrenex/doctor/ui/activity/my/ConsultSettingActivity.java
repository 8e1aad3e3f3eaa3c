/*
 * Screen for a doctor's consultation settings: a recommendation switch, a first-question-free
 * switch, and four values for price, reply time limit, question count and daily count. On start it
 * restores both switches from local preferences, then fetches the server config, which fills the
 * four values and overwrites the free switch. Each switch change is stored in a field and posted
 * to the server; a success writes it to preferences, while a failure re-reads preferences to put
 * both switches back. Tapping a value row opens ConsultQusChoseActivity with the current value,
 * and a recognised result with text triggers a fresh fetch.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.OpenConsultResponse;
import cn.velrenex.doctor.http.ServiceConfigResponse;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import com.umeng.analytics.MobclickAgent;
import com.zcw.togglebutton.ToggleButton;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import totem.content.Preferences;
import totem.net.BaseResponse;

public class ConsultSettingActivity extends BaseTitleActivity {

    @Bind(R.id.service_toggbutton)
    ToggleButton service_toggbutton;
    @Bind(R.id.nomoeny_toggbutton)
    ToggleButton nomoeny_toggbutton;
    @Bind(R.id.money_number)
    TextView money_number;
    @Bind(R.id.time_number)
    TextView time_number;
    @Bind(R.id.number_number)
    TextView number_number;
    @Bind(R.id.days_number)
    TextView days_number;

    /**
     * Mirrors the recommendation switch and is sent to the server as "2" for on and "0" for off.
     */
    private boolean service_toggbutton_on = false;
    /**
     * Mirrors the first-free switch and is sent inverted: on sends "0" and off sends "1", matching
     * first_free == 0 meaning free in the fetched config.
     */
    private boolean nomoney_toggbutton_on = false;

    /**
     * The same preference key is also written as a literal string inside initData's success
     * handler.
     */
    private final String nomoney_toggbutton_on_key = "nomoney_toggbutton_on";

    /**
     * Holds the value last passed to the choice screen; it is reset on every row click.
     */
    String itemTag = "";
    /**
     * Set from getDoct_pro on a successful fetch and forwarded to the choice screen; it stays
     * empty until then.
     */
    String doclevel = "";
    /**
     * The last fetched config, read by onClick to prefill the choice screen; it is null until the
     * first fetch returns.
     */
    private ServiceConfigResponse response;

    /**
     * The overrides below tell the base activity not to use the event bus, a custom transition,
     * translucency, bundle extras or a loading view.
     */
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
        return R.layout.consult_setting_layout;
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
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        // The listeners are attached before the cached states are shown. The cache gives immediate
        // switch states, and initData then replaces the values and the free switch when the server
        // answers.
        initView();
        initRecommData();
        initFirstData();
        initData();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    private void initView() {
        setTitleVal("咨询设置");

        service_toggbutton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                saveServiceState(on);
            }
        });

        nomoeny_toggbutton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                saveNoMoneyState(on);
            }
        });
    }

    /**
     * 读取缓存
     */
    private void initRecommData() {
        // A missing value gives -1, so the default is off unless the cached value is 2. A stored
        // boolean under "service_toggbutton_on" takes precedence over this default when it is
        // present.
        int is_recomm = PreferenceUtilsUserInfo.getInt(this, "is_recomm", -1);
        boolean is_recomm_on = is_recomm == 2;// 2代表开启推荐,0代表关闭推荐
        service_toggbutton_on = Preferences.getPreferences(mContext).getBoolean("service_toggbutton_on", is_recomm_on);
        showSetting(); // 根据获取到的状态去开启或者关闭开关
    }

    private void initFirstData() {
        // 初始化首次回答是否开启免费
        nomoney_toggbutton_on = Preferences.getPreferences(mContext).getBoolean(nomoney_toggbutton_on_key, false);

        showNoMoney(nomoney_toggbutton_on);
    }

    /**
     * Pushes the field onto the switch, so it must be called after service_toggbutton_on changes
     * for the UI to follow.
     */
    public void showSetting() {
        if (service_toggbutton_on) {
            service_toggbutton.setToggleOn();
        } else {
            service_toggbutton.setToggleOff();
        }
    }

    public void showNoMoney(boolean isNoMoney) {
        if (isNoMoney) {
            nomoeny_toggbutton.setToggleOn();
        } else {
            nomoeny_toggbutton.setToggleOff();
        }
    }

    /**
     * 保存服务推荐开关状态
     */
    private void saveServiceState(boolean open) {
        // The field is updated before the request so that saveUserSetting sends the new state.
        this.service_toggbutton_on = open;
        saveUserSetting();
    }

    /**
     * 保存首次免费开关状态
     */
    private void saveNoMoneyState(boolean open) {
        this.nomoney_toggbutton_on = open;
        saveNomoneySetting();
    }

    /**
     * 设置不成功，重新设置
     */
    private void resetSetting() {
        // The re-read is posted to the current thread's looper and runs after the current callback
        // returns. It restores both switches, so a failure on either request resets both to their
        // cached values.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                initRecommData();
                initFirstData();
            }
        });
    }

    /**
     * 初始化网络数据
     */
    private void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);

        Call<ServiceConfigResponse> call = HttpService.getFollowConnent().postDocServerInfo(params);
        HttpRetrofitUtil.httpResponse(mContext, false, call, ServiceConfigResponse.class, new RetrofItResponse() {

            @Override
            public void beforeConnect(Object Params) {

            }

            @Override
            public void success(Object response) {
                // The config is stored before the null and success checks, so an unsuccessful
                // response still replaces the one onClick reads.
                ConsultSettingActivity.this.response = (ServiceConfigResponse) response;
                if (ConsultSettingActivity.this.response == null || !ConsultSettingActivity.this.response.isSuccess(mContext))
                    return;
                // Only status 1 fills the values; any other status shows the server message and
                // leaves the texts as they were.
                if (ConsultSettingActivity.this.response.getStatus() == 1) {
                    // The string "0" means free, and any other value gets a unit, so "20" is shown
                    // as "20元/次". The time limit and the question count use the same "0" rule for
                    // unlimited.
                    if ("0".equals(ConsultSettingActivity.this.response.getQa_money())) {
                        money_number.setText("免费");
                    } else {
                        money_number.setText(ConsultSettingActivity.this.response.getQa_money() + "元/次");
                    }
                    if ("0".equals(ConsultSettingActivity.this.response.getQa_time_limit())) {
                        time_number.setText("无限制");
                    } else {
                        time_number.setText(ConsultSettingActivity.this.response.getQa_time_limit() + "h/次");
                    }
                    if ("0".equals(ConsultSettingActivity.this.response.getQa_count())) {
                        number_number.setText("无限制");
                    } else {
                        number_number.setText(ConsultSettingActivity.this.response.getQa_count() + "个/次");
                    }
                    // The daily count uses "99999" rather than "0" for unlimited, so "0" here is
                    // shown as "0次/天".
                    if ("99999".equals(ConsultSettingActivity.this.response.getQa_day_count())) {
                        days_number.setText("无限制");
                    } else {
                        days_number.setText(ConsultSettingActivity.this.response.getQa_day_count() + "次/天");
                    }

                    // The server value is written to the cache as well as the switch, so a later
                    // resetSetting restores this server state rather than an older local one.
                    if (ConsultSettingActivity.this.response.getFirst_free() == 0) {
                        Preferences.getPreferences(mContext).putBoolean("nomoney_toggbutton_on", true);
                        showNoMoney(true);
                    } else {
                        Preferences.getPreferences(mContext).putBoolean("nomoney_toggbutton_on", false);
                        showNoMoney(false);
                    }
                    doclevel = ConsultSettingActivity.this.response.getDoct_pro();
                    // The fetch does not change service_toggbutton_on; this only re-applies the
                    // cached recommendation state.
                    showSetting();
                } else {
                    ToastUtil.toast(ConsultSettingActivity.this, ConsultSettingActivity.this.response.getMsg());
                }

            }

            @Override
            public void fail(String errMsg, boolean responseNull) {
                showToast(R.string.loadonfailure);
            }
        });
    }


    /**
     * 设置咨询状态
     */
    private void saveUserSetting() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        params.put("is_recomm", service_toggbutton_on ? "2" : "0");

        Call<OpenConsultResponse> call = HttpService.getFollowConnent().postOpenQa(params);
        HttpRetrofitUtil.httpResponse(mContext, false, call, OpenConsultResponse.class, new RetrofItResponse() {

            @Override
            public void beforeConnect(Object Params) {

            }

            @Override
            public void success(Object response) {
                OpenConsultResponse openConsultResponse = (OpenConsultResponse) response;
                // On success the local boolean is cached and the server's is_recomm replaces the
                // cached int, so both sources that initRecommData reads agree afterwards.
                if (openConsultResponse != null && openConsultResponse.isSuccess(mContext)) {
                    showToast("设置成功");
                    int is_recomm = openConsultResponse.getIs_recomm();

                    Preferences.getPreferences(mContext).putBoolean("service_toggbutton_on", service_toggbutton_on);
                    PreferenceUtilsUserInfo.putInt(ConsultSettingActivity.this, "is_recomm", is_recomm);
                    showSetting();
                } else {
                    // Any null or unsuccessful response puts both switches back to their cached
                    // states.
                    resetSetting(); // 设置不成功，重新设置
                }
            }

            @Override
            public void fail(String errMsg, boolean responseNull) {
                // A transport failure shows the load-failure text and then restores the switches
                // from the cache.
                showToast(R.string.loadonfailure);
                resetSetting();
            }
        });
    }


    /**
     * 首次免费设置
     */
    private void saveNomoneySetting() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        params.put("type", "first_free");
        params.put("value", nomoney_toggbutton_on ? "0" : "1");
        Call<BaseResponse> call = HttpService.getFollowConnent().postUpdateService(params);
        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object Params) {

            }

            @Override
            public void success(Object response) {
                BaseResponse openConsultResponse = (BaseResponse) response;
                if (openConsultResponse != null) {
                    // The cache is written only when status is 1. A non-null response with any
                    // other status leaves the cache as it is and restores the toggle from it.
                    if (openConsultResponse.getStatus() == 1) {//等于1成功
                        ToastUtil.toast(ConsultSettingActivity.this, "设置成功");
                        Preferences.getPreferences(mContext).putBoolean(nomoney_toggbutton_on_key, nomoney_toggbutton_on);
                    } else {
                        resetSetting(); // 设置不成功，重新设置
                    }
                } else {
                    // A null response is treated like a rejected one.
                    resetSetting(); // 设置不成功，重新设置
                }
            }

            @Override
            public void fail(String s, boolean responseNull) {
                showToast(R.string.loadonfailure);
                // On a network failure the cache is unchanged, so the switch returns to its last
                // confirmed state.
                resetSetting(); // 设置不成功，重新设置
            }
        });
    }


    /**
     * Tag picks which setting the choice screen edits, and itemName is its current value. The
     * request code 0x0a is not checked when the result comes back.
     */
    private void startChoseAcitvity(int Tag, String itemName) {
        Intent intent = new Intent(ConsultSettingActivity.this, ConsultQusChoseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(ConsultQusChoseActivity.CONSULT_TAG, Tag);
        bundle.putString(ConsultQusChoseActivity.ITEM_SELECT, itemName);
        bundle.putString(ConsultQusChoseActivity.DOCLEVEL, doclevel);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0x0a);
    }


    @Override
    @OnClick({R.id.consult_money, R.id.consult_time
            , R.id.ques_number, R.id.consult_number})
    public void onClick(View v) {
        // The base class's onClick runs first; the switch then handles only the four row ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.consult_money:
                // itemTag falls back to an empty string when no config has been fetched or the
                // field is empty. With qa_money "50", the choice screen receives "50".
                itemTag = "";
                if (null != response) {
                    if (!"".equals(response.getQa_money())) {
                        itemTag = response.getQa_money();
                    }
                }
                startChoseAcitvity(ConsultQusChoseActivity.MONEY, itemTag);
                break;
            case R.id.consult_time:
                itemTag = "";
                if (null != response) {
                    if (!"".equals(response.getQa_time_limit())) {
                        itemTag = response.getQa_time_limit();
                    }
                }
                startChoseAcitvity(ConsultQusChoseActivity.TIME, itemTag);
                break;
            case R.id.ques_number:
                itemTag = "";
                if (null != response) {
                    if (!"".equals(response.getQa_count())) {
                        itemTag = response.getQa_count();
                    }
                }
                startChoseAcitvity(ConsultQusChoseActivity.QUSE_NUMBER, itemTag);
                break;
            case R.id.consult_number:
                itemTag = "";
                if (null != response) {
                    if (!"".equals(response.getQa_day_count())) {
                        itemTag = response.getQa_day_count();
                    }
                }
                startChoseAcitvity(ConsultQusChoseActivity.CONSULT_NUMBER, itemTag);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no intent, or with an empty "consult_text", are ignored. An intent without
        // that extra gives null, which is not "", so it passes on to the switch.
        if (null == data || "".equals(data.getStringExtra("consult_text"))) return;
        // Each of the four result codes 0x64, 0xc8, 0x012c and 0x0190 refetches the whole config,
        // and any other code is ignored; requestCode is not checked.
        switch (resultCode) {
            case 0x64:
                initData();
                break;
            case 0xc8:
                initData();
                break;
            case 0x012c:
                initData();
                break;
            case 0x0190:
                initData();
                break;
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
