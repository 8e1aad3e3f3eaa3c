/*
 * Shows a doctor's profile for identity verification, lets the user edit it and submits it to the
 * server. On start the form is filled first from locally saved preferences and then overwritten by
 * the server copy if that request succeeds. Clicks and sub-activity results update the on-screen
 * fields together with instance fields such as strong_point, selectpermit, hospital_id and
 * sexSelect, and many choices are saved to preferences at once. A licence photo goes through
 * capture or gallery, then decoding, then uploadImage and the upload callback, where temp decides
 * what the returned URL is used for. Submitting runs judgeInformation and then doIdentify, and
 * only a successful reply saves the whole profile and moves on to the main screen.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.DoctorInfoResponse;
import cn.velrenex.doctor.model.DoctorInfoBean;
import cn.velrenex.doctor.model.Hospital;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.ui.activity.other.LoginActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.BitmapUtil;
import cn.velrenex.doctor.util.DownloadPathUtil;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.aliyun.HybSendUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.imageview.GrImageView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;

import totem.content.Preferences;
import totem.net.BaseResponse;
import totem.util.LogUtils;

/**
 * 实名认证
 */
public class AuthActivity extends BaseTitleActivity {

    @Bind(R.id.auth_headimg)
    GrImageView auth_headimg; // 医生头像
    @Bind(R.id.phone_num)
    TextView phone_num; // 医生电话号
    @Bind(R.id.auth_edt_name)
    EditText auth_edt_name; // 医生姓名
    @Bind(R.id.head_gril)
    CircleImageView head_gril; // 性别背景。 女生
    @Bind(R.id.gou_gril)
    ImageView gou_gril; // 女生是否勾下。
    @Bind(R.id.head_man)
    CircleImageView head_man; // 性别背景。 男生
    @Bind(R.id.gou_man)
    ImageView gou_man;// 男生是否被勾选
    /**
     * Shows the job title; judgeInformation reads profession back from this text, so whatever it
     * displays is what gets submitted.
     */
    @Bind(R.id.auth_info)
    TextView auth_info;
    /**
     * The text here has '|' turned into ',' and a trailing comma dropped; submission sends the
     * unconverted strong_point, not this text.
     */
    @Bind(R.id.auth_edt_major)
    TextView auth_edt_major;// 擅长。 个人资料
    @Bind(R.id.auth_hospital)
    TextView auth_hospital;// 医院
    @Bind(R.id.auth_keshi)
    TextView auth_keshi;// 科室
    /**
     * Only its text or hint changes; the submit check looks at selectpermit, not at this view.
     */
    @Bind(R.id.doc_permit)
    TextView doc_permit; // 证件是否上传 。1. 未上传。2. 已上传
    @Bind(R.id.invite_per)
    EditText invite_per; // 推荐人姓名。用户手动输入
    /**
     * Not prefilled from preferences or the server; judgeInformation copies it into mobile for
     * submission.
     */
    @Bind(R.id.auth_edt_phone)
    EditText auth_edt_phone; // 备用手机号
    @Bind(R.id.auth_licimg)
    ImageView auth_licimg; // 行医执照。

    /**
     * Set by the title dialog, then overwritten from auth_info's text in judgeInformation.
     */
    private String profession;
    private String keshi;
    private String hospital;
    private String avatar;
    private String nickname;
    private String perurl;
    /**
     * Sent with the submission; set to "" when the hospital picker returns a typed name instead of
     * a hospital object.
     */
    private String hospital_id;
    private String mobile;
    private String invite_per_name;
    /**
     * Kept in raw form; only the displayed copy has its '|' separators replaced, and this raw
     * value is what gets submitted and saved as "info".
     */
    private String strong_point;
    private Hospital hos;
    /**
     * 1 means the avatar is being changed and 2 the licence; set before showDia and read again
     * when the picked image comes back.
     */
    private int flag;
    /**
     * Licence image URL that is submitted; empty means there is none, and it is required only when
     * no referrer name was entered.
     */
    private String selectpermit = "";
    private static final String IMAGE_SERVER_URL = "http://img.imagehost.example/";
    /**
     * Base URL for the fixed per-gender avatar images that doIdentify sends.
     */
    private static final String AUDIO_SERVER_URL = "http://media-bucket.storage.example/";
    /**
     * Holds the last decoded licence bitmap so that it can be recycled once a newer one is shown.
     */
    private Bitmap bm;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built in initViewsAndEvents and used for every avatar load.
     */
    private DisplayImageOptions mAvatarOpts;
    /* 用来标识请求照相功能的activity */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    /* 用来标识请求gallery的activity */
    private static final int PHOTO_REQUEST_GALLERY = 2;
    /* 用来标识请求裁剪图片后的activity */
    private static final int PHOTO_REQUEST_CUT = 3;
    /**
     * Request code for the hospital picker; the result carries either a Hospital object or a typed
     * name.
     */
    private static final int REQUESTCODE = 4;
    /**
     * Request code for the licence preview screen, which returns the chosen URL in "image_view".
     */
    private static final int PERMIT_RES = 5;
    /**
     * Request code for the strong-point editor, which returns the raw text in "strong_point".
     */
    private static final int STONG_POINT = 6;//强项

    /**
     * Request code for the department picker; its value is kept apart from the small codes above
     * so the switch in onActivityResult cannot confuse them.
     */
    private static final int REQUESTCODE_KESHI = 444;

    /**
     * REQUEST_EXTERNAL_STORAGE shares the value 1 with PHOTO_REQUEST_TAKEPHOTO, but permission
     * results and activity results come back through different callbacks, so the two never meet.
     */
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Checks only the write permission but asks for read and write together; the answer comes back
     * asynchronously, and this method does not wait for it.
     */
    public void verifyStoragePermissions(Activity activity) {
        try {
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            // Any failure is only printed, so the screen goes on setting itself up either way.
            e.printStackTrace();
        }
    }

    /**
     * The name is fixed when the activity is constructed, in the form IMG_yyyyMMdd_HHmmss.jpg
     * under external storage, and every camera capture in this instance writes to that same file.
     */
    private File tempFile = new File(Environment
            .getExternalStorageDirectory(), getPhotoFileName());

    private String[] professions;
    /**
     * 0 means no gender chosen yet, 1 male and 2 female; 0 blocks submission.
     */
    private int sexSelect = 0;
    /**
     * Gender as loaded from preferences or the server, applied through sexSelect(int) only when it
     * is nonzero.
     */
    private int sex;
    private Dialog dialog;
    /**
     * Set only by a successful avatar upload (temp 1), so that exactly one doIdentify follows; it
     * is reset right after.
     */
    private boolean isFinish = false;
    /**
     * Path of the JPEG written for the current upload; both upload callbacks delete it.
     */
    private String imageCachePath = "";//图片缓存本地路径

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_authentication;
    }


    /**
     * True when the extras say so; back then opens the login screen instead of just closing this
     * one.
     */
    private boolean isSplash;

    @Override
    protected void getBundleExtras(Bundle extras) {
        isSplash = extras.getBoolean("isSplash");
    }

    @Override
    protected void initViewsAndEvents() {
        // The permission request runs asynchronously, so the rest of the setup continues without
        // its answer.
        verifyStoragePermissions(AuthActivity.this);
        // The text watchers are attached before initDatas calls setText, so the prefill itself
        // saves nickname and referrer back to preferences with the same values.
        initViews();
        initDatas();
        setTitleVal("我的资料");
        mAvatarOpts = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar) // 设置图片下载期间显示的图片
                .showImageOnFail(R.drawable.avatar) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(90)) // 设置成圆角图片
                .bitmapConfig(Bitmap.Config.RGB_565).build(); // 设置图片的解码类型
        // Runs last, so a successful server reply overwrites the values initDatas put in from
        // preferences.
        loadData();
    }

    /**
     * Fetches the doctor's profile using the stored user id and access token and copies it into
     * the form; on status 1 it fills the fields, otherwise it shows the server's message.
     */
    private void loadData() {
        String id = PreferenceUtilsUserInfo.getString(mContext, "user_id", "");
        String token = PreferenceUtilsUserInfo.getString(AuthActivity.this, "access_token", "");
        Call<DoctorInfoResponse> call = HttpService.getCloudConnent().getDoctorInfo(id, token);
        HttpRetrofitUtil.httpResponse(mContext, false, call, DoctorInfoResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object o) {

            }

            @Override
            public void success(Object o) {
                dismissDialog();
                DoctorInfoResponse response = (DoctorInfoResponse) o;
                if (null != response && null != response.data) {
                    DoctorInfoBean data = response.data;
                    if (response.getStatus() == 1) {
                        avatar = data.image != null ? data.image : "";
                        perurl = data.permit_image != null ? data.permit_image : "";
                        // hospital_id comes from preferences, not from the response, so it stays
                        // matched with whatever was saved locally.
                        hospital_id = Preferences.getPreferences(mContext).getString("hospital_id", "");
                        sex = data.gender;

                        // A gender of 0 leaves the locally loaded selection as it is.
                        if (sex != 0) {
                            sexSelect(sex);
                        }
                        // An existing licence URL satisfies the licence check in judgeInformation
                        // without a new upload.
                        selectpermit = perurl;
                        auth_edt_name.setText(data.name);
                        auth_info.setText(data.job_title);
                        auth_hospital.setText(data.hospital_name);
                        auth_keshi.setText(data.depart);

                        if (!TextUtils.isEmpty(data.bref)) {
                            strong_point = data.bref;
                        } else {
                            strong_point = "";
                        }
                        // Display conversion, for example "a|b|" becomes "a,b," and then "a,b"; an
                        // empty value stays "" because endsWith fails on it.
                        String major = strong_point;

                        if (major != null && !"".equals(major)) {
                            major = BaseUtil.replace("|", ",", major);
                        }
                        if (major.endsWith(",")) { // 如果结尾还有逗号，就去掉。
                            major = major.substring(0, major.length() - 1);//去掉字符串结的逗号
                        }
                        auth_edt_major.setText(major);
                        if (!avatar.equals("")) {
                            imageLoader.displayImage(avatar, auth_headimg, mAvatarOpts);
                        }
                        if (!perurl.equals("")) {
                            doc_permit.setText("已上传");
                        } else {
                            doc_permit.setHint("未上传");
                        }

                    } else {
                        // Uses getMsg first and getMessage second; when both are empty an empty
                        // toast is shown.
                        String msg = "";
                        if (!TextUtils.isEmpty(response.getMsg())) {
                            msg = response.getMsg();
                        } else {
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                msg = response.getMessage();
                            }
                        }
                        showToast(msg);
                    }
                }
            }

            @Override
            public void fail(String error, boolean isNetworkError) {
                // On failure only the progress dialog closes, and the form keeps the values loaded
                // from preferences.
                dismissDialog();
            }
        });
    }

    /**
     * Fills the title choices and restores the form from preferences; the fifth title, index 4,
     * opens a free-text dialog instead of being used directly.
     */
    private void initDatas() {
        professions = new String[5];
        professions[0] = "主任医师";
        professions[1] = "副主任医师";
        professions[2] = "主治医师";
        professions[3] = "住院医师";
        professions[4] = "其他人员";

        avatar = Preferences.getPreferences(mContext).getString("avatar", "");

        perurl = Preferences.getPreferences(mContext).getString("permit", "");
        hospital_id = Preferences.getPreferences(mContext).getString("hospital_id", "");
        // A missing "sex" key gives 0, which leaves both gender marks unselected.
        sex = Preferences.getPreferences(mContext).getInt("sex", 0);

        if (sex != 0) {
            sexSelect(sex);
        }
        selectpermit = perurl;
        auth_edt_name.setText(Preferences.getPreferences(mContext).getString("nickname", ""));
        invite_per.setText(Preferences.getPreferences(mContext).getString("invite_per_name", ""));
        auth_info.setText(Preferences.getPreferences(mContext).getString("profession", ""));
        auth_hospital.setText(Preferences.getPreferences(mContext).getString("hospital", ""));
        auth_keshi.setText(Preferences.getPreferences(mContext).getString("keshi", ""));

        // The "info" value stored by PreferenceUtilsUserInfo is preferred, and the one in
        // Preferences is used only when the first is empty.
        if (!TextUtils.isEmpty(PreferenceUtilsUserInfo.getString(this, "info", ""))) {
            strong_point = PreferenceUtilsUserInfo.getString(this, "info", "");
        } else {
            strong_point = Preferences.getPreferences(mContext).getString("info", "");
        }

        String major = strong_point;
        if (major != null && !"".equals(major)) {
            major = BaseUtil.replace("|", ",", major);
        }
        if (major.endsWith(",")) { // 如果结尾还有逗号，就去掉。
            major = major.substring(0, major.length() - 1);//去掉字符串结的逗号
        }
        auth_edt_major.setText(major);
        if (!avatar.equals("")) {
            imageLoader.displayImage(avatar, auth_headimg, mAvatarOpts);
        }
        if (!perurl.equals("")) {
            doc_permit.setText("已上传");
        } else {
            doc_permit.setHint("未上传");
        }
        //初始化手机号的显示方式
        phone_num.setText(setPhone(PreferenceUtilsUserInfo.getString(this, "username", "")));
    }

    /**
     * 初始化相关内容
     */
    private void initViews() {
        // The null checks keep setup from failing when the layout has no such view.
        if (auth_edt_name != null) {
            auth_edt_name.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit is saved at once, so a typed name survives leaving the screen
                    // without submitting.
                    Preferences.getPreferences(AuthActivity.this.mContext).putString("nickname", s.toString());
                }
            });
        }

        if (invite_per != null) {
            invite_per.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    Preferences.getPreferences(AuthActivity.this.mContext).putString("invite_per_name", s.toString());
                }
            });
        }
    }

    /**
     * In splash mode back opens login and finishes; the key still falls through to super in every
     * case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isSplash) {
                isSplash = false;
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * One handler for every clickable view bound by the view binder, chosen by view id.
     */
    @Override
    @OnClick({R.id.left_btn, R.id.man, R.id.gril, R.id.ok_tijiao, R.id.auth_head_rlayout, R.id.auth_hospital_rl,
            R.id.auth_keshi_rl, R.id.auth_license_rlayout, R.id.auth_profession_rl, R.id.strong_point})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_btn: // 点击返回键。
                if (isSplash) {
                    isSplash = false;
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.man: // 选中男生头像
                sexSelect(1);
                break;
            case R.id.gril: // 选中女生头像
                sexSelect(2);
                break;
            case R.id.ok_tijiao: // 点击提交
                // judgeInformation also copies the form into the members that doIdentify sends, so
                // it must run before doIdentify.
                if (!judgeInformation()) {
                    showToast("请输入完整的信息");
                    return;
                }
                // The progress dialog is closed by doIdentify's success or fail callback.
                showDialog();
                doIdentify();
                break;
            case R.id.auth_head_rlayout://点击头像
                // flag must be set before showDia so the image result knows it is for the avatar.
                flag = 1;
                showDia();

                break;
            case R.id.auth_hospital_rl:
                Intent select_hospital = new Intent(this, ProvinceChooseActivity.class);
                startActivityForResult(select_hospital, REQUESTCODE);
                break;
            case R.id.auth_keshi_rl:
                Intent select_keshi = new Intent(this, KeshiChooseActivity.class);
                startActivityForResult(select_keshi, REQUESTCODE_KESHI);
                break;
            case R.id.auth_license_rlayout:
                // If a licence URL already exists the preview screen opens; otherwise the user
                // picks a new photo with flag 2.
                if (perurl != null && !"".equals(perurl)) {
                    Intent permit = new Intent(AuthActivity.this, PhotoPermitActivity.class);
                    permit.putExtra("image_view", perurl);
                    startActivityForResult(permit, PERMIT_RES);
                } else {
                    flag = 2;
                    showDia();
                }
                break;
            case R.id.auth_profession_rl:
                new AlertDialog.Builder(this).setTitle("请选择职称").setItems(professions,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Index 4 is the last item; it opens the free-text dialog instead
                                // of setting profession directly.
                                if (which == 4) {
                                    showQita();
                                } else {
                                    profession = professions[which];
                                    auth_info.setText(profession);
                                    Preferences.getPreferences(mContext).putString("profession", profession);
                                }
                            }
                        }).show();
                break;
            case R.id.strong_point:
                Intent intent = new Intent(this, StrongPointActivity.class);
                // The current raw value is passed only when it is non-empty, so the editor starts
                // blank otherwise.
                if (null != strong_point && !"".equals(strong_point)) {
                    intent.putExtra("strong_point", strong_point);
                }
                startActivityForResult(intent, STONG_POINT);
                break;
        }
    }

    /**
     * 职称选择对话框
     */
    private void showQita() {
        dialog = new Dialog(this);
        //去掉标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.qita_dialog);

        auth_info.setText(profession);
        Preferences.getPreferences(mContext).putString("profession", profession);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        final EditText edit_text = (EditText) dialog.findViewById(R.id.edit_qita);

        final ImageView student_img = (ImageView) dialog.findViewById(R.id.student_img);
        final ImageView shixi_img = (ImageView) dialog.findViewById(R.id.shixi_img);

        // Each preset choice marks its own icon, clears the other, saves profession and closes the
        // dialog.
        dialog.findViewById(R.id.student_doc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                student_img.setBackgroundResource(R.drawable.ico_chose_two);
                shixi_img.setBackgroundResource(R.drawable.ico_chose_one);
                profession = "医学生";
                auth_info.setText("医学生");
                Preferences.getPreferences(mContext).putString("profession", profession);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.shixi_doc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shixi_img.setBackgroundResource(R.drawable.ico_chose_two);
                student_img.setBackgroundResource(R.drawable.ico_chose_one);
                profession = "实习医生";
                auth_info.setText("实习医生");
                Preferences.getPreferences(mContext).putString("profession", profession);
                dialog.dismiss();
            }
        });

        // Typing clears both preset marks, so the dialog never shows a preset and custom text as
        // chosen together.
        edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                shixi_img.setBackgroundResource(R.drawable.ico_chose_one);
                student_img.setBackgroundResource(R.drawable.ico_chose_one);
            }
        });

        // Only non-empty text is accepted; empty text shows a prompt and keeps the dialog open.
        dialog.findViewById(R.id.ok_quta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String edit_content = edit_text.getText().toString();

                if (!TextUtils.isEmpty(edit_content)) {
                    profession = edit_content;
                    auth_info.setText(profession);
                    Preferences.getPreferences(mContext).putString("profession", profession);
                    dialog.dismiss();
                } else {
                    ToastUtil.toast(AuthActivity.this, "请输入内容");
                }
            }
        });
        window.setGravity(Gravity.CENTER);

        // The dialog wraps its content height and keeps full opacity, centred by the gravity set
        // above.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f;
        window.setAttributes(lp);

        dialog.show();
    }

    /**
     * 对性别进行选择 sexSelect ==1 ==> 男
     *
     * @param n
     */
    private void sexSelect(int n) {
        // n == 1 selects male; any other value, including 2, takes the female branch. The chosen
        // tick scales and fades in from 0 to 1 over 300 ms, and the choice is saved to preferences
        // at once.
        if (n == 1) {
            sexSelect = n;
            head_man.setBackgroundResource(R.drawable.head_color_man);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(gou_man, "scaleX", 0, 1),
                    ObjectAnimator.ofFloat(gou_man, "scaleY", 0, 1),
                    ObjectAnimator.ofFloat(gou_man, "alpha", 0, 1)
            );
            set.setDuration(300);
            set.setStartDelay(0);
            set.start();
            set.setInterpolator(new OvershootInterpolator(1.0f));
            gou_man.setVisibility(View.VISIBLE);
            head_gril.setBackgroundResource(R.drawable.head_gray_gril);
            gou_gril.setVisibility(View.GONE);
            Preferences.getPreferences(mContext).putInt("sex", sexSelect);
        } else {
            sexSelect = n;
            head_gril.setBackgroundResource(R.drawable.head_color_gril);
            AnimatorSet set = new AnimatorSet();

            set.playTogether(ObjectAnimator.ofFloat(gou_gril, "scaleX", 0, 1),
                    ObjectAnimator.ofFloat(gou_gril, "scaleY", 0, 1),
                    ObjectAnimator.ofFloat(gou_gril, "alpha", 0, 1)
            );
            set.setDuration(300);
            set.setStartDelay(0);
            set.start();
            set.setInterpolator(new OvershootInterpolator(1.0f));
            gou_gril.setVisibility(View.VISIBLE);
            head_man.setBackgroundResource(R.drawable.head_gray_man);
            gou_man.setVisibility(View.GONE);
            Preferences.getPreferences(mContext).putInt("sex", sexSelect);
        }
    }

    /**
     * Validates, then uploads the bitmap shown in auth_headimg with temp 1; the upload success
     * sets isFinish, which leads to doIdentify. The progress dialog opens before validation, and
     * judgeInformation closes it again when a check fails.
     */
    public void finishClick(View arg0) {
        showDialog();
        if (!judgeInformation()) {
            Toast.makeText(mContext, "请输入完整的信息", Toast.LENGTH_SHORT).show();
            return;
        }
        LogUtils.v("uploadimage", "uploadimag");
        temp = 1;
        uploadImage(auth_headimg);
    }

    /**
     * Copies the form into members and requires name, strong point, hospital, department, title
     * and gender. The licence (selectpermit) is also required only when the referrer field is
     * empty: with referrer "" and no licence it returns false, while with a referrer name it can
     * pass without one.
     */
    private Boolean judgeInformation() {
        LogUtils.v("jude", "judge");
        nickname = auth_edt_name.getText().toString().trim();
        mobile = auth_edt_phone.getText().toString().trim();
        hospital = auth_hospital.getText().toString().trim();
        keshi = auth_keshi.getText().toString().trim();
        profession = auth_info.getText().toString().trim();

        invite_per_name = invite_per.getText().toString().trim();


        if ("".equals(invite_per_name)) {
            if (nickname.equals("") || strong_point.equals("") || hospital.equals("")
                    || keshi.equals("") || profession.equals("")
                    || selectpermit.equals("") || sexSelect == 0) {
                dismissDialog();
                return false;
            }
        } else {
            if (nickname.equals("") || strong_point.equals("") || hospital.equals("")
                    || keshi.equals("") || profession.equals("") || sexSelect == 0) {
                dismissDialog();
                return false;
            }
        }
        return true;

    }

    /**
     * 1 for an avatar upload and 2 for a licence upload; sendSuccess switches on it to decide what
     * the returned URL is for.
     */
    private int temp;

    /**
     * Builds the submission form from the members filled by judgeInformation, with the access
     * token and user id from preferences, and posts it; the success callback decides whether
     * anything is saved.
     */
    public void doIdentify() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("access_token", PreferenceUtilsUserInfo.getString(this, "access_token", ""));
        map.put("name", nickname);
        map.put("job_title", profession);
        map.put("hospital_name", hospital);
        map.put("hospital_id", hospital_id);
        map.put("bref", strong_point);
        map.put("depart", keshi);
        map.put("mobile", mobile);
        map.put("invitee", invite_per_name);
        map.put("is_identify", "2");
        map.put("gender", sexSelect + "");

        // For sexSelect 1 or 2 the avatar sent is a fixed per-gender image under AUDIO_SERVER_URL,
        // which replaces any earlier avatar value.
        if (sexSelect == 1) {
            avatar = AUDIO_SERVER_URL + "doctor/" + "doct_man.jpg";
        } else if (sexSelect == 2) {
            avatar = AUDIO_SERVER_URL + "doctor/" + "doct_girl.jpg";
        }

        map.put("image", avatar);
        map.put("permit_image", selectpermit);
        map.put("id", PreferenceUtilsUserInfo.getString(this, "user_id", ""));

        Call<BaseResponse> call = HttpService.getCloudConnent().postIdentify(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object o) {

            }

            @Override
            public void success(Object o) {
                dismissDialog();
                BaseResponse r = (BaseResponse) o;
                // All profile fields are saved locally only once the server accepts the
                // submission.
                if (r.isSuccess()) {
                    Preferences.getPreferences(mContext).putString("nickname", nickname);
                    Preferences.getPreferences(mContext).putString("profession", profession);
                    // The title is also saved under a second key, "my_profession".
                    Preferences.getPreferences(mContext).putString("my_profession", profession);
                    Preferences.getPreferences(mContext).putString("hospital", hospital);
                    Preferences.getPreferences(mContext).putString("hospital_id", hospital_id);
                    Preferences.getPreferences(mContext).putString("keshi", keshi);
                    Preferences.getPreferences(mContext).putString("info", strong_point);
                    Preferences.getPreferences(mContext).putString("avatar", avatar);
                    Preferences.getPreferences(mContext).putInt("sex", sexSelect);
                    Preferences.getPreferences(mContext).putString("permit", selectpermit);
                    Preferences.getPreferences(mContext).putString("invite_per_name", invite_per_name);
                    PreferenceUtilsUserInfo.putInt(AuthActivity.this, "isVaild", 2);
                    PreferenceUtilsUserInfo.putString(AuthActivity.this, "name", nickname);
                    PreferenceUtilsUserInfo.putString(AuthActivity.this, "avatar", avatar);

                    new AlertDialog.Builder(AuthActivity.this).setTitle("提示").setMessage("您的认证已提交，请等待验证！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Waits 500 ms on a new thread, then finishes this screen and opens
                            // the main screen.
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    try {
                                        Thread.sleep(500);
                                        finish();
                                        startActivity(new Intent(mContext, MainActivity.class));
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();

                        }
                    }).show();
                } else {
                    // Shows getMsg, or else getMessage; if both are empty nothing is shown.
                    if (r != null) {
                        if (null!=r.getMsg()&&!"".equals(r.getMsg())){
                            ToastUtil.toast(mContext, r.getMsg());
                        }else if (null!=r.getMessage()&&!"".equals(r.getMessage())){
                            ToastUtil.toast(mContext, r.getMessage());
                        }

                    }
                }
            }

            @Override
            public void fail(String error, boolean isNetworkError) {
                dismissDialog();
                // Any failure shows the same generic failure string resource.
                showToast(R.string.loadonfailure);
            }

        });
    }

    /**
     * 图片上传到阿里云服务器的回调。上传失败，直接提示用户检查网络连接。
     */
    HybSendUtil.SendPicCallBack aliSendUtil = new HybSendUtil.SendPicCallBack() {

        // Deletes the cached JPEG first in every case. temp 1 stores the URL as avatar and
        // triggers one submission; temp 2 opens the licence preview with the URL and saves it as
        // "permit".
        @Override
        public void sendSuccess(String url) {
            new File(imageCachePath).delete();
            dismissDialog();
            LogUtils.i("succ", "success");
            switch (temp) {
                case 1:
                    avatar = url;
                    isFinish = true;
                    break;
                case 2:
                    Intent permit = new Intent(AuthActivity.this, PhotoPermitActivity.class);
                    permit.putExtra("image_view", url);
                    // The preview's result comes back as PERMIT_RES, which is where selectpermit
                    // finally gets set.
                    startActivityForResult(permit, PERMIT_RES);
                    //保存行医执照
                    Preferences.getPreferences(mContext).putString("permit", url);
                    break;
            }

            // isFinish is set only by the temp 1 case, so a licence upload never submits the form.
            if (isFinish) {
                doIdentify();
                isFinish = false;
            }
        }

        @Override
        public void onFail(String errorMessage) {
            new File(imageCachePath).delete();
            dismissDialog();
            // The failure toast is posted to the UI thread, so this callback may arrive on another
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.toast(mContext, "图片上传失败,请检查您的网络连接");
                }
            });
        }
    };

    /**
     * Casts the view's drawable to BitmapDrawable, so the view must hold a bitmap. It saves the
     * bitmap to a UUID-named JPEG in the app's picture folder and uploads it only if that file
     * exists, with aliSendUtil as the callback.
     */
    public void uploadImage(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();

        String mPicName = UUID.randomUUID().toString();

        imageCachePath = DownloadPathUtil.SDCARD_VELRENEX_PIC_DIR + mPicName + ".jpg";
        File cacheFile = new File(imageCachePath);
        BitmapUtil.saveBitmapToFile(bitmap, cacheFile);
        if (cacheFile.exists()) {
            try {
                HybSendUtil.getInstance(mContext).uploadFile(cacheFile, ".jpg", aliSendUtil);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 选择图库或拍照 对话框
     */
    private void showDia() {
        // The dialog title follows flag: 1 for the avatar, 2 for the licence, and empty otherwise.
        String msg = "";
        if (flag == 1) {
            msg = "头像设置";
        } else if (flag == 2) {
            msg = "行医执照";
        }
        new AlertDialog.Builder(this).setTitle(msg).setPositiveButton("拍照", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intentFromCapture = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full image into tempFile, so onActivityResult reads that
                // file and not the result intent.
                intentFromCapture
                        .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                startActivityForResult(intentFromCapture,
                        PHOTO_REQUEST_TAKEPHOTO);
            }
        }).setNegativeButton("相册", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
                // 设置文件类型
                intentFromGallery.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intentFromGallery,
                        PHOTO_REQUEST_GALLERY);
            }
        }).show();
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    private void startPhotoZoom(Uri uri, int size) {
        // Asks for a square crop of size by size pixels, for example 200 gives 200x200, with the
        // bitmap returned in the "data" extra. Request code 3 is PHOTO_REQUEST_CUT, which
        // setPicToView handles.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX,aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, 3);
    }

    /**
     * 读取行医执照图片，显示后上传
     */
    private void getLoacalBitmapByAssets(Uri selectedImage) {
        // Uses the full image for the licence. The old bitmap is recycled only after the new one
        // is decoded and shown.
        getContentResolver();

        try {
            // A null decode returns at once, with no upload and no change to the view.
            Bitmap loaded = BaseUtil.dealimageAuth(mContext, selectedImage);
            if (null == loaded) {
                return;
            }
            auth_licimg.setImageBitmap(loaded);
            // 如果bm不为空
            if (bm != null) {
                // 回收并且置为null
                if (!bm.isRecycled()) {
                    bm.recycle();
                    bm = null;
                }
            }
            bm = loaded;

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Upload runs only when the new image decoded and is shown in auth_licimg.
        showDialog();
        // temp must be 2 before uploading so that sendSuccess opens the licence preview.
        temp = 2;
        uploadImage(auth_licimg);
    }

    /**
     * 将进行剪裁后的图片显示到UI界面上
     */
    private void setPicToView(Intent picdata) {
        // Reads the cropped bitmap from the "data" extra; flag 1 only shows the new avatar and
        // does not upload it.
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            Bitmap photo = bundle.getParcelable("data");
            switch (flag) {
                case 1:
                    auth_headimg.setImageBitmap(photo);
                    break;
                case 2:
                    auth_licimg.setImageBitmap(photo);
                    temp = 2;
                    uploadImage(auth_licimg);
                    break;
            }
        }
    }

    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is a literal, so the name comes out as IMG_ followed by the date, an
        // underscore and the time.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 接收调用照相机后的照片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent picdata) {
        // Dispatches each returned result by request code; most branches update both the member
        // field and the view.
        switch (requestCode) {
            // This runs only when the camera returned a photo, and then reads tempFile.
            case PHOTO_REQUEST_TAKEPHOTO:
                if (resultCode != RESULT_OK) {
                    break;
                }
                if (flag == 2) {
                    getLoacalBitmapByAssets(Uri.fromFile(tempFile));

                } else {
                    startPhotoZoom(Uri.fromFile(tempFile), 200);
                }
                break;

            case PHOTO_REQUEST_GALLERY:
                // Unlike the camera branch, the gallery branch checks only for returned data, not
                // for resultCode.
                if (picdata != null) {
                    if (flag == 2) {
                        getLoacalBitmapByAssets(picdata.getData());
                    } else {
                        startPhotoZoom(picdata.getData(), 200);
                    }
                }
                break;

            case PHOTO_REQUEST_CUT:
                if (picdata != null)
                    setPicToView(picdata);
                break;

            case REQUESTCODE:
                LogUtils.i("data", (picdata == null) + "");

                // A Hospital object sets id and name and saves both; otherwise the typed name is
                // used with hospital_id cleared, and neither is saved to preferences.
                if (resultCode == RESULT_OK) {
                    if (null != picdata && null != picdata.getSerializableExtra("hospital")) {
                        hos = (Hospital) picdata.getSerializableExtra("hospital");
                        LogUtils.i("hos", hos.toString());
                        hospital_id = hos.getHospital_id();
                        hospital = hos.getHospital_name();
                        auth_hospital.setText(hos.getHospital_name());
                        LogUtils.i("hospital", hos.getHospital_name());
                        Preferences.getPreferences(mContext).putString("hospital", hospital);
                        Preferences.getPreferences(mContext).putString("hospital_id", hospital_id);
                    } else {
                        hospital_id = "";
                        hospital = picdata.getStringExtra("user_hospital");
                        auth_hospital.setText(hospital);
                    }
                }
                break;

            case PERMIT_RES:
                if (null != picdata) {
                    // There is no resultCode check, so any returned "image_view" replaces
                    // selectpermit.
                    selectpermit = picdata.getStringExtra("image_view");
                    if (!"".equals(selectpermit)) {
                        doc_permit.setText("已上传");
                        perurl = selectpermit;
                    }

                }
                break;

            case REQUESTCODE_KESHI:
                if (resultCode == RESULT_OK) {
                    if (null != picdata) {
                        // The department is shown and kept for submission but not saved to
                        // preferences here.
                        keshi = picdata.getStringExtra("user_keshi");
                        auth_keshi.setText(keshi);
                    }
                }
                break;

            case STONG_POINT:

                if (null != picdata) {
                    String point = picdata.getStringExtra("strong_point");
                    // For example "x|y|" is shown as "x,y", while the raw "x|y|" is stored and
                    // saved as "info".
                    if (!"".equals(point)) {
                        String major = point;
                        if (major != null && !"".equals(major)) {
                            major = BaseUtil.replace("|", ",", major);
                        }
                        if (major.endsWith(",")) { // 如果结尾还有逗号，就去掉。
                            major = major.substring(0, major.length() - 1);//去掉字符串结的逗号
                        }

                        auth_edt_major.setText(major);
                        strong_point = point;
                        Preferences.getPreferences(mContext).putString("info", strong_point);
                    }
                }

                break;
        }

        // super runs after every branch, including unhandled request codes.
        super.onActivityResult(requestCode, resultCode, picdata);
    }

    /**
     * 把手机号的前三位与后四位显示出来，中间的以****代替
     */
    private String setPhone(String phon_num) {
        String phones = "";
        for (int i = 0; i < phon_num.length(); i++) {
            if (i >= 3 && i <= 6) {
                phones += "*";
            } else {
                phones += phon_num.charAt(i);
            }
        }
        return phones;
    }

    /**
     * This and the overrides below tell the base activity to skip status-bar translucency, custom
     * transitions, the event bus and a loading view.
     */
    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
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
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Left empty because isBindEventBusHere returns false.
     */
    @Override
    protected void onEventComming(HaoEvent event) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the analytics session resume; it is paired with the pause call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
