/*
 * Shows activity items as rows with a title, an optional subtitle and an image that Fresco's
 * SimpleDraweeView loads from a URL. The list is held by reference rather than copied, so the
 * caller's later changes appear after a refresh. Row views are bound through ButterKnife in
 * ViewHolder and reused through the view tag.
 */
package cn.velrenex.doctor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.HuoDongBean;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HuoDongAdapter extends BaseAdapter {

    private List<HuoDongBean> list;
    private Context mContext;

    public HuoDongAdapter(Context context, List<HuoDongBean> list) {
        this.mContext = context;
        this.list = list;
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

        // The context must be an Activity or this cast throws, and any focused view loses focus
        // before each row is bound.
        View mFocusView = ((Activity) mContext).getCurrentFocus();
        if (mFocusView != null) {
            mFocusView.clearFocus();
        }
        HuoDongBean bean = list.get(position);
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_huodong, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }


        holder.tvTitle.setText(bean.getTitle());

        // The subtitle view is hidden when the text is null or empty and shown otherwise, so a
        // recycled row never keeps its previous visibility.
        if (!TextUtils.isEmpty(bean.getSub_title())) {
            holder.tvContent.setVisibility(View.VISIBLE);
        } else {
            holder.tvContent.setVisibility(View.GONE);
        }

        holder.tvContent.setText(bean.getSub_title());
        holder.ivImage.setImageURI(Uri.parse(bean.getImg()));

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_Title)
        TextView tvTitle;
        @Bind(R.id.tv_Content)
        TextView tvContent;
        @Bind(R.id.iv_Image)
        SimpleDraweeView ivImage;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
