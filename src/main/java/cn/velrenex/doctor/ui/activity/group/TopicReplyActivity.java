/*
 * Lets the user write a reply to a topic, optionally dictated by speech recognition and with up to
 * three pictures, and posts it. A send tap checks that text or pictures exist, shows a progress
 * dialog, sets isReplying and, after a short delay, calls sendData. sendData uploads any pictures
 * first and hands the returned URLs to replyData, which posts the text, the ids and the
 * comma-joined URLs, then closes the screen on success. isReplying blocks a second send until a
 * failure clears it. Results from the speech recognizer, the gallery and the camera all come back
 * through onActivityResult.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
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

public class TopicReplyActivity extends BaseTSwipActivity {
    @Bind(R.id.et_content)
    EditText et_content;
    private AddPicLayout addPicLayout;
    @Bind(R.id.ll_image)
    LinearLayout ll_image;
    /**
     * Remote URLs returned by the latest successful upload; the list is cleared and refilled each
     * time, so a retry never duplicates entries.
     */
    private ArrayList<String> sendedPics = new ArrayList<String>();
    /**
     * 话题id
     */
    public static String TOPIC_ID = "topic_id";
    private String topicId = "";
    /**
     * 回复id
     */
    public static String REPLY_ID = "reply_id";
    private String replyId = "";
    /**
     * Set when a send starts and cleared only on upload or request failure; a successful reply
     * finishes the activity instead.
     */
    private boolean isReplying;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_topic_reply;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // getString yields null for a missing key, and that null is later put into the request
        // body unchanged.
        topicId = extras.getString(TOPIC_ID);
        replyId = extras.getString(REPLY_ID);
    }

    @Override
    protected void initViewsAndEvents() {
        isReplying = false;
        setRightBtn2Text("发送");
        setTitleVal("回复患者");
        setBackgroundColor(mResources.getColor(R.color.color_green));
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        addPicLayout = new AddPicLayout(TopicReplyActivity.this,
                new ArrayList<String>(), new ArrayList<String>(), false);
        // The picture picker starts with empty lists, is capped at three images and is shown
        // inside the ll_image container.
        addPicLayout.setMaxImageNum(3);
        ll_image.addView(addPicLayout);
    }

    @OnClick({R.id.right_btn2, R.id.iv_voice})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_voice:
                showBaiduDialog();
                break;
            case R.id.right_btn2:
                // A tap while a send is in flight only re-shows the dialog with a reminder and
                // never starts a second request.
                if (isReplying) {
                    showToast("回复发送中....");
                    showDialog();
                } else {
                    // Whitespace-only text counts as empty, so a reply needs either non-blank text
                    // or at least one picture.
                    if (!TextUtils.isEmpty(et_content.getText().toString().trim()) || !BaseUtil.isEmpty(addPicLayout.getPics())) {
                        showDialog();
                        isReplying = true;
                        // sendData runs 200 ms later through a Handler on the UI thread;
                        // isReplying is already set, so taps during the delay take the branch
                        // above.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                sendData();
                            }
                        }, 200);
                    } else {
                        showToast("请输入回复内容或图片");
                    }
                }
                break;

            default:
                break;
        }
    }

    private void sendData() {
        // With pictures, the reply waits for the upload callback; without any, it posts at once
        // with an empty imgs value.
        if (BaseUtil.isNotEmpty(addPicLayout.getPics())) {
            HybSendUtil.getInstance(mContext).sendPics(addPicLayout.getPics(), new HybSendUtil.SendPicsCallBack() {
                @Override
                public void getProgress(String beanID, final int allSize, final
                int step, final int multiple, final int unit) {

                }

                @Override
                public void sendPicsSuccess(List<String> pics) {
                    // The previous result is dropped before the new URLs are stored; replyData
                    // reads the EditText, so it is posted to the UI thread with runOnUiThread.
                    sendedPics.clear();
                    sendedPics.addAll(pics);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            replyData();
                        }
                    });

                }

                // On upload failure the send flag is reset and the dialog closed on the UI thread.
                @Override
                public void sendPicsFail(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isReplying = false;
                            dismissDialog();
                            showToast(msg);
                        }
                    });
                }

                @Override
                public void sendPicsSuccess(String pic) {

                }
            });
        } else {
            replyData();
        }
    }

    private void replyData() {
        // URLs are joined with commas and the trailing comma is cut off: for [a, b] the loop
        // builds "a,b," and substring gives "a,b". With no uploaded pictures imgs stays empty and
        // substring is never reached.
        String imgs = "";
        if (BaseUtil.isNotEmpty(sendedPics)) {
            for (String campareUrl : sendedPics) {
                imgs += campareUrl + ",";
            }
            imgs = imgs.substring(0, imgs.length() - 1);
        }
        HashMap<String, String> body = new HashMap<>();
        body.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        body.put("topic_id", topicId);
        body.put("reply_id", replyId);
        body.put("r_content", et_content.getText().toString().trim());
        body.put("imgs", imgs);
        Call<BaseResponse> call = HttpService.getDtrConnent().postDocreply(HttpRetrofitUtil.setAppFlag(body));
        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object baseResponse) {

            }

            @Override
            public void success(Object response) {
                // On success the dialog closes and the activity finishes, so isReplying needs no
                // reset.
                dismissDialogAndFinish();
                showToast("回复成功");
            }

            @Override
            public void fail(String msg, boolean upgrade) {
                // Failure clears the flag so the user can tap send again.
                isReplying = false;
                dismissDialog();
                showToast(msg);
            }
        });
    }

    private InputMethodManager imm;

    /**
     * 打开语音识别的dialog
     */
    private void showBaiduDialog() {
        // Builds an implicit intent for the speech recognizer action with request code 1. It
        // carries parameters from BaseUtil and an args string from the default shared preferences
        // (empty if never stored), and the keyboard is hidden once recognition starts.
        Intent intent = new Intent();
        BaseUtil.bindParams(intent, mContext);

        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(this);
        String args = sharedPref.getString("args", "");
        intent.putExtra("args", args);
        intent.setAction("com.baidu.action.RECOGNIZE_SPEECH");
        startActivityForResult(intent, 1);// 触发识别
        imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK (-1) is handled; every other result code, including cancellation, is
        // ignored.
        switch (resultCode) {
            case -1:
                if (data != null) {

                    // Recognition results are looked for on any request code whose intent carries
                    // them, not only request code 1.
                    ArrayList<String> results = data.getStringArrayListExtra("results_recognition");
                    if (results != null && results.size() > 0) {
                        if (results.get(0).length() > 0) {
                            String resultsStr = results.get(0);
                            // The first result is inserted at the cursor and the cursor is moved
                            // past it: a cursor at 5 and a 3-character result leave the cursor at
                            // 8.
                            int selectionStart = et_content.getSelectionStart();// 获取光标位置
                            Editable e = et_content.getText();
                            e.insert(selectionStart, resultsStr);
                            et_content.setSelection(selectionStart + resultsStr.length());// 将光标移动新增字符的尾部
                        }
                    }
                    // 从相册选图
                    if (requestCode == 0) {
                        // Request code 0 resolves the returned content Uri to a file path before
                        // adding it as a picture.
                        String path = BaseUtil.getImagePath(mContext, data.getData());
                        addPicLayout.addPic(path);
                    }
                }
                try {
                    // 拍照
                    if (requestCode == 2) {
                        // This block sits outside the data null check, so a camera result is
                        // handled whether or not an intent came back. The path is read from
                        // AddPicLayout's static takePhotoFile.
                        if (AddPicLayout.takePhotoFile != null) {
                            String path = AddPicLayout.takePhotoFile
                                    .getAbsolutePath();
                            addPicLayout.addPic(path);
                        }
                    }
                } catch (Exception e){

                }
                break;
        }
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
    protected void onEventComming(HaoEvent event) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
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
    public void onResume() {
        super.onResume();
        // Reports this screen's resume and pause to the Umeng analytics agent, with each onResume
        // call paired with onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
