/*
 * Shows a fixed help page in a Cordova web view and acts as the CordovaInterface host for that
 * view's plugins. initViewsAndEvents loads Cordova's Config and installs a web view client whose
 * page callbacks share the loadSuccess flag to decide whether the finished page is shown or
 * hidden. It then starts the load. A plugin that launches another activity is kept in
 * activityResultCallback until onActivityResult passes the result to it once. onDestroy releases
 * the web view through handleDestroy.
 */
package cn.velrenex.doctor.ui.activity.h5;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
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

public class HelpActivity extends   BaseTitleActivity implements CordovaInterface {

    private CordovaWebView  help_content;
    /**
     * Each activity instance creates its own cached pool, which plugins receive through
     * getThreadPool.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    /**
     * Set true when a page starts and cleared by a load error, so only a failed page stays hidden.
     */
    private boolean loadSuccess = true;
    /**
     * The plugin waiting for the next activity result, or null when none is waiting.
     */
    CordovaPlugin activityResultCallback;
    @Override
    public Activity getActivity() {
        return this;
    }



    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.help_layout;
    }

    @Override
    protected void initViewsAndEvents() {
        // This runs before the Config getters passed to init below, so the plugin entries,
        // whitelists and preferences handed to the web view come from what it loaded.
        Config.init(this);
        setTitleVal("帮助");
        help_content = (CordovaWebView) findViewById(R.id.help_content);
        // Passing this activity as the CordovaInterface routes plugin requests for results, the
        // thread pool and messages to the overrides in this class.
        help_content.init(this,new CordovaWebViewClient(this, help_content){

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                // Resetting here lets a page that starts after an earlier failure be shown again.
                loadSuccess = true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // Shows the view only if no error was reported since the last onPageStarted, and
                // hides it otherwise.
                if(loadSuccess) {
                    help_content.setVisibility(View.VISIBLE);
                }else{
                    help_content.setVisibility(View.GONE);
                }

                // Runs on both outcomes, so the dialog does not stay up after a failed load.
                HelpActivity.this.dismissDialog();
            }


            @Override
            public void onReceivedError(WebView webView, int errorCode, String description,String failingUrl) {
                loadSuccess = false;
            }

        },new CordovaChromeClient(this, help_content), Config.getPluginEntries(), Config.getWhitelist(),Config.getExternalWhitelist(),Config.getPreferences());
        help_content.loadUrl("https://d.clinic.example:3008/api/follow/help/list ");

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
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        // Stores the plugin before launching, so onActivityResult can route the result back to it.
        this.activityResultCallback = command;
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        this.activityResultCallback = plugin;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The field is read into a local and cleared before the callback runs. A plugin that
        // starts another activity from its own onActivityResult can therefore register again
        // without its entry being wiped afterwards.
        CordovaPlugin callback = this.activityResultCallback;
        if (callback != null) {
            this.activityResultCallback = null;
            callback.onActivityResult(requestCode, resultCode, data);
        }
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
    public void onClick(View v) {
        super.onClick(v);
        // Only the left button closes the screen; other clicks go only to the base handler.
        if (v.getId() == R.id.left_btn) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics session for this screen, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // help_content is assigned only in initViewsAndEvents, so it can still be null here.
        if(help_content != null){
            help_content.handleDestroy();
        }
    }
}
