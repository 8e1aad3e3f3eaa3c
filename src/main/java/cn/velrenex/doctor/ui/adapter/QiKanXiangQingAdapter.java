/*
 * Lists the articles of one periodical, each row showing an attachment name beside the periodical
 * name that the constructor supplies for every row. The download icon reports the row's position
 * to a DownLoadAdapter.SendEmailCallBack set through the setter. The callback is read at click
 * time, so it may be set after the rows are drawn.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.QiKanMuLu;

import java.util.List;

import totem.widget.HaoBaseAdapter;

/**
 * 期刊详情列表
 */
public class QiKanXiangQingAdapter extends HaoBaseAdapter {

    private String qikanmingzi;
    private List<QiKanMuLu> list;
    private Context context;
    private DownLoadAdapter.SendEmailCallBack sendEmailCallBack;

    public QiKanXiangQingAdapter(Context context, List<QiKanMuLu> list, String qikanmingzi) {
        this.qikanmingzi = qikanmingzi;
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final QiKanMuLu qiKanMuLu = list.get(position);
        // On a recycled view this fresh holder is discarded and replaced by the one stored in the
        // tag.
        ViewHolder holder = new ViewHolder();
        if (view == null) {
            view = View.inflate(context, R.layout.item_qikanxiangqing, null);

            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_qikanmingzi = (TextView) view.findViewById(R.id.tv_qikanmingzi);
            holder.iv_download = (ImageView) view.findViewById(R.id.iv_download);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tv_title.setText(qiKanMuLu.getAttach_name());
        holder.tv_qikanmingzi.setText(qikanmingzi);

        // The listener is rebound on every call so it carries the position the reused view now
        // shows.
        holder.iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before any callback is set does nothing.
                if (sendEmailCallBack != null) {
                    sendEmailCallBack.sendEmail(position);
                }
            }
        });
        return view;
    }

    static private class ViewHolder {
        TextView tv_title;
        TextView tv_qikanmingzi;
        ImageView iv_download;
    }

    public DownLoadAdapter.SendEmailCallBack getSendEmailCallBack() {
        return sendEmailCallBack;
    }

    /**
     * A null callback turns icon clicks off again.
     */
    public void setSendEmailCallBack(DownLoadAdapter.SendEmailCallBack sendEmailCallBack) {
        this.sendEmailCallBack = sendEmailCallBack;
    }
}
