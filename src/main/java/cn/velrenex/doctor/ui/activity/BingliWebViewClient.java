/*
 * Tracks whether the current load failed. onReceivedError sets the flag, and onPageFinished uses
 * it to choose between the web view and the no-network layout, then clears it for the next load.
 */
package cn.velrenex.doctor.ui.activity;

import android.view.View;
import android.webkit.WebView;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

/** 病历网页的 Cordova 客户端：加载完收起加载提示；出错时换成无网络提示（点它重新加载） */
class BingliWebViewClient extends CordovaWebViewClient {

    private final BingliActivity fragment;
    private boolean failed;

    BingliWebViewClient(BingliActivity fragment, CordovaInterface cordova, CordovaWebView view) {
        super(cordova, view);
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Clearing needLoading stops ActivityHandler from showing the loading view again on later
        // load messages.
        fragment.needLoading = false;
        fragment.hiddenLoadingView();
        fragment.noNetLayout.setVisibility(failed ? View.VISIBLE : View.GONE);
        view.setVisibility(failed ? View.GONE : View.VISIBLE);
        // Reset here so the next load starts as a success unless it reports its own error.
        failed = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        failed = true;
    }
}
