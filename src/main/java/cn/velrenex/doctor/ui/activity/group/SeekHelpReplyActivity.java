/*
 * Lets the user reply to a help topic with text, up to three pictures, dictated speech and an
 * optional opinion chosen on another screen. The topic id, and optionally a comment id, come from
 * the launch bundle, and the chosen opinion arrives as an event. Pressing send validates the
 * input, sets isReplying and, after a short delay, uploads any pictures through HybSendUtil. Once
 * the remote URLs are back, it posts everything in one request. Success closes the screen and
 * failure allows another send. Speech results and picked or taken photos come back through
 * onActivityResult.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.OpinionBean;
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

/**
 * 回复帮助
 *
 */
public class SeekHelpReplyActivity extends BaseTSwipActivity {

    /**
     * Bundle key under which the launching screen passes the topic id, which replyData sends as
     * topic_id.
     */
    public static String SEEK_HELP_ID = "seek_help_id";
    @Bind(R.id.et_content)
    EditText et_content;
    @Bind(R.id.ll_image)
    LinearLayout ll_image;
    @Bind(R.id.tv_opinion)
    TextView tv_opinion;

    private AddPicLayout addPicLayout;
    private InputMethodManager imm;

    /**
     * Remote URLs from the last successful picture upload. replyData joins these, not the local
     * paths held by addPicLayout.
     */
    private ArrayList<String> sendedPics = new ArrayList<>();
    private String seekHelpId = "", opinionId = "", replyId = "";
    /**
     * Set when a send starts and cleared only when the send fails, so a second tap on send cannot
     * post the reply twice.
     */
    private boolean isReplying = false;

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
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
    protected void getBundleExtras(Bundle mBundle) {
        seekHelpId = mBundle.getString(SEEK_HELP_ID);
        // getString returns null for a missing key, so a launch without reply_id leaves replyId
        // null. replyData then leaves comment_id out of the request.
        replyId = mBundle.getString("reply_id");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_seek_help_reply;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onEventComming(HaoEvent event) {
        // Other event types are ignored, and a null payload keeps the previous choice. The stored
        // id is what replyData sends as program, and the label turns green once a choice is made.
        if (event.getEventType().equals(SeekHelpOpinionActivity.OPINION_INFO)) {
            OpinionBean opinionBean = (OpinionBean) event.getData();

            if (opinionBean != null) {
                opinionId = opinionBean.getId();
                tv_opinion.setText(opinionBean.getTitle());
                tv_opinion.setTextColor(mResources.getColor(R.color.color_green));
            }
        }
    }

    @Override
    protected void initViewsAndEvents() {
        setRightBtn2Text("发送");
        setTitleVal("回复患者");
        setBackgroundColor(mResources.getColor(R.color.color_green));

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Starts with empty lists and a cap of three pictures; getPics later supplies the local
        // paths that sendData uploads.
        addPicLayout = new AddPicLayout(this, new ArrayList<String>(), new ArrayList<String>(), false);
        addPicLayout.setMaxImageNum(3);
        ll_image.addView(addPicLayout);
    }

    @OnClick({R.id.fl_opinion, R.id.iv_voice, R.id.right_btn2})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.fl_opinion: // 患者意见
                startActivity(new Intent(mContext, SeekHelpOpinionTabAcitivity.class));
                break;
            case R.id.iv_voice: // 录音
                showBaiduDialog();
                break;
            case R.id.right_btn2: // 发送
                // While a send is in flight, a second tap only shows a notice and re-shows the
                // progress dialog instead of starting another send.
                if (isReplying) {
                    showToast("回复发送中....");
                    showDialog();
                    return;
                }

                // A send needs trimmed text or at least one picture. For example, "  " with zero
                // pictures shows the prompt, while "  " with one picture passes.
                if (TextUtils.isEmpty(et_content.getText().toString().trim())
                        && BaseUtil.isEmpty(addPicLayout.getPics())) {
                    showToast("请输入回复内容或图片");
                    return;
                }

                showDialog();
                // The flag is set before the delayed call, so taps during the 200 ms wait are
                // already caught by the check above.
                isReplying = true;

                // The Handler is created on the UI thread, so sendData also runs on the UI thread,
                // 200 ms after the dialog appears.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendData();
                    }
                }, 200);
                break;
        }
    }

    private void sendData() {
        // With pictures, the reply is posted only after the upload reports the remote URLs.
        // Without pictures, replyData runs at once using whatever sendedPics holds.
        if (BaseUtil.isNotEmpty(addPicLayout.getPics())) {
            HybSendUtil.getInstance(mContext).sendPics(addPicLayout.getPics(), new HybSendUtil.SendPicsCallBack() {
                @Override
                public void sendPicsSuccess(List<String> picList) {
                    // The list is replaced rather than appended to, so a retry after a failed
                    // reply does not send URLs twice.
                    sendedPics.clear();
                    sendedPics.addAll(picList);
                    // The upload callback may arrive off the UI thread, so replyData, which reads
                    // the EditText and drives dialogs, is moved back onto it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            replyData();
                        }
                    });
                }

                @Override
                public void sendPicsSuccess(String s) {

                }

                // If the upload fails, isReplying is cleared and the dialog is closed on the UI thread.
                @Override
                public void sendPicsFail(final String s) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isReplying = false;
                            dismissDialog();
                            showToast(s);
                        }
                    });
                }

                @Override
                public void getProgress(String s, int i, int i1, int i2, int i3) {

                }
            });
        } else {
            replyData();
        }

    }

    private void replyData() {
        String pics = "";
        // Joins the URLs with commas and then drops the trailing one: ["a", "b"] builds "a,b," and
        // becomes "a,b". The emptiness check keeps substring from running on an empty string,
        // where the end index would be -1.
        if (BaseUtil.isNotEmpty(sendedPics)) {
            for (String pic : sendedPics) {
                pics += pic + ",";
            }
            pics = pics.substring(0, pics.length() - 1);
        }

        HashMap<String, String> paramsMap = new HashMap<>();
        // program carries the chosen opinion id and r_content carries the trimmed text. imgs is an
        // empty string when there are no pictures.
        paramsMap.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        paramsMap.put("topic_id", seekHelpId);
        paramsMap.put("program", opinionId);
        paramsMap.put("r_content", et_content.getText().toString().trim());
        paramsMap.put("imgs", pics);
        if (!TextUtils.isEmpty(replyId)) {
            paramsMap.put("comment_id", replyId);
        }

        Call<BaseResponse> call = HttpService.getDtrConnent().postDocreply(
                HttpRetrofitUtil.setAppFlag(paramsMap));
        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object o) {

            }

            @Override
            public void success(Object o) {
                // On success isReplying is left set, because the screen is closing and no further
                // send should start.
                dismissDialogAndFinish();
                showToast("回复成功");
            }

            @Override
            public void fail(String error, boolean tokenErr) {
                // The flag is reset here, so the user can press send again after an error.
                isReplying = false;
                dismissDialog();
                showToast(error);
            }
        });

    }

    /**
     * 百度语音识别框
     */
    private void showBaiduDialog() {

        // Launches speech recognition through an implicit action with request code 1. It passes
        // the extras added by BaseUtil.bindParams and the stored args preference, which is empty
        // if never saved.
        Intent intent = new Intent();
        BaseUtil.bindParams(intent, mContext);
        intent.putExtra("args",
                PreferenceManager.getDefaultSharedPreferences(this).getString("args", ""));

        intent.setAction("com.baidu.action.RECOGNIZE_SPEECH");
        startActivityForResult(intent, 1);

        // Hides any soft keyboard opened for et_content.
        imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancellations leave the text and pictures unchanged.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // This check runs for any request code, and only a non-empty first candidate is
                // used. The candidate is inserted at the cursor and the cursor moves past it:
                // "abc" with the cursor at 1 and result "xy" becomes "axybc" with the cursor at 3.
                ArrayList<String> results = data.getStringArrayListExtra("results_recognition");
                if (results != null && results.size() > 0) {
                    if (results.get(0).length() > 0) {
                        String result = results.get(0);
                        int pos = et_content.getSelectionStart();
                        et_content.getText().insert(pos, result);
                        et_content.setSelection(pos + result.length());
                    }
                }

                // 相册选图
                if (requestCode == 0) {
                    // The returned URI is resolved to a file path by BaseUtil.getImagePath before
                    // it is added.
                    addPicLayout.addPic(BaseUtil.getImagePath(mContext, data.getData()));
                }
            }
            // The camera branch sits outside the data check because it reads the photo from the
            // static AddPicLayout.takePhotoFile, not from the result intent. Any exception here is
            // dropped and no picture is added.
            try {
                // 拍照
                if (requestCode == 2
                        && AddPicLayout.takePhotoFile != null) {
                    addPicLayout.addPic(AddPicLayout.takePhotoFile.getAbsolutePath());
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics agent can record how long this page is
        // visible.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
