package cn.velrenex.doctor.ui.activity;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.fragment.home.ChatParentFragment;
import cn.velrenex.doctor.util.FileUtils;

import com.umeng.analytics.MobclickAgent;

import renmetia.ChatSZList;

/**
 * 调查表网页
 */
public class DiaoChaBiaoWebActivity extends BaseTitleActivity {

    public static String comeTypeKey = "come_type";
    public static String webUrlKey = "weburl";
    public static String titleNameKey = "title_name";

    //定义私有属性
    private DiaoChaBiaoWebActivity activityInstance;

    @Bind(R.id.shoushu_web)
    WebView shoushu_web;

    @Bind(R.id.tv_bottom)
    TextView tv_bottom;

    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;

    private ValueCallback<Uri> filePathCallback;
    ValueCallback<Uri[]> fileChooserCallback;

    String cameraPhotoPath;

    private WebChromeClient chromeClient = new ChatWebChromeClient(this);

    final void openChatFragment(ChatSZList follow, int delete_flag){

        Intent intent = new Intent(this, ChatParentFragment.class);
        intent.putExtra("follow_data", follow);
        intent.putExtra("from_tag", delete_flag);
        startActivity(intent);
    }

    private void initWebView() {

        String titleName = "调查表";
        int comeType = 0;

        if(getIntent() != null && getIntent().getExtras() != null) {

            titleName = getIntent().getExtras().getString(titleNameKey);
            comeType = getIntent().getExtras().getInt(comeTypeKey);
        }

        setTitleVal(titleName);

        if(comeType == DiaoChaBiaoActivity.resultSend) {

            setupPublishButton();

        } else if(comeType == DiaoChaBiaoActivity.resultSelect) {

            setupSelectSurveyButton();

        } else  if(comeType == DiaoChaBiaoJieGuoActivity.fillResultCode) {

            setupGoToChatButton();
        }

        String webUrl = getIntent().getExtras().getString(webUrlKey);

        shoushu_web.getSettings().setAllowFileAccess(false);
        shoushu_web.getSettings().setAllowFileAccessFromFileURLs(false);
        shoushu_web.getSettings().setAllowUniversalAccessFromFileURLs(false);
        shoushu_web.getSettings().setJavaScriptEnabled(true);

        shoushu_web.addJavascriptInterface(new WebJsBridge(activityInstance), "JavascriptInterface");
        shoushu_web.setWebViewClient(new SurveyWebViewClient(this));
        shoushu_web.setWebChromeClient(chromeClient);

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

        ll_bottom.setVisibility(View.VISIBLE);
        tv_bottom.setText("立即发送");

        tv_bottom.setOnClickListener(new PublishClickListener(this));
    }

    /**
     * 选择此调查表
     */
    public void setupSelectSurveyButton() {

        ll_bottom.setVisibility(View.VISIBLE);
        tv_bottom.setText("选择此调查表");

        tv_bottom.setOnClickListener(new SelectSurveyClickListener(this));
    }

    /**
     * 去交流
     */
    public void setupGoToChatButton() {

        ll_bottom.setVisibility(View.VISIBLE);
        tv_bottom.setText("去交流");

        tv_bottom.setOnClickListener(new GoChatClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if(requestCode == 1232) {

            if (this.filePathCallback != null) {

                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();

                if(result != null) {

                    String path = FileUtils.getPath(this, result);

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

            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);

        switch (v.getId()){
            case R.id.left_btn:

                finish();

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shoushu_web);
        ButterKnife.bind(this);

        activityInstance = this;
        showLoading();
        initWebView();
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
