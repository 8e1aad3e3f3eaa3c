/*
 * Edits one row of the patient record: free text, text dictated by voice and, for rows after
 * position 5, pictures, then saves or deletes the row on the server. initViewsAndEvents reads the
 * row bean, its list position and patient_id from the intent, fills the text and loads the bean's
 * type "1" files into the picture strip. The save button runs sendData: it uploads pictures that
 * are not yet on the server through HybSendUtil, gathers their server URLs in sendedPics, then
 * calls saveData to post the text and pictures. The delete button posts the row id. Both requests
 * close the screen on success. onActivityResult routes voice results, gallery picks and camera
 * shots into the text or the picture strip.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.AddMessageBean;
import cn.velrenex.doctor.model.BingLiFile;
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

import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import totem.net.BaseResponse;

public class HzMsgEditActivity extends BaseTitleActivity implements View.OnClickListener {
    private EditText hz_msg_edit_text;
    private AddMessageBean addMessageBean;
    /**
     * List position of the row; 0 to 5 hide the picture strip and delete button, 6 and up show
     * them.
     */
    private int position;
    private String patient_id;

    private TextView msg_delete;

    /**
     * Row id from the bean; the same value keys both the save and the delete request.
     */
    private String id;

    /**
     * Row type from the bean, sent back unchanged with every save.
     */
    private String type;

    private String content;

    private String file;

    /**
     * 标志Activity销毁
     */
    public boolean isDestroyed = false;
    /**
     * Server URLs of pictures that are already uploaded; once this is filled, sendData skips the
     * upload and saves straight away. A failed upload or save clears it.
     */
    private ArrayList<String> sendedPics = new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.hz_msg_edit;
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
        isDestroyed = false;
        setRightBtn2Text("保存");
        hz_msg_edit_text = (EditText) findViewById(R.id.hz_msg_edit_text);
        findViewById(R.id.baidu_record_image).setOnClickListener(this);
        msg_delete = (TextView) findViewById(R.id.msg_delete);
        msg_delete.setOnClickListener(this);
        // Kept so showBaiduDialog can hide the keyboard before the voice screen opens.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //图片上传
        addpic_layout = (LinearLayout) findViewById(R.id.addpic_layout);
        addPicLayout = new AddPicLayout(HzMsgEditActivity.this, new ArrayList<String>(), new ArrayList<String>(), true);
        addpic_layout.addView(addPicLayout);

        // With no extras, addMessageBean, id, type and patient_id stay null and position stays 0.
        if (getIntent() != null && getIntent().getExtras() != null) {
            addMessageBean = getIntent().getExtras().getParcelable("addMessageBean");
            position = getIntent().getExtras().getInt("position");
            patient_id = getIntent().getExtras().getString("patient_id");
            if(addMessageBean != null) {
                id = addMessageBean.getId();
                type = addMessageBean.getType();
                // Only files of type "1" are loaded as pictures; files of other types are skipped
                // and not shown.
                if(addMessageBean.getFile() != null && addMessageBean.getFile().size() > 0){
                    ArrayList<String> arrayList = new ArrayList<>();
                    for (BingLiFile bingLiFile : addMessageBean.getFile()){
                        if(bingLiFile.getType().equals("1")){
                            arrayList.add(bingLiFile.getValue());
                        }
                    }
                    addPicLayout.setPicPath(arrayList);
                }
            }
        }

        if (addMessageBean != null) {
            if (!TextUtils.isEmpty(addMessageBean.getContent())) {
                hz_msg_edit_text.setText(addMessageBean.getContent());
            }

            if (!TextUtils.isEmpty(addMessageBean.getTitle())) {
                setTitleVal(addMessageBean.getTitle());
            }

        }

        // For example position 3 hides both, while position 6 shows them.
        if (position<=5){
            addpic_layout.setVisibility(View.GONE);
            msg_delete.setVisibility(View.GONE);
        }else {
            addpic_layout.setVisibility(View.VISIBLE);
            msg_delete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.baidu_record_image:
                showBaiduDialog();
                break;
            case R.id.right_btn2:
                // The loading dialog shown here is dismissed in every success and failure callback
                // of the save chain.
                showDialog();
                sendData();
                break;
            case R.id.msg_delete:
                delete();
                break;
        }
    }

    /**
     * Sends only the access token and row id; on success shows the server message and closes, and
     * the list screen reloads on resume.
     */
    private void delete() {
        showDialog();//显示加载动画
        Map<String, String> map = new HashMap<>();
        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        map.put("id", id);
        Call<BaseResponse> call = HttpService.getHybsConnent().postVisitUserInfoDel(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object baseResponse) {

            }

            @Override
            public void success(Object data) {
                dismissDialog();
                BaseResponse response = (BaseResponse) data;
                if (!TextUtils.isEmpty(response.getMsg())) {
                    ToastUtil.toast(HzMsgEditActivity.this, response.getMsg());
                }
                finish();

            }

            @Override
            public void fail(String status, boolean isSuccess) {
                dismissDialog();
                if (!isDestroyed && !isFinishing()) {
                    showToast(status);
                }
            }
        });
    }


    /**
     * Posts the current text with id, type and patient_id. The file field is sent only when
     * sendedPics is not empty, as a JSON list of BingLiFile entries of type "1", one per server
     * URL.
     */
    private void saveData() {
        Map<String, String> map = new HashMap<>();
        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        map.put("patient_id", patient_id);
        map.put("id", id);
        map.put("content", hz_msg_edit_text.getText().toString());
        map.put("type", type);
        if (!BaseUtil.isEmpty(sendedPics)){
            ArrayList<BingLiFile> bingLiFiles = new ArrayList<>();
            for (String sendedPic : sendedPics){
                BingLiFile bingLiFile = new BingLiFile();
                bingLiFile.setType("1");
                bingLiFile.setValue(sendedPic);
                bingLiFiles.add(bingLiFile);
            }
            // For example two uploaded pictures become a JSON array of two entries, each with type
            // "1" and one URL as its value.
            map.put("file", GsonUtil.toJson(bingLiFiles));
        }

        Call<BaseResponse> call = HttpService.getHybsConnent().postVisitUserInfoEdit(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object baseResponse) {


            }

            @Override
            public void success(Object data) {
                dismissDialog();
                BaseResponse response = (BaseResponse) data;
                if (!TextUtils.isEmpty(response.getMsg())) {
                    ToastUtil.toast(HzMsgEditActivity.this, response.getMsg());
                }

                // Closing returns to the list screen, whose onResume reloads the rows.
                finish();

            }

            @Override
            public void fail(String status, boolean isSuccess) {
                // Forgotten so the next save splits the pictures again and uploads new ones.
                sendedPics.clear();
                dismissDialog();
                if (!isDestroyed && !isFinishing()) {
                    showToast(status);
                }
            }
        });
    }


    /**
     * 语音识别
     */
    private static final int REQUEST_UI = 1;
    private InputMethodManager imm;
    private BaiduASRDigitalDialog baiduASRDigitalDialog;
    private LinearLayout addpic_layout;
    private AddPicLayout addPicLayout;

    /**
     * 发送业务逻辑，判断是否有要发送的图片 有先上传图片再发消息
     */
    private void sendData() {
        // A non-empty sendedPics means the pictures were already split and uploaded by an earlier
        // tap, so only the save is repeated.
        if(sendedPics.size()>0){
            saveData();
        }else {
            // With no pictures in the strip the text is saved alone, without a file field.
            if (!BaseUtil.isEmpty(addPicLayout.getPics())){
                sendedPics.clear();
                ArrayList<String> needSendUrls = new ArrayList<>();
                // Pictures whose path is already one of the strip's URL pictures count as uploaded
                // and go straight into sendedPics; the rest are uploaded. For example pics a, b, c
                // with URL pics b uploads a and c and keeps b.
                if(!BaseUtil.isEmpty(addPicLayout.getUrlPics())){
                    for (String decodeUrl : addPicLayout.getPics()){
                        if(!addPicLayout.getUrlPics().contains(decodeUrl)){
                            needSendUrls.add(decodeUrl);
                        }else {
                            sendedPics.add(decodeUrl);
                        }
                    }
                }else {
                    needSendUrls.addAll(addPicLayout.getPics());
                }
                // When every picture is already on the server nothing is uploaded and the save
                // runs at once.
                if(!BaseUtil.isEmpty(needSendUrls)){
                    HybSendUtil.getInstance(mContext).sendPics(needSendUrls, new HybSendUtil.SendPicsCallBack() {
                        @Override
                        public void sendPicsSuccess(String url) {
                        }

                        @Override
                        public void sendPicsSuccess(List<String> urlList) {
                            // Uploaded URLs are appended after the ones kept above, then the save
                            // runs on the UI thread because saveData reads the EditText and shows
                            // toasts.
                            sendedPics.addAll(urlList);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    saveData();
                                }
                            });

                        }

                        // An upload failure forgets the split pictures, dismisses the loading
                        // dialog and shows the reason, so the next save uploads again.
                        @Override
                        public void sendPicsFail(final String reason) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sendedPics.clear();
                                    dismissDialog();
                                    if (!isDestroyed && !isFinishing()) {
                                        showToast(reason);
                                    }
                                }
                            });
                        }

                        // Upload progress is not shown.
                        @Override
                        public void getProgress(String objectKey, int byteCount, int totalSize, int progress
                                , int indexNum) {

                        }
                    });

                }else {
                    saveData();
                }

            }else{
               saveData();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch needs RESULT_OK; a cancelled voice, gallery or camera screen changes
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {

                // 获取语音识别的结果
                ArrayList<String> results = data.getStringArrayListExtra("results_recognition");
                // The voice branch does not check the request code; it runs whenever the result
                // has a non-empty "results_recognition" list, and only the first result is used.
                if (results != null && results.size() > 0 && results.get(0).length() > 0) {
                    String autoStr = results.get(0);
                    // Inserts at the cursor and moves the cursor past the text; cursor 4 plus a
                    // 3-character result leaves it at 7.
                    int position = hz_msg_edit_text.getSelectionStart();
                    hz_msg_edit_text.getText().insert(position, autoStr);
                    hz_msg_edit_text.setSelection(position + autoStr.length());
                }
                // Request code 0 is a gallery pick; code 2 below is a camera shot, which may
                // return no data intent or an empty one, so the shared file is read instead.
                if (requestCode == 0) {
                    // The path is resolved from the returned content URI before it is added to the
                    // strip.
                    String picPath = BaseUtil.getImagePath(mContext, data.getData());
                    addPicLayout.addPic(picPath);
                }
            }
            try {
                // Read outside the data check, so the camera shot is added even when the result
                // intent is null.
                if (requestCode == 2) {
                    if (AddPicLayout.takePhotoFile != null) {
                        addPicLayout.addPic(AddPicLayout.takePhotoFile.getAbsolutePath());
                    }
                }
            } catch (Exception e) {

            }
        }
    }


    /**
     * 语音识别
     */
    private void showBaiduDialog() {
        // Launches the speech recognizer through the "com.baidu.action.RECOGNIZE_SPEECH" intent
        // action with request code REQUEST_UI; its text comes back in onActivityResult.
        Intent intent = new Intent();
        BaseUtil.bindParams(intent, mContext);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Any recognizer settings stored under "args" in the default preferences are passed on;
        // the default is an empty string, so the extra is always set.
        String args = sp.getString("args", "");
        if (null != args) {
            intent.putExtra("args", args);
        }
        // 语音/语义
         intent.setAction("com.baidu.action.RECOGNIZE_SPEECH");

        startActivityForResult(intent, REQUEST_UI);
        imm.hideSoftInputFromWindow(hz_msg_edit_text.getWindowToken(),0); //强制隐藏键盘
    }



    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so callbacks that arrive after the screen closes skip their
        // toasts.
        isDestroyed = true;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen to the analytics SDK; onPause below ends the session.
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
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
