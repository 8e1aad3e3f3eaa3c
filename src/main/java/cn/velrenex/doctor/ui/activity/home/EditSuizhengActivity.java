/*
 * Edits, saves or deletes one follow-up record for a patient. When the intent carries a record id,
 * getData fills the date, name, content and attachment views from the server; without an id
 * nothing is fetched. Saving goes through sendData, which uploads new local pictures, collects
 * kept and uploaded file entries in sendBingliFiles, and then calls saveData to post the form.
 * Deleting posts a one-item plan list marked "delete". Voice input and picture or video picking
 * return through onActivityResult, which writes into the content field or the attachment grid.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.SFResponse;
import cn.velrenex.doctor.model.SFContentData;
import cn.velrenex.doctor.model.SuiFangDaGang;
import cn.velrenex.doctor.model.SuiFangJiHua;
import cn.velrenex.doctor.model.SuifangFileBean;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.GsonUtil;
import cn.velrenex.doctor.util.SuiFangTiXingUtil;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.aliyun.HybSendUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.widget.AddPicLayout;
import cn.velrenex.doctor.widget.AddPicVideoLayout;

import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import totem.net.BaseResponse;
import totem.widget.YearMonthPicker;

/**
 * 健康档案-随诊-随诊记录
 */
public class EditSuizhengActivity extends BaseTitleActivity {


    /**
     * Clickable rows, plus the two text views whose shown text saveData posts as name and
     * rec_date.
     */
    private RelativeLayout select_which_item, date_layout;
    private TextView select_time_text, select_item_name;
    //选取的时间
    private String dateTime = "";

    //选了哪一个：首诊、复诊、会诊、其他
    private String[] listItems = {"首诊", "复诊", "会诊", "其他"};


    /**
     * Both come from getBundleExtras. An empty or null id skips the initial fetch, and saveData
     * then sends no id.
     */
    private String patient_id = "";
    private String id = "";
    private String selectItem = "";//选了哪一个：首诊、复诊、会诊、其他
    /**
     * Filled from the loaded record's type in getData.
     */
    private int selectType = -1;//选了哪一个：首诊、复诊、会诊、其他
    private ImageView baidu_record_image;
    private EditText result_info_content_text;
    private InputMethodManager imm;

    private AddPicVideoLayout addPicLayout;
    private LinearLayout addpic_layout;
    /**
     * sendData examines and uploads attachments only while this list is empty.
     */
    private ArrayList<String> sendedPics = new ArrayList<>();

    private BaiduASRDigitalDialog baiduASRDigitalDialog;
    /**
     * Record returned by getData. deleteData reads its id, name and date from it, and it stays
     * null when no record was loaded.
     */
    private SFContentData bingchengContentData;
    /**
     * File entries that saveData sends as the JSON "file" field. sendData clears it, then fills it
     * with kept remote entries and newly uploaded image URLs.
     */
    private List<SuifangFileBean> sendBingliFiles = new ArrayList<>();

    public static final String PATIENT_ID = "patient_id";
    public static final String BINGCHENG_ID = "bingcheng_id";
    public static final String FOLLOW_ID = "follow_id";

    private int follow_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.edit_suizhen_layout;
    }


    @Override
    protected void getBundleExtras(Bundle extras) {
        // Keys are the PATIENT_ID and BINGCHENG_ID constants. A missing key leaves the field null.
        patient_id = extras.getString(PATIENT_ID);
        id = extras.getString(BINGCHENG_ID);

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {

        setRightBtn2Text("保存");
        setTitleVal("编辑随访");
        findView();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//实效化InputMethodManager

        // The picture/video grid starts with two empty lists and is placed inside the
        // addpic_layout container. getData and onActivityResult add entries to it later.
        addPicLayout = new AddPicVideoLayout(EditSuizhengActivity.this, new ArrayList<>(),
                new ArrayList<>(), true);
        addpic_layout.addView(addPicLayout);
        // With no id, no request is made and the fields keep their layout defaults.
        if (!TextUtils.isEmpty(id)) {
            getData();
        }
        initBaiduYuyin();

    }


    /**
     * 获取具体病程信息
     */
    private void getData() {
        // The loading dialog is dismissed on both success and failure.
        showDialog();
        // The request carries the token and the record id. The response's data object becomes
        // bingchengContentData and drives every view filled below.
        Map<String, String> map = new HashMap<String, String>();
        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        map.put("id", id);
        Call<SFResponse> call = HttpService.getHybsConnent().postVisitPlanInfo(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, SFResponse.class, new RetrofItResponse() {


            @Override
            public void success(Object obj) {

                dismissDialog();

                SFResponse response = (SFResponse) obj;
                bingchengContentData = response.getData();
                // The stored date is shown and also kept in dateTime, the same field the date
                // picker overwrites.
                dateTime = bingchengContentData.getRec_date();

                select_time_text.setText(dateTime);
                select_item_name.setText(bingchengContentData.getName());
                String content = bingchengContentData.getContent();
                if (!TextUtils.isEmpty(content)) {
                    result_info_content_text.setText(content);
                    // Moves the cursor to the end, so typed text continues after the loaded
                    // content.
                    result_info_content_text.setSelection(content.length());
                }

                selectType = bingchengContentData.getType();
                // Existing attachments go into the grid. sendData later compares the grid's
                // getPics against getUrlPics to decide what to upload.
                if (!BaseUtil.isEmpty(bingchengContentData.getFile())) {
                    addPicLayout.setPicPath(bingchengContentData.getFile());
                }

            }

            @Override
            public void fail(String msg, boolean isTokenErr) {
                dismissDialog();
                showToast(msg);
            }

            @Override
            public void beforeConnect(Object obj) {
            }
        });

    }

    /**
     * Posts the form as it appears on screen: name, date and content are read from the views, not
     * from bingchengContentData. Callers show the loading dialog first; this method only dismisses
     * it.
     */
    private void saveData() {

        Map<String, String> map = new HashMap<String, String>();
        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        map.put("name", select_item_name.getText().toString());
        map.put("rec_date", select_time_text.getText().toString());
        map.put("content", result_info_content_text.getText().toString());

        // The id is added only for a loaded record. Without one, the request has no id key.
        if (id != null && !id.equals("")) {

            map.put("id", id);//跟新病历

        }

        // When BaseUtil.isEmpty reports the list empty, "file" is sent as an empty string.
        if (!BaseUtil.isEmpty(sendBingliFiles)) {
            map.put("file", GsonUtil.toJson(sendBingliFiles));
        } else {
            map.put("file", "");
        }
        Call<BaseResponse> call = HttpService.getHybsConnent().postVisitPlanEdit(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {


            @Override
            public void success(Object obj) {
                dismissDialog();
                BaseResponse baseResponse = (BaseResponse) obj;
                // Only status 1 counts as saved. Any other status dismisses the dialog and leaves
                // the screen open with no message.
                if (baseResponse.getStatus() == 1) {
                    SuiFangTiXingUtil suiFangTiXingUtil = new SuiFangTiXingUtil(EditSuizhengActivity.this);
                    suiFangTiXingUtil.upDataNaoZhong(patient_id);//重新设定提醒列表
                    ToastUtil.toast(EditSuizhengActivity.this, baseResponse.getMessage());
                    finish();
                    // Set after finish(), which only schedules closing, so this line still runs.
                    // deleteData sets the same flag on success.
                    GlobalConstant.BINGCHENG_UPDATA = true;
                }

            }

            @Override
            public void fail(String msg, boolean isTokenErr) {

                dismissDialog();
                showToast(msg);
            }

            @Override
            public void beforeConnect(Object obj) {
            }
        });


    }


    protected void findView() {


        select_which_item = (RelativeLayout) findViewById(R.id.select_which_item);
        date_layout = (RelativeLayout) findViewById(R.id.date_layout);
        select_time_text = (TextView) findViewById(R.id.select_time_text);
        select_item_name = (TextView) findViewById(R.id.select_item_name);
        result_info_content_text = (EditText) findViewById(R.id.result_info_content_text);
        baidu_record_image = (ImageView) findViewById(R.id.baidu_record_image);
        addpic_layout = (LinearLayout) findViewById(R.id.addpic_layout);

        select_which_item.setOnClickListener(this);
        date_layout.setOnClickListener(this);
        baidu_record_image.setOnClickListener(this);
        findViewById(R.id.delete_text).setOnClickListener(this);


    }


    /**
     * Handles the ids registered in findView and the right_btn2 and left_btn ids. right_btn2
     * starts the save path through sendData.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn2:

                sendData();

                break;
            case R.id.select_which_item:

                // The time row (选择时间) opens a date picker seeded with today. Time.month is
                // 0-based, the same as the picker.
                Time t = new Time();
                t.setToNow(); // 取得系统时间。
                int date = t.year;
                int month = t.month;
                int day = t.monthDay;
                YearMonthPicker picker = new YearMonthPicker(mContext, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // The month is shifted by one and no part is zero-padded: monthOfYear 0
                        // with dayOfMonth 7 gives "year-1-7". saveData later sends this text as
                        // rec_date.
                        dateTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        select_time_text.setText(dateTime);

                    }
                }, date, month, day);
                picker.show();


                break;
            case R.id.left_btn:
                finish();


                break;
            case R.id.baidu_record_image:
                showBaiduDialog();
                break;

            case R.id.delete_text:

                // Delete goes through a confirmation dialog with a custom layout that cannot be
                // cancelled by touching outside. Only ok_btn calls deleteData; cancle_btn just
                // closes it.
                final AlertDialog.Builder normalBuild = new AlertDialog.Builder(EditSuizhengActivity.this.mContext);
                normalBuild.setCancelable(false);
                final AlertDialog alert = normalBuild.create();
                alert.show();
                View longinView = LayoutInflater.from(EditSuizhengActivity.this.mContext).inflate(R.layout.delete_dialog_layout, null);
                alert.getWindow().setContentView(longinView);
                TextView title_text = (TextView) longinView.findViewById(R.id.title_text);

                TextView ok_btn = (TextView) longinView.findViewById(R.id.ok_btn);
                TextView cancle_btn = (TextView) longinView.findViewById(R.id.cancle_btn);
                title_text.setText("确定删除？");
                ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                        //获得删除的list内容
                        deleteData();
                    }
                });
                cancle_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                });


                break;
        }
    }

    /**
     * 删除随诊
     */
    private void deleteData() {

        // Builds a one-element plan list for the loaded record with option "delete", then posts it
        // with patient_id through postVisitPlanSave. With no loaded record, "plan" is an empty
        // string.
        Map<String, String> map = new HashMap<String, String>();
        String itmesInfo = "";
        if (bingchengContentData != null) {
            List<SuiFangJiHua> suiFangJiHuas = new ArrayList<>();

            SuiFangJiHua suiFangJiHua = new SuiFangJiHua();
            suiFangJiHua.setId(bingchengContentData.getId());
            suiFangJiHua.setName(bingchengContentData.getName());
            suiFangJiHua.setRecord_date(bingchengContentData.getRec_date());
            suiFangJiHua.setOption("delete");
            suiFangJiHuas.add(suiFangJiHua);
            itmesInfo = GsonUtil.toJson(suiFangJiHuas);
        }

        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        map.put("patient_id", patient_id);
        map.put("plan", itmesInfo);
        Call<SuiFangDaGang> call = HttpService.getHybsConnent().postVisitPlanSave(map);

        HttpRetrofitUtil.httpResponse(mContext, false, call, SuiFangDaGang.class, new RetrofItResponse() {

            @Override
            public void beforeConnect(Object obj) {

            }

            @Override
            public void success(Object obj) {
                // The response body is cast but not inspected, so any success callback is reported
                // as deleted.
                dismissDialog();
                SuiFangDaGang airDdrResponse = (SuiFangDaGang) obj;
                ToastUtil.toast(EditSuizhengActivity.this, "删除成功");
                GlobalConstant.BINGCHENG_UPDATA=true;
                finish();
            }

            @Override
            public void fail(String msg, boolean isTokenErr) {
                dismissDialog();
                ToastUtil.toast(EditSuizhengActivity.this, msg);
            }
        });



    }

    /**
     * Entry point of the save button. It shows the loading dialog and rebuilds sendBingliFiles
     * from scratch. It then either uploads new pictures and saves once they are back, or calls
     * saveData at once. saveData runs directly when sendedPics is not empty, when the grid has no
     * files, when every file is already remote, or when no new file is an image.
     */
    private void sendData() {
        showDialog();
        // Clearing first keeps entries from an earlier attempt, such as a failed upload, from
        // being sent twice.
        sendBingliFiles.clear();
        if (sendedPics.size() <= 0) {
            if (!BaseUtil.isEmpty(addPicLayout.getPics())) {
                sendedPics.clear();
                ArrayList<String> picPath = new ArrayList<>();
                ArrayList<SuifangFileBean> picsNeedSend = new ArrayList<>();
                // Files also found in getUrlPics (matched with the bean's equals) go straight into
                // sendBingliFiles. The rest are queued for upload.
                if (!BaseUtil.isEmpty(addPicLayout.getUrlPics())) {
                    for (SuifangFileBean picUrl : addPicLayout.getPics()) {
                        if (!addPicLayout.getUrlPics().contains(picUrl)) {  //没有包含无需发送的
                            picPath.add(picUrl.getUrl());
                            picsNeedSend.add(picUrl);
                        } else {//需要在添加到发送的图片列表中
                            sendBingliFiles.add(picUrl);
                        }
                    }
                } else {
                    // Without any remote files, every grid entry is treated as new.
                    picsNeedSend.addAll(addPicLayout.getPics());
                }

                if (!BaseUtil.isEmpty(picsNeedSend)) {  //图片需要上传
                    final List<SuifangFileBean> videos = new ArrayList<>();  //视频
                    List<SuifangFileBean> pics = new ArrayList<>();     //图片
                    // Entries are split by their type string. A type other than "video" or "img"
                    // lands in neither list.
                    for (SuifangFileBean file : picsNeedSend) {  //区分视频、图片
                        if ("video".equals(file.getType())) {
                            videos.add(file);
                        } else if ("img".equals(file.getType())) {

                            pics.add(file);
                        }
                    }

                    // Only "img" entries are uploaded. If the new files are all videos, nothing is
                    // sent and saveData() runs directly.
                    if (!BaseUtil.isEmpty(pics)) {  //有图片才会上传
                        // Images with an empty url are dropped here, so they also do not count
                        // toward expectedCount.
                        ArrayList<String> urls = new ArrayList<>();
                        for (SuifangFileBean pic : pics) {
                            if (!TextUtils.isEmpty(pic.getUrl())) {
                                urls.add(pic.getUrl());
                            }

                        }
                        final int expectedCount = sendBingliFiles.size() + urls.size();
                        // The upload is asynchronous. Results arrive in the callbacks below, which
                        // post their UI work with runOnUiThread.
                        HybSendUtil.getInstance(mContext).sendPics(urls, new HybSendUtil.SendPicsCallBack() {

                                    @Override
                                    public void getProgress(String picPath, int progress, int position, int total, int count) {

                                    }

                                    @Override
                                    public void sendPicsSuccess(String path) {

                                    }

                                    @Override
                                    public void sendPicsSuccess(List<String> picpath) {

                                        // Each returned URL becomes a new "img" entry appended
                                        // after the kept files. If fewer URLs come back, for
                                        // example 2 kept and 2 sent with 1 returned, the size is 3
                                        // against 4 and saveData is not reached from this
                                        // callback.
                                        for (String url : picpath) {
                                            SuifangFileBean uploaded = new SuifangFileBean();
                                            uploaded.setType("img");
                                            uploaded.setUrl(url);
                                            sendBingliFiles.add(uploaded);
                                        }
                                        // Saves only when the count matches the kept files plus
                                        // the pictures sent for upload. For example, 2 kept plus
                                        // 1 uploaded equals 3, so the save runs.
                                        if (!BaseUtil.isEmpty(picpath) && sendBingliFiles.size() == expectedCount) {
                                            // saveData reads views and shows toasts, so it runs on
                                            // the UI thread whichever thread delivers this
                                            // callback.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    saveData();
                                                }
                                            });

                                        }
                                    }

                                    @Override
                                    public void sendPicsFail(String error) {
                                        // On failure nothing is saved: the dialog closes and the
                                        // error is shown. A new tap on save starts the whole
                                        // process again.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismissDialog();
                                                showToast(error);
                                            }
                                        });

                                    }
                                }
                        );
                    } else {
                        saveData();
                    }

                } else {
                    saveData();
                }

            } else {
                saveData();
            }
        } else {
            saveData();
        }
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
    protected void onEventComming(HaoEvent haoEvent) {

    }


    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    /**
     * Paired with the MobclickAgent call in onPause, so Umeng sees when this page starts and
     * stops.
     */
    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);

    }


    /**
     * Starts speech recognition through an implicit intent with request code 1. The recognized
     * text comes back in onActivityResult.
     */
    private void showBaiduDialog() {

        Intent intent = new Intent();
        BaseUtil.bindParams(intent, mContext);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // A saved "args" preference is passed along. The default is an empty string, so the extra
        // is added even when nothing was saved.
        String args = sp.getString("args", "");
        if (null != args) {
            intent.putExtra("args", args);
        }

        // 通信
        intent.setAction("com.baidu.action.RECOGNIZE_SPEECH");
        startActivityForResult(intent, 1);
        // Hides the soft keyboard of the content field while the recognizer is shown.
        imm.hideSoftInputFromWindow(result_info_content_text.getWindowToken(), 0);
    }


    /**
     * Handles every result. Any OK result with data is first checked for recognized speech; then
     * the request code selects which picker filled the attachment grid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> results = data.getStringArrayListExtra("results_recognition");//列出来的结果，在results的get（0）里面；
                if (results != null && results.size() > 0 && results.get(0).length() > 0) {
                    String s = results.get(0);
                    // Text is inserted at the cursor, not appended: with the cursor at 4 and the
                    // result "abc", the text goes in at 4 and the cursor moves to 7.
                    int index = result_info_content_text.getSelectionStart();
                    Editable editable = result_info_content_text.getText();
                    editable.insert(index, s);//将变量插入到当前光标位置
                    result_info_content_text.setSelection(index + s.length());
                }
            }
            switch (requestCode) {
                // Request code 2 reads the file path from the static AddPicLayout.takePhotoFile
                // rather than from the intent. Any exception here is swallowed, and no picture is
                // added.
                case 2:

                    try {
                        if (AddPicLayout.takePhotoFile != null) {
                            SuifangFileBean bean = new SuifangFileBean();
                            bean.setType("img");
                            bean.setUrl(AddPicLayout.takePhotoFile.getAbsolutePath());
                            addPicLayout.addPic(bean);
                        }

                    } catch (Exception ex) {

                    }
                    break;
                // Request codes 16512 and 51216 read the same "SELECTED_PHOTOS" list. 16512 turns
                // each path into an "img" entry with url; 51216 turns each into a "video" entry
                // with video_url.
                case 16512: {
                    ArrayList<String> pickPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    ArrayList<SuifangFileBean> temp = new ArrayList<>();
                    for (String path : pickPhotos) {
                        SuifangFileBean bean = new SuifangFileBean();
                        bean.setType("img");
                        bean.setUrl(path);
                        temp.add(bean);
                    }

                    if (!BaseUtil.isEmpty(temp)) {
                        addPicLayout.addPics(temp);
                    }
                }

                    break;
                case 51216: {
                    ArrayList<String> pickVideos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    ArrayList<SuifangFileBean> temp = new ArrayList<>();
                    for (String path : pickVideos) {
                        SuifangFileBean bean = new SuifangFileBean();
                        bean.setType("video");
                        bean.setVideo_url(path);
                        temp.add(bean);
                    }
                    if (!BaseUtil.isEmpty(temp)) {
                        addPicLayout.addPics(temp);
                    }
                }
                    break;
                // Request code 0 converts the returned content Uri to a file path with
                // BaseUtil.getImagePath and adds one image.
                case 0:
                    if (data != null) {     //图库、ContentProvider
                        SuifangFileBean bean = new SuifangFileBean();
                        bean.setType("img");
                        bean.setUrl(BaseUtil.getImagePath(mContext, data.getData()));//相册选择图片
                        addPicLayout.addPic(bean);
                    }
                    break;
            }
        }

    }


    private void initBaiduYuyin() {
    }


}
