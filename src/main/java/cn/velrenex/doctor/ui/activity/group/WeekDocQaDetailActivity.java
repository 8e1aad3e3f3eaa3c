/*
 * Shows the replies to one weekly question and lets the doctor post a text, picture or voice reply
 * to it. The question and topic ids come from getBundleExtras. initViewsAndEvents wires the list
 * adapter to the replys list and then loads it through initData. The reply button opens a single
 * reused NewReplyDialog, whose callbacks build a TopicReplyBean and pass it to replyData; on
 * success, replyData reloads the question so the new reply shows. Pictures picked in the dialog
 * come back through onActivityResult, and audio playback stops in onStop.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.WeekDocQaInfoResponse;
import cn.velrenex.doctor.model.TopicReplyBean;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.ui.adapter.WeekDocQaDetailAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.widget.AddPicLayout;
import cn.velrenex.doctor.widget.FlowVoice;
import cn.velrenex.doctor.widget.dialog.NewReplyDialog;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import totem.net.BaseResponse;

public class WeekDocQaDetailActivity extends BaseTSwipActivity {

    public static final String WEEKDOC_QA_ID = "weekdoc_qa_id";
    public static final String TOPIC_ID = "topic_id";

    @Bind(R.id.lv_weekdocqa)
    ListView lv_weekdocqa;
    @Bind(R.id.refresh_Layout)
    HybRefreshLayout refresh_Layout;
    @Bind(R.id.layout_voice_input)
    View layout_voice_input;
    @Bind(R.id.flow_voice)
    FlowVoice flow_voice;

    private WeekDocQaDetailAdapter weekDocQaDetailAdapter;


    /**
     * The ids default to empty, so a missing extra is sent to the server as an empty string
     * instead of null.
     */
    private String weekdoc_qa_id = "";
    private String topic_id = "";
    /**
     * Set from the last loaded question's last_user_reply_id. While it is empty, the reply button
     * opens the dialog without calling reply on it.
     */
    private String reply_id = "";
    /**
     * This list is passed to the adapter in initViewsAndEvents, and initData refills it in place
     * and then calls notifyDataSetChanged.
     */
    private List<TopicReplyBean> replys = new ArrayList<>();
    /**
     * Created on the first reply tap and reused afterwards, so the dialog's voice views are
     * attached only once.
     */
    NewReplyDialog replyDialog = null;

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_weekdoc_qadetail;
    }

    @Override
    protected void onEventComming(HaoEvent pEvent) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitleVal("问题详情");

        weekDocQaDetailAdapter = new WeekDocQaDetailAdapter(mContext, replys);
        lv_weekdocqa.setAdapter(weekDocQaDetailAdapter);
        // The voice input panel starts hidden; showReplyDialog hands this view and flow_voice to
        // the reply dialog.
        layout_voice_input.setVisibility(View.GONE);


        initData();
    }

    /**
     * 获取问题详情
     */
    private void initData() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        paramsMap.put("weekdoc_qa_id", weekdoc_qa_id);

        Call<WeekDocQaInfoResponse> call = HttpService.getDtrConnent().postWeekDocQaInfo(HttpRetrofitUtil.setAppFlag(paramsMap));

        HttpRetrofitUtil.httpResponse(mContext, false, call, WeekDocQaInfoResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object pAnalyticalData) {

            }

            @Override
            public void success(Object pObject) {
                WeekDocQaInfoResponse baseResponse = (WeekDocQaInfoResponse) pObject;
                // An empty or missing reply list leaves the shown list, reply_id and the screen
                // unchanged.
                if (null != baseResponse && baseResponse.data != null && !BaseUtil.isEmpty(baseResponse.data.getReplys())) {
                    // The list is cleared before addAll, so a reload after a posted reply replaces
                    // the list instead of appending duplicate entries.
                    replys.clear();
                    reply_id = baseResponse.data.getLast_user_reply_id();
                    replys.addAll(baseResponse.data.getReplys());
                    weekDocQaDetailAdapter.notifyDataSetChanged();
                    lv_weekdocqa.setSelection(130);
                }
            }

            @Override
            public void fail(String pError, boolean pNetError) {
                // refresh_Layout is checked for null because this callback can arrive after unbind
                // has cleared the field.
                if (null != refresh_Layout) {
                    refresh_Layout.hideLoad();
                }
                showToast("请求失败！");
            }
        });
    }

    @OnClick({R.id.tv_reply})
    public void onViewClick(View v) {
        // uid is passed as empty and reply_id fills the username argument; an empty reply_id skips
        // the reply call in showReplyDialog.
        if (v.getId() == R.id.tv_reply) {
            showReplyDialog("", reply_id);
        }
    }

    /**
     * Creates the dialog on first use, with callbacks that turn each send into a TopicReplyBean
     * for replyData. Text sends carry content and imgs; voice sends carry the voice, its length
     * and the fixed content 【语音】. Every call shows the dialog, resets its voice state, and aims
     * the reply at username when username is not empty.
     */
    private void showReplyDialog(String uid, String username) {
        if (replyDialog == null) {
            replyDialog = new NewReplyDialog(this, new NewReplyDialog.NewSendDataListener() {
                @Override
                public void sendContent(String rid, String content, String imgs) {
                    TopicReplyBean bean = new TopicReplyBean();
                    bean.id = rid;
                    bean.content = content;
                    bean.imgs = imgs;
                    replyData(bean);
                }

                @Override
                public void sendVoice(String rid, String voice, int voice_length) {
                    TopicReplyBean bean = new TopicReplyBean();
                    bean.id = rid;
                    bean.content = "【语音】";
                    bean.voice = voice;
                    bean.voice_length = voice_length;
                    replyData(bean);
                }

                @Override
                public void showLoadding() {
                    showDialog();
                }
            });
            replyDialog.setVoice(layout_voice_input, flow_voice);
        }
        replyDialog.show();
        // The voice state is reset after show on every open, so a recording from an earlier open
        // does not carry over.
        replyDialog.clearVoiceState();

        if (!TextUtils.isEmpty(username))
            replyDialog.reply(uid, username);
    }

    /**
     * 医生回复
     */
    private void replyData(TopicReplyBean bean) {
        // The token, topic id and reply id are always sent; the other keys are added only when
        // non-empty. A voice reply therefore sends r_content 【语音】, voice and voice_length, and a
        // text reply without pictures sends no imgs key.
        HashMap<String, String> map = new HashMap<>();
        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        map.put("topic_id", topic_id);
        map.put("reply_id", bean.id);

        if (!TextUtils.isEmpty(bean.content))
            map.put("r_content", bean.content);
        if (!TextUtils.isEmpty(bean.imgs))
            map.put("imgs", bean.imgs);
        if (!TextUtils.isEmpty(bean.voice)) {
            map.put("voice", bean.voice);
            // voice_length goes out as its decimal string; for example, 12 becomes "12".
            map.put("voice_length", bean.voice_length + "");
        }
        Call<BaseResponse> call = HttpService.getDtrConnent().postNormalDocreply(HttpRetrofitUtil.setAppFlag(map));
        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object pAnalyticalData) {

            }

            @Override
            public void success(Object pObject) {
                // Hides the progress dialog opened through showLoadding, then clears and closes
                // the reply dialog so the next open starts empty.
                dismissDialog();
                if (replyDialog != null) {
                    replyDialog.clear();
                    replyDialog.dismiss();
                }
                showToast("回复成功");
                // Reloads the whole question so the posted reply appears in the list the server
                // returns.
                initData();
            }

            @Override
            public void fail(String pError, boolean pNetError) {
                dismissDialog();
                // Shows the server's message when there is one, and a generic failure toast
                // otherwise; the reply dialog is not dismissed here, so its content stays.
                if (!TextUtils.isEmpty(pError)) {
                    showToast(pError);
                } else {
                    showToast("回复失败");
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The adapter is set only in initViewsAndEvents, so the null check covers an onStop that
        // comes before it exists.
        if (weekDocQaDetailAdapter != null)
            weekDocQaDetailAdapter.stopAudio();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reply dialog's picture picker answers here: request 0 the gallery, 2 the camera.
        if (resultCode == RESULT_OK && replyDialog != null) {
            // Gallery results need the returned Intent to get the image URI; camera results read
            // the file held in AddPicLayout.takePhotoFile instead. Results with any other request
            // code are ignored.
            if (requestCode == 0 && data != null) {
                replyDialog.addPic(BaseUtil.getImagePath(mContext, data.getData()));
            } else if (requestCode == 2 && AddPicLayout.takePhotoFile != null) {
                replyDialog.addPic(AddPicLayout.takePhotoFile.getAbsolutePath());
            }
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle pExtras) {
        // A missing extra falls back to an empty string.
        weekdoc_qa_id = pExtras.getString(WEEKDOC_QA_ID, "");
        topic_id = pExtras.getString(TOPIC_ID, "");
    }


    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }
}
