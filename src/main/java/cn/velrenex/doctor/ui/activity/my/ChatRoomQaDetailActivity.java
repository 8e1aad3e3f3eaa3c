/*
 * Shows the replies to one chat room question and lets the doctor post a text, image or voice
 * reply or send a mark request with a single button. getBundleExtras fills the ids that every
 * request uses. initViewsAndEvents then attaches the adapter to the replys list and calls
 * initData, which loads the first page and refills that list. Replies go through a NewReplyDialog
 * that is built once; its listener turns each send into replyData calls, and each successful reply
 * reloads the list through initData. requestExamine posts the mark and, on success, hides its
 * button by setting replyAlready.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.ChatRoomQaDetailResponse;
import cn.velrenex.doctor.http.WeekDocQaInfoResponse;
import cn.velrenex.doctor.model.ChatRoomQaDetailBean;
import cn.velrenex.doctor.model.TopicReplyBean;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.ui.adapter.ChatRoomQaDetailAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.widget.FlowVoice;
import cn.velrenex.doctor.widget.dialog.NewReplyDialog;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import totem.net.BaseResponse;

public class ChatRoomQaDetailActivity extends BaseTSwipActivity {

    /**
     * Extra keys a caller uses to pass the ids and room state; getBundleExtras reads them back.
     */
    public static final String CHAT_ID = "chat_id";

    public static final String REPLY_ID = "reply_id";

    public static final String SENDER_USER_ID = "sender_user_id";

    public static final String ROOM_STATE = "room_state";

    @Bind(R.id.lv_weekdocqa)
    ListView lv_weekdocqa;

    @Bind(R.id.refresh_Layout)
    HybRefreshLayout refresh_Layout;

    private ChatRoomQaDetailAdapter weekDocQaDetailAdapter;

    /**
     * A missing extra leaves these ids as empty strings, so the request maps never receive null
     * for them.
     */
    private String chat_id = "";

    private String sendre_user_id = "";

    private String reply_id = "";

    @Bind(R.id.layout_voice_input)
    View layout_voice_input;
    @Bind(R.id.flow_voice)
    FlowVoice flow_voice;


    @Bind(R.id.tv_reply_already)
    TextView tv_reply_already;

    /**
     * Read with getInt and no default, so a missing extra gives 0 and the mark button stays
     * hidden; only 1 shows it.
     */
    private int room_state;

    /**
     * Becomes true only after requestExamine succeeds, and from then on tv_reply_already stays
     * hidden for this activity.
     */
    private boolean replyAlready = false;

    /**
     * This list is handed to the adapter, and initData clears and refills it in place before
     * notifying the adapter.
     */
    private List<ChatRoomQaDetailBean> replys = new ArrayList<>();

    /**
     * Nothing here changes it, so every load asks for page 1 with a limit of 20.
     */
    private int page = 1;

    /**
     * Built on first use by showReplyDialog and reused after that. The callbacks check it for null
     * because a mark can succeed before any reply dialog exists.
     */
    NewReplyDialog replyDialog = null;

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent event) {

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
    protected void getBundleExtras(Bundle extras) {

        chat_id = extras.getString(CHAT_ID, "");

        sendre_user_id = extras.getString(SENDER_USER_ID, "");

        reply_id = extras.getString(REPLY_ID, "");

        room_state=extras.getInt(ROOM_STATE);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitleVal("问题详情");

        weekDocQaDetailAdapter = new ChatRoomQaDetailAdapter(mContext, sendre_user_id, replys);

        lv_weekdocqa.setAdapter(weekDocQaDetailAdapter);

        layout_voice_input.setVisibility(View.GONE);

        initData();

        // replyAlready is still false at this point, so visibility depends only on room_state: 1
        // shows the button and any other value hides it.
        tv_reply_already.setVisibility(room_state == 1 && !replyAlready?View.VISIBLE:View.GONE);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_chatroom_qadetail;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }


    /**
     * Fetches the first page of replies for this chat, user and reply id and replaces the list
     * contents. It runs when the screen opens and again after each successful reply.
     */
    private void initData() {

        Map<String, String> params = new HashMap<>();

        params.put("accesstoken", GlobalConstant.ACCESS_TOKEN);

        params.put("chat_id", chat_id);

        params.put("user_id", sendre_user_id);

        params.put("reply_id", reply_id);

        params.put("page", page + "");

        params.put("limit", "20");

        Call<ChatRoomQaDetailResponse> call = HttpService.getAppConnent().postChatRoomQuestionDetail(HttpRetrofitUtil.setAppFlag(params));

        HttpRetrofitUtil.httpResponse(mContext, false, call, WeekDocQaInfoResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object obj) {


            }

            @Override
            public void success(Object response) {

                ChatRoomQaDetailResponse weekDocQaDetailResponse = (ChatRoomQaDetailResponse) response;

                // An empty or missing data array leaves the current list untouched, so a blank
                // reload does not wipe the replies already shown.
                if (weekDocQaDetailResponse != null && weekDocQaDetailResponse.data != null && !BaseUtil.isEmpty(weekDocQaDetailResponse.data)) {

                    replys.clear();

                    // The response order is reversed before display: with data [a, b, c], the list
                    // shows c, b, a.
                    Collections.reverse(weekDocQaDetailResponse.data);

                    replys.addAll(weekDocQaDetailResponse.data);

                    weekDocQaDetailAdapter.notifyDataSetChanged();

                    lv_weekdocqa.setSelection(130);
                }

            }

            @Override
            public void fail(String errorMsg, boolean confirm) {

                // refresh_Layout is nulled on unbind, hence the null check before hiding the load
                // indicator.
                if (refresh_Layout != null) {

                    refresh_Layout.hideLoad();
                }

                showToast("请求失败！");
            }
        });
    }


    @OnClick({R.id.tv_reply, R.id.tv_reply_already})
    public void onViewClick(View v) {

        // Both buttons share this handler, and the view id picks the action.
        switch (v.getId()) {

            case R.id.tv_reply:

                // Opens the dialog with an empty target id and this question's reply_id.
                showReplyDialog("", reply_id);
                break;
            case R.id.tv_reply_already:

                requestExamine();
                break;
        }
    }
    /**
     * The reply_id parameter shadows the field of the same name. The listener is created only
     * together with the dialog, so later calls reuse it.
     */
    private void showReplyDialog(final String id, final String reply_id) {

        if (replyDialog == null) {

            replyDialog = new NewReplyDialog(ChatRoomQaDetailActivity.this, new NewReplyDialog.NewSendDataListener() {
                @Override
                public void sendContent(String id, String text, String imgs) {

                    // Images and text are sent as separate requests. Filling both issues two
                    // replyData calls, the image one first, and each success reloads the list.
                    if (!TextUtils.isEmpty(imgs)) {

                        TopicReplyBean topicReplyBean = new TopicReplyBean();
                        topicReplyBean.id=id;
                        topicReplyBean.imgs=imgs;
                        replyData(topicReplyBean);
                    }

                    if (!TextUtils.isEmpty(text)) {

                        TopicReplyBean topicReplyBean = new TopicReplyBean();
                        topicReplyBean.id=id;
                        topicReplyBean.content=text;

                        replyData(topicReplyBean);
                    }
                }

                @Override
                public void sendVoice(String id, String voice, int length) {

                    TopicReplyBean topicReplyBean=new TopicReplyBean();
                    topicReplyBean.id=id;
                    // This placeholder is not posted: replyData checks voice first, so a voice
                    // bean sends type 2 with voice and voice_length only.
                    topicReplyBean.content="【语音】";
                    topicReplyBean.voice=voice;
                    topicReplyBean.voice_length=length;
                    replyData(topicReplyBean);
                }

                @Override
                public void showLoadding() {

                    // Shows the loading dialog; replyData's callbacks dismiss it on both success
                    // and failure.
                    showDialog();
                }
            });
            replyDialog.setVoice(layout_voice_input, flow_voice);
        }

        replyDialog.show();

        // Voice state is cleared on every open, not only when the dialog is first built.
        replyDialog.clearVoiceState();

        // reply is called only when a reply_id was passed in.
        if (!TextUtils.isEmpty(reply_id)) {

            replyDialog.reply(id, reply_id);
        }
    }

    /**
     * Posts one reply to this question. The type field comes from the first non-empty of voice,
     * imgs and content, in that order, so each request carries only one kind of payload.
     */
    private void replyData(TopicReplyBean bean) {
        HashMap<String, String> params = new HashMap<>();
        params.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        params.put("room_type", "doctor");
        params.put("reply_id", reply_id);
        params.put("chat_id", chat_id);
        params.put("uid", sendre_user_id);
        params.put("chatroom_id", "");

        // Example: a bean with voice set and content "【语音】" sends type "2", voice and
        // voice_length, while a bean with only content sends type "0". A bean with all three empty
        // sends no type at all.
        if (!TextUtils.isEmpty(bean.voice)) {
            params.put("voice", bean.voice);
            params.put("voice_length", bean.voice_length + "");
            params.put("type", "2");
        } else if (!TextUtils.isEmpty(bean.imgs)) {
            params.put("img", bean.imgs);
            params.put("type", "1");
        } else if (!TextUtils.isEmpty(bean.content)) {
            params.put("content", bean.content);
            params.put("type", "0");
        }

        Call<BaseResponse> call = HttpService.getAppConnent().postChatRooomQuestionReply(HttpRetrofitUtil.setAppFlag(params));

        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object obj) {

            }

            @Override
            public void success(Object response) {

                dismissDialog();

                if (replyDialog != null) {

                    // Clears the dialog's input before dismissing it, so the next open starts
                    // empty.
                    replyDialog.clear();

                    replyDialog.dismiss();
                }

                showToast("回复成功");

                // Reloads the list so that the new reply appears.
                initData();
            }

            @Override
            public void fail(String errorMsg, boolean confirm) {

                dismissDialog();
                // Shows the server's message if there is one, otherwise a generic failure toast.
                if (!TextUtils.isEmpty(errorMsg)) {
                    showToast(errorMsg);
                } else {
                    showToast("回复失败");
                }
            }
        });
    }

    /**
     * Posts the mark request for this question, with reply_id sent as roomchat_id. On success it
     * closes any open reply dialog, sets replyAlready and re-evaluates the button.
     */
    private void requestExamine() {
        HashMap<String, String> params = new HashMap<>();
        params.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        params.put("mark", "1");
        params.put("roomchat_id", reply_id);
        Call<BaseResponse> call = HttpService.getAppConnent().postChatRooomQuestionExamine(HttpRetrofitUtil.setAppFlag(params));
        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object obj) {
            }
            @Override
            public void success(Object response) {
                dismissDialog();
                if (replyDialog != null) {
                    replyDialog.clear();
                    replyDialog.dismiss();
                }
                showToast("操作成功");
                replyAlready = true;
                // replyAlready is now true, so the condition is false and this always yields GONE.
                tv_reply_already.setVisibility(room_state == 1 && !replyAlready ? View.VISIBLE : View.GONE);
            }

            @Override
            public void fail(String errorMsg, boolean confirm) {

                dismissDialog();

                if (!TextUtils.isEmpty(errorMsg)) {

                    showToast(errorMsg);

                } else {

                    showToast("操作失败");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reply dialog's picture picker answers here: request 0 the gallery, 2 the camera.
        if (resultCode == RESULT_OK && replyDialog != null) {
            // The gallery result carries a Uri that BaseUtil.getImagePath turns into a path. The
            // camera branch takes the path from the static takePhotoFile instead of the Intent.
            // Results other than RESULT_OK, or results arriving before any dialog exists, are
            // ignored.
            if (requestCode == 0 && data != null) {
                replyDialog.addPic(BaseUtil.getImagePath(mContext, data.getData()));
            } else if (requestCode == 2 && cn.velrenex.doctor.widget.AddPicLayout.takePhotoFile != null) {
                replyDialog.addPic(cn.velrenex.doctor.widget.AddPicLayout.takePhotoFile.getAbsolutePath());
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Guards against an adapter not yet created; stopping audio here keeps playback from going
        // on while the screen is not visible.
        if (weekDocQaDetailAdapter != null) {

            weekDocQaDetailAdapter.stopAudio();
        }
    }
}
