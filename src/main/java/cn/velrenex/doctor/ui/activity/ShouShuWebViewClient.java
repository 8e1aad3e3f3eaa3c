package cn.velrenex.doctor.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 手术网页：链接在本页内打开，页面加载完收起加载提示 */
class ShouShuWebViewClient extends WebViewClient {

    private final ShouShuWebActivity activity;

    ShouShuWebViewClient(ShouShuWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.hiddenLoadingView();
    }
}
