/*
 * Shows a survey page in a WebView and adds a bottom action chosen by how the screen was opened.
 * initViewsAndEvents shows a loading dialog and calls initWebView, which reads the title, come
 * type and URL extras, sets up the button, exposes WebJsBridge to the page and loads the URL;
 * onPageFinished closes the dialog. Links on the survey's own host stay in the view, while all
 * others go to outside apps. Image picks asked for by the page go out through
 * startActivityForResult and come back to the WebView's callback in onActivityResult.
 */
package cn.velrenex.doctor.ui.activity.h5;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.ui.activity.home.ChatTabActivity;
import cn.velrenex.doctor.ui.activity.home.DiaoChaBiaoActivity;
import cn.velrenex.doctor.ui.activity.home.DiaoChaBiaoJieGuoActivity;
import cn.velrenex.doctor.ui.activity.other.ShowWebImageActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.chat.ChatUtil;
import cn.velrenex.doctor.util.chat.MyPatientUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

import com.umeng.analytics.MobclickAgent;

import renmetia.ChatSZList;
import renmetia.MyPatient;

/**
 * 调查表网页
 */
public class DiaoChaBiaoWebActivity extends BaseTitleActivity {

    /**
     * Intent extra keys: the come type selects the bottom action, the URL is the page to load and
     * the title name is shown in the title bar.
     */
    public static String COME_TYPE = "come_type";
    public static String WEBURL = "weburl";
    public static String TITLE_NAME = "title_name";

    //定义私有属性
    private DiaoChaBiaoWebActivity activityInstance;

    @Bind(R.id.shoushu_web)
    WebView shoushu_web;

    @Bind(R.id.tv_bottom)
    TextView tv_bottom;

    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;

    private ValueCallback<Uri> filePathCallback;
    /**
     * Pending callback from onShowFileChooser; it is held until request 1231 returns and is then
     * answered and cleared.
     */
    ValueCallback<Uri[]> fileChooserCallback;

    String cameraPhotoPath;

    // 网页选择文件(图片)
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
            // An earlier pending callback is first answered with null, because the WebView expects
            // exactly one value per chooser request.
            if (fileChooserCallback != null) fileChooserCallback.onReceiveValue(null);
            fileChooserCallback = callback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), 1231);
            // Returning true tells the WebView that the app is handling the chooser and will
            // answer the callback later.
            return true;
        }
    };

    final void openChatFragment(ChatSZList follow, int delete_flag){

        Intent intent = new Intent(this, ChatTabActivity.class);
        intent.putExtra("follow_data", follow);
        intent.putExtra("from_tag", delete_flag);
        startActivity(intent);
    }

    private void initWebView() {

        String titleName = "调查表";
        int comeType = 0;

        if(getIntent() != null && getIntent().getExtras() != null) {

            titleName = getIntent().getExtras().getString(TITLE_NAME);
            comeType = getIntent().getExtras().getInt(COME_TYPE);
        }

        setTitleVal(titleName);

        // The come type picks one bottom action: send into the chat, select for a group send, or
        // go to a chat. Any other value sets up no button.
        if(comeType == DiaoChaBiaoActivity.DUIHUA_CODE) {

            setupPublishButton();

        } else if(comeType == DiaoChaBiaoActivity.QUNFA_CODE) {

            setupSelectSurveyButton();

        } else  if(comeType == DiaoChaBiaoJieGuoActivity.JIAOLIU_CODE) {

            setupGoToChatButton();
        }

        final String webUrl = getIntent().getExtras().getString(WEBURL);

        // File access from the page is switched off while JavaScript stays on for the bridge.
        shoushu_web.getSettings().setAllowFileAccess(false);
        shoushu_web.getSettings().setAllowFileAccessFromFileURLs(false);
        shoushu_web.getSettings().setAllowUniversalAccessFromFileURLs(false);
        shoushu_web.getSettings().setJavaScriptEnabled(true);

        // The page reaches the bridge under the name JavascriptInterface; only methods marked
        // @JavascriptInterface can be called.
        shoushu_web.addJavascriptInterface(new WebJsBridge(activityInstance), "JavascriptInterface");
        shoushu_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is handled here, and true is always returned so the WebView
                // never navigates on its own. An http or https link on the same host as the
                // starting URL loads in place; every other link, including other schemes, goes to
                // the system with ACTION_VIEW, and when no app can open it, it is only logged.
                Uri target = Uri.parse(url);
                String scheme = target.getScheme();
                if (!TextUtils.isEmpty(webUrl) && target.getHost() != null
                        && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                        && target.getHost().equalsIgnoreCase(Uri.parse(webUrl).getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, target));
                    } catch (ActivityNotFoundException e) {
                        Log.d("open_url", "no activity for url");
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Closes the loading dialog opened in initViewsAndEvents.
                dismissDialog();
            }
        });
        shoushu_web.setWebChromeClient(chromeClient);

        // With an empty URL nothing is loaded.
        if(!TextUtils.isEmpty(webUrl)) {

            shoushu_web.loadUrl(webUrl);
        }
    }

    //供网页调用的JS接口
    public class WebJsBridge {

        private Context context;

        public WebJsBridge(Context context){

            this.context = context;
        }

        @JavascriptInterface
        public void CloseCallBack(){

            finish();
        }

        @JavascriptInterface
        public void goMyListPage(){

            finish();
        }

        /**
         * Joins the image URLs with commas, so ["a","b","c"] becomes "a,b,c" and an empty array
         * gives "". The tag is the index of the image to show first; a tag that is not a number
         * makes Integer.parseInt throw.
         */
        @JavascriptInterface
        public void showIamge(String[] imagesStr, String tag) {

            Intent showWebPictureIntent = new Intent(context, ShowWebImageActivity.class);
            String imageUrls = "";

            for(int i = 0; i < imagesStr.length; i++) {

                if(i == 0) {

                    imageUrls = imagesStr[i];

                } else {

                    imageUrls += ("," + imagesStr[i]);
                }
            }

            showWebPictureIntent.putExtra("image_urls", imageUrls);

            if(!TextUtils.isEmpty(tag)) {

                int imagePosition = Integer.parseInt(tag);
                showWebPictureIntent.putExtra("position", imagePosition);
            }

            DiaoChaBiaoWebActivity.this.startActivity(showWebPictureIntent);
        }
    }

    /**
     * 点击发送
     */
    public void setupPublishButton() {

        // Shows the bottom bar; a tap asks the DiaoChaBiaoActivity instance from its static getter
        // to send the survey into the chat, skips that when the getter returns null, and always
        // closes this screen.
        ll_bottom.setVisibility(View.VISIBLE);
        tv_bottom.setText("立即发送");

        tv_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 把调查表发到对话中
                DiaoChaBiaoActivity diaoChaBiao = DiaoChaBiaoActivity.getDiaoChaBiaoActivity();
                if (diaoChaBiao != null) diaoChaBiao.chatSend();
                finish();
            }
        });
    }

    /**
     * 选择此调查表
     */
    public void setupSelectSurveyButton() {

        // Shows the bottom bar; a tap asks the DiaoChaBiaoActivity instance to use this survey for
        // a group send, skips that when the getter returns null, and always closes this screen.
        ll_bottom.setVisibility(View.VISIBLE);
        tv_bottom.setText("选择此调查表");

        tv_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 群发时选中此调查表
                DiaoChaBiaoActivity diaoChaBiao = DiaoChaBiaoActivity.getDiaoChaBiaoActivity();
                if (diaoChaBiao != null) diaoChaBiao.qunfaSend();
                finish();
            }
        });
    }

    /**
     * 去交流
     */
    public void setupGoToChatButton() {

        // Shows the bottom bar; a tap looks for the patient who filled in the survey and opens a
        // chat with them.
        ll_bottom.setVisibility(View.VISIBLE);
        tv_bottom.setText("去交流");

        tv_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 找到填写人对应的患者, 进入对话
                for (MyPatient patient : ChatUtil.searchAllList(DiaoChaBiaoWebActivity.this)) {
                    if (TextUtils.equals(patient.getUser_id(), DiaoChaBiaoJieGuoActivity.USER_ID)) {
                        openChatFragment(MyPatientUtil.getChatSZlist(patient), 1);
                        return;
                    }
                }
                showToast("未找到该患者");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Request 1232: a picked content URI is replaced with a file URI when
        // BaseUtil.getImagePath finds a path, and a cancel or missing data gives null. The
        // callback is cleared after it is answered.
        if(requestCode == 1232) {

            if (this.filePathCallback != null) {

                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();

                if(result != null) {

                    String path = BaseUtil.getImagePath(this, result);

                    if (!TextUtils.isEmpty(path)) {

                        result = Uri.parse("file:///" + path);
                    }
                }

                filePathCallback.onReceiveValue(result);
                filePathCallback = null;
            }

        } else if(requestCode == 1231 && fileChooserCallback != null) {

            Uri[] results = null;

            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {

                if (intent == null) {
                    // If there is not data, then we may have taken a photo
                    if (cameraPhotoPath != null) {

                        Log.d("camera_photo_path", cameraPhotoPath);
                        results = new Uri[]{Uri.parse(cameraPhotoPath)};
                    }

                } else {

                    String dataString = intent.getDataString();

                    if (dataString != null) {
                        Log.d("camera_dataString", dataString);
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            fileChooserCallback.onReceiveValue(results);
            fileChooserCallback = null;

        } else {

            // Other request codes go to the base class.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onClick(View v) {

        // The base class handles its own views first; here the left button closes the page.
        super.onClick(v);

        switch (v.getId()){
            case R.id.left_btn:

                finish();

                break;
            default:
                break;
        }
    }

    /**
     * Hooks required by the base activity: the layout id, no loading target, no extras handling,
     * no event bus, no transition and no translucency.
     */
    @Override protected int getContentViewLayoutID() { return R.layout.activity_shoushu_web; }
    @Override protected View getLoadingTargetView() { return null; }
    @Override protected void getBundleExtras(Bundle extras) { }
    @Override protected boolean isBindEventBusHere() { return false; }
    @Override protected void onEventComming(HaoEvent event) { }
    @Override protected boolean toggleOverridePendingTransition() { return false; }
    @Override protected TransitionMode getOverridePendingTransitionMode() { return null; }
    @Override protected boolean isApplyKitKatTranslucency() { return false; }
    @Override protected boolean isApplyStatusBarTranslucency() { return false; }

    @Override
    protected void initViewsAndEvents() {

        // activityInstance must be set before initWebView, because the bridge is built from it;
        // the dialog shown here is closed in onPageFinished.
        activityInstance = this;
        showDialog();
        initWebView();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onPause() {

        super.onPause();
        // Pause and resume are reported to MobclickAgent for analytics.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {

        super.onResume();
        MobclickAgent.onResume(this);
    }
}
