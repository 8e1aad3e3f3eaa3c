/*
 * Lets the doctor switch real-time and fixed-time push notifications on or off. On start, the
 * stored flags are loaded into both toggles. Any toggle change updates its own field and sends
 * both flags, with the device id, to the device-registration endpoint. Only a successful reply
 * writes the flags to the Preferences store; a failed or rejected request reloads the stored
 * values, so the toggles return to what was last saved.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.DeviceUuidFactory;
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
 * 消息推送设置
 */
public class SettingNotificationActivity extends BaseTitleActivity implements
        View.OnClickListener {

    /**
     * Working copies of the two flags. initData replaces these initial values, and while a save
     * request is pending they can differ from what is stored.
     */
    private boolean realtimeNotification = false;
    private boolean fixedtimeNotification = true;

    private ToggleButton fixtimeToggle;
    private ToggleButton realtimeToggle;


    @Override
    protected void initViewsAndEvents() {
        setTitleVal("推送设置");

        // Each toggle listener updates only its own flag and then saves, so every change sends the
        // full pair.
        fixtimeToggle = (ToggleButton) findViewById(R.id.fix_time_toggle);
        fixtimeToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                saveFixedtimeSetting(on);
            }
        });

        realtimeToggle = (ToggleButton) findViewById(R.id.real_time_toggle);
        realtimeToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                saveRealtimeSetting(on);
            }
        });
        initData();
    }


    public void initData() {
        // Both flags default to true when nothing is stored, as on first use or after logout
        // clears the Preferences store.
        realtimeNotification = Preferences.getPreferences(mContext).getBoolean("realtimeNotification", true);
        fixedtimeNotification = Preferences.getPreferences(mContext).getBoolean("fixedtimeNotification", true);
        showSetting();
    }


    /**
     * 显示设置
     */
    public void showSetting() {
        // Copies the two fields onto the toggles; it is called after a load and after a successful
        // save.
        if (realtimeNotification) {
            realtimeToggle.setToggleOn();
        } else {
            realtimeToggle.setToggleOff();
        }
        if (fixedtimeNotification) {
            fixtimeToggle.setToggleOn();
        } else {
            fixtimeToggle.setToggleOff();
        }
    }

    /**
     * 保存实时提醒设置
     */
    private void saveRealtimeSetting(boolean on) {
        realtimeNotification = on;
        saveUserSetting();
    }

    /**
     * 保存固定时间提醒设置
     */
    private void saveFixedtimeSetting(boolean on) {
        fixedtimeNotification = on;
        saveUserSetting();
    }

    /**
     * 当修改设置失败恢复之前设置
     */
    private void resetSetting() {
        // The reload is posted to a new Handler instead of running inline, so it happens in a
        // later message on the calling thread's looper.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });
    }

    /**
     * 保存设置
     */
    public void saveUserSetting() {
        // Flags are sent as "1" for on and "0" for off. For example, real-time off and fixed-time
        // on sends notification_at_real_time=0 and notification_at_fixed_time=1.
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("device_id", DeviceUuidFactory.getInstance(mContext).getDeviceUuid()
                .toString());
        maps.put("device_token", "1");
        maps.put("device_type", "Android");
        String realtime = "1";
        if (!realtimeNotification) {
            realtime = "0";
        }
        String fixedtime = "1";
        if (!fixedtimeNotification) {
            fixedtime = "0";
        }
        maps.put("notification_at_fixed_time", fixedtime);
        maps.put("notification_at_real_time", realtime);

        final Call<BaseResponse> call = HttpService.getFollowConnent().postDeviceRig(maps);
        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object tag) {

            }

            @Override
            public void success(Object o) {

                BaseResponse response = (BaseResponse) o;
                // Stored values change only here, so Preferences hold the last pair the server
                // accepted, or nothing if none has been saved yet.
                if (response.isSuccess(mContext)) {
                    showToast("设置成功");
                    Preferences.getPreferences(mContext).putBoolean("realtimeNotification", realtimeNotification);
                    Preferences.getPreferences(mContext).putBoolean("fixedtimeNotification", fixedtimeNotification);
                    showSetting();
                } else {
                    // If the server rejects the change, no toast is shown here; the stored flags
                    // are reloaded into the toggles.
                    resetSetting();
                }
            }

            @Override
            public void fail(String msg, boolean netError) {
                // On a network or transport failure, shows the load-failure text and restores the
                // saved flags.
                showToast(R.string.loadonfailure);
                resetSetting();
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button closes the screen without another request, because each toggle
            // change has already been sent.
            case R.id.left_btn:
                finish();
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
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
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_setting_notification;
    }

    /**
     * No event-bus subscription, so onEventComming stays empty.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }
}
