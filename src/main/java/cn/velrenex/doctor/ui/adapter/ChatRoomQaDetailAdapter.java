/*
 * Renders a question-and-answer chat thread as list rows, one per ChatRoomQaDetailBean. A row's
 * view type and layout depend on whether its sender id equals the id given to the constructor.
 * getView then fills the row either as text with optional thumbnails or as a voice bar. All voice
 * rows share one HybAudioPlayer, created when the first voice row is bound; stopAudio stops it.
 * mContext must be an Activity, because getView casts it.
 */
package cn.velrenex.doctor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.ChatRoomQaDetailBean;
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
 * 问答聊天详情页
 *
 */
public class ChatRoomQaDetailAdapter extends BaseAdapter {

    private Context mContext;
    private List<ChatRoomQaDetailBean> list;
    /**
     * The sender id that selects the left layout and view type 0; any other sender gets view type
     * 1.
     */
    private String sender_user_id;
    /**
     * Stays null until a voice row is bound, so stopAudio does nothing before then.
     */
    private HybAudioPlayer audioPlay;

    /**
     * 停止语音播放
     */
    public void stopAudio() {
        if (audioPlay != null) {
            audioPlay.stopPlayer();
        }
    }

    public ChatRoomQaDetailAdapter(Context context, String sender_user_id, List<ChatRoomQaDetailBean> list) {
        this.mContext = context;
        this.list = list;
        this.sender_user_id = sender_user_id;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same test as the inflate choice in getView, so a recycled view passed in for a
        // position always carries the layout that position needs.
        return TextUtils.equals(sender_user_id, list.get(position).getSender_id()) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every time a row is bound, the view that has focus in the host Activity loses it; the
        // cast throws if mContext is not an Activity.
        View v = ((Activity) mContext).getCurrentFocus();
        if (v != null) {
            v.clearFocus();
        }
        final ChatRoomQaDetailBean mBean = list.get(position);
        ViewHolder holder = null;
        // A recycled row reuses its tagged holder; otherwise holder stays null and a row is
        // inflated below.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = null;
        }

        if (holder == null) {
            // A row whose sender matches sender_user_id gets the left layout, any other row the
            // right one. A recycled row always comes from a row of the same view type, so it
            // already has the matching layout.
            if (TextUtils.equals(sender_user_id, mBean.getSender_id())) {
                convertView = View.inflate(mContext, R.layout.weekdoc_qa_item_left, null);
            } else {
                convertView = View.inflate(mContext, R.layout.weekdoc_qa_item_right, null);
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

//        取出头像
        if (!TextUtils.isEmpty(mBean.getSender_img())) {
            // When the sender has no image, FrescoUtil is given an empty string instead.
            FrescoUtil.setImageHeadStyle(holder.author_icon, mBean.getSender_img());
        } else {
            FrescoUtil.setImageHeadStyle(holder.author_icon, "");
        }

        // A row with no voice URL shows the text block and hides the voice bar; a row with one
        // does the reverse. Each branch sets both visibilities, because recycled rows may have
        // shown the other block.
        if (TextUtils.isEmpty(mBean.getVoice())) {
            holder.ll_voice.setVisibility(View.GONE);
            holder.ll_content.setVisibility(View.VISIBLE);
//            缩略图
            if (TextUtils.isEmpty(mBean.getImg())) {
                holder.content_image_gridview.setVisibility(View.GONE);
            } else {
                ArrayList<String> pics = new ArrayList<String>();
                // The img field holds comma-separated URLs, one grid cell per entry.
                for (String str : mBean.getImg().split(",")) {
                    pics.add(str);
                }
                // For a 1080 px screen where dip2px returns 450 for 150, each cell is (1080 - 450)
                // / 3 = 210 px.
                int cellWidth = (BaseUtil.getWidth((Activity) mContext) - BaseUtil
                        .dip2px(mContext, 150)) / 3;
                HaoGridImageAdapter mAdapter = new HaoGridImageAdapter(mContext, pics, cellWidth);
                holder.content_image_gridview.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                holder.content_image_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // 启动Activity查看大图
                        Intent intent = new Intent(mContext,
                                ShowWebImageActivity.class);
                        // The viewer gets the whole comma-separated string and the index of the
                        // tapped cell.
                        intent.putExtra("image_urls", mBean.getImg());
                        intent.putExtra("position", position);
                        mContext.startActivity(intent);
                    }
                });
                holder.content_image_gridview.setVisibility(View.VISIBLE);
            }

//            文字

            SpannableString spannableString = BiaoqingUtil.getInstace()
                    .getExpressionString(mContext,
                            mBean.getContent());
            holder.tv_content.setText(spannableString);
        } else {
            // The player is fetched once and kept for later rows and for stopAudio.
            if (audioPlay == null) {
                audioPlay = HybAudioPlayer.getInstance(mContext);
            }
//            语音
            final ViewHolder finalHolder = holder;
            holder.ll_voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the bar toggles playback: it stops the player if this row's URL is
                    // playing, and otherwise plays this URL with this row's animation view.
                    if (audioPlay != null) {
                        if (audioPlay.isPlayingUrl(mBean.getVoice())) {
                            audioPlay.stopPlayer();
                        } else {
                            audioPlay.playAudioUrl(mBean.getVoice(), finalHolder.iv_l_anim);
                        }
                    } else {
                        ToastUtil.toast(mContext, "初始化语音播放器失败！");
                    }
                }
            });
//          语音长度
            holder.ll_voice.setVisibility(View.VISIBLE);
            holder.ll_content.setVisibility(View.GONE);
            // The length is shown followed by a closing quotation mark.
            holder.tv_r_time.setText(mBean.getVoice_length() + "“");
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.v_void_length
                    .getLayoutParams();
            float weight = 0;

            // The bar width grows with the length up to 60 seconds. For example, 30 s gives 0.5
            // and 10 + 75 = 85; 60 s or more gives 1.0, which is capped to 0.95 and becomes 152.5
            // before dip2px.
            weight = mBean.getVoice_length() / 60f;

            if (weight > 0.95) {
                weight = 0.95f;
            }

            int distance = 10;
            params.width = BaseUtil
                    .dip2px(mContext, distance + 150 * weight);
            holder.v_void_length.setLayoutParams(params);
        }
        return convertView;
    }

    /**
     * Holds the views of one row, whichever layout it uses, so both layouts must contain every
     * bound id.
     */
    static class ViewHolder {
        //左边基础布局，实际文字部分又分左右布局
        @Bind(R.id.ll_content)
        LinearLayout ll_content;
        //        语音布局
        @Bind(R.id.ll_voice)
        LinearLayout ll_voice;
        //        文字
        @Bind(R.id.tv_content)
        TextView tv_content;
        //        GridView
        @Bind(R.id.content_image_gridview)
        NoScrollGridView content_image_gridview;
        //        语音播放控件
        @Bind(R.id.iv_l_anim)
        IconVoiceFlow iv_l_anim;
        //        语音长度栏
        @Bind(R.id.v_void_length)
        View v_void_length;
        @Bind(R.id.tv_r_time)
        TextView tv_r_time;
        //        用户头像
        @Bind(R.id.author_icon)
        SimpleDraweeView author_icon;

        /**
         * Fills the annotated fields through the generated ViewBinder.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
