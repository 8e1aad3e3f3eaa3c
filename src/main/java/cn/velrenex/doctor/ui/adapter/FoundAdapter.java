/*
 * Binds article rows for a list, or one status row in place of all rows while dataStatus is
 * positive. fromFlag selects the layout and which fields are filled: 4 uses the meeting layout
 * with type label, start state and colors, 5 adds a download icon that reports its row position to
 * a SendEmailCallBack, and the rest show attachment marker, formatted time, new marker and read
 * color. getView decides between a status view and a data row, then reuseItemView fills the row
 * through the base adapter's ViewHolder. Callers change the data and dataStatus, then refresh the
 * list themselves.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.FoundArtcie;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.ImageUtil;
import cn.velrenex.doctor.util.ReadRecordUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import totem.widget.SimpleBaseAdapter;

public class FoundAdapter extends SimpleBaseAdapter<FoundArtcie> {
    private Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance() ;
    /**
     * Status codes for dataStatus; each is positive, so setting any of them makes getCount return
     * 1 and getView show that code's layout.
     */
    public final static int DATA_STATUS_NO_NETWORK = 10;//无网络
    public final static int DATA_STATUS_NO_CONSULTING = 20;//没有资讯
    public final static int DATA_STATUS_FINISH = 30;//加载结束

    /**
     * View types returned by getItemViewType; both stay below getViewTypeCount, which the ListView
     * requires.
     */
    public final static int LIST_NORMAL = 0;
    public final static int LIST_EMPTY = 1;
    /**
     * Public and set directly by callers: 0 shows the data rows, a positive value shows one status
     * row.
     */
    public int dataStatus = LIST_NORMAL;
    /**
     * Kept after construction for reuseItemView; 4 and 5 are the values that change binding.
     */
    private int fromFlag;
    private DownLoadAdapter.SendEmailCallBack sendEmailCallBack;

    public FoundAdapter(Context context, List<FoundArtcie> dataList,int fromFlag) {
        // The row layout is fixed at construction, so changing fromFlag later would not change
        // resId.
        // The adapter keeps its own copy of the rows; callers fill it through replaceAll/addAll.
        super(context, new ArrayList<FoundArtcie>(dataList),fromFlag==4?R.layout.found_article_item_huiyi:R.layout.found_article_item);
        this.context = context;
        this.fromFlag = fromFlag;
    }

    /**
     * A null list just empties the data; neither this nor addAll notifies the list, so the caller
     * must.
     */
    public void replaceAll(List<FoundArtcie> list) {
        data.clear();
        addAll(list);
    }

    public void addAll(List<FoundArtcie> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    public void clear() {
        data.clear();
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the ListView recycle status views apart from article rows, so a status
        // view is never handed back as convertView for an article.
        return 2;
    }

    @Override
    public int getCount() {
        // A status hides the data entirely, e.g. 15 loaded articles with dataStatus 30 give a
        // count of 1.
        if (dataStatus > 0) {
            return 1;
        }
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (dataStatus > 0) {
            return LIST_EMPTY;
        }
        return LIST_NORMAL;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Status views are inflated anew on each call rather than reusing convertView.
        if (getItemViewType(position) == LIST_EMPTY) {//空状态
            switch (dataStatus) {
                case DATA_STATUS_FINISH:
                    convertView = View.inflate(context, R.layout.item_finish, null);
                    break;
                case DATA_STATUS_NO_CONSULTING:
                    convertView = View.inflate(context, R.layout.item_no_consulting, null);
                    break;
                case DATA_STATUS_NO_NETWORK:
                    convertView = View.inflate(context, R.layout.item_no_network, null);
                    break;
            }
            // For a positive dataStatus outside the three codes nothing is inflated, and the code
            // goes on to the normal row path with whatever convertView was passed.
            if (convertView != null) {
                return convertView;
            }
        }
        ViewHolder holder;

        // The holder is made once per inflated row and kept in its tag, so recycled rows skip the
        // view lookups.
        if (convertView == null) {
            convertView = View.inflate(context, resId, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        reuseItemView(position, convertView, holder);
        return convertView;
    }

    @Override
    public void reuseItemView(final int position, View convertView, ViewHolder holder) {
        FoundArtcie art = getItem(position);
        TextView articleFromText = holder.getView(R.id.article_from_text);
        TextView titleText = holder.getView(R.id.article_title_text);
        TextView articleTimeText = holder.getView(R.id.article_time_text);
        TextView enWord = holder.getView(R.id.english_word);
        TextView startStatus = holder.getView(R.id.start_status);
        ImageView newNesImg = holder.getView(R.id.new_bar);
        ImageView image = holder.getView(R.id.article_image);
        ImageView huiyiIco = holder.getView(R.id.huiyi_ico);
        ImageView oneLine = holder.getView(R.id.yellow_line_found);
        ImageView download_view = holder.getView(R.id.iv_download);
        // fromFlag is fixed for the adapter, so the icon never needs hiding again.
        if (fromFlag == 5) {//显示下载图标
            download_view.setVisibility(View.VISIBLE);
        }

        if (fromFlag == 4) {//会议
            //会议类型
            if (!TextUtils.isEmpty(art.getAttach_type())) {
                huiyiIco.setVisibility(View.VISIBLE);
                enWord.setText(art.getAttach_type());
                enWord.setVisibility(View.VISIBLE);
            } else {
                huiyiIco.setVisibility(View.GONE);
                enWord.setVisibility(View.GONE);
            }

            //会议状态
            if (art.getHas_start() == 1) {
                titleText.setTextColor(Color.GRAY);
                startStatus.setText("已结束");
                startStatus.setBackgroundResource(R.drawable.corners_gary_bg_fill);
                oneLine.setBackgroundResource(R.drawable.huiyi_line_grau);
                articleTimeText.setTextColor(0xffbbbbbb);
            }
            else if (art.getHas_start() == 0) {
                titleText.setTextColor(0xff333333);
                startStatus.setText("未开始");
                startStatus.setBackgroundResource(R.drawable.corners_yellow_bg_fill);
                oneLine.setBackgroundResource(R.drawable.huiyi_line_yellow);
                articleTimeText.setTextColor(0xffe78628);
            }
            else if (art.getHas_start() == 2) {
                titleText.setTextColor(0xff333333);
                startStatus.setText("进行中");
                startStatus.setBackgroundResource(R.drawable.corners_green_bg_fill);
                oneLine.setBackgroundResource(R.drawable.huiyi_line_bule);
                articleTimeText.setTextColor(0xff0ac3c5);
            }
            //会议时间
            if (!TextUtils.isEmpty(art.getArt_datetime())) {
                articleTimeText.setText(art.getArt_datetime());
            } else {
                articleTimeText.setText("");
            }
        } else {
            //有附件时显示英文标识
            if (TextUtils.isEmpty(art.getArt_attach()) || fromFlag == 5) {
                enWord.setVisibility(View.GONE);
            } else {
                enWord.setVisibility(View.VISIBLE);
            }

            //资讯发布时间

            if (TextUtils.isEmpty(art.getArt_datetime()))
                articleTimeText.setText("");
            else
                articleTimeText.setText(BaseUtil.getHYYMMDDHHMM(BaseUtil.yymmddThhToLong(art.getArt_datetime())));
            //是否最新资讯
            if (art.getIsnew() == 1) {
                newNesImg.setVisibility(View.VISIBLE);
            } else {
                newNesImg.setVisibility(View.GONE);
            }

            //是否已读
            if (ReadRecordUtil.isReaded(context, art.getId() + "")) {
                titleText.setTextColor(context.getResources().getColor(R.color.light_notes_color));
            } else {
                titleText.setTextColor(context.getResources().getColor(R.color.font_black));
            }

            // The listener is set again on each bind so a recycled row reports its current
            // position, not the one it was first made for.
            if(fromFlag == 5){//下载图标点击
                download_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sendEmailCallBack != null) {
                            sendEmailCallBack.sendEmail(position);
                        }
                    }
                });
            }
        }

        // Title and summary are set for every flag, after the branch-specific fields.
        if (TextUtils.isEmpty(art.getArt_title())) {
            titleText.setText("");
        } else {
            titleText.setText(art.getArt_title());
        }
        if (TextUtils.isEmpty(art.getArt_summary()))
            articleFromText.setText("");
        else
            articleFromText.setText(art.getArt_summary());

        // With no image URL the image view is cleared, as in a new row.
        if (!TextUtils.isEmpty(art.getArt_img())) {
            image.setImageURI(ImageUtil.getImageHeardUri(art.getArt_img()));
        } else {
            image.setImageDrawable(null);
        }

    }

    /**
     * Uses the callback type declared in DownLoadAdapter; while it is null, download clicks do
     * nothing.
     */
    public DownLoadAdapter.SendEmailCallBack getSendEmailCallBack() {
        return sendEmailCallBack;
    }

    public void setSendEmailCallBack(DownLoadAdapter.SendEmailCallBack sendEmailCallBack) {
        this.sendEmailCallBack = sendEmailCallBack;
    }
}
