/*
 * Shows a patient's case history as a remote page inside a Cordova web view, and acts as the
 * CordovaInterface that the view and its plugins call back into. initViewsAndEvents builds the
 * page address from the access token and the user_id taken from the launch extras, then starts the
 * load behind a progress dialog. When loading finishes, the page client shows either the page or
 * the no-network layout. A tap on the no-network layout retries the same address, and an activity
 * result started by a plugin is handed back to that plugin once.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

/**
 * 转诊-病历
 */
public class ReferralShowCaseHistoryAcitivity extends BaseTSwipActivity implements
        CordovaInterface {
    @Bind(R.id.bingli_webview)
    CordovaWebView bingli_webview;
    @Bind(R.id.net_refreash)
    LinearLayout net_refreash;
    @Bind(R.id.nonet_layout)
    LinearLayout nonet_layout;


    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    /**
     * Starts true and is set false by onReceivedError; onPageFinished reads it to choose which
     * view to show, and a retry sets it back to true before reloading.
     */
    private boolean loadSuccess = true;  //网页是否加载出错
    private String mUrl = "";
    private String user_id = "";
    public static String USER_ID = "user_id";

    @OnClick(R.id.nonet_layout)
    public void onViewClick(View v) {
        if (v.getId() == R.id.nonet_layout) {
            // Reset before reloading, otherwise the error from the last attempt would keep the
            // no-network layout shown even after a good load.
            loadSuccess = true;
            if (bingli_webview != null) {
                showDialog();
                bingli_webview.loadUrl(mUrl);
            }
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_referral_show_case_history;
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
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitleVal("患者病历");
        Config.init(getActivity());
        // Built once here from the token and user_id as they are now, so later changes to either
        // do not reach the address that retries use.
        mUrl = "https://s.clinic-app.example/api/new/app/doctor_new/" + GlobalConstant.ACCESS_TOKEN + "/bingli/" + user_id + "/android";
        bingli_webview.init(this, new CordovaWebViewClient(this, bingli_webview) {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Shows the page when no error was recorded since the last reset, and the
                // no-network layout otherwise; the dialog is dismissed in both cases.
                if (loadSuccess) {
                    nonet_layout.setVisibility(View.GONE);
                    bingli_webview.setVisibility(View.VISIBLE);
                } else {
                    nonet_layout.setVisibility(View.VISIBLE);
                    bingli_webview.setVisibility(View.GONE);
                }
                dismissDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                loadSuccess = false;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Refuse pages with invalid certificates
                handler.cancel();
            }
        }, new CordovaChromeClient(this, this.bingli_webview), Config.getPluginEntries(),
                Config.getWhitelist(), Config.getExternalWhitelist(),
                Config.getPreferences());
        showDialog();
        bingli_webview.loadUrl(mUrl);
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
    protected void getBundleExtras(Bundle extras) {
        // Fills user_id, which initViewsAndEvents puts into the page address; a missing key gives
        // null.
        user_id = extras.getString(USER_ID);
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
    protected void onEventComming(HaoEvent pEvent) {

    }

    private CordovaPlugin activityResultPlugin;

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        // Remembers which plugin asked, so onActivityResult can return the result to it; a second
        // call before the result arrives replaces the first plugin.
        activityResultPlugin = command;
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultPlugin != null) {
            // The field is cleared before the callback, so a plugin that starts another activity
            // from inside onActivityResult keeps its new registration.
            CordovaPlugin plugin = activityResultPlugin;
            activityResultPlugin = null;
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public Activity getActivity() {
        return (Activity) this.mContext;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {

    }
}
