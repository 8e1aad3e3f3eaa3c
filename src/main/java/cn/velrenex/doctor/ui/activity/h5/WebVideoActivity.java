/*
 * Shows a page from the HELP_URL extra in a WebView, with a loading indicator and a no-network
 * layout for failed loads. loadUrl sets loadSuccess true, hides both views and shows the loading
 * indicator. The client callbacks then end the wait: onReceivedError clears the flag, hides the
 * indicator and shows the no-network layout, while onPageFinished reveals the page only if the
 * flag is still true. The refresh area retries with the stored url. Pause and resume are passed
 * straight to the WebView.
 */
package cn.velrenex.doctor.ui.activity.h5;

import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.velrenex.doctor.R;

import com.umeng.analytics.MobclickAgent;

import totem.app.BaseActivity;

public class WebVideoActivity extends BaseActivity implements View.OnClickListener {


    private WebView help_webview;
    private LinearLayout nonet_layout;
    private LinearLayout net_refreash;

    public static final String HELP_URL = "help_url"; //url
    public static final String HELP_TITLE = "help_title"; //title

    private String url = ""; //url
    private String help_title = ""; //标题

    private boolean loadSuccess = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_help_layout);
        init();
    }

    private void init() {
        nonet_layout = (LinearLayout) findViewById(R.id.nonet_layout);
        nonet_layout.setVisibility(View.GONE);

        net_refreash = (LinearLayout) findViewById(R.id.net_refreash);
        net_refreash.setOnClickListener(this);

        help_webview = (WebView) findViewById(R.id.help_webview);
        help_webview.getSettings().setJavaScriptEnabled(true);
        // setSettings enables JavaScript again, along with zoom, DOM storage, database storage and
        // fit-to-width.
        setSettings(help_webview.getSettings());

        help_webview.setWebChromeClient(new WebChromeClient());

        help_webview.setWebViewClient(new WebViewClient() {  //打开新页面调用

            @Override
            public void onPageFinished(WebView view, String url) {
                if (loadSuccess) {
                    // The indicator is hidden here on success and in onReceivedError on failure,
                    // so either outcome removes it.
                    hiddenLoadingView();
                    nonet_layout.setVisibility(View.GONE);
                    help_webview.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description,
                        failingUrl);
                // Clearing the flag keeps the following onPageFinished from revealing the failed
                // page.
                loadSuccess = false;
                help_webview.setVisibility(View.GONE);
                hiddenLoadingView();
                nonet_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler
                    handler, SslError error) {
                // A certificate error cancels the request, so the page is not loaded over that
                // connection.
                handler.cancel();
            }
        });

        help_title = getIntent().getStringExtra(HELP_TITLE);
        url = getIntent().getStringExtra(HELP_URL);

        // A null or empty extra starts no load, leaving both views hidden and no indicator shown.
        if (!TextUtils.isEmpty(url)) loadUrl(url);

    }

    private void setSettings(WebSettings webSettings) {
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
    }

    private void loadUrl(String url) {
        if (help_webview != null) {
            // a retry must be able to show the page again after an earlier error
            loadSuccess = true;
            nonet_layout.setVisibility(View.GONE);
            help_webview.setVisibility(View.GONE);
            // The indicator appears before each load, including retries from the refresh area.
            showLoading();
            help_webview.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the refresh area is handled, and only when a url was received.
        if (v.getId() == R.id.net_refreash) {
            if (!TextUtils.isEmpty(url)) {
                loadUrl(url);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (help_webview != null) {
            // Resumes the web view's processing along with the activity; onPause below pauses it.
            help_webview.onResume();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (help_webview != null) {
            help_webview.onPause();
        }
        MobclickAgent.onPause(this);
    }
}
