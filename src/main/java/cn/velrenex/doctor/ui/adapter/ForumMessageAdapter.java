/*
 * Adapts a list of forum messages to chat bubbles in a PullLoadMoreListView and plays their voice
 * clips. getView reuses rows through a tagged ViewHolder: it hides every optional view and records
 * the message and position in the holder. It then lays out a right-hand bubble when the sender id
 * equals the stored user id, or a left-hand one with avatar and name otherwise, and fills the
 * content by message type. Voice playback goes through one AudioPlay obtained in the constructor
 * with this adapter as its listener; tapping a voice bubble queues clips, and each startPlay
 * callback marks the clip read and animates the visible row.
 */
package cn.velrenex.doctor.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.ForumMessageBean;
import cn.velrenex.doctor.ui.activity.group.DoctorHomeActivity;
import cn.velrenex.doctor.ui.activity.other.ShowWebImageActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.BiaoqingUtil;
import cn.velrenex.doctor.util.ImageUtil;
import cn.velrenex.doctor.util.StringEditUtil;
import cn.velrenex.doctor.util.audio.AudioBean;
import cn.velrenex.doctor.util.audio.AudioPlay;
import cn.velrenex.doctor.util.chat.ChatAudioUtil;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.PullLoadMoreListView;
import cn.velrenex.doctor.widget.RichText;
import cn.velrenex.doctor.widget.layout.IconVoiceFlowNew;

import com.facebook.drawee.view.SimpleDraweeView;

import renmetia.AudioIsRead;

import java.util.ArrayList;
import java.util.List;

public class ForumMessageAdapter extends BaseAdapter implements AudioPlay.playAudioListener {
    private Activity mContext;
    private List<ForumMessageBean> mList;
    /**
     * Read once from preferences in the constructor; a message whose sender id equals it is drawn
     * as the user's own bubble on the right.
     */
    private String userId = "";
    private AudioPlay audioPlay;
    /**
     * Used only in startPlay, to find the on-screen row for a list position.
     */
    private PullLoadMoreListView lv_main;
    private Resources mResources;

    public ForumMessageAdapter(Activity mContext, List<ForumMessageBean> list, PullLoadMoreListView lv_main) {
        this.mContext = mContext;
        this.mResources = mContext.getResources();
        this.mList = list;
        this.lv_main = lv_main;

        userId = PreferenceUtilsUserInfo.getString(mContext, "user_id", "");
        // The adapter passes itself as the playAudioListener, so startPlay, endPlay and errorPlay
        // below receive the player's callbacks.
        audioPlay = AudioPlay.getAudioPlay(mContext, this);

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so ids shift when messages are inserted above.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Recycled rows keep their holder in the view tag; a new row is inflated only when none is
        // passed in.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_forum_msg, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        final ForumMessageBean mBean = (ForumMessageBean) getItem(position);
        // Runs first because a recycled row still shows the previous message's views; after they
        // are hidden, only the side and type chosen below turn views back on.
        viewHolder.goneAll();
        // Must come before getLeftView and getRightView, which read mBean, and before any click,
        // since the click handlers read mBean and position.
        viewHolder.upDateBean(position, mBean);
        if (mBean.getSender_id().equals(userId)) {
            viewHolder.getRightView();
        } else {
            viewHolder.getLeftView();
        }
        return convertView;
    }

    /**
     * One holder per row view, reused as the row is recycled, so mBean and position always refer
     * to the message getView bound last.
     */
    class ViewHolder {
        @Bind(R.id.v_margin_left)
        View v_margin_left;
        @Bind(R.id.v_margin_right)
        View v_margin_right;
        @Bind(R.id.iv_avatar)
        SimpleDraweeView iv_avatar;
        @Bind(R.id.tv_name)
        TextView tv_name;
        @Bind(R.id.ivf_voice)
        IconVoiceFlowNew ivf_voice;
        @Bind(R.id.tv_voice)
        TextView tv_voice;
        @Bind(R.id.tv_content)
        TextView tv_content;
        @Bind(R.id.rt_content)
        RichText rt_content;
        @Bind(R.id.iv_img)
        SimpleDraweeView iv_img;
        @Bind(R.id.ll_voice)
        LinearLayout ll_voice;
        @Bind(R.id.ll_content)
        LinearLayout ll_content;
        @Bind(R.id.ll_center)
        LinearLayout ll_center;
        @Bind(R.id.ll_voice_bg)
        LinearLayout ll_voice_bg;
        @Bind(R.id.audio_unread_red)
        View audio_unread_red;

        private ForumMessageBean mBean;
        private int position;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.iv_avatar, R.id.tv_content, R.id.ll_voice, R.id.iv_img})
        public void onViewClick(View view) {
            // Built up front but used only by the image case; taps on tv_content match no case and
            // do nothing.
            Intent intent = new Intent();
            switch (view.getId()) {
                case R.id.iv_avatar:
                    if (mBean != null && !TextUtils.isEmpty(mBean.getSender_id())) {
                        Intent intent2 = new Intent(mContext, DoctorHomeActivity.class);
                        intent2.putExtra("user_id", mBean.getSender_id());
                        mContext.startActivity(intent2);
                    }
                    break;
                case R.id.ll_voice:
                    // When AudioPlay reports this position as playing, the tap ends playback;
                    // otherwise the player's status is cleared and a new queue is built from this
                    // row.
                    if (audioPlay.clickIsplayStatus(position)) {
                        audioPlay.endOrErrorPlayer();
                    } else {
                        audioPlay.clearStatus();
                        assemblyData(mList);
                    }
                    break;
                case R.id.iv_img:
                    intent.setClass(mContext, ShowWebImageActivity.class);
                    // getImg is passed as the image list, and 0 is the index to show first.
                    intent.putExtra("image_urls", mBean.getImg());
                    intent.putExtra("position", 0);
                    mContext.startActivity(intent);
                    break;
            }
        }

        /**
         * Builds the play queue for the clip at the holder's position. A clip with no read record,
         * or one marked read (is_read 1), is queued alone. Otherwise the loop collects, from this
         * position to the end, every type 2 message whose record has is_read 0; for example,
         * tapping unread row 3 when row 5 is unread and row 7 is read queues rows 3 and 5. A
         * message with no voice, or a loop that matches nothing, leaves the queue empty.
         */
        public void assemblyData(List<ForumMessageBean> data) {
            if (BaseUtil.isEmpty(data))
                return;

            ArrayList<AudioBean> audioList = new ArrayList<>();
            // Indexes data with the position stored by upDateBean, so data must be the same list
            // that getView bound from.
            ForumMessageBean message = data.get(position);
            if (!TextUtils.isEmpty(message.getVoice())) {
                AudioIsRead audioDB = ChatAudioUtil.searchAudioDB(mContext, message.getVoice());

                if (audioDB != null) {
                    if (audioDB.getIs_read() != null && audioDB.getIs_read() == 1) {
                        AudioBean audioBean = new AudioBean();
                        audioBean.audio_url = message.getVoice();
                        audioBean.position = position;
                        audioList.add(audioBean);
                    } else {
                        // queue this and all following unread voice messages
                        for (int i = position; i < data.size(); i++) {
                            ForumMessageBean bean = data.get(i);
                            // Only voice messages (type 2) are checked, and messages without a
                            // read record are skipped.
                            if (bean != null && bean.getType() == 2) {
                                AudioIsRead voiceDB = ChatAudioUtil.searchAudioDB(mContext, bean.getVoice());
                                if (voiceDB != null && voiceDB.getIs_read() != null && voiceDB.getIs_read() == 0) {
                                    AudioBean audioBean = new AudioBean();
                                    audioBean.audio_url = bean.getVoice();
                                    audioBean.position = i;
                                    audioList.add(audioBean);
                                }
                            }
                        }
                    }
                } else {
                    AudioBean audioBean = new AudioBean();
                    audioBean.audio_url = message.getVoice();
                    audioBean.position = position;
                    audioList.add(audioBean);
                }
            }

            // begin is never called with an empty queue.
            if (!BaseUtil.isEmpty(audioList))
                audioPlay.begin(audioList);
        }

        public void upDateBean(int position, ForumMessageBean mBean) {
            this.mBean = mBean;
            this.position = position;
        }

        public void getLeftView() {
            // The incoming side shows the right margin, avatar and name and aligns the bubble
            // left; getRightView shows only the left margin and aligns right, so the user's own
            // messages carry no avatar or name.
            v_margin_right.setVisibility(View.VISIBLE);
            iv_avatar.setVisibility(View.VISIBLE);
            tv_name.setVisibility(View.VISIBLE);
            ll_center.setGravity(Gravity.LEFT);
            ll_content.setBackgroundResource(R.drawable.whitepop_bg);
            // With an empty image path, the avatar view keeps whatever it last displayed.
            if (!TextUtils.isEmpty(mBean.getSender_img())) {
                iv_avatar.setImageURI(ImageUtil.getImageHeardUri(mBean.getSender_img()));
            }
            tv_name.setText(mBean.getSender_name());
            rt_content.setTextColor(mResources.getColor(R.color.font_black));
            tv_content.setTextColor(mResources.getColor(R.color.font_black));
            initContent();
        }

        public void getRightView() {
            v_margin_left.setVisibility(View.VISIBLE);
            ll_center.setGravity(Gravity.RIGHT);
            ll_content.setBackgroundResource(R.drawable.bluepop_bg_chat);
            rt_content.setTextColor(mResources.getColor(R.color.white));
            tv_content.setTextColor(mResources.getColor(R.color.white));
            initContent();
        }

        /**
         * Type 0 is text with expressions, 1 an image, 2 a voice clip and 6 rich text with links;
         * any other type leaves ll_content hidden by goneAll, so only the margins and, on the
         * left, the avatar and name show.
         */
        private void initContent() {
            // Reset on every bind; only a voice message with an unread record turns it back on.
            audio_unread_red.setVisibility(View.GONE);
            switch (mBean.getType()) {
                case 0:
                    ll_content.setVisibility(View.VISIBLE);
                    tv_content.setVisibility(View.VISIBLE);
                    tv_content.setText(BiaoqingUtil.getInstace().getExpressionString(mContext, mBean.getContent()));
                    break;
                case 1:
                    ll_content.setVisibility(View.VISIBLE);
                    iv_img.setVisibility(View.VISIBLE);
                    // The style suffix is computed from a fifth of the screen width together with
                    // 100; for example, a 1080-pixel-wide screen gives 216.
                    iv_img.setImageURI(Uri.parse(mBean.getImg() + BaseUtil.getImageStyle(BaseUtil.getWidth(mContext) / 5, 100)));
                    break;
                case 2:
                    // A voice message is shown in ll_voice, so the text bubble is hidden.
                    ll_content.setVisibility(View.GONE);
                    ll_voice.setVisibility(View.VISIBLE);
                    // The duration is shown with a double quote after it, so 12 becomes 12"; a
                    // length of 0 leaves both the text and the bubble width as they were.
                    if (mBean.getVoice_length() != 0) {
                        tv_voice.setText(mBean.getVoice_length() + "\"");
                        audioPlay.setAudioWidth(ll_voice_bg, mBean.getVoice_length(), mContext);
                    }
                    // The icon animation follows AudioPlay's state for this position, so a row
                    // scrolled back into view animates again if its clip is still playing.
                    if (audioPlay.getPlayingStatus(position)) {
                        ivf_voice.play();
                    } else {
                        ivf_voice.stopPlay();
                    }
                    AudioIsRead audioDB = ChatAudioUtil.searchAudioDB(mContext, mBean.getVoice());
                    // Without a read record, the dot stays hidden from the reset above.
                    if (audioDB != null) {
                        if (audioDB.getIs_read() != null && audioDB.getIs_read() == 0) {
                            audio_unread_red.setVisibility(View.VISIBLE);
                        } else {
                            audio_unread_red.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 6:
                    ll_content.setVisibility(View.VISIBLE);
                    rt_content.setVisibility(View.VISIBLE);
                    // A new listener is set on every bind; it hands the URL to
                    // StringEditUtil.itemClick and returns true to report the click as handled.
                    rt_content.setOnURLClickListener(new RichText.OnURLClickListener() {
                        @Override
                        public boolean urlClicked(String url) {
                            StringEditUtil.itemClick(mContext, url, "", "");
                            return true;
                        }
                    });
                    rt_content.setRichText(mContext, mBean.getContent());
                    break;
            }
        }

        /**
         * Hides the margins, avatar, name and all content views; the bubble gravity and the unread
         * dot are set again by getLeftView, getRightView and initContent.
         */
        public void goneAll() {
            v_margin_left.setVisibility(View.GONE);
            v_margin_right.setVisibility(View.GONE);
            iv_avatar.setVisibility(View.GONE);
            tv_name.setVisibility(View.GONE);
            ll_voice.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            tv_content.setVisibility(View.GONE);
            rt_content.setVisibility(View.GONE);
            iv_img.setVisibility(View.GONE);
        }
    }

    @Override
    public void startPlay(int startPosition) {
        // startPosition is a list position taken from the queue. The row is looked up only when it
        // is not below the last visible row. The child index adds one to the gap from the first
        // visible row, so start 10 with first visible 8 gives child 3; a row above the screen
        // gives a negative index, for which getChildAt returns null.
        int firstVisiblePosition = lv_main.getFirstVisiblePosition();
        if (startPosition <= lv_main.getLastVisiblePosition()) {
            View view = lv_main.getChildAt(startPosition - firstVisiblePosition + 1);

            if (!BaseUtil.isEmpty(mList)) {
                // Marks the clip read before touching the view, so it is recorded even when its
                // row is off screen.
                String voice = mList.get(startPosition).getVoice();
                if (!TextUtils.isEmpty(voice))
                    ChatAudioUtil.updateAudioDB(mContext, voice);
            }

            // Only a row found on screen passes its icon and unread dot to the player; otherwise
            // the next getView shows the playing state through getPlayingStatus.
            if (view != null) {
                IconVoiceFlowNew ivf_voice = (IconVoiceFlowNew) view.findViewById(R.id.ivf_voice);
                View audio_unread_red = view.findViewById(R.id.audio_unread_red);
                audioPlay.startPlayer(ivf_voice, audio_unread_red);
            }
        }
    }

    /**
     * No row is changed when a clip ends or fails; a row's icon is set again only when getView
     * next binds it.
     */
    @Override
    public void endPlay(int endPosition) {

    }

    @Override
    public void errorPlay(int errorPosition) {

    }

    /**
     * Lets the owner end the shared player through its onDestory; nothing else held by the adapter
     * is released.
     */
    public void onDestroy() {
        if (audioPlay != null)
            audioPlay.onDestory();
    }
}
