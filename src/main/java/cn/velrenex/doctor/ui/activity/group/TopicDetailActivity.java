/*
 * Shows one topic with its replies in a pull-to-refresh list and lets the user reply, enroll or
 * share the topic. The topic id arrives in the launch extras; initViewsAndEvents wires the refresh
 * layout, adds a header and an adapter, then calls loadData, whose integer flag picks the loading
 * indicator, the page to request and how the response is merged into mList. page is shared state:
 * load-more raises it, full reloads reset it, and a successful reply triggers a reload only while
 * it is still 1. Reply text, voice and pictures come back from a lazily created NewReplyDialog
 * into replyData, and picture results from other activities reach that dialog through
 * onActivityResult.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.TopicDetailResponse;
import cn.velrenex.doctor.model.TopicInfoBean;
import cn.velrenex.doctor.model.TopicReplyBean;
import cn.velrenex.doctor.myinterface.ReplyClickListener;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseSwipeBackActivity;
import cn.velrenex.doctor.ui.adapter.TopicDetailAdapter;
import cn.velrenex.doctor.ui.adapter.head.TopicDetailHead;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.AddPicLayout;
import cn.velrenex.doctor.widget.FlowVoice;
import cn.velrenex.doctor.widget.dialog.HybShareDialog;
import cn.velrenex.doctor.widget.dialog.InputDialog;
import cn.velrenex.doctor.widget.dialog.NewReplyDialog;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;
import cn.velrenex.doctor.widget.refresh.LayoutRefreshListener;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import totem.net.BaseResponse;

/**
 * 描述：话题详情
 */
public class TopicDetailActivity extends BaseSwipeBackActivity implements ReplyClickListener {
    /**
     * Extras key read in getBundleExtras; whoever starts this activity must put the topic id under
     * it.
     */
    public static final String TOPIC_ID = "topic_id";
    @Bind(R.id.lv_main)
    ListView lv_main;
    @Bind(R.id.refresh_Layout)
    HybRefreshLayout refresh_Layout;
    @Bind(R.id.ll_reply)
    LinearLayout ll_reply;

    @Bind(R.id.ll_enroll)
    LinearLayout ll_enroll;

    @Bind(R.id.layout_voice_input)
    View  layout_voice_input;
    @Bind(R.id.flow_voice)
    FlowVoice flow_voice;

    private TopicDetailHead mHead;

    private String topicId = "";// 话题id
    /**
     * Current page of replies: set to 1 by every full reload, raised by each load-more and lowered
     * again when that load-more fails.
     */
    private int page = 1;
    /**
     * Page size sent to the server; a response with at least this many replies enables load-more.
     */
    private int limit = 20;
    /**
     * Reply list handed to the adapter; loadData clears and appends to it in place and then calls
     * notifyDataSetChanged.
     */
    private List<TopicReplyBean> mList = new ArrayList<>();
    private TopicDetailAdapter mAdapter;
    /**
     * Link handed to the share dialog, built from topicId in initViewsAndEvents.
     */
    private String shareUrl = "";
    /**
     * Topic title from the latest successful load, used as share text; stays empty until a
     * response carries a title.
     */
    private String contentName = "";
    private boolean hide_reply = false;//隐藏回复UI

    @Override
    protected void getBundleExtras(Bundle extras) {
        // getString yields null when the key is absent; loadData sends an empty id in that case.
        topicId = extras.getString(TOPIC_ID);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_topic_detail;
    }

    @Override
    protected View getLoadingTargetView() {
        return refresh_Layout;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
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

    /**
     * Pull-down maps to flag 1 and pull-up to flag 2 in loadData; the first load uses flag 0, so
     * the full-screen loading state is shown instead of the refresh spinner.
     */
    @Override
    protected void initViewsAndEvents() {
        refresh_Layout.setLayoutRefreshListener(new LayoutRefreshListener() {

            @Override
            public void onRefreshfinish() {
            }

            @Override
            public void onRefresh() {
                loadData(1);
            }

            @Override
            public void onLoadMorefinish() {
            }

            @Override
            public void onLoadMore() {
                loadData(2);
            }
        });

        shareUrl = "http://q.example/topic/" + topicId + "?fromapp=1";

        // The voice input panel stays hidden until showReplyDialog hands it to the reply dialog.
        layout_voice_input.setVisibility(View.GONE);

        // 添加adapter
        mHead = new TopicDetailHead(TopicDetailActivity.this);
        // The header is added before setAdapter, which ListView requires on older Android
        // versions; it occupies list row 0, so replyClick offsets reply positions by one.
        lv_main.addHeaderView(mHead.getView());
        mAdapter = new TopicDetailAdapter(mContext, mList, this);
        lv_main.setAdapter(mAdapter);
        loadData(0);
    }

    /**
     * Requests one page of the topic and its replies. Flag 0 is the first load with the loading
     * view, 1 a pull refresh, 2 load-more, 3 a reload behind a progress dialog and 4 the reload
     * after a reply; all except 2 reset page to 1. hideViews later receives the same flag so the
     * matching indicator is cleared.
     */
    private void loadData(int flag) {
        // Without a network every flag stops here and shows the no-network view, whose retry
        // always reloads with flag 0 from page 1.
        if (!BaseUtil.isNetWorkConnected(mContext)) {
            showNoNet(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(0);
                }
            });
            return;
        }

        switch (flag) {
            case 0:
                showLoad();
                page = 1;
                break;
            //刷新
            case 1:
                //刷新
            case 4:
                if (!BaseUtil.isNetWorkConnected(mContext)) {
                    refresh_Layout.finishRefresh();
                    showToast(mResources.getString(R.string.no_net_connet));
                    return;
                }
                page = 1;
                break;
            case 2:
                if (!BaseUtil.isNetWorkConnected(mContext)) {
                    refresh_Layout.finishLoadMore();
                    showToast(mResources.getString(R.string.no_net_connet));
                    return;
                }
                // The page is advanced before the request and stepped back if the load-more
                // fails, so the next attempt asks for the same page again.
                page++;
                break;
            case 3:
                page = 1;
                showDialog();
                break;
            default:
                break;
        }

        // The request carries the page chosen above: after a refresh and two load-mores this is
        // page 3.
        HashMap<String, String> map = new HashMap<>();

        map.put("access_token", GlobalConstant.ACCESS_TOKEN);
        map.put("page", page + "");
        map.put("limit", limit + "");
        map.put("louzhu", "0");
        map.put("teletext", "teletext");
        Call<TopicDetailResponse> call = HttpService.getDtrConnent().postTopicDetaildoc(TextUtils.isEmpty(topicId) ? "" : topicId, HttpRetrofitUtil.setAppFlag(map));

        // Copied into a final local so the anonymous callback can tell which kind of load it is
        // finishing.
        final int finalFlag = flag;
        HttpRetrofitUtil.httpResponse(mContext, false, call, TopicDetailResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object result) {

            }

            @Override
            public void success(Object result) {
                TopicDetailResponse response = (TopicDetailResponse) result;

                //--------根据返回的数据处理显示哪个UI
                TopicInfoBean data = response.data;
                // A missing user_id preference becomes an empty string, so equals cannot throw.
                // Only the user whose id matches the topic's week_doc_id sees the reply bar;
                // everyone else, and any response without data or extra, sees the enroll bar.
                String user_id = PreferenceUtilsUserInfo.getString(mContext, "user_id", "");
                if (data != null && data.extra != null && user_id.equals(data.extra.week_doc_id)) {
                    ll_enroll.setVisibility(View.GONE);
                    ll_reply.setVisibility(View.VISIBLE);
                } else {
                    ll_enroll.setVisibility(View.VISIBLE);
                    ll_reply.setVisibility(View.GONE);
                }

                //--------根据返回的数据处理显示哪个UI

                refresh_Layout.setCanLoadMore(false);

                // When data is null the list and adapter are left untouched, but hideViews below
                // still runs.
                if (response.data != null) {
                    // A null reply list is replaced by an empty one so size() and addAll cannot
                    // fail.
                    if (response.data.replies == null) {
                        response.data.replies = new ArrayList<>();
                    }
                    if (response.data.replies.size() >= limit) {
                        refresh_Layout.setCanLoadMore(true);
                    }
                    // Flags 0, 1 and 3 refresh the header, clear the list and fall through into
                    // the addAll of case 2, so full reloads replace the list while load-more only
                    // appends.
                    switch (finalFlag) {
                        case 0:
                        case 1:
                        case 3:

                            if (response.data != null) {
                                if (response.data.title != null) {
                                    contentName = response.data.title;
                                }
                                mHead.refresh(response.data, true);

                            }
                            mList.clear();
                        case 2:
                            mList.addAll(response.data.replies);
                            break;
                        //回复后刷新并滚动列表
                        case 4:
                            if (response.data != null) {
                                if (response.data.title != null) {
                                    contentName = response.data.title;
                                }
                                mHead.refresh(response.data, true);

                            }
                            mList.clear();
                            mList.addAll(response.data.replies);
                            lv_main.setSelection(130);
                            break;
                        default:
                            break;
                    }
                    mAdapter.notifyDataSetChanged();
                }


                // Runs whether or not data was present, clearing the indicator that matches
                // finalFlag.
                hideViews(finalFlag);
            }

            @Override
            public void fail(String desc, boolean status) {
                // The page > 1 guard keeps page from dropping below 1.
                if (finalFlag == 2 && page > 1) {
                    page--;
                }
                // Every failure clears the loading indicator.
                hideViews(finalFlag);
            }
        });
    }


    /**
     * Clears the indicator that loadData started for the same flag: loading view, refresh spinner,
     * load-more footer or progress dialog. Flag 4 and any other value match no case and clear
     * nothing.
     */
    private void hideViews(int positon) {
        switch (positon) {
            case 0:
                hideLoad();
                break;
            //刷新
            case 1:
                refresh_Layout.finishRefresh();
                break;
            case 2:
                refresh_Layout.finishLoadMore();
                break;
            case 3:
                dismissDialog();
                break;
            default:
                break;
        }
    }


    /**
     * One handler for the back, reply, enroll and share views, dispatched on the clicked view's
     * id; the view binder routes all four clicks here.
     */
    @OnClick({R.id.left_btn, R.id.ll_reply, R.id.ll_enroll, R.id.share_btn})
    public void onViewCilck(View view) {
        int id = view.getId();
        if (id == R.id.left_btn) {
            finish();
        } else if (id == R.id.ll_reply) {
            // Empty id and name open the dialog for a reply to the topic itself rather than to one
            // particular reply.
            showReplyDialog("", "");
        } else if (id == R.id.ll_enroll) {
            // The enroll dialog is built once and reused on later clicks.
            if (inputDialog == null) {
                inputDialog = new InputDialog(mContext, "报名", "请输入联系电话", 3) {
                    @Override
                    public void okClickCallBack(String result) {
                        HashMap<String, String> map = new HashMap<>();

                        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
                        map.put("mobile", result);
                        map.put("type", "weekdoc");
                        Call<BaseResponse> call = HttpService.getDtrConnent().postDocEnroll(HttpRetrofitUtil.setAppFlag(map));
                        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {
                            @Override
                            public void beforeConnect(Object result) {

                            }

                            @Override
                            public void success(Object result) {
                                // On success both the progress dialog and the input dialog close;
                                // the server's message is shown when present, otherwise a fixed
                                // success text.
                                dismissDialog();
                                inputDialog.dismiss();
                                if (result != null) {
                                    BaseResponse response = (BaseResponse) result;
                                    if (!TextUtils.isEmpty(response.getMsg())) {
                                        showToast(response.getMsg());
                                    } else {
                                        showToast("报名成功");
                                    }
                                } else {
                                    showToast("报名成功");
                                }

                            }

                            @Override
                            public void fail(String desc, boolean status) {
                                // On failure only the progress dialog is dismissed here, and the
                                // server's description is shown.
                                dismissDialog();
                                showToast(desc);
                            }
                        });
                    }

                    @Override
                    public void cancleClickCallBack() {

                    }
                };
            }
            inputDialog.show();
        } else if (id == R.id.share_btn) {
            //分享
            new HybShareDialog(TopicDetailActivity.this, false) {
                @Override
                public ShareAction shareClickCallBack(boolean isToFriends) {
                    // An empty link falls back to a fixed site address so the share action always
                    // has a target.
                    if (TextUtils.isEmpty(shareUrl)) {
                        shareUrl = "http://www.site.example";
                    }
                    //分享默认图片
                    UMImage image = new UMImage(mContext, "http://images.example/doctor/logo/108.png");
                    ShareAction action = new ShareAction((Activity) context);
                    // Sharing to friends uses the topic title as the title, other targets use a
                    // fixed title; both use the topic title as text, which is empty if no load has
                    // succeeded yet.
                    action.withTargetUrl(shareUrl).
                            withTitle(isToFriends ? contentName : "示例应用-求助帖分享").
                            withText(contentName).
                            withMedia(image);
                    return action;
                }
            }.show();
        }

    }

    /**
     * Opens the reply dialog, creating it only once; later calls reuse it with the same voice
     * views. A non-empty name makes the dialog address that reply, with id passed as its target.
     */
    private void showReplyDialog(String id, String name) {
        if (replyDialog == null) {
            // Both send callbacks pack the dialog's result into a TopicReplyBean whose id is the
            // reply being answered, then post it through replyData.
            replyDialog = new NewReplyDialog(TopicDetailActivity.this, new NewReplyDialog.NewSendDataListener() {
                @Override
                public void sendContent(String replyId, String content, String imgs) {
                    TopicReplyBean replyBean = new TopicReplyBean();
                    replyBean.id = replyId;
                    replyBean.content = content;
                    replyBean.imgs = imgs;
                    replyData(replyBean);
                }

                @Override
                public void sendVoice(String replyId, String voice, int voice_length) {
                    TopicReplyBean replyBean = new TopicReplyBean();
                    replyBean.id = replyId;
                    // A voice reply carries a fixed placeholder as its text content alongside the
                    // voice data and its length.
                    replyBean.content = "【语音】";
                    replyBean.voice = voice;
                    replyBean.voice_length = voice_length;
                    replyData(replyBean);
                }

                @Override
                public void showLoadding() {
                    // The dialog requests the progress dialog itself; replyData's callbacks
                    // dismiss it.
                    showDialog();
                }
            });
            //语音布局 和 语音view对象
            replyDialog.setVoice(layout_voice_input, flow_voice);
        }
        replyDialog.show();
        // Voice state is cleared on every opening, after show.
        replyDialog.clearVoiceState();
        if (!TextUtils.isEmpty(name))
            replyDialog.reply(name, id);
    }

    /**
     * Posts a reply to the topic. Content, images and voice are each sent only when non-empty, and
     * voice_length only together with voice, so a text-only reply sends no voice fields.
     */
    private void replyData(TopicReplyBean replyBean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        map.put("topic_id", topicId);
        map.put("reply_id", replyBean.id);
        if (!TextUtils.isEmpty(replyBean.content))
            map.put("r_content", replyBean.content);
        if (!TextUtils.isEmpty(replyBean.imgs))
            map.put("imgs", replyBean.imgs);
        if (!TextUtils.isEmpty(replyBean.voice)) {
            map.put("voice", replyBean.voice);
            map.put("voice_length", replyBean.voice_length + "");
        }

        Call<BaseResponse> replyCall = HttpService.getDtrConnent().postNormalDocreply(HttpRetrofitUtil.setAppFlag(map));

        HttpRetrofitUtil.httpResponse(mContext, false, replyCall, BaseResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object result) {

            }

            @Override
            public void success(Object result) {
                dismissDialog();
                if (replyDialog != null) {
                    replyDialog.clear();
                    replyDialog.dismiss();
                }
                showToast("回复成功");
                //如果是第一页，刷新
                if (page == 1) {
                    // Flag 4 replaces the list with page 1 and jumps down; when page is above 1
                    // the loaded list stays as it is and the new reply is not shown until a
                    // refresh.
                    loadData(4);
                }
            }

            @Override
            public void fail(String desc, boolean status) {
                dismissDialog();
                // Shows the server's message, or a fixed failure text when none came back.
                if (!TextUtils.isEmpty(desc)) {
                    showToast(desc);
                } else {
                    showToast("回复失败");
                }
            }
        });

    }

    /**
     * Both dialogs are created on first use and reused on later clicks.
     */
    InputDialog inputDialog = null;
    NewReplyDialog replyDialog = null;

    /**
     * position indexes mList, and the header view makes its list row position + 1. With 10 replies
     * and position 3, row 4 is selected before the dialog opens; position 9 is not scrolled to
     * because 10 > 10 fails.
     */
    @Override
    public void replyClick(String replyId, String reomteName, int position) {

        if (!BaseUtil.isEmpty(mList) && (mList.size() > (position + 1))) {
            lv_main.setSelection(position + 1);
        }

        showReplyDialog(replyId, reomteName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        // Audio started from the adapter is stopped whenever the screen leaves the foreground, and
        // again in onDestroy.
        super.onPause();

        if (mAdapter != null)
            mAdapter.stopAudio();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdapter != null)
            mAdapter.stopAudio();
    }

    /**
     * Picture results for the reply dialog: request 0 returns a content URI that is turned into a
     * file path, request 2 reads the photo file held by AddPicLayout. Results other than
     * RESULT_OK, or ones arriving before the reply dialog exists, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (data != null) {
                        if (replyDialog != null)
                            replyDialog.addPic(BaseUtil.getImagePath(mContext, data.getData()));
                    }
                    break;
                case 2:
                    try {
                        if (AddPicLayout.takePhotoFile != null) {
                            if (replyDialog != null)
                                replyDialog.addPic(AddPicLayout.takePhotoFile.getAbsolutePath());
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    }
}
