/*
 * Hosts a WebView whose URL and title come from intent extras. It exposes a JavaScript bridge
 * named "JavascriptInterface" so the page can close the screen, open the appointment list, pick a
 * photo or open an image viewer. Photo picking uses startActivityForResult with request code 11.
 * onActivityResult then shows the loading indicator and posts an ImageSelectedTask with the chosen
 * paths 200 ms later. MessageHandler and ShouShuWebViewClient receive this activity and handle the
 * rest of the page's events.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.other.BaseTitleActivity;
import cn.velrenex.doctor.ui.activity.other.ShowWebImageActivity;
import cn.velrenex.doctor.util.aliyun.HybSendUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import me.iwf.photopicker.utils.PhotoPickerIntent;

public class ShouShuWebActivity extends BaseTitleActivity {

    WebView webView;
    String pendingUrl = "";
    public static String URL_EXTRA_KEY = "weburl";
    HybSendUtil helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoushu_web);
        // Set before the WebView loads, so closeAndGoYuYueList always has a context to build its
        // Intent.
        activityContext = this;
        helper = HybSendUtil.getInstance(this);
        showLoading();
        initWebView();
    }

    Handler handler = new MessageHandler(this);

    private void initWebView() {
        // Falls back to "手术" only when the intent has no extras; a bundle without title_name gives
        // a null title.
        setTitleVal(getIntent() != null && getIntent().getExtras() != null ? getIntent().getExtras().getString("title_name") : "手术");
        webView = (WebView) findViewById(R.id.shoushu_web);
        String urlString = getIntent().getExtras().getString(URL_EXTRA_KEY);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        // Only methods marked @JavascriptInterface can be called from page script, and WebView
        // calls them on a background thread, not the UI thread.
        webView.addJavascriptInterface(new JsInterface(this), "JavascriptInterface");
        webView.setWebViewClient(new ShouShuWebViewClient(this));

        // With an empty or missing URL the WebView stays blank.
        if (!TextUtils.isEmpty(urlString)) {
            webView.loadUrl(urlString);
        }
    }

    public Context activityContext;

    // 提供给网页调用的方法
    public class JsInterface {
        /**
         * The activity passed in initWebView; used to build the picker and viewer Intents.
         */
        private Context context;

        public JsInterface(Context context) {
            this.context = context;
        }

        /**
         * 关闭当前页面
         */
        @JavascriptInterface
        public void CloseCallBack() {
            // Finishes the outer activity, not the WebView alone.
            finish();
        }

        /**
         * 关闭当前页面同时，跳到程序的预约列表界面
         */
        @JavascriptInterface
        public void closeAndGoYuYueList() {
            Intent intent = new Intent(activityContext, AppointmentActivity.class);
            startActivity(intent);
            finish();
        }

        /**
         * 选择图片
         */

        @JavascriptInterface
        public void pickImage() {
            // 设置图片选取
            PhotoPickerIntent intent = new PhotoPickerIntent(context);
            // One photo with a camera option; the result returns to onActivityResult under code
            // 11.
            intent.setPhotoCount(1);
            intent.setShowCamera(true);
            ShouShuWebActivity.this.startActivityForResult(intent, 11);
        }

        /**
         * 查看图片
         */

        @JavascriptInterface
        public void showIamge(String[] imageUrlsArray, String positionStr) {
            Intent intent = new Intent(context, ShowWebImageActivity.class);
            String allUrlinit = "";
            // Joins the URLs with commas, for example {"a","b","c"} gives "a,b,c"; an empty array
            // leaves the string empty.
            for (int i = 0; i < imageUrlsArray.length; i++) {
                if (i == 0) {
                    allUrlinit = imageUrlsArray[i];
                } else {
                    allUrlinit = allUrlinit + "," + imageUrlsArray[i];
                }
            }
            intent.putExtra("image_urls", allUrlinit);
            // position is added only when given; a non-numeric string makes parseInt throw
            // NumberFormatException.
            if (!TextUtils.isEmpty(positionStr)) {
                int position_show = Integer.parseInt(positionStr);
                intent.putExtra("position", position_show);
            }
            ShouShuWebActivity.this.startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 11:
                ArrayList<String> paths = null;
                // A cancelled pick (null data) or an empty selection is ignored, and so is any
                // request code other than 11.
                if (data != null) {
                    paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if (paths != null && paths.size() != 0) {
                        showLoading();
                        Handler defaultHandler = new Handler();
                        // The Handler uses the main looper because onActivityResult runs on the UI
                        // thread; the task gets the selected paths 200 ms later.
                        defaultHandler.postDelayed(new ImageSelectedTask(this, paths), 200);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
