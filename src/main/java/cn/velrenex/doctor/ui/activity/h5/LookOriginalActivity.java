/*
 * Opens the URL passed in the launching intent's "webUrl" extra in a plain WebView. Before
 * loading, it turns on JavaScript, DOM storage, file access and zoom, and fits wide pages to the
 * screen. As a CordovaInterface it returns itself as the activity and hands out its own cached
 * thread pool.
 */
package cn.velrenex.doctor.ui.activity.h5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

public class LookOriginalActivity extends BaseTitleActivity implements CordovaInterface,View.OnClickListener {

    private LinearLayout nonet_layout;
    private WebView found_content;
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    private boolean loadSuccess = true;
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
        return R.layout.look_orig_layout;
    }

    @Override
    protected void initViewsAndEvents() {
        Config.init(this);
        nonet_layout = (LinearLayout) findViewById(R.id.nonet_layout);

        found_content = (WebView) findViewById(R.id.found_content_look);

        found_content.getSettings().setJavaScriptEnabled(true);
        found_content.getSettings().setSupportZoom(true);

        found_content.getSettings().setDomStorageEnabled(true);
        found_content.getSettings().setAllowFileAccess(true);
        // Together with overview mode below, the wide viewport makes the page zoom out so its full
        // width fits on screen.
        found_content.getSettings().setUseWideViewPort(true);
        found_content.getSettings().setBuiltInZoomControls(true);
        found_content.getSettings().setLoadWithOverviewMode(true);

        // Gives the web view focus so it receives key and text input.
        found_content.requestFocus();

        String  url = getActivity().getIntent().getExtras().getString("webUrl");
        // A null or empty URL shows a toast and returns, so the screen stays open with nothing
        // loaded.
        if(url == null || url.equals("")){
            ToastUtil.toast(this,"url不存在");
            return;
        }
        found_content.loadUrl(url);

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

    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {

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
    public void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
