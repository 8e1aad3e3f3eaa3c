/*
 * Shows a chat conversation as a two-type ListView: messages sent by the stored user id use the
 * right-hand layout, and all others use the left-hand one. getView binds each message by its
 * numeric type into text, image, voice, questionnaire, medical-record or card views, and taps open
 * the matching activity. Voice taps build a playback queue in assemblyData and pass it to a shared
 * AudioPlay. AudioPlay then calls startPlay back, which marks the clip as read in the audio
 * database and hands the visible row's animation and unread dot to the player. The message list is
 * shared by reference with the caller, so edits on either side change what is shown.
 */
package cn.velrenex.doctor.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.MedicalReportBean;
import cn.velrenex.doctor.ui.activity.h5.BaseH5Activity;
import cn.velrenex.doctor.ui.activity.h5.DiaoChaBiaoWebActivity;
import cn.velrenex.doctor.ui.activity.home.MedicalReportEditActivity;
import cn.velrenex.doctor.ui.activity.other.ImageViewerActivity;
import cn.velrenex.doctor.ui.fragment.home.ChartFragment;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.DatetimeUtils;
import cn.velrenex.doctor.util.ImageUtil;
import cn.velrenex.doctor.util.audio.AudioBean;
import cn.velrenex.doctor.util.audio.AudioPlay;
import cn.velrenex.doctor.util.chat.ChatAudioUtil;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.PullLoadMoreListView;
import cn.velrenex.doctor.widget.dialog.AgainDialog;
import cn.velrenex.doctor.widget.layout.IconVoiceFlowNew;

import com.facebook.drawee.view.SimpleDraweeView;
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
 * Gets adapter behaviour from HaoBaseAdapter and playback callbacks from AudioPlay, which is
 * created for this adapter in the constructor.
 */
public class ChatAdapter extends HaoBaseAdapter implements AudioPlay.playAudioListener {

    private final Activity mContext;
    /**
     * mAvatarOpts shows the default avatar while loading, on an empty URI and on failure;
     * mAvatarOpts_img is for picture messages, with rounded corners.
     */
    private final DisplayImageOptions mAvatarOpts, mAvatarOpts_img;
    private final LayoutInflater mLayoutInlater;
    private String group_name;
    /**
     * Must match getViewTypeCount, which returns 2; getItemViewType returns only these two values.
     */
    private final int VIEW_TYPE_FRIEND = 0, VIEW_TYPE_ME = 1;
    /**
     * Holds the caller's own list object, assigned in the constructor, not a copy.
     */
    private List<ChatDetail> mMessages = new ArrayList<>();
    /**
     * Longest side in pixels for picture thumbnails, fixed at 100dp by the constructor.
     */
    private int mDstImageSize;
    private CopyCallBack copyCallBack;
    /**
     * Null when the adapter is built through the older constructor; the voice resend dialog then
     * only closes.
     */
    ChartFragment chatFragment;
    /**
     * Last animation and unread-dot views found by startPlay for the row that is playing.
     */
    private IconVoiceFlowNew mPlayingAnimation;
    private AudioPlay audioPlay;
    private View audio_unread_red;
    private String avatar;
    /**
     * Needed by startPlay to map an adapter position to a visible child view.
     */
    private PullLoadMoreListView qa_listview;

    /**
     * Receives the text of a tapped text message.
     */
    public interface CopyCallBack {
        void copy(String value);
    }

    /** 旧版聊天页（ui/activity/ChatActivity）：长按文字时给出要复制的内容 */
    public interface CopyDialogListener {
        void showCopyDialog(String content);
    }

    /**
     * Last value given to setList, returned unchanged by getList.
     */
    private ChatDetail list;

    /** 旧版聊天页用：列表视图即页面的 R.id.lv */
    public ChatAdapter(Activity context, List<ChatDetail> messages, CopyDialogListener listener) {
        // The cast requires the activity's R.id.lv view to be a PullLoadMoreListView; the
        // listener's showCopyDialog becomes the CopyCallBack through a method reference.
        this(null, context, messages, listener::showCopyDialog, (PullLoadMoreListView) context.findViewById(R.id.lv));
    }

    public ChatAdapter(ChartFragment fragment, Activity context, List<ChatDetail> mMessages, CopyCallBack copyCallBack,
                       PullLoadMoreListView lv) {

        this.mContext = context;
        this.copyCallBack = copyCallBack;
        // Same object as the caller's list, so setList, setData and clearItem change the caller's
        // list too.
        this.mMessages = mMessages;
        this.chatFragment = fragment;
        this.qa_listview = lv;

        mLayoutInlater = LayoutInflater.from(mContext);
        mAvatarOpts = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.avatar)
                .showImageForEmptyUri(R.drawable.avatar).showImageOnFail(R.drawable.avatar).build();
        // Example: with a density of 3, this is 300 px, which setImageViewSize uses as the longer
        // side.
        mDstImageSize = DensityUtils.dip2px(100);

        avatar = PreferenceUtilsUserInfo.getString(context, "avatar", "");

        mAvatarOpts_img = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_200)
                .showImageOnFail(R.drawable.default_200)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // AudioPlay is obtained with this adapter as its listener, so its startPlay, errorPlay and
        // endPlay callbacks land in the methods below.
        audioPlay = AudioPlay.getAudioPlay(context, this);
    }

    public List<ChatDetail> getMessages() {
        return mMessages;
    }

    /**
     * Linear scan comparing chat ids; a null id never matches, and an empty list gives false.
     */
    public boolean hasSameMessageId(String messageId) {
        if (messageId == null) {
            return false;
        }
        for (ChatDetail m : mMessages) {
            if (messageId.equals(m.getChat_id())) {
                return true;
            }
        }
        return false;
    }

    /** 一条消息加入列表；旧版聊天页给的是一页消息（ChatDetail.data）：并入列表（同 id 的换成新的），按 id 排序 */
    public void setList(ChatDetail detail) {
        // Without a page (data is null), the message is appended and the method returns without
        // calling notifyDataSetChanged. With a page, each incoming message first removes any old
        // entry with an equal id and is then appended, and the whole list is sorted by ascending
        // id. Example: ids [1, 3] merged with a page [3, 5] become [1, 3(new), 5].
        this.list = detail;
        if (detail.data == null) {
            this.mMessages.add(detail);
            return;
        }
        for (ChatDetail m : detail.data) {
            mMessages.removeIf(old -> m.id.equals(old.id));
            mMessages.add(m);
        }
        mMessages.sort((a, b) -> Long.compare(a.id, b.id));
        notifyDataSetChanged();
    }

    public ChatDetail getList() {
        return list;
    }

    /**
     * Empties the shared list without notifying the view.
     */
    public void clearItem() {
        this.mMessages.clear();
    }

    /**
     * The current messages are replaced only when BaseUtil.isEmpty reports newData as non-empty;
     * otherwise they stay. No change notification is sent.
     */
    public void setData(List<ChatDetail> newData) {

        if (!BaseUtil.isEmpty(newData)) {
            this.mMessages.clear();
            this.mMessages.addAll(newData);
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public ChatDetail getItem(int position) {
        return mMessages.get(position);
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because there are two view types, a recycled convertView always has the same layout type
        // as the row being bound.
        final int itemViewType = getItemViewType(position);
        if (convertView == null) {
            switch (itemViewType) {
                case VIEW_TYPE_FRIEND:
                    convertView = mLayoutInlater.inflate(R.layout.chat_item_left, parent, false);
                    break;

                case VIEW_TYPE_ME:
                    convertView = mLayoutInlater.inflate(R.layout.chat_item_right, parent, false);
                    break;
            }
            // The holder caches the view lookups for later rebinding of this recycled view.
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        final ChatDetail message = getItem(position);
        if (message == null) {
            return convertView;
        }

        // Views are recycled, so sections set visible for an earlier message have to be hidden
        // again before binding.
        holder.layout_other.setVisibility(View.GONE);
        //判断左右布局
        if (!TextUtils.isEmpty(PreferenceUtilsUserInfo.getString(mContext, "user_id", "")) &&
                !message.getSender_id().equals(PreferenceUtilsUserInfo.getString(mContext, "user_id", ""))) {
            if (PreferenceUtilsUserInfo.getString(mContext, "user_id", "").equals(message.getSender_id())) {
                if (holder.tvName != null) {
                    holder.tvName.setVisibility(View.GONE);
                }

                if (holder.layout_text != null && holder.layout_voice_content != null && holder.ivPic != null) {
                    holder.layout_text.setBackgroundResource(R.drawable.bluepop_bg_chat);
                    holder.layout_voice_content.setBackgroundResource(R.drawable.bluepop_bg_chat);
                    holder.ivPic.setBackgroundResource(R.drawable.bluepop_bg_chat);
                    holder.tvContent.setTextColor(0xffffffff);
                }
            } else {
                // For a message from someone else, the sender name is shown and the bubbles get a
                // white background with dark grey text.
                if (holder.tvName != null) {
                    holder.tvName.setVisibility(View.VISIBLE);
                    holder.tvName.setText(message.getSender_name());
                }

                if (holder.layout_text != null && holder.layout_voice_content != null && holder.ivPic != null) {
                    holder.layout_text.setBackgroundResource(R.drawable.whitepop_bg);
                    holder.layout_voice_content.setBackgroundResource(R.drawable.whitepop_bg);
                    holder.ivPic.setBackgroundResource(R.drawable.whitepop_bg);
                    holder.tvContent.setTextColor(0xff333333);
                }
            }
        } else {
            // Reached when no user id is stored or the message is the user's own, and the name
            // label is hidden.
            if (holder.tvName != null) {
                holder.tvName.setVisibility(View.GONE);
            }
        }

        //时间来源与上条数据对比显示
        boolean showMessageTime = true;
        // The time label shows only if this message is more than one minute after the previous
        // one. Times are parsed as millisecond strings. Example: previous 1,000,000 and current
        // 1,060,000 give 1,060,000 <= 1,060,000, so the label is hidden; 1,060,001 would show it.
        // A parse failure also hides it, and the first row always tries to show it.
        if (position != 0) {
            try {
                int lastPosition = position - 1;
                long lastMessageTime = Long.parseLong(getItem(lastPosition).getCreate_time());
                long curMessageTime = Long.parseLong(message.getCreate_time());
                if (curMessageTime <= lastMessageTime + 1 * 60 * 1000) {
                    showMessageTime = false;
                }
            } catch (Exception e) {
                showMessageTime = false;
            }
        }

        if (showMessageTime) {
            // 第一条或时间超过一分钟，显示时间
            try {
                // DatetimeUtils formats the parsed millisecond time for the label.
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvTime.setText(
                        DatetimeUtils.getTimeString(Long.parseLong(message.getCreate_time())));
            } catch (Exception e) {
            }
        } else {
            holder.tvTime.setVisibility(View.GONE);
        }

        //若有剩余提问次数，则显示
        if (!TextUtils.isEmpty(message.getLeft_count())) {
            // A remaining-question count replaces the time text and forces the label visible,
            // whatever the one-minute check decided.
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText("患者还能向你提问" + message.getLeft_count() + "次");
        }

        //加载头像
        String photo_uri = "";
        // Others' rows use the sender's image. The user's own rows prefer the avatar stored in
        // preferences and use the receiver image only when that stored value is empty.
        switch (itemViewType) {
            case VIEW_TYPE_FRIEND:
                if (!TextUtils.isEmpty(message.getSender_img())) {
                    ImageLoader.getInstance().displayImage(message.getSender_img(), holder.ivAvatar, mAvatarOpts);
                }
                break;

            case VIEW_TYPE_ME:
                if (mContext != null) {
                    photo_uri = PreferenceUtilsUserInfo.getString(mContext, "avatar", "");
                }
                if (!TextUtils.isEmpty(photo_uri)) {
                    ImageLoader.getInstance().displayImage(photo_uri, holder.ivAvatar, mAvatarOpts);
                } else {
                    if (!TextUtils.isEmpty(message.getReceiver_img())) {
                        ImageLoader.getInstance().displayImage(message.getReceiver_img(), holder.ivAvatar, mAvatarOpts);
                    }
                }
                break;

        }

        // Every optional section is hidden first, so only the one chosen by the type switch is
        // visible. The null checks are there because a layout can lack some of these views.
        int messageType = message.getType();
        //隐藏相应布局
        if (holder.ll_show_content != null)
            holder.ll_show_content.setVisibility(View.GONE);
        if (holder.layout_other != null)
            holder.layout_other.setVisibility(View.GONE);
        if (holder.layoutVoice != null)
            holder.layoutVoice.setVisibility(View.GONE);
        if (holder.layoutPic != null)
            holder.layoutPic.setVisibility(View.GONE);
        if (holder.layoutText != null)
            holder.layoutText.setVisibility(View.GONE);
        if (holder.layoutVoiceContent != null)
            holder.layoutVoiceContent.setVisibility(View.GONE);
        if (holder.tv_other_tag != null)
            holder.tv_other_tag.setVisibility(View.GONE);
        if (holder.re_send_voice != null)
            holder.re_send_voice.setVisibility(View.GONE);

        // Types 0 and 3 are text, 1 is a picture, 2 is voice, 4 is a questionnaire, 8 is a medical
        // record, 9 is a link card, and any other value is shown as plain text.
        switch (messageType) {
            case 0: //文本
                holder.layoutText.setVisibility(View.VISIBLE);
                holder.tvContent.setText(message.getContent());
                holder.iconVoiceFlow.stopPlay();
                // Tapping the text passes the whole message content to copyCallBack when one was
                // given.
                holder.tvContent.setOnClickListener(v -> {
                    if (copyCallBack != null) {
                        copyCallBack.copy(message.getContent());
                    }
                });
                break;
            case 1: //图片
                holder.layoutPic.setVisibility(View.VISIBLE);
                // The viewer gets the plain image URL, while the thumbnail below loads the same
                // URL with a fixed suffix appended.
                holder.layoutPic.setOnClickListener(v -> ImageViewerActivity.viewImage(mContext, message.getImg()));
                final String pic_uri = message.getImg();

                // With equal sides, setImageViewSize takes its else branch: width is mDstImageSize
                // * (300 / 300) and height is mDstImageSize, which gives a 100dp square.
                setImageViewSize(holder.ivPic, 300, 300);
                if (!TextUtils.isEmpty(pic_uri)) {
                    ImageLoader.getInstance().displayImage(pic_uri + "@!article-header", holder.ivPic, mAvatarOpts_img);
                }
                break;
            case 2: //语音
                holder.layoutVoiceContent.setVisibility(View.VISIBLE);
                holder.layoutVoice.setVisibility(View.VISIBLE);
                // Tapping the row that AudioPlay reports as playing stops it. Tapping any other
                // row clears the player's status and starts a new queue from this position.
                holder.layoutVoice.setOnClickListener(v -> {
                    if (audioPlay.clickIsplayStatus(position)) {
                        audioPlay.endOrErrorPlayer();//停止语音
                    } else {
                        audioPlay.clearStatus();
                        assemblyData(position);
                    }
                });

                // The animation state comes from AudioPlay on every bind, so a recycled row does
                // not keep another row's animation.
                if (audioPlay.getPlayingStatus(position)) {
                    holder.iconVoiceFlow.play();
                } else {
                    holder.iconVoiceFlow.stopPlay();
                }

                //查看未读音频,是否显示红点
                AudioIsRead ais = ChatAudioUtil.searchAudioDB(mContext, message.getVoice());
                // The unread dot is shown only when the audio database holds a record for this
                // voice URL with is_read 0, and hidden for any other stored value. With no record,
                // the dot's visibility is not changed.
                if (ais != null) {
                    if (ais.getIs_read() != null && ais.getIs_read() == 0) {
                        holder.audio_unread_red.setVisibility(View.VISIBLE);
                    } else {
                        holder.audio_unread_red.setVisibility(View.GONE);
                    }
                }

                //重发语音逻辑
                if (holder.re_send_voice != null && !TextUtils.isEmpty(message.getOther()) && message.getOther().equals("0")) {
                    //设置是否显示重发按钮
                    holder.re_send_voice.setVisibility(View.VISIBLE);
                    // The resend button is shown only when the message's other field equals "0".
                    // Confirming in the dialog passes the message and its position to the
                    // fragment's againSendVoice.
                    holder.re_send_voice.setOnClickListener(v -> {
                        new AgainDialog(mContext) {
                            @Override
                            public void okClickCallBack() {
                                if (chatFragment != null) {
                                    chatFragment.againSendVoice(message, position);
                                }
                                dismiss();
                            }

                            @Override
                            public void cancleClickCallBack() {
                                dismiss();
                            }
                        }.show();
                    });
                }

                // A length of 0 skips sizing and text. Otherwise AudioPlay sizes the bubble from
                // the length, and getVoiceLengthStr rounds it up for the label.
                if (message.getVoice_length().intValue() != 0) {
                    audioPlay.setAudioWidth(holder.layout_voice_content, message.getVoice_length(), mContext);
                    holder.tvVoiceLength.setText(getVoiceLengthStr(message.getVoice_length().intValue())); //time
                }
                break;
            case 3: // 文字
                holder.layoutText.setVisibility(View.VISIBLE);
                holder.tvContent.setText(message.getContent());
                holder.iconVoiceFlow.stopPlay();
                holder.tvContent.setOnClickListener(v -> {
                    if (copyCallBack != null) {
                        copyCallBack.copy(message.getContent());
                    }
                });
                break;
            case 4: // 调查表
                // Questionnaire rows use the layout_other section. A tap opens
                // DiaoChaBiaoWebActivity with a fixed title and the questionnaire URL, and does
                // nothing when the URL is empty.
                holder.show_content.setVisibility(View.GONE);
                holder.layout_other.setVisibility(View.VISIBLE);
                holder.layout_other.setOnClickListener(v -> {
                    if (mContext == null) {
                        return;
                    }
                    final String url = message.getQuestionnaire();
                    if (!TextUtils.isEmpty(url)) {
                        mContext.startActivity(new Intent(mContext, DiaoChaBiaoWebActivity.class).putExtra
                                (DiaoChaBiaoWebActivity
                                        .TITLE_NAME, "调查表").putExtra
                                (DiaoChaBiaoWebActivity.WEBURL, url));

                    }
                });
                break;

            case 8: //病历消息
                // With no report URL, the tap opens the editor, marked as coming from chat, with a
                // MedicalReportBean built from the report id. With a URL, it opens BaseH5Activity
                // on that URL.
                holder.layout_other.setVisibility(View.VISIBLE);
                holder.tv_other_content.setText(message.getContent());
                holder.layout_other.setOnClickListener(v -> {
                    if (mContext == null) {
                        return;
                    }

                    Intent intent = new Intent();
                    if (TextUtils.isEmpty(message.getReport_url())) { //url为空，进入编辑页面
                        intent.setClass(mContext, MedicalReportEditActivity.class);
                        intent.putExtra(MedicalReportEditActivity.FROM_CHAT, true);
                        intent.putExtra(MedicalReportEditActivity.MEDICAL_REPORT_BEAN, new MedicalReportBean(message
                                .getReport_id()));
                    } else {
                        intent.setClass(mContext, BaseH5Activity.class);
                        intent.putExtra(BaseH5Activity.BUNDLE_URL, message.getReport_url());
                    }

                    mContext.startActivity(intent);
                });
                break;

            case 9: //卡片消息
                // The card image and summary are shown only when present, the title is always set,
                // and a tap opens the article URL only when it is non-empty.
                holder.ll_show_content.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(message.getArt_img())) {
                    holder.show_img.setVisibility(View.VISIBLE);
                    holder.show_img.setImageURI(ImageUtil.getImageHeardUri(message.getArt_img()));
                } else {
                    holder.show_img.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(message.getArt_content())) {
                    holder.show_content.setVisibility(View.VISIBLE);
                    holder.show_content.setText(message.getArt_content());
                } else {
                    holder.show_content.setVisibility(View.GONE);
                }

                holder.show_title.setText(message.getArt_title());
                holder.ll_show_content.setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(message.getArt_url()))
                        mContext.startActivity(new Intent(mContext, BaseH5Activity.class)
                                .putExtra(BaseH5Activity
                                        .BUNDLE_URL, message.getArt_url()));
                });
                break;

            default:
                // No copy listener is set for unknown types.
                holder.layoutText.setVisibility(View.VISIBLE);
                holder.tvContent.setText(message.getContent());
                holder.iconVoiceFlow.stopPlay();
                break;
        }
        return convertView;
    }

    //组装待播放的音频列表
    private void assemblyData(int position) {
        if (BaseUtil.isEmpty(mMessages)) {
            return;
        }

        ArrayList<AudioBean> models = new ArrayList<AudioBean>();
        ChatDetail detail = mMessages.get(position);
        if (!TextUtils.isEmpty(detail.getVoice())) { //点击自己时播放指定音频
            AudioIsRead ais = ChatAudioUtil.searchAudioDB(mContext, detail.getVoice());
            if (ais != null) {
                if (ais.getIs_read() != null && ais.getIs_read() == 1) { //播放已读音频
                    AudioBean am = new AudioBean();
                    am.audio_url = detail.getVoice();
                    am.position = position;
                    models.add(am);
                } else { //播放未读音频以及其后面所有音频
                    for (int i = position; i < mMessages.size(); i++) {
                        ChatDetail cd = mMessages.get(i);
                        if (cd != null && cd.getType() != null && cd.getType() == 2) { //当前是音频消息
                            AudioIsRead a = ChatAudioUtil.searchAudioDB(mContext, cd.getVoice());
                            if (a != null && (i == position || (a.getIs_read() != null && a.getIs_read() == 0))) { //这条音频没有被播放过（点中的这条总要播放）
                                AudioBean am = new AudioBean();
                                am.audio_url = cd.getVoice();
                                am.position = i;
                                models.add(am);
                            }
                        }
                    }
                }
            } else {
                AudioBean am = new AudioBean();
                am.audio_url = detail.getVoice();
                am.position = position;
                models.add(am);
            }

        }
        if (!BaseUtil.isEmpty(models)) {
            audioPlay.begin(models);
        }

    }

    /**
     * Scales to fit a square of mDstImageSize and keeps the aspect ratio; a zero side falls back
     * to WRAP_CONTENT. Example: 400x200 with mDstImageSize 300 gives width 300 and height
     * (int)(300 * 0.5) = 150; 200x400 gives width 150 and height 300.
     */
    private void setImageViewSize(ImageView view, int imgW, int imgH) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (imgW == 0 || imgH == 0) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            if (imgW > imgH) {
                params.width = mDstImageSize;
                params.height = (int) (mDstImageSize * (imgH * 1.0f / imgW));
            } else {
                params.width = (int) (mDstImageSize * (imgW * 1.0f / imgH));
                params.height = mDstImageSize;
            }
        }
        view.setLayoutParams(params);
    }

    /**
     * A message is the user's own (VIEW_TYPE_ME) when its sender id equals the user id stored in
     * preferences; with no stored id, it compares against the default empty string.
     */
    @Override
    public int getItemViewType(int position) {
        ChatDetail message = mMessages.get(position);
        return message.getSender_id().equals(PreferenceUtilsUserInfo.getString(mContext, "user_id", "")) ? VIEW_TYPE_ME : VIEW_TYPE_FRIEND;
    }


    /**
     * Caches the lookups for both chat layouts. findViewById gives null for an id the inflated
     * layout does not contain, which is why getView null-checks several of these fields.
     */
    private class ViewHolder {
        private ImageView ivAvatar;
        private TextView tvTime, re_send_voice;
        private TextView tvName;

        //语音
        private View layoutVoice, layoutText;
        private TextView tvContent, tv_other_content, tv_other_tag;
        private LinearLayout layout_text, layout_other;

        //图片
        private View layoutPic;
        private View layoutVoiceContent; //语音 layout
        private RelativeLayout layout_voice_content;

        private ImageView ivPic, iv_other_pic;
        private TextView tvVoiceLength; //语音长度

        private IconVoiceFlowNew iconVoiceFlow; //语音动态条

        public SimpleDraweeView show_img; //展示url img
        public TextView show_title; //展示url title
        public TextView show_content; //展示url content
        public LinearLayout ll_show_content; //展示url Layout
        public View audio_unread_red;

        public ViewHolder(View convertView) {
            // 通用
            tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            tvName = (TextView) convertView.findViewById(R.id.tv_name);
            re_send_voice = (TextView) convertView.findViewById(R.id.re_send_voice);
            ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);

            //语音
            layoutText = convertView.findViewById(R.id.layout_text);
            layoutVoice = convertView.findViewById(R.id.layout_voice);
            tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            tvVoiceLength = (TextView) convertView.findViewById(R.id.tv_voice_length);
            tv_other_content = (TextView) convertView.findViewById(R.id.tv_other_content);
            tv_other_tag = (TextView) convertView.findViewById(R.id.tv_other_tag);

            layoutVoiceContent = convertView.findViewById(R.id.layout_voice_content);
            iconVoiceFlow = (IconVoiceFlowNew) convertView.findViewById(R.id.icon_voice_flow);


            //图片
            layoutPic = convertView.findViewById(R.id.layout_pic);
            ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            iv_other_pic = (ImageView) convertView.findViewById(R.id.iv_other_pic);

            layout_text = (LinearLayout) convertView.findViewById(R.id.layout_text);
            layout_other = (LinearLayout) convertView.findViewById(R.id.layout_other);
            layout_voice_content = (RelativeLayout) convertView.findViewById(R.id.layout_voice_content);

            ll_show_content = (LinearLayout) convertView.findViewById(R.id.ll_show_content);
            show_img = (SimpleDraweeView) convertView.findViewById(R.id.show_img);
            show_title = (TextView) convertView.findViewById(R.id.show_title);
            show_content = (TextView) convertView.findViewById(R.id.show_content);
            audio_unread_red = convertView.findViewById(R.id.audio_unread_red);
        }

    }

    //根据时间设置音频长度
    private String getVoiceLengthStr(float length_int) {

        int i = (int) length_int;
        if (length_int > i) {
            ++i;
        }
        String length_str = "";
        length_str = i + "\"";
        return length_str;
    }

    /**
     * Passes shutdown on to AudioPlay; the owning screen calls this when it is destroyed.
     */
    public void onDestroy() {

        if (audioPlay != null) {
            audioPlay.onDestory();
        }
    }

    //音频播放的监听
    @Override
    public void startPlay(int position) {
        int start_position = qa_listview.getFirstVisiblePosition();
        int end_position = qa_listview.getLastVisiblePosition();
        if (position > end_position) {
            return;
        }

        View audioView = qa_listview.getChildAt((position - start_position) + 1);

        if (!BaseUtil.isEmpty(mMessages)) {
            String audioUrl = mMessages.get(position).getVoice();
            if (!TextUtils.isEmpty(audioUrl)) { //音频不为空，更新为已读
                ChatAudioUtil.updateAudioDB(mContext, audioUrl);
            }
        }
        if (audioView != null) {
            mPlayingAnimation = (IconVoiceFlowNew) audioView.findViewById(R.id.icon_voice_flow);
            audio_unread_red = audioView.findViewById(R.id.audio_unread_red);
            audioPlay.startPlayer(mPlayingAnimation, audio_unread_red);
        }

    }

    /**
     * AudioPlay calls this on a playback error, and the adapter takes no action.
     */
    @Override
    public void errorPlay(int position) {

    }

    /**
     * AudioPlay calls this when a clip finishes, and the adapter takes no action.
     */
    @Override
    public void endPlay(int position) {


    }

    public void setGroup(String name) {
        group_name = name;
    }
}
