/*
 * Lets the user fill in a record with a date, one of four visit types, free text and pictures, and
 * post it to the server. When started with a record id, it first loads that record and also offers
 * deletion. Saving goes through sendData, which uploads pictures not yet held as server URLs
 * through HybSendUtil and only then calls saveData with the collected URLs. Fields such as
 * dateTime, selectType and sendedPics are shared by the click handlers, the network callbacks and
 * onActivityResult, which also inserts recognized speech and adds picked or captured images. When
 * a save or delete success callback closes the screen, it first sets
 * GlobalConstant.BINGCHENG_UPDATA to true.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.BingChengResponse;
import cn.velrenex.doctor.model.BingLiFile;
import cn.velrenex.doctor.model.BingchengContentData;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.GsonUtil;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.aliyun.HybSendUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.widget.AddPicLayout;
import cn.velrenex.doctor.widget.dialog.ItemDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import totem.net.BaseResponse;
import totem.widget.YearMonthPicker;

/**
 * 简述:添加病程
 */
public class AddBingchengActivity extends BaseTitleActivity {

    /**
     * Filled by the generated binder when the layout is bound; these fields are null before
     * binding and after unbind.
     */
    @Bind(R.id.select_time_text)
    TextView select_time_text;
    @Bind(R.id.select_item_name)
    TextView select_item_name;

    @Bind(R.id.result_info_content_text)
    EditText result_info_content_text;
    @Bind(R.id.addpic_layout)
    LinearLayout addpic_layout;
    @Bind(R.id.delete_text)
    TextView delete_text;

    /**
     * Read from the start extras and sent unchanged as follow_id on every save.
     */
    private String follow_id;
    /**
     * Extra keys a caller must use; getBundleExtras reads these three plus "edit_content".
     */
    public static final String FOLLOW_ID = "follow_id";
    public static final String BINGCHENG_ID = "bingcheng_id";
    public static final String PATIENT_ID = "patient_id";

    /**
     * Holds the date from the picker or from the server in year-month-day form without zero
     * padding, and is sent as rec_date; it stays empty until one of those sets it.
     */
    private String dateTime = "";
    private ItemDialog itemDialog;
    /**
     * The index of each entry is the number kept in selectType and sent as type, so reordering
     * this array changes what the server receives.
     */
    private String[] listItems = new String[]{"首诊", "复诊", "会诊", "其他"};
    private String patient_id = "";
    private String id = "";
    private String selectItem = "";
    /**
     * -1 marks that no type has been chosen yet.
     */
    private int selectType = -1;
    private String edit_content = "";
    private AddPicLayout addPicLayout;
    /**
     * Server URLs of pictures for the current save; when this is non-empty, sendData skips
     * uploading and saves directly.
     */
    private ArrayList<String> sendedPics = new ArrayList<>();
    private InputMethodManager imm;

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent haoEvent) {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing key yields null; the TextUtils.isEmpty checks treat a null id or edit_content
        // as empty, so the screen then opens in add mode.
        follow_id = extras.getString(FOLLOW_ID);
        patient_id = extras.getString(PATIENT_ID);
        id = extras.getString(BINGCHENG_ID);
        edit_content = extras.getString("edit_content");
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.add_bingcheng_layout;
    }

    @Override
    protected void initViewsAndEvents() {
        setRightBtn2Text("保存");
        // edit_content only picks the title; whether a record is loaded depends on id below.
        if (!TextUtils.isEmpty(edit_content)) {
            setTitleVal("编辑病程");
        } else {
            setTitleVal("添加病程");
        }
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The picture widget starts with empty lists inside the bound container, and getData later
        // fills it with server URLs.
        addPicLayout = new AddPicLayout(AddBingchengActivity.this, new ArrayList<>(), new ArrayList<>(), false);
        addpic_layout.addView(addPicLayout);

        // A non-empty id means an existing record, so deletion is offered and its contents are
        // fetched.
        if (!TextUtils.isEmpty(id)) {
            delete_text.setVisibility(View.VISIBLE);
            getData();
        }
        initBaiduYuyin();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    /**
     * Fetches the record by id and fills the date, text, type label and picture list from the
     * reply. A failure only shows the message.
     */
    private void getData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        params.put("id", id);
        retrofit2.Call<BingChengResponse> call = HttpService.getFollowConnent().postBingChengInfo(params);
        HttpRetrofitUtil.httpResponse(mContext, false, call, BingChengResponse.class, new RetrofItResponse() {
            @Override
            public void success(Object object) {
                dismissDialog();
                BingchengContentData data = ((BingChengResponse) object).getData();
                if (data != null) {
                    dateTime = data.getRec_date();
                    select_time_text.setText(dateTime);
                    final String content = data.getContent();
                    result_info_content_text.setText(content);
                    // Puts the cursor after the loaded text so dictated text is appended there.
                    result_info_content_text.setSelection(content.length());
                    selectType = data.getType();
                    // A type outside 0..3 leaves the label empty but is still kept; for example, 4
                    // stays in selectType and is sent again as "4" on save.
                    if (selectType >= 0 && selectType < listItems.length) {
                        select_item_name.setText(listItems[selectType]);
                    }
                    //设置病程图片的网络地址
                    if (data.getFile() != null && data.getFile().size() > 0) {
                        ArrayList<String> pics = new ArrayList<>();
                        for (BingLiFile file : data.getFile()) {
                            // Only files of type "1" are treated as pictures, the same tag
                            // saveData gives each picture it sends.
                            if (file.getType().equals("1")) {
                                pics.add(file.getValue());
                            }
                        }
                        addPicLayout.setPicPath(pics);
                    }
                } else {
                    showToast("数据解析异常");
                }
            }

            @Override
            public void fail(String code, boolean networkErr) {
                ToastUtil.showToast(mContext, code);
            }

            @Override
            public void beforeConnect(Object object) {

            }
        });
    }

    /**
     * Posts the whole form as one map. Pictures are serialized by GsonUtil into a single "file"
     * field holding a JSON list of BingLiFile objects.
     */
    private void saveData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        params.put("follow_id", follow_id);
        params.put("patient_id", patient_id);
        // Turns the index into text, so an unchosen type is sent as "-1".
        params.put("type", selectType + "");
        params.put("content", result_info_content_text.getText().toString());
        params.put("rec_date", dateTime);

        String id1 = id;
        // A null or empty id means a new record, so no id field is sent.
        if (id1 != null && !id1.equals("")) {
            params.put("id", id);
        }

        if (!BaseUtil.isEmpty(sendedPics)) {
            ArrayList<BingLiFile> list = new ArrayList<>();
            for (String sendedPic : sendedPics) {
                BingLiFile bingLiFile = new BingLiFile();
                bingLiFile.setType("1");
                bingLiFile.setValue(sendedPic);
                list.add(bingLiFile);
            }
            params.put("file", GsonUtil.toJson(list));
        }
        retrofit2.Call<BaseResponse> call = HttpService.getFollowConnent().postBingChengSave(params);
        HttpRetrofitUtil.httpResponse(mContext, false, call, BingChengResponse.class, new RetrofItResponse() {
            @Override
            public void success(Object object) {
                BaseResponse baseResponse = (BaseResponse) object;
                if (baseResponse != null && baseResponse.getCode() == 0) {
                    showToast(baseResponse.getMessage());
                } else {
                    GlobalConstant.BINGCHENG_UPDATA = true;
                    dismissDialogAndFinish();
                }
            }

            @Override
            public void fail(String code, boolean networkErr) {
                // A refusal from the server closes the screen as after a save; on a network
                // failure it stays open so the entries can be saved again.
                if (networkErr) {
                    dismissDialog();
                } else {
                    dismissDialogAndFinish();
                }
                ToastUtil.showToast(mContext, code);
            }

            @Override
            public void beforeConnect(Object object) {
            }
        });
    }

    /**
     * Runs only from the confirm dialog. On success it marks the list for refresh and closes the
     * screen; on failure it only shows the message.
     */
    private void deleteData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        params.put("id", id);
        retrofit2.Call<BaseResponse> call = HttpService.getFollowConnent().postBingChengDel(params);
        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {
            @Override
            public void success(Object object) {
                dismissDialog();
                GlobalConstant.BINGCHENG_UPDATA = true;
                finish();
            }

            @Override
            public void fail(String code, boolean networkErr) {
                ToastUtil.showToast(mContext, code);
            }

            @Override
            public void beforeConnect(Object object) {
            }
        });
    }

    @Override
    @OnClick({R.id.right_btn2, R.id.select_which_item, R.id.date_layout,R.id.delete_text,R.id.baidu_record_image})
    public void onClick(View v) {
        // Handles all five bound clicks, dispatching on the view id.
        switch (v.getId()) {
            case R.id.baidu_record_image:
                showBaiduDialog();
                break;
            case R.id.date_layout:
                // Pre-selects today's date; Time.month counts from 0, matching the picker's month
                // argument.
                Time time = new Time();
                time.setToNow();
                int y = time.year;
                int m = time.month;// 0-11
                int d = time.monthDay;
                YearMonthPicker yearMonthPicker = new YearMonthPicker(mContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is 0-based, so picking March arrives as 2 and is stored as
                        // 3.
                        dateTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        select_time_text.setText(dateTime);
                    }
                }, y, m, d);
                yearMonthPicker.show();
                break;
            case R.id.delete_text:
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                // Not cancelable, so the dialog closes only through one of its two buttons.
                builder.setCancelable(false);
                final AlertDialog alertDialog = builder.create();
                alertDialog.show();
                View createView = LayoutInflater.from(mContext).inflate(R.layout.delete_dialog_layout, null);
                // The custom layout is set on the window after show, replacing the default dialog
                // content.
                alertDialog.getWindow().setContentView(createView);
                TextView title = (TextView) createView.findViewById(R.id.title_text);
                TextView ok_btn = (TextView) createView.findViewById(R.id.ok_btn);
                TextView cancle_btn = (TextView) createView.findViewById(R.id.cancle_btn);
                title.setText("确定删除？");
                ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // The dialog is dismissed before the request starts, so it is gone
                        // whatever the result.
                        deleteData();
                    }
                });
                cancle_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                break;
            case R.id.right_btn2://保存
                sendData();
                break;
            case R.id.select_which_item:
                // A new dialog is built on each tap. The tapped index sets both the label and the
                // type value.
                itemDialog = new ItemDialog(this) {
                    @Override
                    public void itemClickCallBack(int itemId) {
                        selectItem = listItems[itemId];
                        selectType = itemId;
                        select_item_name.setText(selectItem);
                        itemDialog.dismiss();
                    }
                };
                itemDialog.setItems(listItems);
                itemDialog.show();
                break;
        }
    }

    /**
     * Shows the loading dialog and saves at once if sendedPics is already filled or the picker
     * holds no pictures. Otherwise it splits the pictures into ones that are already server URLs,
     * which go straight into sendedPics, and local files, which are uploaded before saving.
     */
    private void sendData() {
        showDialog();
        if (sendedPics.size() <= 0) {
            if (!BaseUtil.isEmpty(addPicLayout.getPics())) {
                // Cleared so that URLs from an earlier split are not added twice.
                sendedPics.clear();
                ArrayList<String> needSendPics = new ArrayList<>();
                if (!BaseUtil.isEmpty(addPicLayout.getUrlPics())) {
                    for (String pic : addPicLayout.getPics()) {
                        // Example: pics [a, u1] with URL pics [u1] uploads a and puts u1 into
                        // sendedPics.
                        if (!addPicLayout.getUrlPics().contains(pic)) {
                            needSendPics.add(pic);
                        } else {
                            sendedPics.add(pic);
                        }
                    }
                } else {
                    needSendPics.addAll(addPicLayout.getPics());
                }
                if (!BaseUtil.isEmpty(needSendPics)) {
                    HybSendUtil.getInstance(mContext).sendPics(needSendPics, new HybSendUtil.SendPicsCallBack() {
                        @Override
                        public void getProgress(String filePath, int serial, int size, int status, int progress) {

                        }

                        @Override
                        public void sendPicsSuccess(List<String> picsList) {
                            // Uploaded URLs join those kept from the split. saveData reads the
                            // text field, so it is run on the UI thread.
                            sendedPics.addAll(picsList);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    saveData();
                                }
                            });
                        }

                        @Override
                        public void sendPicsSuccess(String pic) {

                        }

                        // On upload failure nothing is saved; the loading dialog is closed and the
                        // error is shown so the save can be tried again.
                        @Override
                        public void sendPicsFail(final String errMsg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Clearing makes the next save repeat the split and upload
                                    // from scratch.
                                    sendedPics.clear();
                                    dismissDialog();
                                    showToast(errMsg);
                                }
                            });
                        }
                    });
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result with data is checked for a speech-recognition list whatever the request
        // code, and the first candidate is inserted at the cursor.
        if (resultCode == RESULT_OK) {
            if (null != data) {
                final ArrayList<String> results = data.getStringArrayListExtra("results_recognition");
                if (results != null && results.size() > 0 && results.get(0).length() > 0) {
                    String result = results.get(0);
                    // Example: with the cursor at 4 and a 3-character result, the text goes in at
                    // 4 and the cursor moves to 7.
                    int i = result_info_content_text.getSelectionStart();
                    result_info_content_text.getText().insert(i, result);
                    result_info_content_text.setSelection(i + result.length());
                }
                // requestCode 0 carries a picked image Uri; requestCode 2 (camera), with or without
                // data, reads the file AddPicLayout recorded instead.
                if (requestCode == 0) {
                    addPicLayout.addPic(BaseUtil.getImagePath(mContext, data.getData()));
                }
            }
            try {
                // Any exception while adding the captured photo is swallowed, which leaves the
                // picture list unchanged.
                if (requestCode == 2 && AddPicLayout.takePhotoFile != null) {
                    addPicLayout.addPic(AddPicLayout.takePhotoFile.getAbsolutePath());
                }
            } catch (Exception e) {
            }
        }
    }

    private void initBaiduYuyin() {
    }

    /**
     * Starts an external speech-recognition activity with request code 1. It passes params from
     * BaseUtil.bindParams and the "args" string from the default preferences, which is empty when
     * none is stored. The recognized text comes back through onActivityResult.
     */
    private void showBaiduDialog() {
        Intent intent = new Intent();
        BaseUtil.bindParams(intent, mContext);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AddBingchengActivity.this);
        String args = sp.getString("args", "");
        if (null != args) {
            intent.putExtra("args", args);
        }
        intent.setAction("com.baidu.action.RECOGNIZE_SPEECH");
        startActivityForResult(intent, 1);
        // Hides the soft keyboard of the text field while recognition runs.
        imm.hideSoftInputFromWindow(result_info_content_text.getWindowToken(), 0);
    }
}
