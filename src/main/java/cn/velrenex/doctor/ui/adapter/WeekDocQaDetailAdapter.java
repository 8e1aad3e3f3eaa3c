/*
 * Fills a list of topic replies, where each row shows the author's avatar and either text with
 * optional images or a voice clip. getView picks a right-hand layout for replies whose author_type
 * is "doctor" and a left-hand one for every other type. It reuses a recycled row only when its
 * holder was built for the same author_type. A single audio player is created lazily on the first
 * voice row and then shared by all rows, and stopAudio lets the owner stop it. The context must be
 * an Activity, because getView casts it to one.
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
import cn.velrenex.doctor.model.TopicReplyBean;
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

public class WeekDocQaDetailAdapter extends BaseAdapter {


    private Context mContext;
    private List<TopicReplyBean> list;
    /**
     * Stays null until a voice row is drawn, so stopAudio does nothing before then.
     */
    private HybAudioPlayer audioPlay;

    public WeekDocQaDetailAdapter(Context mContext, List<TopicReplyBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void stopAudio() {
        if (audioPlay != null) {
            audioPlay.stopPlayer();
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Clears focus before each row is drawn. The cast throws if the adapter was built with a
        // context that is not an Activity.
        View currentFocus = ((Activity) mContext).getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }
        final TopicReplyBean mBean = list.get(position);
        ViewHolder holder = null;

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row is reused only if it was inflated for the same author_type; otherwise the
        // left/right layout would be wrong. A null author_type matches only another null one.
        if (holder == null|| !TextUtils.equals(holder.type, mBean.author_type)) {
            if ("doctor".equals(mBean.author_type)) {
                convertView = View.inflate(mContext, R.layout.weekdoc_qa_item_right, null);
            }else {
                convertView = View.inflate(mContext, R.layout.weekdoc_qa_item_left, null);
            }
            holder = new ViewHolder(convertView, mBean.author_type);
            convertView.setTag(holder);
        }

        // A reply without an author still gets an image call with an empty address, so a recycled
        // row does not keep the previous author's avatar.
        if (mBean.author != null) {
            FrescoUtil.setImageHeadStyle(holder.author_icon, mBean.author.avatar);
        }else {
            FrescoUtil.setImageHeadStyle(holder.author_icon, "");
        }


        // A reply with a voice clip hides the text block, and one without a clip hides the voice
        // block. Both branches set both visibilities, because a recycled row may come from the
        // other kind.
        if (TextUtils.isEmpty(mBean.voice)) {
            holder.ll_voice.setVisibility(View.GONE);
            holder.ll_content.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mBean.imgs)) {
                holder.content_image_gridview.setVisibility(View.GONE);
            }else {
                ArrayList<String> showUrls = new ArrayList<String>();
                // A value of "a.jpg,b.jpg" gives two image URLs. A value with no comma gives one.
                String[] imgs = mBean.imgs.split(",");
                for (String img : imgs) {
                    showUrls.add(img);
                }
                // The available width is split into three cells. For example, if getWidth returns
                // 1080 and dip2px returns 450, each cell is 210.
                int imageWidth = (BaseUtil.getWidth((Activity) mContext) - BaseUtil.dip2px(mContext, 150)) / 3;
                HaoGridImageAdapter content_gridimage_adapter = new HaoGridImageAdapter(mContext, showUrls, imageWidth);
                holder.content_image_gridview.setAdapter(content_gridimage_adapter);
                content_gridimage_adapter.notifyDataSetChanged();
                holder.content_image_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(mContext, ShowWebImageActivity.class);
                        // The viewer gets the whole comma-separated string plus the tapped cell's
                        // index, not only the one URL.
                        intent.putExtra("image_urls", mBean.imgs);
                        intent.putExtra("position", position);
                        mContext.startActivity(intent);
                    }
                });
                holder.content_image_gridview.setVisibility(View.VISIBLE);
            }
            SpannableString smileyText = BiaoqingUtil.getInstace().getExpressionString(mContext, mBean.content);
            holder.tv_content.setText(smileyText);
        }else {

            if (audioPlay == null) {
                audioPlay = HybAudioPlayer.getInstance(mContext);
            }
            // The listener captures this row's own holder, so the animation runs on the row that
            // was tapped.
            final ViewHolder finalHolder = holder;
            holder.ll_voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (audioPlay != null) {
                        // Tapping the clip that is already playing stops it. Tapping any other
                        // clip starts that clip on the shared player.
                        if (audioPlay.isPlayingUrl(mBean.voice)) {
                            audioPlay.stopPlayer();
                        } else {
                            audioPlay.playAudioUrl(mBean.voice, finalHolder.iv_l_anim);
                        }
                    } else {
                        ToastUtil.toast(mContext, "初始化语音播放器失败！");
                    }
                }
            });
            holder.ll_voice.setVisibility(View.VISIBLE);
            holder.ll_content.setVisibility(View.GONE);
            holder.tv_r_time.setText(mBean.voice_length+"“");
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.v_void_length.getLayoutParams();
            // The bar grows in proportion to a 60-unit scale and is capped at 0.95. A length of 30
            // gives 0.5, which makes the bar 10 + 75 = 85 dp. A length of 60 or more gives 10 +
            // 142.5 = 152.5 dp.
            float lengthRate = (float)mBean.voice_length/60.0F;
            if (lengthRate > 0.95) {
                lengthRate = 0.95f;
            }
            layoutParams.width = BaseUtil.dip2px(mContext, 10 + lengthRate*150);
            holder.v_void_length.setLayoutParams(layoutParams);
        }

        return convertView;
    }

    static class ViewHolder {
        /**
         * Records the author_type the row was inflated for. The constructor always overwrites the
         * "" default, possibly with null, and getView compares this value before reusing a row.
         */
        String type = "";
        @Bind(R.id.ll_content)
        LinearLayout ll_content;
        @Bind(R.id.ll_voice)
        LinearLayout ll_voice;
        @Bind(R.id.tv_content)
        TextView tv_content;
        @Bind(R.id.content_image_gridview)
        NoScrollGridView content_image_gridview;
        @Bind(R.id.iv_l_anim)
        IconVoiceFlow iv_l_anim;
        @Bind(R.id.v_void_length)
        View v_void_length;
        @Bind(R.id.tv_r_time)
        TextView tv_r_time;
        @Bind(R.id.author_icon)
        SimpleDraweeView author_icon;

        ViewHolder(View view, String type) {
            ButterKnife.bind(this, view);
            this.type = type;
        }
    }


}
