/*
 * Lets a signed-in doctor view and edit their profile: nickname, hospital, specialty, background,
 * findings, mail and postal address, plus an avatar picked from the camera or gallery and cropped
 * to a square. Fields are filled from the Certificate passed in the Intent, and values are stored
 * in PreferenceUtilsUserInfo. Saving runs saveClick, then judgeInformation, then uploadImage; the
 * avatar callback then calls upLoadNewInformation, which posts the form and, on success, writes
 * the new values to preferences and closes the screen. Sub-screens for hospital, specialty and
 * image capture return through onActivityResult, which updates the matching fields.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.Certificate;
import cn.velrenex.doctor.model.Hospital;
import cn.velrenex.doctor.model.User;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.BitmapUtil;
import cn.velrenex.doctor.util.DownloadPathUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.aliyun.HybSendUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.dialog.ListDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;

import totem.net.BaseResponse;
import totem.util.LogUtils;

/**
 * 描述：个人信息修改
 */
public class UpdateMyInfoActivity extends BaseTitleActivity {
    /**
     * Snapshots of the form taken by judgeInformation; upLoadNewInformation sends these, not live
     * view text, except for mail and address.
     */
    private String nickName;
    private String hospital;
    private String info;
    private String hospital_backdrop_content;
    private String study_result_content;

    private String avatar;
    /**
     * Set from the certificate or the hospital picker; "0" marks a hospital typed by the user
     * rather than picked from the list.
     */
    private String hospital_id;
    /**
     * Raw specialty value as stored and returned by StrongPointActivity; ed_info shows it only
     * after BaseUtil.replace is called with "|" and ",".
     */
    private String strong_point;
    /**
     * Created when the activity is constructed, so one timestamped file in the external storage
     * root serves every camera capture on this screen.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory(),
            getPhotoFileName());
    private final static int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private final static int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private final static int PHOTO_REQUEST_CUT = 3;// 裁剪
    private final static int HOSPITAL_REQUEST_TEXT = 4;// 选择医院
    private final static int STONG_POINT = 6;// 专长
    private CircleImageView iv_head;//头像
    private EditText youji_edit;//邮寄地址
    private EditText email_edit;//email
    private TextView changeheadimg;//显示打码后的账号
    private Button btn_save;//保存
    private Button btn_cancle;//取消
    private TextView ed_info;//专长
    private TextView ed_hospital;//医院
    private EditText ed_nickname;//昵称
    private EditText hospital_backdrop;
    private EditText study_result;
    private String[] professions;
    private User user;
    private Hospital hos;
    private Context context = this;
    /**
     * Receives the avatar upload result; both paths delete the temporary JPEG written by
     * uploadImage before going on.
     */
    private HybSendUtil.SendPicCallBack callback = new HybSendUtil.SendPicCallBack(){

        @Override
        public void sendSuccess(String domain) {
            new File(imageCachePath).delete();
            // The returned domain becomes the "avatar" value in the profile request.
            upLoadNewInformation(domain);
        }

        @Override
        public void onFail(final String error) {
            new File(imageCachePath).delete();
            // Dialog and toast calls are moved onto the UI thread here.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                    showToast(error);
                }
            });
        }
    };
    private static final String AUDIO_SERVER_URL = "http://media-bucket.example/";//oss头像服务器地址
    private static final String IMAGE_SERVER_URL = "http://img.example/";//图片服务器地址
    /**
     * Path of the JPEG most recently written by uploadImage; empty until the first save.
     */
    private String imageCachePath = "";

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
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_myprofile_update;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        initViews();
        initDatas();
    }

    private void initDatas() {


        // The caller must supply "user"; toString is called on it right away.
        user = getIntent().getParcelableExtra("user");
        LogUtils.v("user",user.toString());
        Certificate certificate = getIntent().getParcelableExtra("certificate");
        // The preference default is the field's current value, which is still null at this point.
        avatar = PreferenceUtilsUserInfo.getString(UpdateMyInfoActivity.this,"avatar",avatar);
        if (certificate != null && !TextUtils.isEmpty(certificate.getAvatar())){
            LoadImg(certificate.getAvatar(),iv_head);
        }
        // With no certificate the form stays blank and the specialty logic below is skipped.
        if (certificate == null){
            return;
        }
        LogUtils.v("cert",certificate.toString());

        ed_nickname.setText(certificate.getNickname());
        ed_hospital.setText(certificate.getHospital());
        hospital_backdrop.setText(certificate.getDoct_ground());
        study_result.setText(certificate.getDoct_fingding());
        hospital_id = certificate.getHospital_id();
        email_edit.setText(certificate.getMail());
        youji_edit.setText(certificate.getAddr());
        // A specialty cached in preferences by an earlier save takes priority over the
        // certificate's value.
        strong_point = PreferenceUtilsUserInfo.getString(UpdateMyInfoActivity.this, "info", "");
        if(!"".equals(strong_point)){//处理专长
            String s = strong_point;
            if(s !=null && !"".equals(s)){
                s =  BaseUtil.replace("|", ",", s);
            }
            ed_info.setText(s);
        } else {
             String s = certificate.getInfo();

            if(s !=null && !"".equals(s)){
                s =  BaseUtil.replace("|", ",", s);
            }

            ed_info.setText(s);
            // The raw certificate value is kept so it can be passed on to StrongPointActivity and
            // stored on save.
            strong_point = certificate.getInfo();
        }
    }

    private void initViews() {
        setTitleVal("个人信息");
        setRightBtn2Text("保存");



        iv_head = ((CircleImageView) findViewById(R.id.upd_myhead));
        ed_nickname = ((EditText) findViewById(R.id.ed_nickname));
        email_edit = ((EditText) findViewById(R.id.email_edit));
        youji_edit = ((EditText) findViewById(R.id.youji_edit));

        ed_hospital = ((TextView) findViewById(R.id.ed_hospital));

        changeheadimg = ((TextView) findViewById(R.id.changeheadimg));
        ed_info = ((TextView) findViewById(R.id.ed_info));

        hospital_backdrop = ((EditText)findViewById(R.id.hospital_backdrop));
        study_result = ((EditText)findViewById(R.id.study_result));

        // Both ids go to this activity's onClick switch; the two listeners below are anonymous.
        findViewById(R.id.zhaunchang).setOnClickListener(this);
        findViewById(R.id.msg_save).setOnClickListener(this);

        findViewById(R.id.re_ed_profession).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               showProSelect();
            }
        });
        findViewById(R.id.hospital_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转
                Intent intent3 = new Intent(UpdateMyInfoActivity.this, ProvinceChooseActivity.class);
                startActivityForResult(intent3, HOSPITAL_REQUEST_TEXT);
            }
        });
        // Shows the stored username with characters 3 to 6 masked.
        changeheadimg.setText(setPhone(PreferenceUtilsUserInfo.getString(UpdateMyInfoActivity.this, "username", "")));
    }

    /**
     * Replaces the characters at indices 3 to 6 with asterisks and keeps the rest, so
     * "13812345678" becomes "138****5678"; a string of three characters or fewer is returned
     * unchanged.
     */
    private String setPhone(String s) {
        String result="";
        for(int i = 0; i < s.length() ; i ++){
            if(i >= 3 && i <= 6){
                result +="*";
            }else{
                result+=s.charAt(i);
            }
        }
                return result;
    }

    /**
     * 保存修改的信息
     */
    public void saveClick(){
        // The progress dialog stays up across the asynchronous upload; the upload callbacks
        // dismiss it.
        showDialog();
        if(!judgeInformation()){
            Toast.makeText(context,"请输入完整的信息",Toast.LENGTH_SHORT).show();
            return;
        }
        // Every save re-uploads the bitmap currently shown in iv_head, whether or not the avatar
        // was changed.
        uploadImage();    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.zhaunchang:
                Intent i = new Intent(UpdateMyInfoActivity.this, StrongPointActivity.class);
                String s = ed_info.getText().toString().trim();
                // The current raw specialty is passed only when the displayed specialty is not
                // empty.
                if(s !=null && !"".equals(s)){
                    i.putExtra("strong_point",strong_point);
                }
                startActivityForResult(i,STONG_POINT);
                break;
            case R.id.msg_save:
                saveClick();
                break;
            case R.id.left_btn:
                finish();
                break;
            // Ids from the title bar's buttons; right_btn2 carries the "保存" label set in
            // initViews.
            case R.id.right_btn2:
                saveClick();
                break;
        }

    }

    /**
     * Copies the trimmed text of five fields into the snapshot fields and returns true in every
     * case, so saveClick always goes on to the upload.
     */
    private Boolean judgeInformation() {
        LogUtils.v("jude", "judge");
        nickName = ed_nickname.getText().toString().trim();
        hospital = ed_hospital.getText().toString().trim();
        info = ed_info.getText().toString().trim();
        hospital_backdrop_content = hospital_backdrop.getText().toString().trim();
        study_result_content =  study_result.getText().toString().trim();
        return true;

    }
    /**
     * 描述：修改完成后添加到服务器
     */
    public void upLoadNewInformation(final String domain) {
        // Gives the calling thread a Looper so it can block below until the HTTP callback calls
        // quit.
        Looper.prepare();
        final Looper looper = Looper.myLooper();
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", GlobalConstant.ACCESS_TOKEN);
        map.put("user_id", PreferenceUtilsUserInfo.getString(context, "user_id", ""));
        map.put("avatar", domain);
        map.put("nickname", nickName);
        map.put("info", info);
        // The hospital name and id are sent only as a pair, and only once an id is known from the
        // certificate or the picker.
        if (hospital_id != null) {
            map.put("hospital", hospital);
            map.put("hospital_id", hospital_id);
        }
        map.put("doct_ground" ,hospital_backdrop_content);
        map.put("doct_fingding", study_result_content);
        // Mail and address are read straight from the views at request time rather than from
        // snapshots.
        map.put("mail", email_edit.getText().toString());
        map.put("addr", youji_edit.getText().toString());
        Call<BaseResponse> call = HttpService.getFollowConnent().postUserSetting(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object bean) {
            }
            @Override
            public void success(Object bean) {
                // Quitting first releases the thread blocked in Looper.loop below.
                looper.quit();
                dismissDialog();
                BaseResponse response = (BaseResponse) bean;
                // The preferences are updated only after the server accepts the change, so a
                // failed save leaves the cached profile untouched.
                if (response.isSuccess(context)) {
                    showToast("修改成功");
                    PreferenceUtilsUserInfo.putString(UpdateMyInfoActivity.this,"name",nickName);
                    PreferenceUtilsUserInfo.putString(UpdateMyInfoActivity.this,"avatar",domain);
                    PreferenceUtilsUserInfo.putString(UpdateMyInfoActivity.this,"name",nickName);
                    PreferenceUtilsUserInfo.putString(UpdateMyInfoActivity.this,"mail",email_edit.getText().toString());//邮箱
                    PreferenceUtilsUserInfo.putString(UpdateMyInfoActivity.this,"addr",youji_edit.getText().toString());//地址
                    // Stores the raw specialty, which initDatas prefers over the certificate's
                    // value the next time the screen opens.
                    PreferenceUtilsUserInfo.putString(UpdateMyInfoActivity.this,"info",strong_point);
                    // Waits 500 ms on a worker thread before finishing, so the success toast is
                    // shown before the screen closes.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                sleep(500);
                                finish();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
            @Override
            public void fail(String errorMsg, boolean netWorkError) {
                // The form keeps its edits on failure, so the user can save again.
                looper.quit();
                showToast(errorMsg);
                dismissDialog();
            }
        });
        // Looper.loop() blocks this thread until the answer quits the looper.
        Looper.loop();
    }

    /**
     * 描述：上传头像
     */
    public void uploadImage() {
        // Takes whatever iv_head shows, either the certificate avatar loaded by LoadImg or a
        // cropped photo, and assumes it is a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) iv_head.getDrawable()).getBitmap();
        // A random UUID file name keeps each save's temporary file separate.
        String iconname = UUID.randomUUID().toString();
        imageCachePath = DownloadPathUtil.SDCARD_VELRENEX_PIC_DIR + iconname + ".jpg";
        File f = new File(imageCachePath);
        BitmapUtil.saveBitmapToFile(bitmap, f);
        //发送头像
        if (f.exists()) {
            try {
                HybSendUtil.getInstance(mContext).uploadFile(f,".jpg",callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Displays an image from a URL or path, cached both in memory and on disk.
     */
    public void LoadImg(String path,ImageView imageView) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(path, imageView, options);
    }
    /***
     * 描述：更换头像
     */
    public void changeHeadClick(View v){
        showDia();
    }
    /**
     * 描述：更换头像的对话框
     */
    private void showDia() {
        // The positive button launches the camera and the negative button the gallery; both
        // results come back through onActivityResult and into the crop step.
        new AlertDialog.Builder(this).setTitle("头像设置").setPositiveButton("拍照",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 调用系统的拍照功能
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes its full image to tempFile instead of returning it in
                        // the result Intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(tempFile));
                        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                    }
                }).setNegativeButton("相册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 调用系统的图库功能
                Intent cropIntent = new Intent(Intent.ACTION_PICK, null);
                cropIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(cropIntent, PHOTO_REQUEST_GALLERY);
            }
        }).show();
    }
    /**
     * Asks the system crop activity for a square region scaled to size×size; with return-data set,
     * the bitmap comes back in the "data" extra, which setPicToView reads.
     */
    private void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");// uri是已经选择的图片
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);// 输出图片大小
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 获取裁剪后的图片并显示
     */
    private void setPicToView(Intent picdata) {
        // A result without extras leaves the current avatar as it is.
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            Bitmap photo = bundle.getParcelable("data");
            iv_head.setImageBitmap(photo);
        }
    }

    /**
     * 获取图片名字
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // Gives a name such as "IMG_20240101_093000.jpg", built from the time the activity was
        // constructed.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }
    /**
     * Shows a dialog listing four job titles, in order from 主任医师 to 住院医师.
     */
    private void showProSelect() {
        professions = new String[4];
        professions[0] = "主任医师";
        professions[1] = "副主任医师";
        professions[2] = "主治医师";
        professions[3] = "住院医师";
        new AlertDialog.Builder(this).setTitle("请选择职称").setItems(professions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
        new ListDialog(this, new ArrayList<String>(), "hha") {
        };
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code routes its result on: camera and gallery results go to cropping, crop
        // results to the avatar, and hospital and specialty results to their fields.
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
                // The camera result Intent is not read, because the photo is already in tempFile;
                // the crop output is 150×150.
                startPhotoZoom(Uri.fromFile(tempFile), 150);
                break;

            case PHOTO_REQUEST_GALLERY:
                if (data != null)
                    startPhotoZoom(data.getData(), 150);
                break;

            case PHOTO_REQUEST_CUT:
                if (data != null)
                    setPicToView(data);
                break;
            case HOSPITAL_REQUEST_TEXT:
                // A hospital result is used only when RESULT_OK is returned.
                if(resultCode == RESULT_OK){
                    if(data!=null){
                        hos = (Hospital) data.getSerializableExtra("hospital");
                        // A picked Hospital object wins; otherwise a free-text "user_hospital"
                        // name is used with id "0".
                        if(data.getSerializableExtra("hospital")!= null) {
                            hospital = hos.getHospital_name();
                            hospital_id = hos.getHospital_id();
                            ed_hospital.setText(hos.getHospital_name());
                        } else if(data.getStringExtra("user_hospital")!= null){
                            hospital = data.getStringExtra("user_hospital");
                            hospital_id = "0";
                            ed_hospital.setText(data.getStringExtra("user_hospital"));
                        }
                    }
                }
                break;
            case STONG_POINT:
                if(data != null) {
                  String   updatestrong_point = data.getStringExtra("strong_point");
                  String s = updatestrong_point;
                    // An empty returned specialty is ignored and the previous value kept; a null
                    // one passes this check and is shown as null.
                    if(!"".equals(s)){
                        if(s !=null && !"".equals(s)){
                            s =  BaseUtil.replace("|", ",", s);
                        }
                        ed_info.setText(s);
                        strong_point = updatestrong_point;
                    }
                }
        }


        // The superclass also receives every result after the cases above are handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics is told when this screen resumes and pauses, so it can track screen
        // time.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
