/*
 * Shows the signed-in doctor's own profile page. On each resume it fills the header from the
 * stored user, then asks the server for the certificate, the unread notification count and the
 * latest app version. As each reply arrives it updates the counters, avatar, title badge,
 * chat-room row, unread badge and update marker. The fields user, cert and notificationNnm carry
 * state between these callbacks, the click handler and the profile editor. Clicks open other
 * screens, mostly behind a UserUtil check, and each click is reported to Umeng analytics; an
 * event-bus message for chat type 3 recomputes the unread badge.
 */
package cn.velrenex.doctor.ui.fragment.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.CertificateResponse;
import cn.velrenex.doctor.http.NotificationResponse;
import cn.velrenex.doctor.http.UpdateResponse;
import cn.velrenex.doctor.model.Certificate;
import cn.velrenex.doctor.model.Notification;
import cn.velrenex.doctor.model.PatientInfo;
import cn.velrenex.doctor.model.UpdateData;
import cn.velrenex.doctor.model.User;
import cn.velrenex.doctor.ui.activity.my.AuthActivity;
import cn.velrenex.doctor.ui.activity.my.CounselActivity;
import cn.velrenex.doctor.ui.activity.my.FriendListActivity;
import cn.velrenex.doctor.ui.activity.my.MineAccountActivity;
import cn.velrenex.doctor.ui.activity.my.MineNotificationActivity;
import cn.velrenex.doctor.ui.activity.my.MineThemeActivity;
import cn.velrenex.doctor.ui.activity.my.MyChatRoomActivity;
import cn.velrenex.doctor.ui.activity.my.QuickMarkActivity;
import cn.velrenex.doctor.ui.activity.my.ServiceSettingActivity;
import cn.velrenex.doctor.ui.activity.my.SettingActivity;
import cn.velrenex.doctor.ui.activity.my.UpdateMyInfoActivity;
import cn.velrenex.doctor.ui.fragment.base.BaseHaoFragment;
import cn.velrenex.doctor.util.AliyunSendData;
import cn.velrenex.doctor.util.AnimUtil;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.UserUtil;
import cn.velrenex.doctor.util.chat.LetterChatUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.dialog.DefaultDialog;
import cn.velrenex.doctor.widget.dialog.HybShareDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import renmetia.ChatDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import totem.content.Preferences;
import totem.util.FileUtils;

public class MineFragment extends BaseHaoFragment implements View.OnClickListener {
    private User user;//我的账号

    private DisplayImageOptions mAvatarOpts;
    private ImageView avatarView;
    private ImageView update_new_image;
    private TextView nicknameView;
    private TextView certTitleView;
    private TextView majorView;
    private TextView red_nocifi;
    private ImageView mien_hlpe_phone;
    private ImageView mine_v;
    private RelativeLayout ll_followUp;
    private RelativeLayout ll_counsel;
    private RelativeLayout rl_chat_room;
    private View v_line_chat_room;
    private ScrollView sv_main;
    private String uid = "";
    /**
     * Last notification count from the server, kept so that setLetterRed(0) can rebuild the badge
     * total without a new value.
     */
    private int notificationNnm = 0;
    /**
     * Latest certificate from the server; stays null until a certificate reply with a non-null
     * body is handled.
     */
    private Certificate cert;
    private TextView rebBubble;
    private UpdateData updateData;
    private UpdateResponse response;
    private List<PatientInfo> followRequestData;

    private TextView huati_count;//话题数
    private TextView guanzhu_count;//关注数
    private TextView fans_count;//粉丝数

    /**
     * Built in initViewsAndEvents and attached to every share action, so sharing before that call
     * would pass a null callback.
     */
    private UMShareListener mShareListener;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_mine;
    }

    /**
     * Returning true makes the base class deliver bus events to onEventComming.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // Avatars show the default drawable while loading and on failure, and are cached in memory
        // and on disk. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, and the corners
        // are rounded with a radius of 55.
        mAvatarOpts = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar)
                .showImageOnFail(R.drawable.avatar)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(55))
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Only a successful share gives feedback; errors and cancels are silently ignored.
        mShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                showToast("分享成功");
            }
            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        };

        // Views must be bound here, because onResume and the network callbacks write to these
        // fields directly.
        initView();
    }

    public void initView() {
        // getView() is non-null only after the fragment's view exists, so this must run from view
        // setup and not earlier.
        View view = getView();
        TextView title = view.findViewById(R.id.tvTitle);
        red_nocifi = view.findViewById(R.id.red_nocifi);
        huati_count = view.findViewById(R.id.huati_count);
        guanzhu_count = view.findViewById(R.id.guanzhu_count);
        fans_count = view.findViewById(R.id.fans_count);
        sv_main = view.findViewById(R.id.sv_main);
        title.setText("个人");
        ll_followUp = view.findViewById(R.id.followUpClick);
        ll_counsel = view.findViewById(R.id.counselClick);

        rl_chat_room = view.findViewById(R.id.show_chatroom);
        rl_chat_room.setOnClickListener(this);
        v_line_chat_room = view.findViewById(R.id.line_chatroom);

        update_new_image = view.findViewById(R.id.update_new_image);
        // All these views route to onClick, which picks its branch by view id.
        view.findViewById(R.id.service_setting).setOnClickListener(this);
        view.findViewById(R.id.have_deposit).setOnClickListener(this);
        view.findViewById(R.id.setting).setOnClickListener(this);
        view.findViewById(R.id.edit).setOnClickListener(this);
        view.findViewById(R.id.erweima).setOnClickListener(this);//医生二维码
        view.findViewById(R.id.mine_theme).setOnClickListener(this);
        view.findViewById(R.id.rightBtn).setOnClickListener(this);
        view.findViewById(R.id.guanzhu).setOnClickListener(this);
        view.findViewById(R.id.fans).setOnClickListener(this);
        view.findViewById(R.id.prove_layout).setOnClickListener(this);
        view.findViewById(R.id.yaoqing_docter).setOnClickListener(this);
        view.findViewById(R.id.mien_hlpe_phone).setOnClickListener(this);
        // The same view gets its listener above; the field is kept so onResume and onClick can run
        // the scale animation on it.
        mien_hlpe_phone = view.findViewById(R.id.mien_hlpe_phone);
        ll_followUp.setOnClickListener(this);
        ll_counsel.setOnClickListener(this);

        certTitleView = view.findViewById(R.id.cert_title);
        nicknameView = view.findViewById(R.id.name);
        majorView = view.findViewById(R.id.major);
        avatarView = view.findViewById(R.id.avatar);
        mine_v = view.findViewById(R.id.mine_v);
        rebBubble = view.findViewById(R.id.red_bubble);
    }

    /**
     * Reloads the stored user on each resume, so edits saved by other screens show without a
     * server call.
     */
    public void initData() {
        user = PreferenceUtilsUserInfo.getUserPreference(getActivity());
        showUser();
    }

    public <T extends Parcelable> T readParcelable(String filePath, Class<T> clazz) {
        return FileUtils.readParcelable(getActivity(), filePath, clazz);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        // Order matters here: the stored user is shown first, and the certificate reply, which
        // arrives later, can overwrite the name, hospital and avatar with server values.
        super.onResume();
        MobclickAgent.onPageStart("MineFragment"); // 统计页面
        loadCertifate();
        initData();
        checkUpdate();
        loadConsultingCount();
        // Guards against onResume running before initView has bound the button.
        if (mien_hlpe_phone != null) {
            AnimUtil.scaleAnim(mien_hlpe_phone);
        }
    }

    /**
     * A positive count replaces the stored notification count, while zero or less keeps the
     * previous one. The badge shows that count plus the letter count from LetterChatUtil. For
     * example, a stored 5 plus 120 letters gives 125, which is shown as "99+"; 0 plus 0 hides the
     * badge.
     */
    public void setLetterRed(int count) {
        if (count > 0) {
            notificationNnm = count;
        }

        int allcont = notificationNnm + LetterChatUtil.getLetterRedNum(mContext);
        if (allcont > 0) {
            red_nocifi.setVisibility(View.VISIBLE);

            if (allcont > 99) {
                red_nocifi.setText("99+");
            } else {
                red_nocifi.setText(allcont + "");
            }

        } else {
            red_nocifi.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing unless a user is stored and has an avatar, so a user without an avatar leaves
     * the name and hospital fields unchanged too.
     */
    private void showUser() {
        if (user != null
                && user.getAvatar() != null) {
            Log.v("avatar", user.getAvatar());
            nicknameView.setText(user.getName());
            ImageLoader.getInstance().displayImage(user.getAvatar(),
                    avatarView, mAvatarOpts);
            // The hospital comes from the "hospital" preference, not from the user object, and
            // defaults to an empty string.
            certTitleView.setText(Preferences.getPreferences(mContext).getString("hospital", ""));
        }
    }

    /**
     * Server certificate values override what showUser set from the stored user.
     */
    private void showCertificate() {
        if (cert != null) {
            nicknameView.setText(cert.getNickname());
            majorView.setText(cert.getProfession());
            certTitleView.setText(cert.getHospital());
            // The mark is shown only for the two senior titles listed; any other profession,
            // including null, hides it.
            if ("主任医师".equals(cert.getProfession()) || "副主任医师".equals(cert.getProfession())) {
                mine_v.setVisibility(View.VISIBLE);
            } else {
                mine_v.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Filled with a "type" entry only by some branches; the map is still sent to analytics for
        // every click, empty for the rest.
        HashMap<String, String> map = new HashMap<String, String>();
        switch (v.getId()) {
            case R.id.guanzhu:// 关注列表
                // The boolean from the UserUtil check gates the launch; passing null as the target
                // class lets this branch build its own intent with extras.
                if (UserUtil.stIsVaildActivity(mContext, null)) {
                    Intent follow = new Intent(mContext, FriendListActivity.class);
                    // Flag 0 asks the friend list for followed users; the fans branch below uses 1
                    // with the same user_id extra.
                    follow.putExtra("friendlist_from_flag", 0);
                    follow.putExtra("user_id", uid);
                    startActivity(follow);
                }
                break;
            case R.id.mine_theme:
                UserUtil.stIsVaildActivity(mContext, MineThemeActivity.class);
                break;
            case R.id.show_chatroom:
                startActivity(new Intent(mContext, MyChatRoomActivity.class));
                break;
            case R.id.mien_hlpe_phone: // 拨打个人客服
                AnimUtil.scaleAnim(mien_hlpe_phone);
                bodaPhone();
                break;
            case R.id.followUpClick:// 我的随访
                break;
            case R.id.counselClick:// 我的咨询
                UserUtil.stIsVaildActivity(mContext, CounselActivity.class);
                break;
            case R.id.have_deposit:// 我的账户
                map.put("type", "我的账户");
                UserUtil.stIsVaildActivity(mContext, MineAccountActivity.class);
                break;
            case R.id.edit:// 编辑
                if (UserUtil.stIsVaildActivity(mContext, null)) {
                    editProfile();
                }
                break;
            case R.id.setting:// 设置
                map.put("type", "设置");
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.service_setting:// 服务设置
                map.put("type", "服务设置");
                // These two rows use the stricter limits check instead of the plain validity check
                // used elsewhere.
                UserUtil.stIsVaildLimitsActivity(mContext, ServiceSettingActivity.class);
                break;
            case R.id.erweima:
                map.put("type", "邀请患者");
                UserUtil.stIsVaildLimitsActivity(mContext, QuickMarkActivity.class);
                break;
            case R.id.fans:
                if (UserUtil.stIsVaildActivity(mContext, null)) {
                    Intent fans = new Intent(mContext, FriendListActivity.class);
                    fans.putExtra("friendlist_from_flag", 1);
                    fans.putExtra("user_id", uid);
                    startActivity(fans);
                }
                break;
            case R.id.rightBtn:// 通知界面
                UserUtil.stIsVaildActivity(mContext, MineNotificationActivity.class);
                break;
            case R.id.prove_layout:// 认证信息
                map.put("type", "认证信息");
                // Asks for confirmation because changing certification needs a new review; only OK
                // opens AuthActivity, and both buttons dismiss the dialog.
                DefaultDialog rDialog = new DefaultDialog(mContext) {
                    @Override
                    public void okClickCallBack() {
                        MineFragment.this.startActivity(new Intent(MineFragment.this.getActivity(), AuthActivity.class));
                        dismiss();
                    }

                    @Override
                    public void cancleClickCallBack() {
                        dismiss();
                    }
                };
                rDialog.setTitle("修改认证信息需要重新审核,您确认修改吗?");
                rDialog.show();
                break;
            case R.id.yaoqing_docter:// 邀请医生
                map.put("type", "邀请医生");
                if (UserUtil.stIsVaildActivity(mContext, null)) {

                    shardSUM();
                }
                break;
            default:
                break;
        }
        // Runs after the switch for every id, including the default branch.
        MobclickAgent.onEvent(mContext, "self_buttons", map);
    }

    private void bodaPhone() {
        BaseUtil.callPhone(mContext);
    }

    HybShareDialog shareDialog;

    /**
     * With imagurl empty, the share thumbnail always falls back to the fixed logo address.
     */
    String imagurl = "";
    String contentName = "好孕帮---专注服务生殖医学专科医生的移动工具，致力于提高诊疗效率与科研价值的挖掘，助您行医更轻松！";
    String title = "我正在使用一款不错的软件,推荐你也试试";
    String url = "http://velrenex.com.cn/doctor.html";

    private void shardSUM() {
        shareDialog = new HybShareDialog(mContext, false) {
            @Override
            public ShareAction shareClickCallBack(boolean isCollect) {
                // Builds the shared link from the base url, using a fallback when it is empty, and
                // the stored user_id. For example, with user_id "42" it becomes base +
                // "?showbar=1&pid=42"; with no stored id the pid is empty.
                String finalUrl = (TextUtils.isEmpty(MineFragment.this.url) ? "http://www.velrenex.net" : MineFragment.this.url)
                        + "?showbar=1&pid=" + PreferenceUtilsUserInfo.getString(MineFragment.this.mContext, "user_id", "");
                UMImage thumb = new UMImage(context, TextUtils.isEmpty(MineFragment.this.imagurl) ? "http://hyb-imgs.oss-cn-beijing.aliyuncs.com/doctor/logo/108.png" : MineFragment.this.imagurl);

                ShareAction action = new ShareAction(MineFragment.this.mContext);
                action.withTargetUrl(finalUrl)
                        .withTitle(MineFragment.this.title)
                        .withText(MineFragment.this.contentName)
                        .setCallback(MineFragment.this.mShareListener)
                        .withMedia(thumb);

                return action;
            }
        }.setOnCollectClickListener(new HybShareDialog.OnCollectClickListener() {
            @Override
            public void onDeleteClick(int id) {

            }

            @Override
            public void onJingClick(int id) {

            }

            @Override
            public void onSaveClick(int id) {

            }

            @Override
            public void onSmsClick() {

                // The empty "smsto:" address lets the user pick recipients; the body is the title
                // followed directly by the url, without a separator.
                Uri smsToUri = Uri.parse("smsto:");
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                intent.putExtra("sms_body", title + url);
                startActivity(intent);
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
            }
        });
        // The SMS option has to be enabled before show(), otherwise onSmsClick is never reachable
        // from the dialog.
        shareDialog.showSMS(true);
        shareDialog.show();
    }

    public void editProfile() {
        if (user != null) {
            // Scrolls back to the top before leaving, so the page opens at its header on return.
            sv_main.fullScroll(ScrollView.FOCUS_UP);
            Intent intent = new Intent(getActivity(), UpdateMyInfoActivity.class);
            intent.putExtra("user", user);
            // cert is whatever the latest certificate reply stored, or null if none has arrived
            // yet.
            intent.putExtra("certificate", cert);
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MineFragment");
    }

    @Override
    protected void onEventComming(HaoEvent event) {
        // Only chat_detail events for chat type 3 refresh the badge; null data and other types are
        // ignored.
        if (event.getEventType().equals("chat_detail")) {
            ChatDetail chatDetail = (ChatDetail) event.getData();
            if (chatDetail == null) return;
            if (chatDetail.getChat_type() != 3) {
                return;
            }
            // Passing 0 keeps the stored notification count and re-reads the letter count, so only
            // the letter part of the total changes.
            setLetterRed(0);
        }
    }

    /**
     * The same handling runs in both success and beforeConnect. It updates the counters, avatar
     * and chat-room row from the certificate, saves the profession and avatar to preferences, and
     * shows any server message as a toast.
     */
    private void loadCertifate() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", GlobalConstant.ACCESS_TOKEN);
        Call<CertificateResponse> call = HttpService.getDtrConnent().postInfonew(HttpRetrofitUtil.setAppFlag(map));
        HttpRetrofitUtil.httpResponse(mContext, true, call, CertificateResponse.class, new RetrofItResponse() {
            @Override
            public void success(Object result) {
                final CertificateResponse response = (CertificateResponse) result;

                if (response != null && response.isSuccess()) {
                    cert = response.getCertificate();
                    if (cert == null) {
                        return;
                    }

                    // Empty counts leave the previous text in place instead of blanking the
                    // counter.
                    if (!TextUtils.isEmpty(cert.getTopic_count())) {
                        huati_count.setText(cert.getTopic_count());
                    }
                    if (!TextUtils.isEmpty(cert.getConcern_count())) {
                        guanzhu_count.setText(cert.getConcern_count());
                    }
                    if (!TextUtils.isEmpty(cert.getFans_count())) {
                        fans_count.setText(cert.getFans_count());
                    }
                    if (!TextUtils.isEmpty(cert.getAvatar())) {
                        ImageLoader.getInstance().displayImage(cert.getAvatar(), avatarView,mAvatarOpts);
                    }
                    // Any value other than 1 hides both the chat-room row and its divider line.
                    rl_chat_room.setVisibility(cert.getShow_chatroom() == 1 ? View.VISIBLE : View.GONE);
                    v_line_chat_room.setVisibility(cert.getShow_chatroom() == 1 ? View.VISIBLE : View.GONE);

                    if (!TextUtils.isEmpty(cert.getProfession())) {
                        Preferences.getPreferences(mContext).putString("my_profession", cert.getProfession());
                    }
                    // Stores the avatar even when it is empty, so the saved value always follows
                    // the latest certificate.
                    PreferenceUtilsUserInfo.putString(mContext,"avatar",cert.getAvatar());
                    showCertificate();
                } else if (response != null && response.getMessage() != null
                        && !TextUtils.isEmpty(response.getMessage())) {
                    if (getActivity() != null) {
                        ToastUtil.toast(getActivity(), response.getMessage());
                    }
                }
                // A second showCertificate runs only while the fragment is attached; with a null
                // cert it changes nothing.
                if (isAdded()) {
                    showCertificate();
                }
            }

            @Override
            public void beforeConnect(Object result) {
                // Same steps as success, so whichever callback fires updates the page in the same
                // way.
                final CertificateResponse response = (CertificateResponse) result;
                if (response != null && response.isSuccess()) {
                    cert = response.getCertificate();
                    if (cert == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(cert.getTopic_count())) {
                        huati_count.setText(cert.getTopic_count());
                    }
                    if (!TextUtils.isEmpty(cert.getConcern_count())) {
                        guanzhu_count.setText(cert.getConcern_count());
                    }
                    if (!TextUtils.isEmpty(cert.getFans_count())) {
                        fans_count.setText(cert.getFans_count());
                    }

                    if (!TextUtils.isEmpty(cert.getAvatar())) {
                        ImageLoader.getInstance().displayImage(cert.getAvatar(), avatarView, mAvatarOpts);
                    }
                    rl_chat_room.setVisibility(cert.getShow_chatroom() == 1 ? View.VISIBLE : View.GONE);
                    v_line_chat_room.setVisibility(cert.getShow_chatroom() == 1 ? View.VISIBLE : View.GONE);
                    if (!TextUtils.isEmpty(cert.getProfession())) {
                        Preferences.getPreferences(mContext).putString("my_profession", cert.getProfession());
                    }
                    PreferenceUtilsUserInfo.putString(mContext,"avatar",cert.getAvatar());

                    showCertificate();
                } else if (response != null && response.getMessage() != null
                        && !TextUtils.isEmpty(response.getMessage())) {
                    if (getActivity() != null) {
                        ToastUtil.toast(getActivity(), response.getMessage());
                    }
                }
                if (isAdded()) {
                    showCertificate();
                }
            }

            @Override
            public void fail(String message, boolean isConnection) {

            }
        });
    }

    /**
     * Fetches the server notification count and always ends in setLetterRed(0), so the badge is
     * recomputed even when the reply is empty.
     */
    private void loadConsultingCount() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        Call<NotificationResponse> call = HttpService.getDtrConnent().postMsgCountnew(HttpRetrofitUtil.setAppFlag(map));
        HttpRetrofitUtil.httpResponse(mContext, false, call, NotificationResponse.class, new RetrofItResponse() {
            @Override
            public void success(Object result) {
                final NotificationResponse response = (NotificationResponse) result;
                if (response != null) {
                    Notification data = response.getData();
                    if (data != null) {
                        // The count is stored first because setLetterRed(0) does not overwrite it.
                        notificationNnm = data.getCount();
                        setLetterRed(0);
                    } else {
                        setLetterRed(0);
                    }
                } else {
                    setLetterRed(0);
                }
            }

            @Override
            public void beforeConnect(Object result) {

            }

            @Override
            public void fail(String message, boolean isConnection) {
                // The badge is redrawn before the count is zeroed, so this draw still includes the
                // old count.
                setLetterRed(0);
                notificationNnm = 0;
            }
        });
    }

    /**
     * Hides the update marker first so that a marker from an earlier resume never outlives a newer
     * check that finds no update.
     */
    private void checkUpdate() {
        update_new_image.setVisibility(View.GONE);
        HashMap<String, String> map = new HashMap<String, String>();
        Call<UpdateResponse> call = HttpService.getFollowConnent().postCheckUpdateVersion(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, UpdateResponse.class, new RetrofItResponse() {
            @Override
            public void success(Object result) {
                response = (UpdateResponse) result;
                // Needs a successful reply with at least one entry; only the first entry's version
                // is compared with the installed app.
                if (response != null && response.isSuccess(mContext)
                        && response.getData() != null && !response.getData().isEmpty()) {
                    updateData = (UpdateData) response.getData().get(0);
                    if (updateData != null) {
                        String version = updateData.getVersion();
                        if (version != null) {
                            // The marker turns visible only when
                            // AliyunSendData.ActivityUtil.isNeedUpdate returns true for that
                            // version; failures leave it hidden.
                            if (AliyunSendData.ActivityUtil.isNeedUpdate(mContext, version)) {
                                update_new_image.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void beforeConnect(Object result) {

            }

            @Override
            public void fail(String message, boolean isConnection) {

            }
        });
    }
}
