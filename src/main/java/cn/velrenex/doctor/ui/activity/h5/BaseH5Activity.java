/*
 * Shows a web page in a ProgressWebView under the app's title bar and links the page's JavaScript
 * to native screens. getBundleExtras stores the launch extras, and initViewsAndEvents uses them to
 * set the title and maybe add the user id to the URL. It then configures the WebView, installs a
 * client that routes links by host and fetches .css files through HttpDNS-resolved IPs, and loads
 * the page. Page scripts call the inner JavascriptInterface, which posts tagged BaseH5Bean
 * messages to handler. That handler opens further copies of this activity, the image viewer or the
 * photo picker, and fills the video fields that the share and collect buttons later use.
 */
package cn.velrenex.doctor.ui.activity.h5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.BaseH5Bean;
import cn.velrenex.doctor.model.VideoShouChang;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.ui.activity.other.ShowWebImageActivity;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ImageFilePath;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.aliyun.HybSendUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.ProgressWebView;
import cn.velrenex.doctor.widget.dialog.HybShareDialog;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import retrofit2.Call;

import totem.net.BaseResponse;

public class BaseH5Activity extends BaseTitleActivity {

    /**
     * Request code for the photo picker launched from handler's "pickImage" case. onActivityResult
     * matches it to upload the chosen file and pass the uploaded path back to the page.
     */
    public static final int SELECT_PHOTO_RESUTL = 110;

    /**
     * Intent extra keys read by getBundleExtras, and written again when handler starts another
     * copy of this activity.
     */
    public static String BUNDLE_URL = "bundle_url";
    public static String ADD_TITLE = "add_title";
    public static String ADD_UID = "add_uid";
    public static String IS_FIRST = "is_first";

    @Bind(R.id.pwv_WebView)
    ProgressWebView pwv_WebView;
    @Bind(R.id.nonet_layout)
    LinearLayout nonet_layout;
    @Bind(R.id.left_close)
    TextView left_close;

    /**
     * Page address taken from the extras. initViewsAndEvents may append a uuid parameter to it,
     * and shouldOverrideUrlLoading compares link hosts against its final value.
     */
    protected String url = "";
    protected String title = "";
    private boolean add_uid = false;
    /**
     * Set back to true by every onPageStarted and cleared by onReceivedError. onPageFinished
     * therefore reveals the page only if no error was reported since that load began.
     */
    private boolean loadSuccess = true;
    /**
     * Defaults to true when the extra is absent, and then closing this screen calls System.exit(0)
     * instead of finish. Every copy started from handler passes false.
     */
    protected boolean isFirst = true;

    /**
     * Reference to this activity, assigned in initViewsAndEvents. The title callback and handler
     * use it to call the title-bar helpers.
     */
    private BaseH5Activity actviity;
    /**
     * Video collection state filled by handler's "showcollection" and "shareurl" cases. These stay
     * null until the page sends those messages, and the collect requests and share dialog read
     * them.
     */
    private String collectionId;
    private String videoUrl;
    private String vodeoTitle;
    private String videoShareUrl ;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.web_activity_baseh5;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    /**
     * Only url has a default (""); title stays null when the extra is absent, and the title bar is
     * then left untouched. add_uid defaults to false and isFirst to true.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        url = extras.getString(BUNDLE_URL, "");
        title = extras.getString(ADD_TITLE);
        add_uid = extras.getBoolean(ADD_UID, false);
        isFirst = extras.getBoolean(IS_FIRST, true);
    }

    @Override
    protected void initViewsAndEvents() {
        // Binding must come before any use of pwv_WebView, nonet_layout or left_close below, or
        // those fields are still null.
        ButterKnife.bind(this);
        actviity = BaseH5Activity.this ;

        if(!TextUtils.isEmpty(title))setTitleVal(title);
        if (isAppHost(url) && add_uid) {
            if (url.contains("?")) {
                url += "&uuid=" + PreferenceUtilsUserInfo.getString(mContext, "user_id", "");
            } else {
                url += "?uuid=" + PreferenceUtilsUserInfo.getString(mContext, "user_id", "");
            }
        }

        // Titles reported by the WebView replace the bar title. Empty results are skipped so a
        // title from the extras is not blanked.
        pwv_WebView.setCallback((String result) -> {
            if (TextUtils.isEmpty(result)) return;
            actviity.setTitleVal(result);
        });

        // httpdns is static, so every instance shares it and reassigns it here before any request
        // can be intercepted. Pre-resolving the three hosts lets getIpByHostAsync return a cached
        // IP later instead of null on the first lookup.
        httpdns = HttpDns.getService(getApplicationContext(), accountID);
        //设置预解析域名
        httpdns.setPreResolveHosts(new ArrayList<>(Arrays.asList("www.doctorapp.example", "www.doctorapp-com.example", "mall.doctorapp-com.example")));
        // File access and JavaScript are enabled, and image loading is left on so pictures appear
        // without a separate unblock step.
        pwv_WebView.getSettings().setAllowFileAccess(true);
        pwv_WebView.getSettings().setJavaScriptEnabled(true);
        pwv_WebView.getSettings().setBlockNetworkImage(false);
        pwv_WebView.getSettings().setLoadsImagesAutomatically(true);
        // The mixed-content setting exists only from API 21, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            pwv_WebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Makes a new JavascriptInterface reachable from page scripts under the global name
        // "JavascriptInterface". Only its annotated methods are callable from there.
        pwv_WebView.addJavascriptInterface(new JavascriptInterface(), "JavascriptInterface");
        pwv_WebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Resets the flag at the start of each load so an earlier error does not hide a
                // later good page.
                loadSuccess = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs only when no error occurred for this load. It resets the shared refresh
                // flag, swaps the no-network layout for the WebView, and shows the close button
                // only when there is back history to skip past.
                if (loadSuccess) {
                    GlobalConstant.GROUP_REFEASH_FLAG = 0;
                    nonet_layout.setVisibility(View.GONE);
                    pwv_WebView.setVisibility(View.VISIBLE);
                    left_close.setVisibility(pwv_WebView.canGoBack() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Clearing the flag stops the onPageFinished that follows a failed load from
                // switching the WebView back on over the no-network layout.
                loadSuccess = false;
                pwv_WebView.setVisibility(View.GONE);
                nonet_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns true in every case, so the WebView never follows a link by itself.
                // "tel:" links go to the dialer, links on the app's domains or on the host of this
                // page's url load in place, and any other link goes to an external app. An
                // ActivityNotFoundException from that last case is only printed.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (isAppHost(url) || isSameHost(url, BaseH5Activity.this.url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            @SuppressLint("NewApi")
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // 通过 httpDns 解析域名，不拦截 html 请求
                if (request == null || request.getUrl() == null || !request.getMethod().equalsIgnoreCase("get")) {
                    return null;
                }
                String scheme = request.getUrl().getScheme().trim();
                // 获取原始的请求头，再手动设置到对应的连接对象中
                Map<String, String> headers = request.getRequestHeaders();

                String url = request.getUrl().toString();

                if ((scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))
                        && request.getUrl().toString().contains(".css")) {
                    try {
                        URL oldURL = new URL(url);
                        // 创建 HttpURLConnection 对象
                        URLConnection conn = oldURL.openConnection();
                        // 获取解析到的IP地址
                        String ip = httpdns.getIpByHostAsync(oldURL.getHost());
                        if (ip != null) {
                            // 将url中的 host 部分替换为解析ip
                            String newUrl = url.replaceFirst(oldURL.getHost(), ip);
                            // 创建 HttpURLConnection 对象
                            conn = (HttpURLConnection) new URL(newUrl).openConnection();
                            // 设置http 请求头Host域
                            ((HttpURLConnection) conn).setRequestProperty("Host", oldURL.getHost());
                        }

                        // The WebView's own request headers are copied after Host is set, so a
                        // header with the key "Host" among them would replace that value.
                        for (String key : headers.keySet()) {
                            conn.setRequestProperty(key, headers.get(key));
                        }

                        // The server's Content-Type is used as the MIME type, with the charset
                        // fixed to UTF-8. getInputStream sends the request, and its body is
                        // streamed to the WebView. Any IOException falls through to return null,
                        // and the WebView then loads the resource itself.
                        WebResourceResponse resourceResponse = new WebResourceResponse(
                                conn.getContentType(), // 设置为conn对象的Content-Type
                                "UTF-8",
                                conn.getInputStream() // InputStream
                        );
                        return resourceResponse;
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            @SuppressWarnings("deprecation")
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // 通过 httpDns 解析域名，不拦截 html 请求
                if (TextUtils.isEmpty(url) || Uri.parse(url).getScheme() == null) return null;
                String scheme = Uri.parse(url).getScheme().trim();
                if ((scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) && url.contains(".css")) {
                    try {
                        URL oldURL = new URL(url);
                        // 创建 HttpURLConnection 对象
                        URLConnection conn = oldURL.openConnection();
                        // 获取解析到的IP地址
                        String ip = httpdns.getIpByHostAsync(oldURL.getHost());
                        if (ip != null) {
                            // 将url中的 host 部分替换为解析ip
                            String newUrl = url.replaceFirst(oldURL.getHost(), ip);
                            // 创建 HttpURLConnection 对象
                            conn = (HttpURLConnection) new URL(newUrl).openConnection();
                            // 设置http 请求头Host域
                            ((HttpURLConnection) conn).setRequestProperty("Host", oldURL.getHost());
                        }
                        WebResourceResponse resourceResponse = new WebResourceResponse(
                                conn.getContentType(), // 设置为conn对象的Content-Type
                                "UTF-8",
                                conn.getInputStream() // InputStream
                        );
                        return resourceResponse;
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        });
        // Loading comes last so the first request already uses the settings, bridge and client
        // installed above.
        pwv_WebView.loadUrl(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1232) {

            if (pwv_WebView.mUploadMessage == null) return;
            Uri uri = null;
            if (intent != null && resultCode == RESULT_OK) {
                uri = intent.getData();
            }
            if (uri != null) {
                String filePath = ImageFilePath.getPath(this, uri);
                if (!TextUtils.isEmpty(filePath)) uri = Uri.parse("file:///" + filePath);
            }
            pwv_WebView.mUploadMessage.onReceiveValue(uri);
            pwv_WebView.mUploadMessage = null;

        } else if (requestCode == 1231) {
            // Result for the Uri-array chooser callback. If none is pending, the result goes to
            // the superclass instead.
            if (null == pwv_WebView.mFilePathCallback) {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                // An OK result with no Intent is treated as a camera capture, which uses
                // mCameraPhotoPath. Otherwise the returned data string becomes the single result.
                if (intent == null) {
                    // If there is not data, then we may have taken a photo
                    if (pwv_WebView.mCameraPhotoPath != null) {
                        Log.d("camera_photo_path", pwv_WebView.mCameraPhotoPath);
                        results = new Uri[]{Uri.parse(pwv_WebView.mCameraPhotoPath)};
                    }
                } else {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        Log.d("camera_dataString", dataString);
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            // Non-OK results reach here with results still null, and the callback receives that
            // null. Clearing the field lets a later chooser register a new callback.
            pwv_WebView.mFilePathCallback.onReceiveValue(results);
            pwv_WebView.mFilePathCallback = null;
        } else if (requestCode == SELECT_PHOTO_RESUTL) {
            // 网页 pickImage 选的图片上传后交给网页
            ArrayList<String> photos = intent == null ? null : intent.getStringArrayListExtra("SELECTED_PHOTOS");
            // Only the first selected path is uploaded, which matches the picker's count of one
            // set in handler. Cancelled or empty selections return without calling the page.
            if (resultCode != RESULT_OK || photos == null || photos.isEmpty()) return;
            HybSendUtil.getInstance(mContext).uploadPic(new File(photos.get(0)), new HybSendUtil.SendPicCallBack() {
                @Override
                public void sendSuccess(String path) {
                    // Both callbacks switch to the UI thread before touching the WebView or
                    // showing a toast, whichever thread HybSendUtil reports on. The uploaded path
                    // is placed inside single quotes as the argument of the page's
                    // pickImageCallBack.
                    runOnUiThread(() -> pwv_WebView.loadUrl("javascript:pickImageCallBack('" + path + "')"));
                }

                @Override
                public void onFail(String msg) {
                    runOnUiThread(() -> ToastUtil.showToast(mContext, msg));
                }
            });
        } else {
            // Request codes not handled above fall through to the base class.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @OnClick({R.id.left_btn, R.id.left_close, R.id.net_refreash})
    public void viewOnClick(View view) {
        // left_btn walks back through the WebView history first and closes only when there is
        // none; left_close closes at once. In both cases a first instance ends the process.
        // net_refreash shows the WebView again before the reload finishes, and a repeated failure
        // flips it back through onReceivedError.
        switch (view.getId()) {
            case R.id.left_btn:
                if (pwv_WebView.canGoBack()) {
                    pwv_WebView.goBack();
                } else {
                    if (isFirst) System.exit(0);
                    else finish();
                }
                break;
            case R.id.left_close:
                if (isFirst) System.exit(0);
                else finish();
                break;
            case R.id.net_refreash:
                pwv_WebView.reload();
                nonet_layout.setVisibility(View.GONE);
                pwv_WebView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses step back through page history first; only with no history does the default
        // handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && pwv_WebView.canGoBack()) {
            pwv_WebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static boolean isAppHost(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String host = Uri.parse(url).getHost();
        if (host == null) return false;
        host = host.toLowerCase(Locale.US);
        for (String d : new String[]{"doctorapp.example", "doctorapp-com.example"}) {
            if (host.equals(d) || host.endsWith("." + d)) return true;
        }
        return false;
    }

    public static boolean isSameHost(String url, String pageUrl) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(pageUrl)) return false;
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }

    /**
     * Shared by all instances. It is assigned in initViewsAndEvents and read by both
     * shouldInterceptRequest overloads.
     */
    private static HttpDnsService httpdns;
    // 主账号ID
    public static final String accountID = "YOUR_HTTPDNS_ACCOUNT_ID";

    /**
     * The WebView runs these bridge methods on its own background thread, not the UI thread. So
     * each one only packs its arguments into a BaseH5Bean with a tag and posts it to handler,
     * where all view and activity work happens.
     */
    public class JavascriptInterface {//定义js调用原生函数的类

        @android.webkit.JavascriptInterface   // 4.2以上版本添加该标签
        public void closeCallBack() {
            BaseH5Bean baseH5BeanBean = new BaseH5Bean();
            baseH5BeanBean.tag = "closeCallBack";
            Message message = new Message();
            // Every message uses this code. handler computes the same String hashCode to pick out
            // bridge messages, so the two must stay identical.
            message.what = "jsCallBack".hashCode();
            message.obj = baseH5BeanBean;
            handler.sendMessage(message);

        }

        @android.webkit.JavascriptInterface   // 4.2以上版本添加该标签
        public void setWebTitle(String title) {

            BaseH5Bean baseH5BeanBean = new BaseH5Bean();
            baseH5BeanBean.tag = "setWebTitle";
            baseH5BeanBean.title = title;
            Message message = new Message();
            message.what = "jsCallBack".hashCode();
            message.obj = baseH5BeanBean;
            handler.sendMessage(message);
        }

        @android.webkit.JavascriptInterface   // 4.2以上版本添加该标签
        public void showQuestion(String url) {
            BaseH5Bean baseH5BeanBean = new BaseH5Bean();
            baseH5BeanBean.tag = "showQuestion";
            baseH5BeanBean.url = url;
            Message message = new Message();
            message.what = "jsCallBack".hashCode();
            message.obj = baseH5BeanBean;
            handler.sendMessage(message);

        }

        @android.webkit.JavascriptInterface
        public void showRightText(String text, String url, int add_uid) {
            BaseH5Bean baseH5BeanBean = new BaseH5Bean();
            baseH5BeanBean.tag = "showRightText";
            baseH5BeanBean.url = url;
            baseH5BeanBean.rightString = text;
            baseH5BeanBean.add_uid = add_uid == 1;
            Message message = new Message();
            message.what = "jsCallBack".hashCode();
            message.obj = baseH5BeanBean;
            handler.sendMessage(message);

        }

        @android.webkit.JavascriptInterface
        public void goNextPage(String url) {
            BaseH5Bean baseH5BeanBean = new BaseH5Bean();
            baseH5BeanBean.tag = "goNextPage";
            baseH5BeanBean.url = url;
            Message message = new Message();
            message.what = "jsCallBack".hashCode();
            message.obj = baseH5BeanBean;
            handler.sendMessage(message);

        }

        @android.webkit.JavascriptInterface
        public void showIamge(String[] imgUrls, String imgPosition) {

            String result = "";
            for (int i = 0; i < imgUrls.length; i ++) {
                if (i == 0) {
                    result = imgUrls[i];
                } else {
                    result += "," + imgUrls[i];
                }
            }
            BaseH5Bean baseH5BeanBean = new BaseH5Bean();
            baseH5BeanBean.tag = "showIamge";
            baseH5BeanBean.imgUrls = result;
            if(!TextUtils.isEmpty(imgPosition))baseH5BeanBean.imgSelectIndex = Integer.parseInt(imgPosition);
            Message message = new Message();
            message.what = "jsCallBack".hashCode();
            message.obj = baseH5BeanBean;
            handler.sendMessage(message);
        }

        @android.webkit.JavascriptInterface
        public void pickImage() {
            BaseH5Bean baseH5BeanBean = new BaseH5Bean();
            baseH5BeanBean.tag = "pickImage";
            Message message = new Message();
            message.what = "jsCallBack".hashCode();
            message.obj = baseH5BeanBean;
            handler.sendMessage(message);
        }

        // 视频收藏
        @android.webkit.JavascriptInterface
        public void showCollection(String id, String title, String content, String imageUrl, String url, String type) {

            BaseH5Bean baseH5BeanBean = new BaseH5Bean();
            baseH5BeanBean.tag = "showcollection";
            baseH5BeanBean.collectionId = id;
            baseH5BeanBean.collectionTitlte = title;
            baseH5BeanBean.collectionContent = content;
            baseH5BeanBean.imageUrl = imageUrl;
            baseH5BeanBean.collectionUrl = url;
            baseH5BeanBean.collectionType = type;
            Message message = new Message();
            message.what = "jsCallBack".hashCode();
            message.obj = baseH5BeanBean;
            handler.sendMessage(message);
        }

        @android.webkit.JavascriptInterface
        public void fullScreen(boolean isFullScreen,String url) {

            BaseH5Bean baseH5BeanBean = new BaseH5Bean();
            baseH5BeanBean.url = url;
            baseH5BeanBean.tag = "fullscreen";
            Message message = new Message();
            message.what = "jsCallBack".hashCode();
            message.obj = baseH5BeanBean;
            handler.sendMessage(message);
        }

        @android.webkit.JavascriptInterface
        public void shareUrl(String url) {

            BaseH5Bean baseH5BeanBean = new BaseH5Bean();
            baseH5BeanBean.url = url;
            baseH5BeanBean.tag = "shareurl";
            Message message = new Message();
            message.what = "jsCallBack".hashCode();
            message.obj = baseH5BeanBean;
            handler.sendMessage(message);
        }
    }

    /**
     * Created with the activity, so it runs on the main thread that owns the activity's views.
     * Messages with any other what value, a null bean or an empty tag are consumed without action,
     * since the callback always returns true.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == "jsCallBack".hashCode()){
                final BaseH5Bean bean = (BaseH5Bean) msg.obj ;

                if(bean == null || TextUtils.isEmpty(bean.tag))return true;
                switch ((String) bean.tag){
                    case "closeCallBack":
                        finish();
                        break;
                    case "setWebTitle":
                        actviity.setTitleVal(bean.title);
                        break;
                    case "showQuestion":
                        // Shows the question button and points it at a new copy of this screen for
                        // bean.url. IS_FIRST is false there, so closing that copy does not end the
                        // process. A later message replaces the click listener.
                        actviity.showRightBtnQuestion();
                        right_btn_question.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, BaseH5Activity.class);
                                intent.putExtra(BaseH5Activity.BUNDLE_URL, bean.url);
                                intent.putExtra(BaseH5Activity.IS_FIRST, false);
                                mContext.startActivity(intent);
                            }
                        });
                        break;
                    case "showRightText":
                        // Like "showQuestion", but uses the second right button with the page's
                        // text and passes add_uid on to the new copy.
                        actviity.setRightBtn2Text(bean.rightString);
                        right2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, BaseH5Activity.class);
                                intent.putExtra(BaseH5Activity.BUNDLE_URL, bean.url);
                                intent.putExtra(BaseH5Activity.ADD_UID, bean.add_uid);
                                intent.putExtra(BaseH5Activity.IS_FIRST, false);
                                startActivity(intent);
                            }
                        });
                        break;
                    case "goNextPage":
                        // Opens the next page at once, again as a non-first instance.
                        Intent intent = new Intent(mContext, BaseH5Activity.class);
                        intent.putExtra(BaseH5Activity.BUNDLE_URL, bean.url);
                        intent.putExtra(BaseH5Activity.IS_FIRST, false);
                        mContext.startActivity(intent);

                        break;
                    case "showIamge":
                        // The viewer receives the comma-joined URL string from showIamge and the
                        // selected index.
                        Intent imageIntent = new Intent(mContext, ShowWebImageActivity.class);
                        imageIntent.putExtra("image_urls", bean.imgUrls);
                        imageIntent.putExtra("position", bean.imgSelectIndex);
                        startActivity(imageIntent);
                        break;
                    case "pickImage":
                        // Limits the picker to one photo with the camera allowed. The result comes
                        // back in onActivityResult under SELECT_PHOTO_RESUTL.
                        PhotoPickerIntent pickerIntent = new PhotoPickerIntent(mContext);
                        pickerIntent.setPhotoCount(1);
                        pickerIntent.setShowCamera(true);
                        startActivityForResult(pickerIntent, SELECT_PHOTO_RESUTL);
                        break ;
                    case "showcollection":
                        // Puts the video title in the bar and stores the id, title and url. The
                        // share and collect buttons are then shown, and checkCollect queries the
                        // server. The fields must be set before checkCollect because it sends
                        // collectionId.
                        setTitleVal(TextUtils.isEmpty(bean.collectionTitlte) ? "" : bean.collectionTitlte);

                        collectionId = bean.collectionId ;
                        vodeoTitle = bean.collectionTitlte ;
                        videoUrl = bean.collectionUrl ;

                        setRightBtnShare();
                        setRightBtnShouc();
                        checkCollect();
                        break;

                    case "shareurl":
                        // Stores the share address; an empty one is later replaced by the default
                        // in the share dialog.
                        videoShareUrl = bean.url ;
                        break ;

                    default:
                        break ;
                }
            }
            return true;
        }
    });


    /**
     * Whether the current video is collected, as last reported by the server. It picks which
     * request the collect button sends and starts out false.
     */
    private boolean isShouChang  = false ;

    @Override
    public void onClick(View view) {
        // The superclass handles the click first; the switch below reacts only to the share and
        // collect button ids.
        super.onClick(view);

        switch (view.getId()){
            case R.id.right_btn_share:

                new HybShareDialog(mContext,false) {
                    @Override
                    public ShareAction shareClickCallBack(boolean isShareVideo) {
                        // If the page title is empty, the share_title string is used, and an empty
                        // share address becomes the site's home URL. With isShareVideo true the
                        // shared title is the video title, otherwise the page title. The text is
                        // always the video title, and the thumbnail is the fixed logo image.
                        if (TextUtils.isEmpty(BaseH5Activity.this.title)) BaseH5Activity.this.title = mResources.getString(R.string.share_title);
                        if (TextUtils.isEmpty(videoShareUrl)) videoShareUrl = "http://www.doctorapp-com.example";
                        UMImage thumb = new UMImage(BaseH5Activity.this.mContext,
                                "http://img.doctorapp.example/doctor/logo/108.png");
                        ShareAction shareAction = new ShareAction((Activity) BaseH5Activity.this.mContext);
                        shareAction.withTargetUrl(videoShareUrl).withTitle(isShareVideo ? vodeoTitle : BaseH5Activity.this.title)
                                .withText(vodeoTitle).withMedia(thumb);
                        return shareAction;
                    }
                }.show();

                break ;
            case R.id.right_btn_shouc:

                // Sends the opposite of the current state, so each tap either removes or adds the
                // collection.
                if(isShouChang){
                    deleteCollect();
                }else {
                    voideCollect();
                }
                break ;


        }
    }


    /** 收藏视频 */
    public void voideCollect(){

        // Sends the token, video id, title and url. On success the flag is set and the icon
        // switched to selected, and the server's message is shown. A success response with
        // isSuccess false changes nothing.
        Map<String, String> map = new HashMap<>() ;
        map.put("access_token", PreferenceUtilsUserInfo.getString(mContext, "access_token", ""));
        map.put("obj_id", collectionId);
        map.put("title", vodeoTitle);
        map.put("url", videoUrl);

        Call<BaseResponse> requestCall = HttpService.getFollowConnent().postVideoCollect(HttpRetrofitUtil.setAppFlag(map));
        HttpRetrofitUtil.httpResponse(mContext, false, requestCall, BaseResponse.class,
                new RetrofItResponse() {
                    @Override
                    public void success(Object obj) {
                        BaseResponse response = (BaseResponse) obj;
                        if (response.isSuccess()) {
                            isShouChang = true ;
                            setRightBtnShoucImage(R.drawable.save_artical_icon_select);
                            ToastUtil.showToast(mContext, response.getMsg());
                        }
                    }

                    @Override
                    public void fail(String error, boolean flag) {
                        ToastUtil.showToast(mContext, error);
                        // A failure whose message equals "已收藏" still marks the video as collected.
                        // That keeps the icon in step with the server rather than leaving it
                        // unselected.
                        if(error.equals("已收藏")){
                            isShouChang = true ;
                            setRightBtnShoucImage(R.drawable.save_artical_icon_select);
                        }
                    }

                    @Override
                    public void beforeConnect(Object obj) {

                    }
                });
    }


    /** 是否收藏 */
    public void checkCollect(){
        // Asks the server for the current state of collectionId. A data value of "1" marks it
        // collected and "0" marks it not collected. Any other or empty value leaves isShouChang
        // and the icon as they were, and a failure only shows a toast.
        Map<String, String> map = new HashMap<>();
        map.put("access_token", PreferenceUtilsUserInfo.getString(mContext, "access_token", ""));
        map.put("obj_id", collectionId);
        map.put("type", "6");

        Call<VideoShouChang> requestCall = HttpService.getFollowConnent().postVideoCkCollect(HttpRetrofitUtil.setAppFlag(map));
        HttpRetrofitUtil.httpResponse(mContext, false, requestCall, VideoShouChang.class, new RetrofItResponse() {
            @Override
            public void success(Object obj) {
                VideoShouChang videoShouChang = (VideoShouChang) obj ;
                if(videoShouChang.isSuccess()){

                    if(!TextUtils.isEmpty(videoShouChang.data) && videoShouChang.data.equals("1")){
                        isShouChang = true ;
                        setRightBtnShoucImage(R.drawable.save_artical_icon_select);
                    }else if(!TextUtils.isEmpty(videoShouChang.data) && videoShouChang.data.equals("0")){
                        isShouChang = false ;
                        setRightBtnShoucImage(R.drawable.save_artical_icon_normal);
                    }
                }
            }

            @Override
            public void fail(String error, boolean flag) {
                ToastUtil.showToast(mContext, error);

            }

            @Override
            public void beforeConnect(Object obj) {

            }
        });


    }

    /** 取消收藏 */
    public void deleteCollect(){

        // Mirror of voideCollect. Only a successful response clears the flag and restores the
        // normal icon; a failure just shows the error.
        Map<String, String> map = new HashMap<>() ;
        map.put("access_token", PreferenceUtilsUserInfo.getString(mContext, "access_token", ""));
        map.put("obj_id", collectionId);
        map.put("type", "7");

        Call<BaseResponse> requestCall = HttpService.getFollowConnent().postVideoDeCollect(HttpRetrofitUtil.setAppFlag(map));
        HttpRetrofitUtil.httpResponse(mContext, false, requestCall, BaseResponse.class,
                new RetrofItResponse() {
                    @Override
                    public void success(Object obj) {
                        BaseResponse response = (BaseResponse) obj;
                        if (response.isSuccess()) {
                            isShouChang = false ;
                            setRightBtnShoucImage(R.drawable.save_artical_icon_normal);
                            ToastUtil.showToast(mContext, response.getMsg());

                        }
                    }

                    @Override
                    public void fail(String error, boolean flag) {
                        ToastUtil.showToast(mContext, error);

                    }

                    @Override
                    public void beforeConnect(Object obj) {
                    }
                });
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * When true, the next onResume calls the page's accountpay function once and clears the flag
     * so it does not run again.
     */
    private boolean ispay = false;
    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ispay) {
            ispay = false;
            pwv_WebView.loadUrl("javascript:accountpay()");
        }
        // Passes resume and pause on to the WebView and the analytics session. The null checks
        // cover calls that arrive before the views are bound.
        if (Build.VERSION.SDK_INT >= 11) {
            if(pwv_WebView != null) pwv_WebView.onResume();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (Build.VERSION.SDK_INT >= 11) {
            if(pwv_WebView != null) pwv_WebView.onPause();
        }
    }

    @Override
    protected void onEventComming(HaoEvent eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed first. For a first instance System.exit(0) then ends the
        // process, so super.onDestroy is reached only when isFirst is false.
        if (pwv_WebView != null) pwv_WebView.destroy();
        if (isFirst) System.exit(0);
        super.onDestroy();

    }
}
