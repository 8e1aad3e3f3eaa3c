package cn.velrenex.doctor.ui.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.home.PrivateChatActivity;
import cn.velrenex.doctor.ui.activity.other.ImageViewerActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.DatetimeUtils;
import cn.velrenex.doctor.util.audio.AudioBean;
import cn.velrenex.doctor.util.audio.AudioPlay;
import cn.velrenex.doctor.util.chat.ChatAudioUtil;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.PullLoadMoreListView;
import cn.velrenex.doctor.widget.dialog.AgainDialog;
import cn.velrenex.doctor.widget.layout.IconVoiceFlowNew;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import renmetia.AudioIsRead;
import renmetia.ChatDetail;

import java.util.ArrayList;
import java.util.List;

import totem.util.DensityUtils;
import totem.widget.HaoBaseAdapter;

/**
 * List adapter for a private chat: each row is laid out left (friend) or right (me) by sender,
 * then filled as text, picture or voice by message type. It also receives playback callbacks so
 * the playing row's animation and unread dot can be driven.
 */
public class NewChatAdapter extends HaoBaseAdapter implements AudioPlay.playAudioListener {
    private final int VIEW_TYPE_FRIEND = 0;
    private final int VIEW_TYPE_ME = 1;
    private final LayoutInflater mLayoutInlater;
    /**
     * Package-visible so row callbacks can call back into the chat screen, such as resending a
     * voice message.
     */
    final PrivateChatActivity mContext;
    private final DisplayImageOptions mAvatarOpts;
    private final DisplayImageOptions mAvatarOpts_img;
    private AudioPlay audioPlay;
    private IconVoiceFlowNew mPlayingAnimation;
    private List<ChatDetail> chatDetails = new ArrayList<>();
    private int mDstImageSize;
    private PullLoadMoreListView qa_listview;
    private View audio_unread_red;
    private CopyCallBack copyCallBack;

    public NewChatAdapter(PrivateChatActivity context, List<ChatDetail> chatDetails,
                          CopyCallBack copyCallBack, PullLoadMoreListView qa_listview) {
        this.mContext = context;
        this.copyCallBack = copyCallBack;
        // The caller's list is kept, not copied, so changes made through getMessages() or
        // clearItem() alter the caller's data too.
        this.chatDetails = chatDetails;
        mLayoutInlater = LayoutInflater.from(context);
        this.qa_listview = qa_listview;
        mAvatarOpts = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.avatar)
                .showImageForEmptyUri(R.drawable.avatar)
                .showImageOnFail(R.drawable.avatar)
                .build();
        // Longest side, in pixels, of a picture bubble; setImageViewSize scales the other side
        // from it.
        mDstImageSize = DensityUtils.dip2px(100);
        mAvatarOpts_img = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_200)
                .showImageOnFail(R.drawable.default_200)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // This adapter is registered as the playback listener, so startPlay is called back with
        // list positions.
        audioPlay = AudioPlay.getAudioPlay(context, this);
    }

    public List<ChatDetail> getMessages() {
        return chatDetails;
    }

    public void clearItem() {
        chatDetails.clear();
    }

    @Override
    public int getCount() {
        return chatDetails.size();
    }

    @Override
    public ChatDetail getItem(int position) {
        return chatDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row returns the same id, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType can return, or recycled views could be handed
        // to the wrong layout.
        return 2;
    }

    @Override
    public View getView(final int position, View cv, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder vh = null;
        if (cv == null) {
            switch (type) {
                case VIEW_TYPE_FRIEND:
                    cv = mLayoutInlater.inflate(R.layout.chat_item_left, parent, false);
                    break;

                case VIEW_TYPE_ME:
                    cv = mLayoutInlater.inflate(R.layout.chat_item_right, parent, false);
                    break;
            }
            // A holder is built only for a freshly inflated view; a recycled view already carries
            // its holder as its tag.
            vh = new ViewHolder(cv);
            cv.setTag(vh);
        }
        vh = (ViewHolder) cv.getTag();
        final ChatDetail msg = getItem(position);
        boolean isShowTime = true;

        // A timestamp is shown above the first row and above any message sent more than 60000 ms
        // (one minute) after the one before it. If either time fails to parse, it is hidden.
        if (position != 0) {
            try {
                ChatDetail pmsg = getItem(position - 1);
                long lastTime = Long.parseLong(pmsg.getCreate_time());
                long currentTime = Long.parseLong(msg.getCreate_time());
                isShowTime = currentTime > lastTime + 60000L;
            } catch (Exception e) {
                isShowTime = false;
            }
        }
        // Parsing can throw here too; the row is then left with the time visibility it had before.
        try {
            if (isShowTime) {
                vh.tvTime.setVisibility(View.VISIBLE);
                vh.tvTime.setText(DatetimeUtils.getTimeString(Long.parseLong(msg
                        .getCreate_time())));

            } else {
                vh.tvTime.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
        switch (type) {
            case VIEW_TYPE_FRIEND:

                String avatar1 = msg.getSender_img();
                if (!TextUtils.isEmpty(avatar1)) {
                    ImageLoader.getInstance().displayImage(avatar1, vh.ivAvatar,
                            mAvatarOpts);
                }
                break;

            case VIEW_TYPE_ME:
                // Own avatar comes from stored user info, not from the message. An empty URL
                // leaves a recycled view showing whatever avatar it held.
                String avatar2 = PreferenceUtilsUserInfo.getString(mContext, "avatar",
                        "");
                if (!TextUtils.isEmpty(avatar2)) {
                    ImageLoader.getInstance().displayImage(avatar2, vh.ivAvatar,
                            mAvatarOpts);
                }
                break;
        }
        int msgType = msg.getType();
        // Resend is hidden on every bind because the view may be recycled; only a failed voice
        // message turns it back on below.
        if (vh.re_send_voice != null) {
            vh.re_send_voice.setVisibility(View.GONE);
        }
        switch (msgType) {
            case 0:
                vh.layoutText.setVisibility(View.VISIBLE);
                vh.layoutVoice.setVisibility(View.GONE);
                vh.layoutPic.setVisibility(View.GONE);
                vh.tvContent.setText(msg.getContent());
                // Stops any animation left on a recycled row that last showed a playing voice
                // message.
                vh.iconVoiceFlow.stopPlay();
                vh.tvContent.setOnClickListener(v -> {
                    if (copyCallBack != null) {
                        copyCallBack.copy(msg.getContent());
                    }
                });
                break;

            // Unknown types fall back to plain text without the copy listener, though a recycled
            // row may keep an older one.
            default:
                vh.layoutText.setVisibility(View.VISIBLE);
                vh.layoutVoice.setVisibility(View.GONE);
                vh.layoutPic.setVisibility(View.GONE);
                vh.tvContent.setText(msg.getContent());
                vh.iconVoiceFlow.stopPlay();
                break;

            case 1:
                vh.layoutText.setVisibility(View.GONE);
                vh.layoutVoice.setVisibility(View.GONE);
                vh.layoutPic.setVisibility(View.VISIBLE);
                vh.layoutPic.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        ImageViewerActivity
                                .viewImage(mContext, msg.getImg());

                    }
                });
                String img = msg.getImg();
                // Fixed 100x100 ratio, so every picture is drawn square at mDstImageSize.
                int imgWidth = 100;
                int imgHeight = 100;
                setImageViewSize(vh.ivPic, imgWidth, imgHeight);
                if (!TextUtils.isEmpty(img)) {
                    ImageLoader.getInstance().displayImage(img, vh.ivPic,
                            mAvatarOpts_img);
                }
                break;

            case 2:
                final ViewHolder viewHolder = vh;
                vh.layoutText.setVisibility(View.GONE);
                vh.layoutPic.setVisibility(View.GONE);
                vh.layoutVoiceContent.setVisibility(View.VISIBLE);
                vh.layoutVoice.setVisibility(View.VISIBLE);
                vh.layoutVoice.setOnClickListener(v -> {
                    // Tapping the item that is already playing stops it; any other tap resets
                    // status and builds a new queue from this row.
                    if (audioPlay.clickIsplayStatus(position)) {
                        audioPlay.endOrErrorPlayer();
                        return;
                    }
                    audioPlay.clearStatus();
                    assemblyData(position);
                });
                // Animation state follows the player rather than the view, so scrolling restores
                // it correctly.
                if (audioPlay.getPlayingStatus(position)) {
                    viewHolder.iconVoiceFlow.play();
                } else {
                    viewHolder.iconVoiceFlow.stopPlay();
                }
                AudioIsRead param = ChatAudioUtil.searchAudioDB(mContext, msg.getVoice());
                if (param != null) {
                    if (param.getIs_read() != null && param.getIs_read() == 0) {
                        vh.audio_unread_red.setVisibility(View.VISIBLE);
                    } else {
                        vh.audio_unread_red.setVisibility(View.GONE);
                    }
                }
                // A value of "0" in getOther() marks a voice message that may be sent again.
                if (vh.re_send_voice != null && !TextUtils.isEmpty(msg.getOther()) && msg.getOther().equals("0")) {
                    vh.re_send_voice.setVisibility(View.VISIBLE);
                    vh.re_send_voice.setOnClickListener(v -> {
                        new AgainDialog(mContext) {
                            @Override
                            public void okClickCallBack() {
                                mContext.againSendVoice(msg, position);
                                dismiss();
                            }

                            @Override
                            public void cancleClickCallBack() {
                                dismiss();
                            }
                        }.show();
                    });
                }
                // A zero length leaves the bubble width and length text as the recycled view had
                // them.
                if (msg.getVoice_length() != 0) {
                    float totalVoiceTime = msg.getVoice_length();
                    audioPlay.setAudioWidth(vh.layoutVoiceContent, msg.getVoice_length(), mContext);
                    vh.tvVoiceLength.setText(getVoiceLengthStr(totalVoiceTime));
                }
                break;
        }
        return cv;
    }

    /**
     * Fits the view into a mDstImageSize square, keeping aspect ratio. With width 200, height 100
     * and a size of 300 px, the view is 300x150. A zero side means wrap content.
     */
    private void setImageViewSize(ImageView iv, int width, int height) {
        ViewGroup.LayoutParams params = iv.getLayoutParams();
        if (width == 0 || height == 0) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (width > height) {
            params.width = mDstImageSize;
            params.height = (int) (params.width * (height * 1.0f / width));
        } else {
            params.width = (int) (mDstImageSize * (width * 1.0f / height));
            params.height = mDstImageSize;
        }
        iv.setLayoutParams(params);
    }

    @Override
    public int getItemViewType(int position) {
        ChatDetail msg = chatDetails.get(position);
        // A row counts as "me" only when the sender id equals the stored user id; a null sender id
        // throws.
        return msg.getSender_id().equals(
                PreferenceUtilsUserInfo.getString(mContext, "user_id", "")) ? VIEW_TYPE_ME
                : VIEW_TYPE_FRIEND;
    }

    /**
     * Rounds seconds up, so 3.2 gives 4" and 3.0 gives 3".
     */
    private String getVoiceLengthStr(float totalVoiceTime) {
        int voiceTime = (int) totalVoiceTime;
        if (totalVoiceTime > voiceTime) {
            // 向上取整
            voiceTime = voiceTime + 1;
        }
        return voiceTime + "\"";
    }

    private class ViewHolder {
        private TextView tvTime;
        private ImageView ivAvatar;
        private View layoutText;
        private View layoutVoice;
        private TextView tvContent;
        private TextView tvVoiceLength;
        private View layoutVoiceContent;
        private IconVoiceFlowNew iconVoiceFlow;
        private View layoutPic;
        private ImageView ivPic;
        public View audio_unread_red;
        // 重新发送
        public TextView re_send_voice;

        public ViewHolder(View v) {
            tvTime = (TextView) v.findViewById(R.id.tv_time);
            ivAvatar = (ImageView) v.findViewById(R.id.iv_avatar);
            layoutText = v.findViewById(R.id.layout_text);
            layoutVoice = v.findViewById(R.id.layout_voice);
            tvContent = (TextView) v.findViewById(R.id.tv_content);
            tvVoiceLength = (TextView) v.findViewById(R.id.tv_voice_length);
            layoutVoiceContent = v.findViewById(R.id.layout_voice_content);
            iconVoiceFlow = (IconVoiceFlowNew) v.findViewById(R.id.icon_voice_flow);
            layoutPic = v.findViewById(R.id.layout_pic);
            ivPic = (ImageView) v.findViewById(R.id.iv_pic);
            audio_unread_red = v.findViewById(R.id.audio_unread_red);
            re_send_voice = (TextView) v.findViewById(R.id.re_send_voice);
        }

    }

    public interface CopyCallBack {
        void copy(String msg);
    }

    /**
     * 关闭语音播放器
     */
    public void onDestroy() {
        if (audioPlay != null) {
            audioPlay.onDestory();
        }
    }

    /**
     * 点击语音帮助类 判断语音是否已播放
     *
     * @param clickPosition
     */
    private void assemblyData(int clickPosition) {
        // If the tapped voice was already read, only it is queued. If unread, it and every later
        // unread voice message are queued in order. With no read record, only it is queued.
        if (BaseUtil.isEmpty(chatDetails))
            return;
        // 组装待播放的语音列表
        ArrayList<AudioBean> audioBeans = new ArrayList<>();
        ChatDetail mMessage = chatDetails.get(clickPosition);
        if (!TextUtils.isEmpty(mMessage.getVoice())) {
            AudioIsRead resultBean = ChatAudioUtil.searchAudioDB(mContext, mMessage.getVoice());
            if (resultBean != null) {
                if (resultBean.getIs_read() != null && resultBean.getIs_read() == 1) {   //表示点击了已播放语音
                    AudioBean bean = new AudioBean();
                    bean.audio_url = mMessage.getVoice();
                    bean.position = clickPosition;
                    audioBeans.add(bean);
                } else {             // 表示播放语音
                    // 点击未播放 从点击位置遍历之后所有未播放
                    for (int i = clickPosition; i < chatDetails.size(); i++) {
                        ChatDetail tempMessage = chatDetails.get(i);
                        if (tempMessage != null && tempMessage.getType() != null && tempMessage.getType() == 2) {

                            AudioIsRead resultBean1 = ChatAudioUtil.searchAudioDB(mContext, tempMessage.getVoice());
                            if (resultBean1 != null) {
                                // A null is-read value counts as unread, as it does for the
                                // tapped item above.
                                if (resultBean1.getIs_read() == null || resultBean1.getIs_read() == 0) {
                                    AudioBean bean = new AudioBean();
                                    bean.audio_url = tempMessage.getVoice();
                                    bean.position = i;
                                    audioBeans.add(bean);
                                }
                            }
                        }
                    }
                }
            } else {
                AudioBean bean = new AudioBean();
                bean.audio_url = mMessage.getVoice();
                bean.position = clickPosition;
                audioBeans.add(bean);
            }
        }
        if (!BaseUtil.isEmpty(audioBeans)) {
            audioPlay.begin(audioBeans);
        }
    }

    /**
     * 开始播放语音
     *
     * @param position
     */
    @Override
    public void startPlay(int position) {
        // The variable holds the first visible position, not a count. The +1 below offsets child
        // indexes by one, such as a header row.
        int visibleItemCount = qa_listview.getFirstVisiblePosition();
        if (position > qa_listview.getLastVisiblePosition()) {
            return;
        }
        View view = qa_listview.getChildAt(position - visibleItemCount + 1);
        if (!BaseUtil.isEmpty(chatDetails)) {
            ChatDetail mMessage = chatDetails.get(position);
            String voiceUrlPath = mMessage.getVoice();
            // 播放声音时候 请务必更新数据库 以防重播问题
            if (!TextUtils.isEmpty(voiceUrlPath)) {
                // Marked read before playback starts, so the next tap or rebind sees it as read
                // and it is not queued again.
                ChatAudioUtil.updateAudioDB(mContext, voiceUrlPath);
            }
        }
        // Off-screen rows have no child view; the read mark is still saved, but no animation is
        // started.
        if (view != null) {
            mPlayingAnimation = (IconVoiceFlowNew) view
                    .findViewById(R.id.icon_voice_flow);
            audio_unread_red = view.findViewById(R.id.audio_unread_red);
            audioPlay.startPlayer(mPlayingAnimation, audio_unread_red);
        }
    }

    @Override
    public void endPlay(int position) {

    }

    @Override
    public void errorPlay(int position) {

    }
}
