/*
 * Decides where each link opens. App-host URLs, and URLs on the same host as the page's starting
 * URL extra, load inside this web view. Everything else goes to a system ACTION_VIEW intent.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.velrenex.doctor.ui.activity.h5.BaseH5Activity;

/** 手术网页：本应用或本页同域的链接在本页内打开，其他链接交给外部浏览器；页面加载完收起加载提示 */
class ShouShuWebViewClient extends WebViewClient {

    private final ShouShuWebActivity activity;

    ShouShuWebViewClient(ShouShuWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (BaseH5Activity.isAppHost(url) || BaseH5Activity.isSameHost(url, activity.getIntent().getStringExtra(ShouShuWebActivity.URL_EXTRA_KEY))) {
            view.loadUrl(url);
        } else {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Always true, because both branches handle the URL themselves instead of leaving it to
        // the WebView default.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.hiddenLoadingView();
    }
}
