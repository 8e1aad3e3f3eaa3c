/*
 * Fills a pull-to-load list with forum answers, each shown alone or under a quoted question, as
 * text with expressions (type 0), an image (1), a voice clip (2) or rich text (6). getView reuses
 * row holders through the view tag and always calls upDateBean, goneAll and init in that order.
 * Tapping a voice row builds a queue of AudioBean entries and passes it to the shared AudioPlay.
 * AudioPlay calls startPlay back with each item index; startPlay records the clip in the audio
 * read table and animates the matching visible row. The host must call onDestroy to release the
 * player.
 */
package cn.velrenex.doctor.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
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
import cn.velrenex.doctor.model.ForumQuestionBean;
import cn.velrenex.doctor.ui.activity.group.DoctorHomeActivity;
import cn.velrenex.doctor.ui.activity.other.ShowWebImageActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.BiaoqingUtil;
import cn.velrenex.doctor.util.ImageUtil;
import cn.velrenex.doctor.util.StringEditUtil;
import cn.velrenex.doctor.util.audio.AudioBean;
import cn.velrenex.doctor.util.audio.AudioPlay;
import cn.velrenex.doctor.util.chat.ChatAudioUtil;
import cn.velrenex.doctor.widget.PullLoadMoreListView;
import cn.velrenex.doctor.widget.RichText;
import cn.velrenex.doctor.widget.layout.IconVoiceFlowNew;

import com.facebook.drawee.view.SimpleDraweeView;

import renmetia.AudioIsRead;

import java.util.ArrayList;
import java.util.List;

/**
 * @注释:咨询问题详情
 */

public class ForumQuestionAdapter extends BaseAdapter implements AudioPlay.playAudioListener {
    private Activity mContext;
    private List<ForumQuestionBean> mList;
    private PullLoadMoreListView lv_main;
    /**
     * The one player shared by all rows. Its playing status is read per position in init and
     * onViewClick, so the rows and the player must agree on item indexes.
     */
    private AudioPlay audioPlay;

    public ForumQuestionAdapter(Activity context, List<ForumQuestionBean> list, PullLoadMoreListView lv_main) {
        this.mContext = context;
        this.mList = list;
        this.lv_main = lv_main;
        // Registers this adapter as the play listener, which is how startPlay, endPlay and
        // errorPlay receive item indexes.
        audioPlay = AudioPlay.getAudioPlay(mContext,this);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null)
            holder = (ViewHolder) convertView.getTag();
        else {
            // A new row is inflated and bound only when there is nothing to recycle. The holder is
            // stored in the tag so a recycled convertView gives it back without binding again.
            convertView = View.inflate(mContext, R.layout.item_forum_question, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // The order matters: upDateBean must set mBean, mAnswer and position first, because
        // goneAll and init read them. goneAll then hides whatever a recycled row showed for its
        // previous item. init makes visible only the views this item needs.
        holder.upDateBean((ForumQuestionBean) getItem(position),position);
        holder.goneAll();
        holder.init();
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever the list is reordered or items are
        // inserted before a row.
        return position;
    }


    @Override
    public void startPlay(int i) {
        // i is an item index from AudioPlay. If it is past the last visible item, the method
        // returns before the read table is updated.
        int firstPosition = lv_main.getFirstVisiblePosition();//获取第一项
        int lastPosition = lv_main.getLastVisiblePosition();//获取最后一项
        if(i > lastPosition)
            return;
        // Turns the item index into a child index: the offset from the first visible position plus
        // one. For example, first visible 3 and i = 5 give child 3.
        int wantedPosition = i-firstPosition+1;
        View itemView = lv_main.getChildAt(wantedPosition);
        // Records the answer's voice url through ChatAudioUtil.updateAudioDB. This runs even when
        // no row view is found, because the read table is used by init and assemblyData.
        if (!BaseUtil.isEmpty(mList)) {
            ForumQuestionBean bean = mList.get(i);
            String answer = "";
            if(bean.getAnswer() !=  null) {
                answer = bean.getAnswer().getVoice();
            }
            if (!TextUtils.isEmpty(answer))
                ChatAudioUtil.updateAudioDB(mContext, answer);
        }
        if (itemView != null) {
            // This picks the same side of the row that init drew. With a question, the clip is
            // shown in the answer views; without one, it is shown in the standalone voice bubble.
            if(mList.get(i).getQuestion() != null) {
                IconVoiceFlowNew iconVoiceFlow = (IconVoiceFlowNew) itemView.findViewById(R.id.ivf_voice_answer);
                View red_view = itemView.findViewById(R.id.audio_unread_red_answer);
                audioPlay.startPlayer(iconVoiceFlow, red_view);
            }else {
                IconVoiceFlowNew iconVoiceFlow = (IconVoiceFlowNew) itemView.findViewById(R.id.ivf_voice);
                View red_view = itemView.findViewById(R.id.audio_unread_red);
                audioPlay.startPlayer(iconVoiceFlow, red_view);
            }
        }
    }

    /**
     * Nothing is done when playback ends or fails. The row's animation and unread dot change only
     * when getView runs init again and checks getPlayingStatus and the read table.
     */
    @Override
    public void endPlay(int i) {

    }

    @Override
    public void errorPlay(int i) {

    }

    /**
     * Holds the bound views of one row plus the item it currently shows. Fields ending in _answer
     * are used when the item has a question, and the others when it has none.
     */
    class ViewHolder {
        @Bind(R.id.iv_avatar)
        SimpleDraweeView iv_avatar;
        @Bind(R.id.tv_name)
        TextView tv_name;
        @Bind(R.id.tv_content)
        TextView tv_content;
        @Bind(R.id.ivf_voice)
        IconVoiceFlowNew ivf_voice;
        @Bind(R.id.tv_time)
        TextView tv_time;
        @Bind(R.id.ll_voice)
        LinearLayout ll_voice;
        @Bind(R.id.ll_img)
        LinearLayout ll_img;
        @Bind(R.id.iv_img)
        SimpleDraweeView iv_img;
        @Bind(R.id.rt_content)
        RichText rt_content;
        @Bind(R.id.ll_voice_bg)
        LinearLayout ll_voice_bg;
        @Bind(R.id.audio_unread_red)
        View audio_unread_red;

        @Bind(R.id.ll_question)
        LinearLayout ll_question;
        @Bind(R.id.tv_question)
        TextView tv_question;
        @Bind(R.id.tv_question_name)
        TextView tv_question_name;

        @Bind(R.id.tv_content_answer)
        TextView tv_content_answer;
        @Bind(R.id.rt_content_answer)
        RichText rt_content_answer;
        @Bind(R.id.iv_img_answer)
        SimpleDraweeView iv_img_answer;
        @Bind(R.id.ll_voice_answer)
        LinearLayout ll_voice_answer;
        @Bind(R.id.ivf_voice_answer)
        IconVoiceFlowNew ivf_voice_answer;
        @Bind(R.id.audio_unread_red_answer)
        View audio_unread_red_answer;
        @Bind(R.id.tv_time_answer)
        TextView tv_time_answer;
        /**
         * The next four fields are overwritten by upDateBean on every getView, so a recycled
         * holder always acts for its newest position.
         */
        private ForumQuestionBean mBean;
        private ForumMessageBean mQuestion;
        private ForumMessageBean mAnswer;
        private int position;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void upDateBean(ForumQuestionBean bean,int position) {
            mBean = bean;
            this.position = position;
            mQuestion = bean.getQuestion();
            mAnswer = bean.getAnswer();
        }

       /**
        * Handles every clickable view. The avatar opens DoctorHomeActivity for the answer's
        * sender, but only when an answer with a non-empty sender id exists. Either image opens
        * ShowWebImageActivity at index 0 with the answer's image, since init draws both images
        * from the answer. Either voice view stops the player if this position is playing;
        * otherwise it clears the player state and queues clips through assemblyData.
        */
       @OnClick({R.id.iv_avatar, R.id.iv_img,R.id.iv_img_answer, R.id.ll_voice_answer, R.id.ll_voice_bg})
        public void onViewClick(View view) {

            Intent intent = new Intent();
            switch (view.getId()) {
                case R.id.iv_avatar:
                    if (mBean == null||mAnswer == null||TextUtils.isEmpty(mAnswer.getSender_id()))
                        return;
                    // The avatar case replaces the Intent created above with an explicit one. The
                    // image cases instead set the class on the original Intent.
                    intent = new Intent(mContext, DoctorHomeActivity.class);
                    intent.putExtra("user_id", mAnswer.getSender_id());
                    mContext.startActivity(intent);
                    break;
                case R.id.iv_img:
                    intent.setClass(mContext, ShowWebImageActivity.class);
                    intent.putExtra("image_urls", mAnswer.getImg());
                    intent.putExtra("position", 0);
                    mContext.startActivity(intent);
                    break;
                case R.id.iv_img_answer:
                    intent.setClass(mContext, ShowWebImageActivity.class);
                    intent.putExtra("image_urls", mAnswer.getImg());
                    intent.putExtra("position", 0);
                    mContext.startActivity(intent);
                    break;
                case R.id.ll_voice_bg:
                    if (audioPlay.clickIsplayStatus(position)) {
                        audioPlay.endOrErrorPlayer();
                    } else {
                        audioPlay.clearStatus();
                        assemblyData(mList);
                    }
                    break;
                case R.id.ll_voice_answer:
                    if (audioPlay.clickIsplayStatus(position)) {
                        audioPlay.endOrErrorPlayer();
                    } else {
                        audioPlay.clearStatus();
                        assemblyData(mList);
                    }
                    break;
            }
        }

        /**
         * Builds the playback queue starting at this holder's position. If the answer's voice has
         * no read record, or its is_read is 1, only that clip is queued. Otherwise, each later
         * type-2 answer with a record whose is_read is null or 0 is queued in list order. For
         * example, clicking unread item 2 when item 3 is text, item 4 is unread voice and item 5
         * is read voice queues items 2 and 4.
         */
        public void assemblyData(List<ForumQuestionBean> list) {
            if (BaseUtil.isEmpty(list)) return;
            ArrayList<AudioBean> all = new ArrayList<>();
            // position comes from upDateBean, so this index matches the row that was tapped as
            // long as the list has not changed since getView.
            ForumQuestionBean bean = list.get(position);
            if(bean == null)
                return;

            if (bean.getAnswer() != null) {//播放语音
                ForumMessageBean answer = bean.getAnswer();
                if (!TextUtils.isEmpty(answer.getVoice())) {
                    AudioIsRead audioIsRead = ChatAudioUtil.searchAudioDB(mContext, answer.getVoice());
                    if(audioIsRead != null) {
                        if (audioIsRead.getIs_read()!= null&&audioIsRead.getIs_read().intValue() == 1) {
                            AudioBean audioBean = new AudioBean();
                            audioBean.audio_url = answer.getVoice();
                            audioBean.position = position;
                            all.add(audioBean);
                        } else {
                            // queue every unread voice answer from this position on
                            for (int i = position; i <  list.size(); i++) {
                                ForumMessageBean answer1 = list.get(i).getAnswer();
                                if (answer1 !=  null && answer1.getType() == 2) {
                                    // Answers in this scan that have no read record are skipped.
                                    // Only the clicked answer is queued without a record, in the
                                    // else branch below.
                                    AudioIsRead audioIsRead1 = ChatAudioUtil.searchAudioDB(mContext, answer1.getVoice());
                                    if (audioIsRead1 != null && (audioIsRead1.getIs_read() == null || audioIsRead1.getIs_read().intValue() == 0)) {
                                        AudioBean audioBean = new AudioBean();
                                        audioBean.audio_url = answer1.getVoice();
                                        audioBean.position = i;
                                        all.add(audioBean);
                                    }
                                }
                            }
                        }
                    }else{
                        AudioBean audioBean = new AudioBean();
                        audioBean.audio_url = answer.getVoice();
                        audioBean.position = position;
                        all.add(audioBean);
                    }
                }
                // AudioPlay.begin runs only for a non-empty queue. An answer without a voice url,
                // or a scan that finds nothing, leaves the player stopped after clearStatus.
                if (!BaseUtil.isEmpty(all))
                    audioPlay.begin(all);
            }
        }
        /**
         * Draws the row from the item's answer: avatar, name, then content chosen by answer type.
         * Types other than 0, 1, 2 and 6 leave every content view hidden. An item with no answer
         * returns at once, leaving only the views goneAll already hid.
         */
        public void init() {
            if(mAnswer == null)
                return;
            // goneAll does not touch this standalone unread dot, so it is hidden here before the
            // type switch can show it again.
            audio_unread_red.setVisibility(View.GONE);
            ForumMessageBean bean = mBean.getAnswer();
            if (!TextUtils.isEmpty(bean.getSender_img()))
                iv_avatar.setImageURI(ImageUtil.getImageHeardUri(bean.getSender_img()));
            tv_name.setText(bean.getSender_name());
            if (mQuestion != null) {
                ll_question.setVisibility(View.VISIBLE);
                // The quoted question appears as "sender name:" followed by the question content,
                // above the answer views.
                tv_question.setText(mQuestion.getSender_name() + ":");
                tv_question_name.setText(mQuestion.getContent());
                switch (bean.getType()) {
                    case 0:
                        tv_content_answer.setVisibility(View.VISIBLE);
                        tv_content_answer.setText(BiaoqingUtil.getInstace().getExpressionString(mContext, bean.getContent()));
                        break;
                    case 1:
                        iv_img_answer.setVisibility(View.VISIBLE);
                        // The image style is requested at one fifth of the screen width and 100.
                        // For example, a 1080-pixel-wide screen asks for 216.
                        iv_img_answer.setImageURI(Uri.parse(bean.getImg() + BaseUtil.getImageStyle(BaseUtil.getWidth(mContext) / 5, 100)));
                        break;
                    case 2:
                        ll_voice_answer.setVisibility(View.VISIBLE);
                        // A length of 0 leaves the time label unchanged. A length of 12 shows 12"
                        // with a trailing double quote.
                        if (bean.getVoice_length() != 0) {
                            tv_time_answer.setText(bean.getVoice_length() + "\"");
                        }
                        // The animation follows the player's status for this position, so a
                        // recycled row scrolled back into view shows whether its clip is playing.
                        if (audioPlay.getPlayingStatus(position)) {
                            ivf_voice_answer.play();
                        }else {
                            ivf_voice_answer.stopPlay();
                        }
                        AudioIsRead audioIsRead = ChatAudioUtil.searchAudioDB(mContext, bean.getVoice());
                        // The dot appears only when is_read is exactly 0. If there is no record,
                        // the dot stays as goneAll left it, which is hidden.
                        if (audioIsRead != null) {
                            if (audioIsRead.getIs_read() != null && audioIsRead.getIs_read().intValue() == 0) {
                                audio_unread_red_answer.setVisibility(View.VISIBLE);
                            }else {
                                audio_unread_red_answer.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case 6:
                        rt_content_answer.setVisibility(View.VISIBLE);
                        // The URL click listener is set again on every bind, and every link is
                        // passed to StringEditUtil.itemClick.
                        rt_content_answer.setOnURLClickListener(url -> {
                            StringEditUtil.itemClick(mContext, url, "", "");
                            return true;
                        });
                        rt_content_answer.setRichText(mContext, bean.getContent());
                        break;
                }
            }else{
                switch (bean.getType()) {
                    case 0:
                        tv_content.setVisibility(View.VISIBLE);
                        tv_content.setText(BiaoqingUtil.getInstace().getExpressionString(mContext, bean.getContent()));
                        break;
                    case 1:
                        ll_img.setVisibility(View.VISIBLE);
                        iv_img.setImageURI(Uri.parse(bean.getImg() + BaseUtil.getImageStyle(BaseUtil.getWidth(mContext) / 5, 100)));
                        break;
                    case 2:
                        ll_voice.setVisibility(View.VISIBLE);
                        if (bean.getVoice_length() != 0) {
                            tv_time.setText(bean.getVoice_length() + "\"");
                            // Only the standalone bubble is sized by clip length through
                            // AudioPlay.setAudioWidth. The answer-side voice container keeps its
                            // layout width.
                            audioPlay.setAudioWidth(ll_voice_bg,bean.getVoice_length(),mContext);
                        }
                        if (audioPlay.getPlayingStatus(position)) {
                            ivf_voice.play();
                        }else {
                            ivf_voice.stopPlay();
                        }

                        AudioIsRead audioIsRead = ChatAudioUtil.searchAudioDB(mContext, bean.getVoice());
                        if (audioIsRead != null) {
                            if (audioIsRead.getIs_read() != null && audioIsRead.getIs_read().intValue() == 0) {
                                audio_unread_red.setVisibility(View.VISIBLE);
                            } else {
                                audio_unread_red.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case 6:
                        rt_content.setVisibility(View.VISIBLE);
                        rt_content.setOnURLClickListener(new RichText.OnURLClickListener() {
                            @Override
                            public boolean urlClicked(String url) {
                                StringEditUtil.itemClick(mContext, url, "", "");
                                return true;
                            }
                        });
                        rt_content.setRichText(mContext, bean.getContent());
                        break;
                }
            }
        }

        /**
         * Resets the optional content views before init. The standalone unread dot and the text of
         * the time labels are not reset here.
         */
        public void goneAll() {
            tv_content.setVisibility(View.GONE);
            ll_voice.setVisibility(View.GONE);
            ll_img.setVisibility(View.GONE);
            rt_content.setVisibility(View.GONE);
            ll_question.setVisibility(View.GONE);
            tv_content_answer.setVisibility(View.GONE);
            rt_content_answer.setVisibility(View.GONE);
            iv_img_answer.setVisibility(View.GONE);
            ll_voice_answer.setVisibility(View.GONE);
            audio_unread_red_answer.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the shared player through its onDestory. The host screen has to call this itself,
     * because the adapter has no lifecycle hook of its own.
     */
    public void onDestroy(){
        if (audioPlay != null)
            audioPlay.onDestory();
    }


}
