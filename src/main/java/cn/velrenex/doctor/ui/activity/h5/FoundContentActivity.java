/*
 * Shows one article in an embedded WebView and lets the user favourite it, share it, open its PDF
 * attachment, or download the attachment by email. initViewsAndEvents copies the intent extras
 * into fields. When the notific flag is set it also fetches the url, title, image and attachment
 * by art_id through getNotificData. It then calls initView, which binds the views, configures the
 * WebView, loads the url and asks the server for the favourite state. The click handlers and
 * network callbacks share the fields url, contentName, imagurl, webUrlLoad, IS_SAVE and
 * loadSuccess, so later requests always use the latest server values. The activity also serves as
 * its own CordovaInterface: it hands out itself, a cached thread pool, and a record of the plugin
 * that last started an activity.
 */
package cn.velrenex.doctor.ui.activity.h5;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.FoundNoticResponse;
import cn.velrenex.doctor.model.SaveStatus;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.ui.activity.group.LoadListActivity;
import cn.velrenex.doctor.ui.activity.my.AuthActivity;
import cn.velrenex.doctor.ui.activity.my.CheckingActivity;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.dialog.HybShareDialog;

import com.artifex.mupdfdemo.PDFDownUtil;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

import retrofit2.Call;

import totem.net.BaseResponse;

/**
 * 查询详情的activity
 */
public class FoundContentActivity extends BaseTitleActivity implements CordovaInterface, View.OnClickListener {

    @Override
    protected void onEventComming(HaoEvent pEvent) {

    }

    /**
     * Cordova plugin messages are not handled here; every message gets a null reply.
     */
    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {

    }

    /**
     * Cordova plugins and the extra-reading code in initViewsAndEvents both reach this activity
     * through this method.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Override
    public void startActivityForResult(CordovaPlugin cordovaPlugin, Intent intent, int i) {
        // Remembers the requesting plugin in activityResultCallback, then launches through the
        // normal Activity path with the caller's request code unchanged.
        activityResultCallback = cordovaPlugin;
        super.startActivityForResult(intent, i);
    }

    /**
     * Set only by startActivityForResult; holds the plugin that most recently asked for an
     * activity result.
     */
    CordovaPlugin activityResultCallback;
    private WebView found_content;
    /**
     * Creates threads on demand and reuses idle ones; this single pool is what getThreadPool hands
     * to Cordova for the activity's lifetime.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    /**
     * When true, initView hides the favourite button and titles the header with contentName
     * instead of title.
     */
    private boolean gallery;
    private TextView down_load_text,open_pdf_text;
    private ImageView save_status;
    /**
     * Mirrors the server's favourite state and decides whether a tap on save_status removes or
     * adds the favourite; it changes only after a server reply confirms it.
     */
    private boolean IS_SAVE=false;
    /**
     * True when the page was opened from a notification, in which case url, title, image and
     * attachment are replaced by the server's answer for art_id.
     */
    private boolean notific=false;
    /**
     * webUrlLoad is the attachment address, taken from the art_attach extra or the notification
     * response; a non-empty value makes the look_original bar visible.
     */
    private String art_id, title, contentName, imagurl, webUrlLoad, access_token;
    /**
     * More than one attachment sends the download button to a list screen and hides the PDF
     * button; otherwise downloading goes through the email dialog.
     */
    private int attach_count;
    private String attach_type;
    private LinearLayout look_original;
    /**
     * Message codes understood by handler below.
     */
    private static final int SHOW_PROGRESS = 1;
    private static final int HIDE_PROGRESS = 2;

    private static final int OK = 0;

    /**
     * Email dialog from showMyDialog, kept in a field so that a successful sendEmail reply can
     * close it if it is still open.
     */
    private Dialog dialog;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_found_content;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        hideTitleLayout();
        // The token is read once here, so every later request from this page uses this copy.
        access_token= GlobalConstant.ACCESS_TOKEN;
        Bundle extras = getActivity().getIntent().getExtras();
        url = extras.getString("webUrl");
        contentName = extras.getString("contentName");
        title = extras.getString("title");
        art_id = extras.getString(ART_ID);
        gallery = extras.getBoolean("gallery");
        imagurl = extras.getString("imagurl");
        webUrlLoad = extras.getString("art_attach");
        notific=extras.getBoolean("notific");
        attach_count=extras.getInt("attach_count");
        attach_type=extras.getString("attach_type");

        // On the notification path the request is started before initView; its success callback
        // checks found_content for null before loading.
        if(notific){
            getNotificData();
        }
        Config.init(this);

        initView();
        // Only a successful share is reported, by posting share_type art_share to the server and
        // toasting any message it returns; errors and cancellations are ignored.
        mShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                //分享成功统计接口
                Map<String, String> params = new HashMap<>();
                params.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
                params.put("share_type", "art_share");
                Call<BaseResponse> call = HttpService.getDtrConnent().postTopicShare(HttpRetrofitUtil.setAppFlag(params));
                HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse<BaseResponse>() {


                    @Override
                    public void beforeConnect(BaseResponse data) {

                    }

                    @Override
                    public void fail(String errorMsg, boolean isNetError) {

                    }

                    @Override
                    public void success(BaseResponse data) {
                        BaseResponse baseResult = data;
                        // An empty message from the server produces no toast.
                        if (!TextUtils.isEmpty(baseResult.getMsg())) {
                            ToastUtil.showToast(mContext, baseResult.getMsg());

                        }

                    }


                });
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }
        };

    }

    /**
     * Posts art_id, or an empty string when it is missing, and on success overwrites url,
     * contentName, imagurl and webUrlLoad with the server's values. Those values are then what
     * share and email use. It also toggles look_original and loads the new url when both the
     * WebView and the url exist.
     */
    private void getNotificData() {
        Map<String, String> map = new HashMap<>();
        map.put("art_id", TextUtils.isEmpty(art_id) ? "":art_id );
        Call<FoundNoticResponse> call = HttpService.getHybsConnent().postFoundArtInfo(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, FoundNoticResponse.class, new RetrofItResponse<FoundNoticResponse>() {
            @Override
            public void beforeConnect(FoundNoticResponse data) {
            }

            @Override
            public void fail(String errorMsg, boolean isNetError) {
                ToastUtil.toast(mContext, errorMsg);
                // The no-network screen is shown only when the extras gave no url; if a url came
                // in the extras, that page stays on screen despite the failed lookup.
                if (TextUtils.isEmpty(url)) {
                    if (!isFinishing()) {
                        dismissDialog();
                    }
                    nonet_layout.setVisibility(View.VISIBLE);
                    found_content.setVisibility(View.GONE);
                }
            }

            @Override
            public void success(FoundNoticResponse data) {
                url=data.getUrl();
                contentName=data.getTitle();
                imagurl=data.getImg();
                webUrlLoad=data.getAttach();


                // Same rule as in initView: the attachment bar is visible only for a non-null,
                // non-empty attachment address.
                if (webUrlLoad!=null&& !webUrlLoad.equals("") ) {
                    look_original.setVisibility(View.VISIBLE);
                } else {
                    look_original.setVisibility(View.GONE);
                }

                if (found_content != null) {
                    if (url != null && !url.equals("")) {
                        found_content.loadUrl(url);
                    }

                }
            }
        });
    }


    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    /**
     * 检查收藏状态
     */
    private void examineSave() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("access_token", access_token);
        hashMap.put("art_id", art_id);
        Call<SaveStatus> call = HttpService.getFollowConnent().postCheckCollect(hashMap);
        HttpRetrofitUtil.httpResponse(mContext, false, call, SaveStatus.class, new RetrofItResponse<SaveStatus>() {
            @Override
            public void beforeConnect(SaveStatus data) {

            }

            @Override
            public void fail(String errorMsg, boolean isNetError) {

            }

            @Override
            public void success(SaveStatus data) {
                SaveStatus saveStatus = data;
                if (saveStatus != null) {
                    int ifSave = saveStatus.getData();
                    if (ifSave == 1) {
                        save_status.setBackgroundResource(R.drawable.save_artical_icon_select);
                        IS_SAVE = true;
                    } else if (ifSave == 0) {
                        save_status.setBackgroundResource(R.drawable.save_artical_icon_normal);
                        IS_SAVE = false;

                    }
                }
            }

        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        TextView header_text=(TextView)findViewById(R.id.tvTitle);
        // Falls back to the literal 详情 when no title was passed; gallery mode below replaces it
        // with contentName.
        header_text.setText(TextUtils.isEmpty(title)? "详情":title);
        nonet_layout = (LinearLayout) findViewById(R.id.nonet_layout);
        nonet_layout.setOnClickListener(this);
        found_content = (WebView) findViewById(R.id.found_content);
        save_status=(ImageView)findViewById(R.id.save_status);
        save_status.setOnClickListener(this);

        down_load_text = (TextView) findViewById(R.id.down_load_text);
        open_pdf_text=(TextView)findViewById(R.id.open_pdf_text);
        down_load_text.setOnClickListener(this);
        open_pdf_text.setOnClickListener(this);
        if (gallery) {
            save_status.setVisibility(View.GONE);
            header_text.setText(contentName);
        }
        // The button label carries the attachment type, so attach_type PDF gives 下载PDF, and a
        // missing type gives plain 下载.
        if (!TextUtils.isEmpty(attach_type)){
            down_load_text.setText("下载"+attach_type);
        }else {
            down_load_text.setText("下载");
        }

        look_original = (LinearLayout) findViewById(R.id.look_original);
        findViewById(R.id.shard_btn).setOnClickListener(this);
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // With an attachment and attach_count 3, the PDF button is hidden and the typed label
        // stays. With attach_count 0 or 1, the label is reset to plain 下载 and the PDF button is
        // shown.
        if (webUrlLoad!=null && !webUrlLoad.equals("")) {
            look_original.setVisibility(View.VISIBLE);
            if(attach_count>1){
                open_pdf_text.setVisibility(View.GONE);
            }else{
                down_load_text.setText("下载");
                open_pdf_text.setVisibility(View.VISIBLE);
            }
        } else {
            look_original.setVisibility(View.GONE);
        }
        // The progress dialog opens before the first load and is closed in onPageFinished, or in
        // the notification failure path when there is no url.
        showDialog();
        WebSettings webSettings = found_content.getSettings();

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        // File access, JavaScript and DOM storage are enabled so that pages relying on scripts and
        // local storage render inside the app.
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // loadSuccess is the link between these callbacks: onPageStarted raises it,
        // onReceivedError lowers it, and onPageFinished reads it to pick the page or the
        // no-network layout.
        found_content.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadSuccess = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // loadSuccess is set true when a page starts and cleared by onReceivedError, so
                // only a failed load shows the no-network layout.
                if(loadSuccess){
                    nonet_layout.setVisibility(View.GONE);
                    found_content.setVisibility(View.VISIBLE);
                }else{
                    nonet_layout.setVisibility(View.VISIBLE);
                    found_content.setVisibility(View.GONE);
                }

                if (!isFinishing()) {
                    dismissDialog();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadSuccess = false;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                                           SslError sslError) {
                // 证书无效时不继续加载
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps the WebView's default handling, so links open inside this same view.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // The handler runs this after initView returns and hides both the page and the error
        // layout until onPageFinished shows one of them again.
        handler.sendEmptyMessage(SHOW_PROGRESS);
        // With an empty url nothing loads here; on the notification path the page is loaded later
        // by getNotificData's success callback.
        if (url != null && !url.equals("")) {
            found_content.loadUrl(url);
        }

        // Runs even in gallery mode, where the favourite button is hidden.
        examineSave();
    }

    /**
     * Starts true so a page that finishes without any reported error is shown.
     */
    private boolean loadSuccess = true;

    private String url;

    /**
     * Retry entry point: it stores the url and clears any earlier failure before the new load. If
     * called before initView has bound the WebView, it only records the url.
     */
    public void loadUrl(String url) {
        this.url = url;
        loadSuccess = true;
        if (found_content != null) {
            handler.sendEmptyMessage(SHOW_PROGRESS);
            found_content.loadUrl(url);
        }

    }

    /**
     * Built with the default constructor, so messages run on the looper of the thread that creates
     * the activity, the main thread, after the current work finishes.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Both layouts are hidden so neither stale content nor an old error screen shows
                // while the dialog is up.
                case SHOW_PROGRESS:
                    nonet_layout.setVisibility(View.GONE);
                    found_content.setVisibility(View.GONE);
                    showDialog();
                    break;
                case HIDE_PROGRESS:
                    nonet_layout.setVisibility(View.GONE);
                    dismissDialog();
                    found_content.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {


    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }


    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    /**
     * onResume and onPause are paired calls that let the analytics SDK time how long this page is
     * in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    private LinearLayout nonet_layout;
    public static final String ART_ID = "art_id";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the no-network screen retries only when a url is known; otherwise the tap
            // does nothing.
            case R.id.nonet_layout:
                if (!TextUtils.isEmpty(url)) {
                    loadUrl(url);
                }
                break;
            case R.id.open_pdf_text:

                // Hands the attachment address as-is to PDFDownUtil for viewing.
                PDFDownUtil.openPdfView(this,webUrlLoad);
                break;
            case R.id.down_load_text:

                // The stored verification state decides the route: 1 continues the download, 0
                // opens AuthActivity, 2 opens CheckingActivity, and the default -1 or any other
                // value does nothing.
                int isVaild = PreferenceUtilsUserInfo.getInt(this, "isVaild", -1);
                if (isVaild == 1) {
                    // Several attachments open LoadListActivity keyed by art_id; a single
                    // attachment asks for an email address instead.
                    if(attach_count>1){
                        startActivity(new Intent(this, LoadListActivity.class).putExtra(ART_ID,art_id));
                    }else {
                        showMyDialog();
                    }

                } else if (isVaild == 0) {
                    startActivity(new Intent(getActivity(), AuthActivity.class));
                } else if (isVaild == 2) {
                    startActivity(new Intent(getActivity(), CheckingActivity.class));
                }
                break;
            case R.id.shard_btn:
                // The share content is assembled only when the user picks a platform in the
                // dialog, so it reflects the url and title at that moment.
                new HybShareDialog(mContext, false) {
                    @Override
                    public ShareAction shareClickCallBack(boolean isQZONEShare) {
                        String shareUrl;
                        // Without a page url, a fixed site address is shared instead.
                        if (TextUtils.isEmpty(url)) {
                            shareUrl = "http://www.app.example";
                        }else{
                            shareUrl = url;
                        }

                        // The query is appended unconditionally. With url U and stored user_id 42
                        // this gives U?showbar=1&pid=42; with no stored user_id, pid is empty.
                        shareUrl = shareUrl+"?showbar=1&pid="+PreferenceUtilsUserInfo.getString(mContext, "user_id", "");
                        //加载网络图片的
                        String imageUrl;
                        // Falls back to a fixed logo image when the article has no image.
                        if(TextUtils.isEmpty(imagurl)){
                            imageUrl="http://imgs.app.example/doctor/logo/108.png";
                        }else{
                            imageUrl =  imagurl;
                        }
                        UMImage thumb =new UMImage(context,  imageUrl);
                        ShareAction shareAction = null;
                        shareAction = new ShareAction((Activity) context);
                        // The Qzone share (isQZONEShare) gets the article name as its title, while
                        // other platforms get a fixed app title. The body text is always
                        // contentName, and mShareListener receives the result.
                        shareAction.withTargetUrl(shareUrl)
                                .withTitle(isQZONEShare?contentName:"医生助手-文章分享")
                                .withText(contentName )
                                .setCallback(mShareListener)
                                .withMedia(thumb);
                        return shareAction;
                    }
                }.show();
                break;
            case R.id.save_status:
                // The action is chosen from IS_SAVE, which only changes after the server confirms,
                // so quick repeated taps before a reply all send the same request.
                if(IS_SAVE){
                    collectArticle();
                }else{
                    collectSave();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 显示出自己自定义的对话框，此处设置为文章邮箱
     */
    private void showMyDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.edit_dialog_layout);
        SharedPreferences sp = getSharedPreferences("email", MODE_PRIVATE);

        String result = sp.getString("email_text", "");
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        final EditText editText = (EditText) dialog.findViewById(R.id.edit_text);
        final TextView ok_btn = (TextView) dialog.findViewById(R.id.ok_btn);
        // The watcher is attached before the saved address is filled in, so the prefill already
        // gives the OK button its active colour.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() > 0) {
                    ok_btn.setTextColor(0xff2dcbcc);
                } else {
                    ok_btn.setTextColor(0xffaaaaaa);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if (result != null) {
            editText.setText(result);
        }
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An address made only of spaces trims to empty and is treated as no input.
                if (!editText.getText().toString().trim().equals("")) {
                    sendEmail(editText.getText().toString().trim());
                    ToastUtil.toast(mContext, "发送中..");
                    dialog.dismiss();
                } else {
                    ToastUtil.toast(mContext, "请输入邮箱");
                }
            }
        });
        dialog.findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The dialog is centred, as tall as its content and fully opaque.
        dialogWindow.setGravity(Gravity.CENTER);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1f;

        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * 将文章发送到邮箱，并存储邮箱
     */
    private void sendEmail(String contactEmail) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", access_token);
        map.put("art_id", art_id);
        map.put("mail", contactEmail);
        if (contactEmail != null && !"".equals(contactEmail)) {
            SharedPreferences sp = getSharedPreferences("email", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("email_text", contactEmail);
            editor.apply();
            //提交数据存到xml文件
            editor.commit();
        }
        Call<BaseResponse> call = HttpService.getHybsConnent().postSendMail(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse<BaseResponse>() {
            @Override
            public void beforeConnect(BaseResponse data) {

            }

            @Override
            public void fail(String errorMsg, boolean isNetError) {
                ToastUtil.toast(FoundContentActivity.this, errorMsg);
            }

            @Override
            public void success(BaseResponse data) {
                BaseResponse baseResponse = data;
                if (baseResponse != null) {
                    if (baseResponse.getStatus() == 1) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastUtil.toast(FoundContentActivity.this, baseResponse.getMsg());
                    } else {
                        ToastUtil.toast(FoundContentActivity.this, baseResponse.getMsg());
                    }

                }
            }

        });
    }

    /**
     * 取消收藏文章
     */
    private void collectArticle() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("access_token", access_token);
        hashMap.put("art_id", art_id);

        Call<BaseResponse> call = HttpService.getFollowConnent().postDelCollect(hashMap);
        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse<BaseResponse>() {
            @Override
            public void beforeConnect(BaseResponse data) {

            }

            @Override
            public void fail(String errorMsg, boolean isNetError) {
                ToastUtil.showToast(mContext, errorMsg);
            }

            @Override
            public void success(BaseResponse data) {

                BaseResponse baseResult = data;
                if (baseResult != null) {
                    if (baseResult.getCode() == 1) {
                        IS_SAVE = false;
                        save_status.setBackgroundResource(R.drawable.save_artical_icon_normal);
                    }
                    ToastUtil.toast(mContext, baseResult.getMessage());

                }
            }

        });
    }


    /**
     * 收藏文章
     */
    private void collectSave() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("access_token", access_token);
        hashMap.put("art_id", art_id);

        Call<BaseResponse> call = HttpService.getFollowConnent().postCollect(hashMap);
        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse<BaseResponse>() {
            @Override
            public void beforeConnect(BaseResponse data) {

            }

            @Override
            public void fail(String errorMsg, boolean isNetError) {
                ToastUtil.showToast(mContext, errorMsg);
            }

            @Override
            public void success(BaseResponse data) {

                BaseResponse baseResult = data;
                if (baseResult != null) {
                    if (baseResult.getCode() == 1) {
                        IS_SAVE = true;
                        save_status.setBackgroundResource(R.drawable.save_artical_icon_select);
                    }

                    ToastUtil.toast(mContext, baseResult.getMessage());
                }
            }


        });

    }


    /**
     * Assigned in initViewsAndEvents after initView and read when the share dialog builds its
     * ShareAction.
     */
    private UMShareListener mShareListener;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
