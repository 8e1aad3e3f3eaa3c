/*
 * Fills each row of a help thread's reply list from a reply bean: author name and avatar, time,
 * floor, text with expressions, an image grid and an optional quoted reply. Rows are recycled
 * through a view holder kept in the row's tag. Every field is reset or overwritten on each pass so
 * that reused rows show only the current reply. Taps on the opinion block or on an image start
 * another activity and pass it the bean's program id or image list. The context must be an
 * Activity, because each getView casts it to one.
 */
package cn.velrenex.doctor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.ReferWhoBean;
import cn.velrenex.doctor.model.SeekHelpReplyBean;
import cn.velrenex.doctor.ui.activity.group.SeekHelpOpinionActivity;
import cn.velrenex.doctor.ui.activity.other.ShowWebImageActivity;
import cn.velrenex.doctor.util.BiaoqingUtil;
import cn.velrenex.doctor.util.ImageUtil;
import cn.velrenex.doctor.widget.NoScrollGridView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * The same list is handed to ArrayAdapter and kept in mList, so getView and the base class's count
 * both read one shared list.
 */
public class SeekHelpDetailAdapter extends ArrayAdapter<SeekHelpReplyBean> {

    private static final int mResource = R.layout.item_seek_help_reply;
    private List<SeekHelpReplyBean> mList;
    private Context mContext;

    public SeekHelpDetailAdapter(Context mContext, List<SeekHelpReplyBean> mList) {
        super(mContext, mResource, mList);
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // The cast happens outside the try below, so a context that is not an Activity throws out
        // of getView. Clearing focus is skipped when nothing in the window holds it.
        View currentFocus = ((Activity) mContext).getCurrentFocus();
        final SeekHelpReplyBean mBean = mList.get(position);
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }
        ViewHolder vh = null;
        if (v == null) {
            // Inflated without a parent, and the new holder is stored in the tag so the next reuse
            // of this row skips the binding lookups.
            vh = new ViewHolder(v = LayoutInflater.from(mContext).inflate(R.layout.item_seek_help_reply, null));
            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
        }
        // A null bean returns the row untouched, so a recycled row keeps whatever reply it showed
        // last.
        if (mBean == null) return v;
        // Any exception while filling the row is caught at the end, which leaves fields set before
        // the failure in place and the rest as they were.
        try {
            if (position == mList.size() - 1) {       //最后一条  底部分割线不显示
                vh.v_line_bottom.setVisibility(View.GONE);
            } else {
                vh.v_line_bottom.setVisibility(View.VISIBLE);
            }
            // With no author or no avatar, the name and avatar are reset, so a recycled row does
            // not keep the previous author's values.
            if (mBean.author != null) {
                vh.tv_name.setText(TextUtils.isEmpty(mBean.author.loginname) ? "匿名用户" : mBean.author.loginname);           //昵称
                if (!TextUtils.isEmpty(mBean.author.avatar)) {
                    vh.iv_avatar.setImageURI(ImageUtil.getImageHeardUri(mBean.author.avatar));
                } else {
                    vh.iv_avatar.setImageURI((Uri) null);
                }
            } else {
                vh.tv_name.setText("匿名用户");
                vh.iv_avatar.setImageURI((Uri) null);
            }
            vh.article_reply_send_time.setText(mBean.friendly_date);                //时间文本
            // The floor number is joined with a suffix, so floor_num 3 gives "3楼".
            vh.tv_floor.setText(mBean.floor_num + "楼");                       //楼层数字
            vh.tv_content.setText(BiaoqingUtil.getInstace().getExpressionString(mContext, mBean.content)); //回复内容
            // The opinion block shows only when the reply carries a program id; the listener is
            // still set on every pass.
            vh.ll_opinion.setVisibility(TextUtils.isEmpty(mBean.program) ? View.GONE : View.VISIBLE);
            // A new listener is attached on every pass so that it captures this row's bean and not
            // the bean a recycled row held before.
            vh.ll_opinion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SeekHelpOpinionActivity.class);
                    intent.putExtra(SeekHelpOpinionActivity.TREAT_ID, mBean.program);
                    intent.putExtra(SeekHelpOpinionActivity.IS_SELECT, false);
                    mContext.startActivity(intent);
                }
            });


            //回复所用的图片，传过来的是字符串，使用网格适配器来显示
            if (mBean.imgs != null) {
                // The image string is split on commas, so "a.jpg,b.jpg" gives two grid cells; a
                // fresh grid adapter replaces the old one on each pass.
                HaoGridImageAdapter adapter = new HaoGridImageAdapter(mContext, mBean.imgs.split(","));
                vh.gv_imgs.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                vh.gv_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(mContext, ShowWebImageActivity.class);
                        // The viewer gets the whole comma-joined string plus the tapped cell's
                        // index, for example index 1 for b.jpg in the example above.
                        intent.putExtra("image_urls", mBean.imgs);
                        intent.putExtra("position", position);
                        mContext.startActivity(intent);
                    }
                });
                vh.gv_imgs.setVisibility(View.VISIBLE);
            } else {
                vh.gv_imgs.setVisibility(View.GONE);
            }

            // A quoted reply is shown only when both the refer object and its id are non-null;
            // otherwise the quote block is hidden.
            if (mBean.refer != null && mBean.refer.getId() != null) {           //引用的回复
                ReferWhoBean referwho = mBean.refer;

                // getAuthor() is dereferenced directly here, so an exception from it lands in the
                // catch below and leaves the quote block in its prior visibility.
                vh.reply_who_name_text.setText(referwho.getAuthor().loginname);

                vh.reply_who_time_text.setText(referwho.getFriendly_date());

                vh.reply_who_content_text.setText(BiaoqingUtil.getInstace().getExpressionString(mContext, referwho.getContent()));

                vh.reply_who_layout.setVisibility(View.VISIBLE);
            } else {
                vh.reply_who_layout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    /**
     * Holds the row's views after construction; the generated binder fills these package-private
     * fields by name.
     */
    class ViewHolder {
        @Bind(R.id.iv_avatar)
        SimpleDraweeView iv_avatar;
        @Bind(R.id.tv_name)
        TextView tv_name;
        @Bind(R.id.article_reply_send_time)
        TextView article_reply_send_time;
        @Bind(R.id.tv_floor)
        TextView tv_floor;
        @Bind(R.id.tv_content)
        TextView tv_content;
        @Bind(R.id.gv_imgs)
        NoScrollGridView gv_imgs;
        @Bind(R.id.reply_who_name_text)
        TextView reply_who_name_text;
        @Bind(R.id.reply_who_time_text)
        TextView reply_who_time_text;
        @Bind(R.id.reply_who_content_text)
        TextView reply_who_content_text;
        @Bind(R.id.reply_who_layout)
        LinearLayout reply_who_layout;
        @Bind(R.id.v_line_bottom)
        View v_line_bottom;
        @Bind(R.id.ll_opinion)
        LinearLayout ll_opinion;

        /**
         * Binding happens once per inflated row, and reused rows take this holder back from the
         * tag.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
