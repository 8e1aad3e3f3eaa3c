/*
 * Binds each reply in a topic's reply list to a reused row, showing author name and avatar, date,
 * floor number, emoticon-rendered text, a grid of comma-separated image URLs, an optional voice
 * clip, and an optional quoted reply that may itself be a voice clip. getView gets or creates a
 * ViewHolder, resets the visibility of parts a recycled row may have changed, then fills each part
 * from the TopicReplyBean at that position. One HybAudioPlayer is fetched lazily the first time a
 * row carries voice, and every row's play button shares it; stopAudio stops it. Image taps open
 * ShowWebImageActivity, and reply taps hand the reply id, author name and row position to the
 * ReplyClickListener.
 */
package cn.velrenex.doctor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.TopicReplyBean;
import cn.velrenex.doctor.myinterface.ReplyClickListener;
import cn.velrenex.doctor.ui.activity.other.ShowWebImageActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.BiaoqingUtil;
import cn.velrenex.doctor.util.FrescoUtil;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.widget.IconVoiceFlow;
import cn.velrenex.doctor.widget.NoScrollGridView;
import cn.velrenex.doctor.widget.audio.HybAudioPlayer;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情  回复列表Adapter
 * 
 */
public class TopicDetailAdapter extends ArrayAdapter<TopicReplyBean> {
    /**
     * The same layout id goes to the ArrayAdapter constructor and is inflated directly in getView.
     */
    private static final int mResource = R.layout.item_topic_reply_item;
    private Context mContext;
    /**
     * Holds the same list given to the ArrayAdapter superclass, and getView reads rows from it by
     * index, so any change to it shows on the next bind.
     */
    public List<TopicReplyBean> mList;

    /**
     * Stays null until the first row with its own or a quoted voice clip is bound, then is shared
     * by all rows.
     */
    private HybAudioPlayer audioPlay;

    /**
     * Does nothing while the player is still null, that is, before any voice row has been bound.
     */
    public void stopAudio() {
        if (audioPlay != null) {
            audioPlay.stopPlayer();
        }
    }

    private ReplyClickListener replyClickListener;

    /**
     * The listener may be null, in which case the reply button does nothing when tapped.
     */
    public TopicDetailAdapter(Context context, List<TopicReplyBean> list, ReplyClickListener replyClickListener) {
        super(context, mResource, list);
        mContext = context;
        mList = list;
        this.replyClickListener = replyClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires mContext to be an Activity, or each getView throws ClassCastException;
        // whatever view currently holds focus in that Activity loses it before the row is bound.
        View view = ((Activity) mContext).getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
        final ViewHolder viewHolder;
        final TopicReplyBean mBean;
        // A new row is inflated and its holder stored in the tag, while a recycled row reuses its
        // holder, so each field set below must be set on every call or it keeps the previous row's
        // value.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mResource, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        mBean = mList.get(position);
        // A null entry returns the row unbound, so a recycled row keeps showing whatever it last
        // displayed.
        if (mBean == null) {
            return convertView;
        }
        // Any exception while binding is printed, and the row is returned with only the parts set
        // before the failure.
        try {

            // With a null author, the name and avatar views are left as they were.
            if (mBean.author != null) {
                if (!TextUtils.isEmpty(mBean.author.loginname)) {
                    viewHolder.article_reply_author_name.setText(mBean.author.loginname);
                } else {
                    viewHolder.article_reply_author_name.setText("匿名用户");
                }

                FrescoUtil.setImageHeadStyle(viewHolder.article_reply_author_icon, mBean.author.avatar);
            }
            viewHolder.article_reply_send_time.setText(mBean.friendly_date);
            // For example, floor_num 3 shows as "3楼".
            viewHolder.reply_floor.setText(mBean.floor_num + "楼");
            SpannableString spannableStringYes =
                    BiaoqingUtil.getInstace().getExpressionString(mContext, mBean.content);
            viewHolder.reply_author_content.setText(spannableStringYes);


            // -------------------------加载图片开始--------------------------------------------------
            if (TextUtils.isEmpty(mBean.imgs)) {
                viewHolder.content_image_gridview.setVisibility(View.GONE);
            } else {
                // String.split drops trailing empty pieces, so "u1,u2,u3" gives three cells and
                // "u1,u2," gives two.
                ArrayList<String> imglist = new ArrayList<String>();
                String[] split2 = mBean.imgs.split(",");
                for (String url : split2) {
                    imglist.add(url);
                }
                // Each bind builds a fresh grid adapter for this row's URLs.
                HaoGridImageAdapter haoGridImageAdapter = new HaoGridImageAdapter(mContext, imglist);
                viewHolder.content_image_gridview.setAdapter(haoGridImageAdapter);
                haoGridImageAdapter.notifyDataSetChanged();

                viewHolder.content_image_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(mContext, ShowWebImageActivity.class);
                        // The whole comma-joined string goes to the viewer along with the tapped
                        // cell index; this position is the grid cell's index, not the list row's.
                        intent.putExtra("image_urls", mBean.imgs);
                        intent.putExtra("position", position);// 当前点击位置
                        mContext.startActivity(intent);
                    }
                });

                viewHolder.content_image_gridview.setVisibility(View.VISIBLE);
            }

            // -------------------------加载图片结束--------------------------------------------------

            viewHolder.reply_author_content.setVisibility(View.VISIBLE);
            // Text is shown and the voice bar hidden before the check, because a recycled row may
            // still be in the voice state.
            viewHolder.ll_voice.setVisibility(View.GONE);

            if (TextUtils.isEmpty(mBean.voice)) {
                // 不是语音帖子
                viewHolder.ll_voice.setVisibility(View.GONE);
            } else {
                // The player is created at most once per adapter and only when some row needs it.
                if (audioPlay == null) {
                    audioPlay = HybAudioPlayer.getInstance(mContext);
                }
                final ViewHolder holder = viewHolder;

                viewHolder.ll_voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (audioPlay != null) {
                            // Tapping the clip that is already playing stops it, while tapping any
                            // other clip starts it and animates this row's icon; the toast shows
                            // only if getInstance returned null.
                            if (audioPlay.isPlayingUrl(mBean.voice)) {
                                audioPlay.stopPlayer();
                            } else {
                                audioPlay.playAudioUrl(mBean.voice, holder.iv_l_anim);
                            }
                        } else {
                            ToastUtil.toast(mContext, "初始化语音播放器失败！");
                        }
                    }
                });
                viewHolder.ll_voice.setVisibility(View.VISIBLE);

                // A voice reply shows the clip in place of its text.
                viewHolder.reply_author_content.setVisibility(View.GONE);
                viewHolder.tv_r_time.setText(mBean.voice_length + "“");
                // 实时调整长度
                LinearLayout.LayoutParams mParams =
                        (LinearLayout.LayoutParams) viewHolder.v_void_length.getLayoutParams();

                // Bar width is 10 dp plus up to 150 dp scaled by duration over 60 s, capped at
                // 0.95: 30 s gives 0.5 and 85 dp, and 60 s or longer gives 0.95 and 152.5 dp
                // before conversion.
                float rate = mBean.voice_length / 60f;
                if (rate > 0.95) {
                    rate = 0.95f;
                }
                mParams.width = BaseUtil.dip2px(mContext, 10 + rate * 150);
                viewHolder.v_void_length.setLayoutParams(mParams);
            }

            // 对方如果是语音聊天
            viewHolder.reply_who_content_text.setVisibility(View.VISIBLE);
            // The quoted text is shown and the quoted voice bar hidden first, for the same
            // recycling reason as the reply's own clip.
            viewHolder.ll_who_voice.setVisibility(View.GONE);
            // With no quote, this branch does nothing; the whole quote layout is hidden further
            // down.
            if (mBean.refer == null) {

            } else if (TextUtils.isEmpty(mBean.refer.voice)) {
                // 不是语音帖子
                viewHolder.ll_who_voice.setVisibility(View.GONE);
            } else {
                if (audioPlay == null) {
                    audioPlay = HybAudioPlayer.getInstance(mContext);
                }
                final ViewHolder holder = viewHolder;
                viewHolder.ll_who_voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (audioPlay != null) {
                            if (audioPlay.isPlayingUrl(mBean.refer.voice)) {
                                audioPlay.stopPlayer();
                            } else {
                                audioPlay.playAudioUrl(mBean.refer.voice, holder.iv_who_l_anim);
                            }
                        } else {
                            ToastUtil.toast(mContext, "初始化语音播放器失败！");
                        }
                    }
                });
                viewHolder.ll_who_voice.setVisibility(View.VISIBLE);

                viewHolder.reply_who_content_text.setVisibility(View.GONE);
                viewHolder.tv_who_r_time.setText(mBean.refer.voice_length + "“");
                // 实时调整长度
                LinearLayout.LayoutParams mParams =
                        (LinearLayout.LayoutParams) viewHolder.v_who_void_length.getLayoutParams();
                // The quoted clip uses the same width formula, so a 12 s clip gives 0.2 and 40 dp.
                float rate = mBean.refer.voice_length / 60f;
                if (rate > 0.95) {
                    rate = 0.95f;
                }
                mParams.width = BaseUtil.dip2px(mContext, 10 + rate * 150);
                viewHolder.v_who_void_length.setLayoutParams(mParams);
            }

            // Captured for the reply callback. A null author gives a null name, as an empty
            // loginname would.
            final String floorName = mBean.author != null ? mBean.author.loginname : null;
            // The id is captured as final so the click listener below can use it after getView
            // returns.
            final String floorid = mBean.id;
            // When hide_reply is set, the reply button is hidden and v_bottom shown; otherwise the
            // reverse, and the button is wired to the listener.
            if (mBean.hide_reply) {
                viewHolder.reply_floor_btn_layout.setVisibility(View.GONE);
                viewHolder.v_bottom.setVisibility(View.VISIBLE);

            } else {
                viewHolder.reply_floor_btn_layout.setVisibility(View.VISIBLE);
                viewHolder.v_bottom.setVisibility(View.GONE);
                // The listener is replaced on every bind, so a recycled row reports the id, name
                // and position of the reply it now shows.
                viewHolder.reply_floor_btn_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 回复楼层
                        if (replyClickListener != null) {
                            // Passes the reply id, the floor author name and the row position so
                            // the listener can target this floor.
                            replyClickListener.replyClick(floorid, floorName, position);
                        }
                    }
                });

            }



            if (mBean.refer != null) {
                // A quote whose id is null is hidden like a missing one, even though its voice
                // views may have been set above.
                if (mBean.refer.id != null) {
                    TopicReplyBean mrefer = mBean.refer;
                    // A quoted reply without an author gives a null name, as an empty loginname
                    // would.
                    viewHolder.reply_who_name_text.setText(mrefer.author != null ? mrefer.author.loginname : null);
                    viewHolder.reply_who_time_text.setText(mrefer.friendly_date);
                    SpannableString spannableStringQ =
                            BiaoqingUtil.getInstace().getExpressionString(mContext, mrefer.content);
                    viewHolder.reply_who_content_text.setText(spannableStringQ);
                    viewHolder.reply_who_layout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.reply_who_layout.setVisibility(View.GONE);
                }
            } else {
                viewHolder.reply_who_layout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Looks up every child view once per inflated row, so recycled rows skip findViewById; each
     * cast fails with ClassCastException if the layout's view has another type.
     */
    static class ViewHolder {
        TextView reply_who_content_text;
        LinearLayout reply_who_layout;
        LinearLayout reply_floor_btn_layout;
        View v_bottom;
        TextView reply_who_time_text;
        TextView reply_who_name_text;
        NoScrollGridView content_image_gridview;
        TextView reply_author_content;
        TextView reply_floor;
        TextView article_reply_send_time;
        TextView article_reply_author_name;
        SimpleDraweeView article_reply_author_icon;

        // 语音
        LinearLayout ll_voice;
        View v_void_length;
        TextView tv_r_time;
        IconVoiceFlow iv_l_anim;


        LinearLayout ll_who_voice;
        View v_who_void_length;
        TextView tv_who_r_time;
        IconVoiceFlow iv_who_l_anim;

        ViewHolder(View view) {
            this.reply_who_content_text = (TextView) view.findViewById(R.id.reply_who_content_text);
            this.reply_who_layout = (LinearLayout) view.findViewById(R.id.reply_who_layout);
            this.reply_floor_btn_layout = (LinearLayout) view.findViewById(R.id.reply_floor_btn_layout);
            this.v_bottom = view.findViewById(R.id.v_bottom);
            this.reply_who_time_text = (TextView) view.findViewById(R.id.reply_who_time_text);
            this.reply_who_name_text = (TextView) view.findViewById(R.id.reply_who_name_text);
            this.content_image_gridview = (NoScrollGridView) view.findViewById(R.id.content_image_gridview);
            this.reply_author_content = (TextView) view.findViewById(R.id.reply_author_content);
            this.reply_floor = (TextView) view.findViewById(R.id.reply_floor);
            this.article_reply_send_time = (TextView) view.findViewById(R.id.article_reply_send_time);
            this.article_reply_author_name = (TextView) view.findViewById(R.id.article_reply_author_name);
            this.article_reply_author_icon = (SimpleDraweeView) view.findViewById(R.id.article_reply_author_icon);

            // 语音
            this.ll_voice = (LinearLayout) view.findViewById(R.id.ll_voice);
            this.v_void_length = view.findViewById(R.id.v_void_length);
            this.tv_r_time = (TextView) view.findViewById(R.id.tv_r_time);
            this.iv_l_anim = (IconVoiceFlow) view.findViewById(R.id.iv_l_anim);


            this.ll_who_voice = (LinearLayout) view.findViewById(R.id.ll_who_voice);
            this.v_who_void_length = view.findViewById(R.id.v_who_void_length);
            this.tv_who_r_time = (TextView) view.findViewById(R.id.tv_who_r_time);
            this.iv_who_l_anim = (IconVoiceFlow) view.findViewById(R.id.iv_who_l_anim);

        }
    }
}
