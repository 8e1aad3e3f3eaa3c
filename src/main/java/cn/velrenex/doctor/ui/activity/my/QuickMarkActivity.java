/*
 * Shows the doctor's invitation card with its QR code and lets the doctor share it through social
 * platforms or text an invitation to a patient's phone. initViewsAndEvents looks up the views,
 * sends the certificate request and builds the share listener. The request's success stores the
 * Certificate and calls initDatas, which fills the card and derives the share link, avatar, title
 * and text from the saved User. The share dialog's callback reads those fields only when the
 * doctor taps a platform, so a tap before the request returns uses the fallback link and image.
 * The SMS path opens a phone-number dialog held in dialog, and sendToMsg closes it once the server
 * confirms.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.CertificateResponse;
import cn.velrenex.doctor.model.Certificate;
import cn.velrenex.doctor.model.User;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.dialog.HybShareDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import retrofit2.Call;

import totem.net.BaseResponse;

/**
 * 邀请患者二维码
 */
public class QuickMarkActivity extends BaseTitleActivity implements View.OnClickListener {
    private TextView tv_name;
    private TextView tv_hos_pro;
    private TextView card_name;
    private TextView card_doctor;
    private TextView card_hospital;
    private TextView docter_id;
    private CircleImageView iv_avatar;
    /**
     * Universal Image Loader singleton; loads both the QR image and the avatar asynchronously into
     * their views.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Null until getInfomation succeeds; initDatas reads it without a check, so initDatas must
     * only run from that success path.
     */
    private Certificate certificate;
    private ImageView iv_quickma;
    /**
     * Points at this activity; assigned in initViewsAndEvents and used by the network callbacks
     * for toasts and as the context of the shared image.
     */
    private QuickMarkActivity context;
    /**
     * Phone-number input dialog created by sendMsg; sendToMsg's success path dismisses it.
     */
    private Dialog dialog;

    @Override
    protected void getBundleExtras(Bundle extras) {


    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_quickmark;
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
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {

        // Views are looked up before the request is sent, since its success path writes into them
        // through initDatas.
        initViews();
        getInfomation();
        context = this;
        // Attached to every ShareAction built in shardDilog; only a completed share gives
        // feedback, while errors and cancels are silent.
        mShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                showToast("分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {


            }
        };
    }

    private void initViews() {
        setTitleVal("邀请患者");
        // onClick treats right_btn2 exactly like the bottom share button, so both open the same
        // share dialog.
        setRightBtn2Text("分享");
        tv_name = (TextView) findViewById(R.id.add_follow_up_name);
        tv_hos_pro = (TextView) findViewById(R.id.add_follow_up_hospital_pro);
        iv_avatar = (CircleImageView) findViewById(R.id.add_follow_up_avatar);
        iv_quickma = (ImageView) findViewById(R.id.quickmark_ma);
        card_name = (TextView) findViewById(R.id.card_name);
        card_doctor = (TextView) findViewById(R.id.card_doctor);
        card_hospital = (TextView) findViewById(R.id.card_hospital);
        docter_id = (TextView) findViewById(R.id.docter_id);
        // Only the bottom button is registered here; the other ids handled in onClick rely on
        // listeners set elsewhere.
        findViewById(R.id.shart_buttom).setOnClickListener(this);
    }

    /**
     * 获取医生名片
     */
    public void getInfomation() {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", GlobalConstant.ACCESS_TOKEN);
        Call<CertificateResponse> call = HttpService.getFollowConnent().postFollowQr(map);
        // The callback replies through fail or success; fail shows the server message, success
        // stores the certificate and fills the card.
        HttpRetrofitUtil.httpResponse(mContext, false, call, CertificateResponse.class, new RetrofItResponse() {


            @Override
            public void fail(String msg, boolean isNoData) {
                ToastUtil.showToast(context, msg);
            }

            @Override
            public void success(Object response) {
                // The response is cast and used without a status check, and initDatas then fills
                // the header, the card and the sharing fields.
                CertificateResponse baseResponse=(CertificateResponse)response;
                certificate = baseResponse.getCertificate();
                initDatas();
            }

            @Override
            public void beforeConnect(Object connectServicestatusCode) {

            }
        });
    }


    private String urlheader;
    private String contenttilte;
    private String contentName;
    private String url;//分享连接地址
    /**
     * Fills the header and card from the certificate and prepares the sharing fields from the
     * saved user; for a user named A the short title becomes "Hi,我是A医生".
     */
    private void initDatas() {
        User use = PreferenceUtilsUserInfo.getUserPreference(this);
        // Name and profession are joined with two spaces on one line, for example name A with
        // profession P shows "A  P".
        tv_name.setText(certificate.getName() + "  " + certificate.getProfession());
        tv_hos_pro.setText(certificate.getHospital());
        // The QR number gets a "编号: " prefix, and the QR picture itself is loaded from qr_url.
        docter_id.setText("编号: " + certificate.getQr_code());
        imageLoader.displayImage(certificate.getQr_url(), iv_quickma);
        imageLoader.displayImage(use.getAvatar(), iv_avatar);

        if (use != null) {
            card_name.setText(certificate.getName());
            card_doctor.setText(certificate.getProfession());
            card_hospital.setText(certificate.getHospital());

        }
        // The user id becomes the last path segment of the share link; shardDilog later appends
        // the showbar and pid query.
        url = "http://d.share.example:3008/api/follow/user/share/" + use.getUser_id();
        urlheader = use.getAvatar();
        // contentName is always the share text and also the title when sharing to WeChat;
        // contenttilte is the shorter title used for other platforms.
        contentName = "Hi,我是" + use.getName() + "医生，请绑定我的悦康主页";
        contenttilte = "Hi,我是" + use.getName() + "医生";
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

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

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.left_btn:
                finish();
                break;
            case R.id.right_btn2:
                shardDilog();
                break;
            case R.id.shart_buttom:
                shardDilog();
                break;
        }
    }

    HybShareDialog shareDialog;
    /**
     * Builds a new HybShareDialog on each call and keeps it in shareDialog so the SMS callback can
     * dismiss it; the ShareAction is built anew on each platform tap.
     */
    private void shardDilog() {
        shareDialog = new HybShareDialog(mContext, false) {

            @Override
            public ShareAction shareClickCallBack(boolean shareToWx) {
                // An empty url means initDatas has not run yet, so a fixed site link is shared
                // instead.
                String shardUrl = TextUtils.isEmpty(url) ? "http://www.share.example" : url;
                // pid comes from the saved user_id preference and defaults to an empty string,
                // giving "pid=" with no value.
                shardUrl += "?showbar=1&pid=" + PreferenceUtilsUserInfo.getString(QuickMarkActivity.this.mContext, "user_id","");
                // An empty avatar falls back to a fixed logo image.
                UMImage image = new UMImage(QuickMarkActivity.this.context, TextUtils.isEmpty(urlheader) ? "http://img.share.example/doctor/logo/108.png" : urlheader);//网络图片
                // ShareAction is built on an Activity, so mContext is cast to one.
                ShareAction action = new ShareAction((Activity) QuickMarkActivity.this.mContext);
                // shareToWx picks the longer contentName as title; the text is contentName in both
                // cases.
                action.withTargetUrl(shardUrl).withTitle(shareToWx ? contentName : contenttilte).withText(contentName).setCallback(mShareListener).withMedia(image);

                return action;
            }
        }.setOnCollectClickListener(new HybShareDialog.OnCollectClickListener() {
            @Override
            public void onSaveClick(int index) {

            }

            @Override
            public void onJingClick(int index) {

            }

            // Opens the phone-number dialog first, then closes the share dialog so only the input
            // dialog remains.
            @Override
            public void onSmsClick() {
                sendMsg();
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
            }

            @Override
            public void onDeleteClick(int index) {

            }


        });
        shareDialog.showSMS(true);
        shareDialog.show();

    }

    private UMShareListener mShareListener;
    private void sendMsg() {

        // Builds a title-less dialog from the shared edit layout and relabels it as a phone-number
        // prompt with a send button.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.edit_dialog_layout);

        final Window window = dialog.getWindow();

        WindowManager.LayoutParams attributes = window.getAttributes();

        final EditText edit_text = (EditText) dialog.findViewById(R.id.edit_text);
        TextView edit_title = (TextView) dialog.findViewById(R.id.edit_title);
        TextView ok_btn = (TextView) dialog.findViewById(R.id.ok_btn);
        edit_title.setText("请输入对方手机号");
        ok_btn.setText("发送");
        edit_text.setHint("手机号");
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Whitespace-only or empty input shows a toast instead of sending; the number's
                // format is not checked here.
                if (!edit_text.getText().toString().trim().equals("")) {
                    sendToMsg(edit_text.getText().toString().trim());
                } else {
                    ToastUtil.toast(context, "手机号");
                }
            }
        });

        dialog.findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The attributes read earlier are changed here and written back before showing: centered,
        // content height and fully opaque.
        window.setGravity(Gravity.CENTER);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.alpha = 1f;
        window.setAttributes(attributes);
        dialog.show();
    }

    /**
     * Posts the token and mobile number; the input dialog closes only when the server answers with
     * success and code 1.
     */
    public void sendToMsg(String mobile) {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", GlobalConstant.ACCESS_TOKEN);
        map.put("mobile", mobile);
        Call<BaseResponse> call = HttpService.getFollowConnent().postSendSms(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {


            @Override
            public void fail(String msg, boolean isNoData) {
                ToastUtil.showToast(context, msg);
            }

            @Override
            public void beforeConnect(Object connectServicestatusCode) {
                // beforeConnect calls the inherited dismissDialog and shows the load-failure
                // string.
                dismissDialog();
                showToast(R.string.loadonfailure);

            }

            @Override
            public void success(Object response) {
                BaseResponse baseResponse = (BaseResponse) response;
                // A successful response whose code is not 1 shows nothing and leaves the input
                // dialog open; an unsuccessful one shows the server message.
                if (baseResponse.isSuccess(context)) {
                    if (baseResponse.getCode() == 1) {

                        ToastUtil.toast(QuickMarkActivity.this, "发送成功");
                        dialog.dismiss();
                    }
                } else {
                    ToastUtil.toast(QuickMarkActivity.this, baseResponse.getMessage());
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
