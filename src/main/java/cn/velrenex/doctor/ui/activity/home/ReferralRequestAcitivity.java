/*
 * Screen where the user sends a referral request to a doctor. The doctor from the extras is shown
 * at once, then initData fetches that doctor's referral info, whose services fill the type list
 * and whose choice dates fill the week pager. The user picks a date and time, a service type and a
 * patient, enters phone numbers and an optional message, and may add pictures. Tapping save
 * validates the form, sendData uploads pictures not yet uploaded, and saveData posts the request;
 * isSaveing and sendedPics carry state across these asynchronous steps.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.ReferralRequestRepson;
import cn.velrenex.doctor.model.ReferralListBean;
import cn.velrenex.doctor.model.ReferralRequestBean;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.ui.activity.group.DoctorHomeActivity;
import cn.velrenex.doctor.ui.adapter.PlusViewPageAdapter;
import cn.velrenex.doctor.ui.adapter.ReferralInfoAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ImageUtil;
import cn.velrenex.doctor.util.aliyun.HybSendUtil;
import cn.velrenex.doctor.util.chat.PatientUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.AddPicLayout;
import cn.velrenex.doctor.widget.viewpager.indicator.CirclePageIndicator;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import totem.net.BaseResponse;

/**
 * 申请人(客户端调用)  申请服务
 *
 */
public class ReferralRequestAcitivity extends BaseTSwipActivity {


    /**
     * Intent extra keys: DOCTOR_INFO holds the parcelable doctor read in getBundleExtras; USER_ID
     * and USER_NAME are read from the patient list's result.
     */
    public static String DOCTOR_INFO = "doctor_info";
    public static String USER_ID = "user_id";
    public static String USER_NAME = "user_name";
    @Bind(R.id.iv_avatar)
    SimpleDraweeView iv_avatar;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_position)
    TextView tv_position;
    @Bind(R.id.tv_hospital)
    TextView tv_hospital;
    @Bind(R.id.vp_week)
    ViewPager vp_week;
    @Bind(R.id.vp_point)
    CirclePageIndicator vp_point;
    @Bind(R.id.lv_type)
    ListView lv_type;
    @Bind(R.id.tv_patient)
    TextView tv_patient;
    @Bind(R.id.ll_patient)
    LinearLayout ll_patient;
    @Bind(R.id.et_user_name)
    EditText et_user_name;
    @Bind(R.id.et_you_phone)
    EditText et_you_phone;
    @Bind(R.id.et_patient_phone)
    EditText et_patient_phone;
    @Bind(R.id.tv_message_title)
    TextView tv_message_title;
    @Bind(R.id.et_message)
    EditText et_message;
    @Bind(R.id.addpic_layout)
    LinearLayout addpic_layout;
    @Bind(R.id.scroll_view)
    ScrollView scroll_view;
    @Bind(R.id.tv_save)
    TextView tv_save;
    @Bind(R.id.iv_type)
    ImageView iv_type;
    @Bind(R.id.tv_type)
    TextView tv_type;
    /**
     * Request code for the patient list, used both by the ll_patient tap and by onEventComming,
     * and matched in onActivityResult.
     */
    public static final int SELECT_USER = 23333;
    private AddPicLayout addPicLayout;
    private ReferralListBean doctorBean;
    private ReferralInfoAdapter mAdapter;
    private PlusViewPageAdapter pagerAdapter;
    /**
     * Service type names shown in lv_type; mAdapter.selectPosition indexes into this list, and a
     * negative value means no type is chosen.
     */
    private List<String> mList = new ArrayList<>();
    /**
     * userName comes from patient selection and is replaced by the typed name at save time; userId
     * is set only by patient selection, so a typed-in patient is sent with an empty uid.
     */
    private String userName = "";
    private String userId = "";
    private boolean isSaveing = false;
    /**
     * Row height in pixels for lv_type, set from BaseUtil.dip2px(mContext, 45); adapterData makes
     * the list exactly rows × itemHight tall, e.g. 3 services give 3 × itemHight.
     */
    private int itemHight = 0;
    private boolean showType = true;//服务类型 数据展示状态  true:展示   false:收起
    /**
     * URLs of pictures already uploaded. A non-empty list makes sendData skip the upload and go
     * straight to saveData, so a retry after a failed save request reuses these URLs.
     */
    private ArrayList<String> sendedPics = new ArrayList<>();//已经发送的图片

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_referral_request;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // doctorBean supplies the doctor id used by initData, the doctor page link and saveData's
        // to_id, and the header views in initViewsAndEvents.
        doctorBean = extras.getParcelable(DOCTOR_INFO);
    }

    @OnClick({R.id.ll_doctor_info, R.id.ll_type, R.id.ll_patient, R.id.tv_save})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_doctor_info:
                // The literal "user_id" key has the same value as USER_ID.
                Intent intent = new Intent(mContext, DoctorHomeActivity.class);
                intent.putExtra("user_id", doctorBean.getDoct_id());
                mContext.startActivity(intent);
                break;
            case R.id.ll_type:
                // showType starts true, so the first tap collapses the list. When collapsed, the
                // header shows the chosen type in parentheses, or a not-chosen note when
                // selectPosition is negative; when expanded, the header text is cleared.
                showType = !showType;
                if (showType) {
                    iv_type.setImageResource(R.drawable.jiantou_up);
                    lv_type.setVisibility(View.VISIBLE);
                    tv_type.setText("");
                } else {
                    iv_type.setImageResource(R.drawable.jiantou_down);
                    lv_type.setVisibility(View.GONE);
                    if (mAdapter.selectPosition < 0) {
                        tv_type.setText("(" + "未选择" + ")");
                    } else {
                        tv_type.setText("(" + mList.get(mAdapter.selectPosition) + ")");
                    }
                }
                break;
            case R.id.ll_patient:
                //跳转到我的患者列表
                if (!PreferenceUtilsUserInfo.getBoolean(mContext, "ISLOAD_ALL_MYPATIENT", false)) {
                    PatientUtil.LoadPatient(this);
                } else {
                    Intent patientIntent = new Intent(mContext, AllPatientActivity.class);
                    // SHOW_TYPE 1 sets the list's mode; the chosen patient comes back through
                    // onActivityResult under SELECT_USER.
                    patientIntent.putExtra(AllPatientActivity.SHOW_TYPE, 1);
                    startActivityForResult(patientIntent, SELECT_USER);
                }
                break;
            case R.id.tv_save:

                // Checks run in screen order and stop at the first failure with a toast: date and
                // time from the pager (pagerAdapter stays null if no choice dates arrived),
                // service type, patient name, your phone, then the patient's phone. The message
                // and pictures are optional.
                if (pagerAdapter == null || TextUtils.isEmpty(pagerAdapter.to_date_time) || TextUtils.isEmpty(pagerAdapter.to_date)) {
                    showToast("请选择患者到院时间");
                    return;
                }
                if (mAdapter.selectPosition < 0) {
                    showToast("请选择转诊类型");
                    return;
                }

                // The name check passes if either the typed text or the selected patient's name is
                // non-empty.
                if (TextUtils.isEmpty(et_user_name.getText().toString().trim())
                        && TextUtils.isEmpty(userName)
                        ) {
                    showToast("请填写患者姓名");
                    return;
                }
                if (TextUtils.isEmpty(et_you_phone.getText().toString().trim())) {
                    showToast("请填写您的联系电话");
                    return;
                }
                if (TextUtils.isEmpty(et_patient_phone.getText().toString().trim())) {
                    showToast("请填写患者联系电话");
                    return;
                }

                // This flag stays true from this tap until the upload fails or the request
                // succeeds or fails, so repeated taps while a submission is in flight only show a toast.
                if (isSaveing) {
                    showToast("预约提交中...请稍后");
                    return;
                }
                isSaveing = true;
                sendData();
                break;
        }
    }

    @Override
    protected void initViewsAndEvents() {
        setTitleVal("转诊请求");
        itemHight = BaseUtil.dip2px(mContext, 45);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        int viewPager_height = 0;
        if (width > 0) {
            //ViewPager 高度为宽度的一半(2:1)

            viewPager_height = width / 2;
        }
        // The pager spans the full width and is half as tall, e.g. a 1080 px wide screen gives a
        // 1080 × 540 px pager; a width of 0 leaves the height at 0.
        vp_week.setLayoutParams(new LinearLayout.LayoutParams(width, viewPager_height));

        // Shows the doctor from the extras right away; adapterData later overwrites these views
        // with the fetched data.
        if (doctorBean != null) {

            if (!TextUtils.isEmpty(doctorBean.getAvatar())) {
                iv_avatar.setImageURI(ImageUtil.getImageHeardUri(doctorBean.getAvatar()));
            }
            tv_name.setText(doctorBean.getDoct_name());
            tv_position.setText(doctorBean.getDoct_pro());
            tv_hospital.setText(doctorBean.getDoct_hospital());
            if (!TextUtils.isEmpty(doctorBean.getDoct_name())) {
                tv_message_title.setText("给" + doctorBean.getDoct_name() + "医生的留言");
            }
        }

        // mList is still empty here; adapterData fills it when the request returns.
        mAdapter = new ReferralInfoAdapter(mContext, mList);
        lv_type.setAdapter(mAdapter);
        lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps on positions at or past the end of mList are ignored.
                if (i >= mList.size()) {
                    return;
                }
                // Tapping the selected row again clears the selection to -1; tapping any other row
                // makes it the only selection.
                if (mAdapter.selectPosition == i) {
                    mAdapter.selectPosition = -1;
                } else {
                    mAdapter.selectPosition = i;
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        // sendData reads the pictures back through getPics and getUrlPics, and onActivityResult
        // adds picked or captured photos to it.
        addPicLayout = new AddPicLayout(this, new ArrayList<String>(), new ArrayList<String>(),false);
        addpic_layout.addView(addPicLayout);

        initData();
        Handler handler = new Handler();
        // After a 100 ms delay, scrollBottom(0) scrolls the view to y = 0, its top.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollBottom(0);
            }
        }, 100);
    }

    private void scrollBottom(int position) {
        scroll_view.scrollTo(0, position);
    }

    /**
     * 适配数据
     *
     * @param data
     */
    private void adapterData(ReferralRequestBean data) {
        if (!TextUtils.isEmpty(data.getAvatar())) {
            iv_avatar.setImageURI(ImageUtil.getImageHeardUri(data.getAvatar()));
        }

        tv_name.setText(data.getDoct_name());
        tv_position.setText(data.getDoct_pro());
        tv_hospital.setText(data.getDoct_hospital());
        if (!TextUtils.isEmpty(data.getDoct_name())) {
            tv_message_title.setText("给" + data.getDoct_name() + "医生的留言");
        }
        if (!TextUtils.isEmpty(data.getServices())) {
            mList.clear();
            // The regex [|][|] matches two literal pipe characters, e.g. "A||B||C" gives three
            // types; an empty services string leaves the list untouched.
            String[] spit = data.getServices().split("[|][|]");
            mList.addAll(Arrays.asList(spit));
            // The ListView sits inside a ScrollView, so it is given a fixed height of one
            // itemHight per type to show every row without its own scrolling.
            lv_type.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHight * mList.size()));
            mAdapter.notifyDataSetChanged();
        }

        // A new pager adapter is created only when choice dates arrive; until then pagerAdapter
        // stays null and the save tap is refused.
        if (BaseUtil.isNotEmpty(data.getChoice_dates())) {
            pagerAdapter = new PlusViewPageAdapter(mContext, data.getChoice_dates());
            vp_week.setAdapter(pagerAdapter);
            vp_point.setViewPager(vp_week);
        }
    }

    private void initData() {
        // The loading dialog is dismissed in both success and fail; a response with null data
        // leaves the views as set from the extras.
        showDialog();
        Map<String, String> params = new HashMap<>();
        params.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        params.put("doct_id", doctorBean.getDoct_id());
        Call<ReferralRequestRepson> call = HttpService.getHybsConnent().postZhuanDocInfo(params);
        HttpRetrofitUtil.httpResponse(mContext, false, call, ReferralRequestRepson.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object tag) {

            }

            @Override
            public void success(Object response) {
                dismissDialog();
                ReferralRequestRepson respons = (ReferralRequestRepson) response;
                if (respons.data != null) {
                    adapterData(respons.data);
                }

            }

            @Override
            public void fail(String message, boolean isNetError) {
                dismissDialog();
            }
        });

    }

    private void saveData() {
        isSaveing = true;
        showDialog();
        String photoUrl = "";
        // Joins the uploaded URLs with commas, e.g. [a, b, c] becomes "a,b,c"; an empty list sends
        // an empty imgs value.
        if (!BaseUtil.isEmpty(sendedPics)) {
            int index = 0;
            for (String url : sendedPics) {
                if (index == 0)
                    photoUrl += url;
                else
                    photoUrl = photoUrl + "," + url;
                index++;
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        params.put("to_id", doctorBean.getDoct_id());
        // onViewClick has already checked that selectPosition is not negative and that
        // pagerAdapter and its date and time are set before sendData leads here.
        params.put("service", mList.get(mAdapter.selectPosition));
        params.put("to_date", pagerAdapter.to_date);
        params.put("to_date_time", pagerAdapter.to_date_time);
        params.put("uid", userId);

        // A typed name takes priority over the selected patient's name and replaces userName for
        // later submissions too.
        if (!TextUtils.isEmpty(et_user_name.getText().toString().trim())) {
            userName = et_user_name.getText().toString().trim();
        }
        params.put("user_name", userName);
        params.put("user_mobile", et_patient_phone.getText().toString().trim());
        params.put("from_mobile", et_you_phone.getText().toString().trim());
        params.put("from_remark", et_message.getText().toString().trim());
        params.put("imgs", photoUrl);
        params.put("option", "0");

        Call<BaseResponse> call = HttpService.getHybsConnent().postZhuanSave(params);
        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object tag) {

            }

            @Override
            public void success(Object response) {
                // On success the flag is cleared, ReferralMyTabAcitivity is opened and this screen
                // closes.
                isSaveing = false;
                showToast("预约成功");

                Intent intent = new Intent(mContext, ReferralMyTabAcitivity.class);
                startActivity(intent);
                dismissDialogAndFinish();
            }

            @Override
            public void fail(String message, boolean isNetError) {
                // On failure only the flag and dialog are reset; the form and sendedPics are kept
                // for another tap.
                isSaveing = false;
                dismissDialog();
            }
        });
    }


    /**
     * 1.过滤出已经上传成功的图片
     * 2.上传其余图片到aliyun
     * 3.调用saveData
     */
    private void sendData() {

        // With sendedPics already filled from an earlier attempt, the upload is skipped and
        // saveData runs straight away.
        if (sendedPics.size() <= 0) {
            if (!BaseUtil.isEmpty(addPicLayout.getPics())) {//存在图片

                sendedPics.clear();
                ArrayList<String> data = new ArrayList<>();
                // A picture also listed in getUrlPics counts as already uploaded and goes straight
                // to sendedPics; the rest are queued in data. Example: pics [p1, u1] with urlPics
                // [u1] uploads only p1 and keeps u1.
                if (!BaseUtil.isEmpty(addPicLayout.getUrlPics())) { //有已经上传成功的图片  过滤出来
                    for (String picurl : addPicLayout.getPics()) {
                        if (!addPicLayout.getUrlPics().contains(picurl))
                            data.add(picurl);
                        else
                            sendedPics.add(picurl);
                    }
                } else {
                    data.addAll(addPicLayout.getPics());
                }
                if (!BaseUtil.isEmpty(data)) {//有图片需要发送的
                    HybSendUtil.getInstance(mContext).sendPics(data, new HybSendUtil.SendPicsCallBack() {
                        @Override
                        public void sendPicsSuccess(String url) {

                        }

                        @Override
                        public void sendPicsSuccess(List<String> imgs) {
                            // saveData is posted to the UI thread because it reads the EditTexts
                            // and shows a dialog.
                            sendedPics.addAll(imgs);//将上传成功的图片放到sendedPics
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    saveData();
                                }
                            });
                        }

                        // On upload failure saveData is not called; isSaveing and sendedPics are
                        // reset so the user can tap save again and all pictures are uploaded.
                        @Override
                        public void sendPicsFail(String error) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isSaveing = false;
                                    sendedPics.clear();
                                    showToast("图片上传失败,请重试");
                                }
                            });
                        }

                        @Override
                        public void getProgress(String path, int index, int num, int procent, int All) {

                        }  //进度回调;
                    });

                } else {
                    // Every picture was already uploaded, so the request is saved directly.
                    saveData();
                }
            } else {
                // No pictures were added, so the request is saved directly.
                saveData();
            }

        } else {
            saveData();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled pick leaves the form unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case 0:
                        // Request code 0 returns a content Uri, which BaseUtil.getImagePath turns
                        // into a file path for AddPicLayout.
                        String filePath = BaseUtil.getImagePath(mContext, data.getData());
                        addPicLayout.addPic(filePath);
                        break;
                    case SELECT_USER:   //选择患者后返回数据
                        // The chosen patient's id goes into saveData's uid; the name is shown in
                        // tv_patient and becomes the fallback patient name.
                        userId = data.getStringExtra(USER_ID);
                        userName = data.getStringExtra(USER_NAME);
                        tv_patient.setText(userName);
                        tv_patient.setTextColor(mResources.getColor(R.color.new_color_gary_66));
                        break;
                }
            }
            // Camera capture (code 2) may return no Intent or an empty one; the photo is read from
            // the file AddPicLayout prepared, and any error is ignored.
            try {
                if (requestCode == 2 && AddPicLayout.takePhotoFile != null) {
                    String filePath = AddPicLayout.takePhotoFile.getAbsolutePath();
                    addPicLayout.addPic(filePath);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onEventComming(HaoEvent event) {
        // equals is called on the event type, so each event must carry a non-null type.
        if (event.getEventType().equals("frist_sysn")) {
            Intent patientIntent = new Intent(mContext, AllPatientActivity.class);
            patientIntent.putExtra(AllPatientActivity.SHOW_TYPE, 1);
            startActivityForResult(patientIntent, SELECT_USER);
        }
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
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
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause are called in step with the activity's own resume and
        // pause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
}
