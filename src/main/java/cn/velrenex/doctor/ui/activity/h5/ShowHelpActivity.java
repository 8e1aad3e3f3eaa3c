/*
 * Displays a web page whose title and URL arrive as intent extras, switching between the web view
 * and a no-network layout by load outcome. The loadSuccess flag ties the calls together: loadUrl
 * sets it true and hides both views, onReceivedError sets it false and shows the no-network
 * layout, and onPageFinished reveals the page only while it is still true. Tapping the refresh
 * area repeats loadUrl with the stored url. A load is started only for from-type 5 or 6; any other
 * value, including the default 0, leaves the title and page untouched.
 */
package cn.velrenex.doctor.ui.activity.h5;

import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

import com.umeng.analytics.MobclickAgent;

public class ShowHelpActivity extends BaseTitleActivity{



    private WebView help_webview;
    private LinearLayout nonet_layout;
    private LinearLayout net_refreash;
    private ShowHelpActivity context;

    /**
     * The two accepted values of the HELP_FROM_TYPE extra.
     */
    public static final int HELP_FROM_LUNBO = 5; //来自轮播
    public static final int HELP_FROM_NOT = 6;  //来自什么也不是
    public static final String HELP_FROM_TYPE = "help_from_type"; //来自那里
    public static final String HELP_URL = "help_url"; //url
    public static final String HELP_TITLE = "help_title"; //title
    /**
     * Stays 0 when the extra is missing, which matches no case in the switch below.
     */
    private int from_type = 0; //来自那里
    private String url = ""; //url
    private String help_title = ""; //标题

    private boolean loadSuccess = true;

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.show_help_layout;
    }

    @Override
    protected void initViewsAndEvents() {
        context = this;
        init();
    }

    private void init() {
        nonet_layout = (LinearLayout) findViewById(R.id.nonet_layout);
        // Hidden at start and shown only by onReceivedError.
        nonet_layout.setVisibility(View.GONE);

        net_refreash = (LinearLayout) findViewById(R.id.net_refreash);
        // Clicks on the refresh area reach onClick below, which retries the stored url.
        net_refreash.setOnClickListener(this);

        help_webview = (WebView) findViewById(R.id.help_webview);
        help_webview.getSettings().setJavaScriptEnabled(true);
        // Lets the page load images from the network.
        help_webview.getSettings().setBlockNetworkImage(false);

        help_webview.setWebViewClient(new WebViewClient(){  //打开新页面调用
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A certificate error cancels the request, so the page is not loaded over that
                // connection.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // No else branch: after a failure, the no-network layout shown by onReceivedError
                // stays visible.
                if (loadSuccess) {
                    nonet_layout.setVisibility(View.GONE);
                    help_webview.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view,url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description,
                        failingUrl);
                loadSuccess = false;
                // For example, with no connection this callback swaps in the no-network layout,
                // and the following onPageFinished sees loadSuccess false and leaves it in place.
                help_webview.setVisibility(View.GONE);
                nonet_layout.setVisibility(View.VISIBLE);
            }


        });


        from_type = getIntent().getIntExtra(
                HELP_FROM_TYPE, 0);
        // Both cases read the same extras; they differ only in the constant matched.
        switch (from_type) {
            case HELP_FROM_LUNBO:  //轮播
                help_title = getIntent().getStringExtra(HELP_TITLE);
                setTitleVal(help_title);
                url = getIntent().getStringExtra(HELP_URL);
                // TextUtils.isEmpty also covers a missing extra (null), so no load starts and the
                // web view stays as the layout left it.
                if(!TextUtils.isEmpty(url))loadUrl(url);

                break;
            case HELP_FROM_NOT: //什么也不是
                help_title = getIntent().getStringExtra(HELP_TITLE);
                setTitleVal(help_title);
                url = getIntent().getStringExtra(HELP_URL);


                if(!TextUtils.isEmpty(url))loadUrl(url);

                break;
        }
    }

    private void loadUrl(String url) {
        if (help_webview != null) {
            // a retry must be able to show the page again after an earlier error
            loadSuccess = true;
            nonet_layout.setVisibility(View.GONE);
            // The web view stays hidden until onPageFinished reveals it after a load with no
            // error.
            help_webview.setVisibility(View.GONE);
            help_webview.loadUrl(url);
        }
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
    public void onClick(View v) {
        super.onClick(v);
        // Retries with the url read from the intent; if there was none, the tap does nothing.
        if (v.getId() == R.id.net_refreash) {
            if(!TextUtils.isEmpty(url))  {
                loadUrl(url);
            }
        }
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
