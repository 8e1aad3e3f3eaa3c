/*
 * Lets the user switch real-time and fixed-time push notifications and reports both flags to the
 * server. onCreate binds the two toggles. loadSettings then reads both flags from ConfigStore and
 * copies them into the widgets. The toggle listeners call setRealTimeEnabled or
 * setFixedTimeEnabled, which update the field and at once post both flags to /device/register.
 * saveSettingsDelayed queues SaveSettingsTask on a Handler.
 */
package cn.velrenex.doctor.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.DeviceUtil;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.zcw.togglebutton.ToggleButton;

import totem.config.ConfigStore;
import totem.net.HttpClient;

public class SettingNotificationActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * 实时推送开关
     */
    private ToggleButton real_time_toggle;
    /**
     * 定时提醒开关
     */
    private ToggleButton fix_time_toggle;
    /** 实时通知，保存状态 */
    boolean realTimeEnabled = false;
    /** 定时通知，保存状态 */
    boolean fixedTimeEnabled = true;

    /**
     * initViews must run before loadSettings, because refreshToggles dereferences both toggle
     * fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_notification);

        initViews();
        loadSettings();

    }

    public void initViews() {
        // 设置title
        setTitleVal("推送设置");

        // 初始化view
        fix_time_toggle = (ToggleButton) findView(R.id.fix_time_toggle);
        fix_time_toggle.setOnToggleChanged(new FixTimeToggleListener(this));
        real_time_toggle = (ToggleButton) findView(R.id.real_time_toggle);
        real_time_toggle.setOnToggleChanged(new RealTimeToggleListener(this));

    }

    public void loadSettings() {
        // 加载推送设置
        realTimeEnabled = ConfigStore.getInstance(context).getBoolean("realtimeNotification", true);
        // Both keys default to true when absent, which replaces the field initializers (real-time
        // false, fixed-time true).
        fixedTimeEnabled = ConfigStore.getInstance(context).getBoolean("fixedtimeNotification", true);
        this.refreshToggles();
    }

    /**
     * Any change uploads both flags, not only the one that changed; nothing is written to
     * ConfigStore here.
     */
    final void setRealTimeEnabled(boolean realTimeEnabled) {
        this.realTimeEnabled = realTimeEnabled;
        uploadSettings();
    }


    final void setFixedTimeEnabled(boolean fixedTimeEnabled) {
        this.fixedTimeEnabled = fixedTimeEnabled;
        uploadSettings();
    }

    /**
     * new Handler() binds to the calling thread's looper, so this must run on a thread that has
     * one; the task runs after the messages already queued.
     */
    final void saveSettingsDelayed() {
        new Handler().post(new SaveSettingsTask(this));
    }

    /**
     * Copies the two fields into the widgets so the UI matches the loaded values.
     */
    public void refreshToggles() {
        // 设置按键状态
        if (realTimeEnabled) {
            real_time_toggle.setToggleOn();
        } else {
            real_time_toggle.setToggleOff();
        }

        if (fixedTimeEnabled) {
            fix_time_toggle.setToggleOn();
        } else {
            fix_time_toggle.setToggleOff();
        }
    }

    /**
     * 上传到自家后台
     */
    public void uploadSettings() {
        RequestParams params = new RequestParams();
        params.put("device_id", DeviceUtil.getInstance(context).getDeviceId().toString());
        params.put("device_token", "1");
        params.put("device_type", "Android");

        // Booleans are sent as strings: true becomes "1" and false stays "0". For example,
        // real-time on and fixed-time off sends notification_at_real_time=1 and
        // notification_at_fixed_time=0.
        String realTime = "0";
        if (realTimeEnabled) {
            realTime = "1";
        }

        String fixedTime = "0";
        if (fixedTimeEnabled) {
            fixedTime = "1";
        }

        params.put("notification_at_fixed_time", fixedTime);
        params.put("notification_at_real_time", realTime);

        // The reply is handled by DeviceRegisterHandler; this method does not wait for it.
        HttpClient.request(this, "/device/register", params, new DeviceRegisterHandler(this));

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
