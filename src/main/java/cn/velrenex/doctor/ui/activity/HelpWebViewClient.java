/*
 * Keeps Cordova's default web view handling and adds one step: after each finished page load, the
 * activity's loading view is hidden. Errors are left to the parent class.
 */
package cn.velrenex.doctor.ui.activity;

import android.webkit.WebView;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

/** 咨询池帮助页的 Cordova 客户端：页面加载完后收起加载提示 */
class HelpWebViewClient extends CordovaWebViewClient {

    private final AdvisePoolHelpActivity activity;

    HelpWebViewClient(AdvisePoolHelpActivity activity, CordovaInterface cordova, CordovaWebView view) {
        super(cordova, view);
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.hiddenLoadingView();
    }
}
