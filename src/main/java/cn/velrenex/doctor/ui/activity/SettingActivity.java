/*
 * Shows the settings screen and routes each row tap to another screen, a dialog, a data sync or a
 * version check. loadSettings reads the stored "isVaild" int into validState and then binds the
 * row listeners and the two update indicator views. Every onResume sends a version request with
 * requestFrom 0, and the check-update row sends one with requestFrom 1. Each request first hides
 * both indicators. MobclickAgent calls are paired in onPause and onResume for analytics sessions.
 */
package cn.velrenex.doctor.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.UpdateResponse;
import cn.velrenex.doctor.model.UpdateData;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTActivity;
import cn.velrenex.doctor.util.ListUtil;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.event.EventMessage;
import cn.velrenex.doctor.util.pref.PrefUtil;
import cn.velrenex.doctor.util.sync.DataSyncHelper;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import totem.net.HttpClient;

public class SettingActivity extends BaseTActivity implements View.OnClickListener {

    UpdateResponse updateResponse;
    ImageView updateNewImage;
    TextView updateVersionText;
    /**
     * Holds -1 when no "isVaild" value is stored; it is reloaded in loadSettings and again at the
     * start of every onClick.
     */
    private int validState;
    UpdateData updateData;
    /**
     * Same object as this, kept as a Context for the Intent and utility calls; set at
     * construction, so it is never null.
     */
    Context selfContext = this;

    /**
     * requestFrom goes to VersionCheckHandler, 0 from onResume and 1 from the check-update row.
     * The method needs initViews to have already bound updateNewImage and updateVersionText,
     * because setVisibility is called on both.
     */
    private void requestLastVersion(final int requestFrom) {
        RequestParams requestParams = new RequestParams();
        // Both indicators are hidden before every request; nothing else in this class makes them
        // visible again.
        updateNewImage.setVisibility(View.GONE);
        updateVersionText.setVisibility(View.GONE);

        requestParams.put("type", "hyb_doctor_android");
        HttpClient.request(this, "/last_version/android", requestParams, new VersionCheckHandler(this, requestFrom));
    }

    /**
     * Cancelable dialog that shows the support number; the confirm and cancel actions are handled
     * by listeners built with this activity.
     */
    private void showCallDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("拨打客服电话:" + "010-55550100");
        dialog.setCancelable(true);
        dialog.setPositiveButton("确定", new CallServiceClickListener(this));
        dialog.setNegativeButton("取消", new CallCancelClickListener(this));

        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void onDataLoaded(EventMessage eventMessage) {

    }

    @Override
    protected void loadSettings() {
        // A missing key yields -1. View binding happens here rather than in initData, so views are
        // bound only once the base class calls loadSettings.
        validState = PrefUtil.getInt(this, "isVaild", -1);
        initViews();
    }

    public void initViews() {
        setTitleName("设置");
        ((RelativeLayout) findViewById(R.id.about)).setOnClickListener(this);
        findViewById(R.id.feedback).setOnClickListener(this);
        findViewById(R.id.push_setting).setOnClickListener(this);
        findViewById(R.id.modify_password).setOnClickListener(this);
        findViewById(R.id.out_login).setOnClickListener(this);
        findViewById(R.id.connection_me).setOnClickListener(this);
        findViewById(R.id.check_update).setOnClickListener(this);
        findViewById(R.id.help_user).setOnClickListener(this);
        findViewById(R.id.synchronization_data).setOnClickListener(this);

        updateNewImage = (ImageView) findViewById(R.id.update_new_image);
        updateVersionText = (TextView) findViewById(R.id.update_version_text);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected View getCustomTitleView() {
        return null;
    }

    @Override
    protected boolean needsLoginCheck() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getTransitionMode() {
        return null;
    }

    @Override
    protected boolean isNightModeEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Re-read on each tap, so a value stored by another screen since loadSettings is picked
        // up.
        validState = PrefUtil.getInt(this, "isVaild", -1);
        switch (v.getId()) {
            case R.id.help_user:// 使用帮助
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case R.id.feedback:// 意见反馈
                Intent consultIntent = new Intent(selfContext, FeedBackActivity.class);
                consultIntent.putExtra("feed_from", 0);
                startActivity(consultIntent);
                break;
            case R.id.left_btn:
                finish();
                break;
            case R.id.push_setting:// 通知设置
                // When ListUtil.canUseFeature returns false, a toast is shown instead of opening
                // the notification settings.
                if (ListUtil.canUseFeature(selfContext)) {
                    Intent intent = new Intent(selfContext, SettingNotificationActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.show(selfContext, "目前您无法使用该功能");
                }
                break;
            case R.id.modify_password:// 修改密码
                Intent passwordIntent = new Intent(selfContext, PasswordActivity.class);
                startActivity(passwordIntent);
                break;
            case R.id.synchronization_data:
                // 同步数据
                DataSyncHelper.sync(this);
                break;
            case R.id.check_update:// 检查更新
                // 1 marks a check the user asked for; the automatic check in onResume passes 0.
                requestLastVersion(1);
                break;
            case R.id.about:// 关于我们
                Intent newIntent = new Intent(selfContext, AboutUsActivity.class);
                startActivity(newIntent);
                break;
            case R.id.connection_me:// 联系我们
                showCallDialog();
                break;
            case R.id.out_login:// 退出登录
                AlertDialog.Builder fgDialog = new AlertDialog.Builder(this);
                // The dialog is not cancelable, so the user must choose; the positive button is
                // handled by OkOnClickListener.
                fgDialog.setMessage("确定退出当前账号?").setCancelable(false).setPositiveButton("确定", new OkOnClickListener(this))
                        .setNegativeButton("取消", new NocOnClickListener(this)).show();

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
        // Runs on every return to this screen, so each resume sends a new network request.
        requestLastVersion(0);
        MobclickAgent.onResume(this);
    }

}
