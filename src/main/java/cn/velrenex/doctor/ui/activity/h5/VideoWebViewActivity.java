/*
 * Loads the URL from the VIDEO_URL extra into a WebView with JavaScript, plugins and automatic
 * window opening enabled. Activity pause and resume are forwarded to the WebView's onPause and
 * onResume through reflection, and the WebView is destroyed when the activity is.
 */
package cn.velrenex.doctor.ui.activity.h5;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.velrenex.doctor.R;

import java.lang.reflect.InvocationTargetException;

import totem.app.BaseActivity;

public class VideoWebViewActivity extends BaseActivity {

    private WebView video_webview;
    public static String VIDEO_URL = "video_url";
    private String video_url = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_webview);
        video_webview = (WebView) findViewById(R.id.video_webview);
        // Without an intent or extras, nothing is configured or loaded and the view keeps its
        // layout state.
        if(getIntent() != null && getIntent().getExtras()!= null) {
            video_url = getIntent().getExtras().getString(VIDEO_URL);
            video_webview.getSettings().setJavaScriptEnabled(true);
            video_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
            video_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            video_webview.getSettings().setAllowFileAccess(true);
            video_webview.getSettings().setDefaultTextEncodingName("UTF-8");
            video_webview.getSettings().setLoadWithOverviewMode(true);
            video_webview.getSettings().setUseWideViewPort(true);
            video_webview.setVisibility(View.VISIBLE);
            // A default chrome client is set so the page gets chrome callbacks such as those used
            // for media and dialogs.
            video_webview.setWebChromeClient(new WebChromeClient());
            video_webview.loadUrl(video_url);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(video_webview!=null){
            try {
                // Looks up the public no-argument onPause by name; the null array means no
                // arguments. If the call fails or the method is absent, the exception is printed
                // and pausing is skipped.
                video_webview.getClass().getMethod("onPause").invoke(video_webview,(Object[])null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(video_webview!=null){
            try {
                // Same reflective lookup as in onPause, resuming the web view's processing.
                video_webview.getClass().getMethod("onResume").invoke(video_webview,(Object[])null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(video_webview!=null){
            // Setting the field to null after destroy makes the null checks above skip the
            // destroyed view.
            video_webview.destroy();
            video_webview = null;
        }
    }
}
