/*
 * Collects feedback text and a contact phone number, uploads any attached pictures, then posts
 * everything in one request and closes the screen on success. The right title button runs
 * submitClick, which validates the input. sendData then either uploads the pictures through
 * HybSendUtil or goes straight to doFeedBack, which builds the request from the content, phone and
 * sendedPics fields. An extra under FEED_FROM switches the screen to a contact-assistant mode with
 * a dialling row. onActivityResult feeds gallery and camera pictures into the AddPicLayout.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.BingLiFile;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.AnimUtil;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.GsonUtil;
import cn.velrenex.doctor.util.aliyun.HybSendUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.widget.AddPicLayout;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import totem.net.BaseResponse;

/**
 * 【医生端】反馈
 */

public class FeedBackActivity extends BaseTitleActivity {

    private EditText edt_content, edt_phone;
    private String content, phone;
    private AddPicLayout addPicLayout;
    private LinearLayout addpic_layout;
    private LinearLayout mien_hlpe_phone;
    public static final String FEED_FROM = "feed_from";
    // 1 shows the assistant contact row
    private int from_flag = 0;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_feedback;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onEventComming(HaoEvent event) {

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
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }


    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing key yields 0, so only an explicit value of 1 turns on the contact-assistant
        // mode.
        from_flag = extras.getInt(FEED_FROM, 0);
    }

    @Override
    protected void initViewsAndEvents() {
        setTitleVal("反馈");
        setRightBtn2Text("提交");

        edt_content = (EditText) findViewById(R.id.activity_feedback_content);
        edt_phone = (EditText) findViewById(R.id.activity_feedback_phone);

        this.findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                FeedBackActivity.this.finish();
            }
        });

        this.findViewById(R.id.right_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                submitClick();
            }
        });

        addpic_layout = (LinearLayout) findViewById(R.id.addpic_layout);
        // The picture grid starts empty and lives inside addpic_layout; pictures reach it only
        // through onActivityResult, and sendData reads it back.
        addPicLayout = new AddPicLayout(this, new ArrayList<String>(), new ArrayList<>(), false);
        addpic_layout.addView(addPicLayout);

        // 联系医助电话
        mien_hlpe_phone = (LinearLayout) findViewById(R.id.mien_hlpe_phone);
        // Routes the row's clicks to this activity's onClick override; the listener is attached
        // even when the row is hidden.
        mien_hlpe_phone.setOnClickListener(this);
        // Runs after from_flag is set from the extras, and this overrides the title set at the top
        // of the method.
        if (from_flag == 1) {
            mien_hlpe_phone.setVisibility(View.VISIBLE);
            edt_content.setHint("您所遇到的问题");
            setTitleVal("联系医助");
        } else {
            mien_hlpe_phone.setVisibility(View.GONE);
        }
    }


    /**
     * Trims both fields and stores them in content and phone, which doFeedBack reads later; input
     * that is only whitespace trims to "" and is rejected with a toast before any upload starts.
     */
    public void submitClick() {
        content = edt_content.getText().toString().trim();
        phone = edt_phone.getText().toString().trim();
        if (content.equals("")) {
            showToast("反馈内容为空");
            return;
        }
        if (phone.equals("")) {
            showToast("联系方式为空");
            return;
        }
        sendData();
    }


    /**
     * Holds the paths that HybSendUtil returns after uploading; doFeedBack turns them into the
     * "file" parameter.
     */
    private ArrayList<String> sendedPics = new ArrayList<>();

    /**
     * Copies the grid's pictures into a separate list before uploading, and clears sendedPics
     * first so a repeated submit does not send earlier paths twice. The request goes out only from
     * the list-form sendPicsSuccess; the other callbacks do nothing.
     */
    private void sendData() {
        if (!BaseUtil.isEmpty(addPicLayout.getPics())) {
            sendedPics.clear();
            ArrayList<String> addPics = new ArrayList<>();
            addPics.addAll(addPicLayout.getPics());
            if (!BaseUtil.isEmpty(addPics)) {
                HybSendUtil.getInstance(mContext).sendPics(addPics, new HybSendUtil.SendPicsCallBack() {


                    @Override
                    public void sendPicsSuccess(List<String> paths) {
                        sendedPics.addAll(paths);
                        // doFeedBack shows a dialog and touches the activity, so it is posted to
                        // the main thread whatever thread the upload callback arrives on.
                        FeedBackActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                doFeedBack();
                            }
                        });
                    }

                    @Override
                    public void getProgress(String path, int current, int total, int allTatol, int alreadySend) {

                    }

                    @Override
                    public void sendPicsSuccess(String path) {

                    }

                    @Override
                    public void sendPicsFail(String reason) {

                    }
                });
            } else {
                doFeedBack();
            }

        } else {
            doFeedBack();
        }

    }

    /**
     * The progress dialog opened here is closed in both callbacks. Each uploaded path becomes a
     * BingLiFile with type "1", and the whole list is serialized to JSON under "file"; that key is
     * left out when nothing was uploaded.
     */
    private void doFeedBack() {
        showDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        params.put("info", content);
        params.put("contect", phone);
        if (!BaseUtil.isEmpty(sendedPics)) {
            ArrayList<BingLiFile> files = new ArrayList<>();
            for (String path : sendedPics) {
                BingLiFile bingLiFile = new BingLiFile();
                bingLiFile.setType("1");
                bingLiFile.setValue(path);
                files.add(bingLiFile);
            }
            params.put("file", GsonUtil.toJson(files));
        }
        Call<BaseResponse> dtrFollowUpFeedCall = HttpService.getFollowConnent().postFeedback(params);

        HttpRetrofitUtil.httpResponse(mContext, false, dtrFollowUpFeedCall, BaseResponse.class,
                new RetrofItResponse() {
                    @Override
                    public void success(Object result) {
                        dismissDialog();
                        BaseResponse response = (BaseResponse) result;
                        // The dialog is already dismissed, so a response that is not a success
                        // leaves the screen open for another try.
                        if (response.isSuccess(mContext)) {
                            Toast.makeText(mContext, "反馈已提交,感谢您的支持!", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    @Override
                    public void beforeConnect(Object obj) {

                    }

                    // A failed request closes the dialog from showDialog and tells the user the
                    // feedback was not sent.
                    @Override
                    public void fail(String message, boolean isNetError) {
                        dismissDialog();
                        showToast("反馈提交失败");
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results carry the picture in the returned Intent, while camera results, with
        // or without data, use the static photo file.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // picture chosen from the gallery
                if (requestCode == 0) {
                    Uri uri = data.getData();
                    // The gallery result carries a content Uri, which BaseUtil.getImagePath turns
                    // into the path string that AddPicLayout stores.
                    addPicLayout.addPic(BaseUtil.getImagePath(mContext, uri));
                }
            }
            try {
                // picture taken with the camera
                if (requestCode == 2 && AddPicLayout.takePhotoFile != null) {
                    // takePhotoFile is a static field of AddPicLayout, so this adds whatever file
                    // the most recent capture set up.
                    addPicLayout.addPic(AddPicLayout.takePhotoFile.getAbsolutePath());
                }
            } catch (Exception e) {

            }
        }
    }


    @Override
    public void onClick(View v) {
        // The base class handles its own view ids first; only the assistant row is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mien_hlpe_phone:
                // Plays a scale animation on the row, then dials through BaseUtil.callPhone, which
                // decides the number.
                AnimUtil.scaleAnim(mien_hlpe_phone);
                bodaPhone();
                break;
        }
    }

    private void bodaPhone() {
        BaseUtil.callPhone(mContext);
    }


    /**
     * MobclickAgent.onResume and onPause are paired so the analytics library can time each visit
     * to this screen.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
