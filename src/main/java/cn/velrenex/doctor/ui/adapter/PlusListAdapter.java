/*
 * Fills a ListView with one row per PlusListBean, showing avatar, name, remark, record date and a
 * coloured status label. getView reuses a row's ViewHolder through the view tag when a recycled
 * row comes in, and inflates and binds a new one otherwise. The caller's list is read on every
 * getCount and getView call.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.PlusListBean;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PlusListAdapter extends BaseAdapter {

    private Context mContext;
    private List<PlusListBean> mList;

    /**
     * The list is stored as given, not copied. Changes the caller makes to it appear after the
     * list is refreshed.
     */
    public PlusListAdapter(Context context, List<PlusListBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids follow list order rather than any field of the
        // bean.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlusListBean bean = (PlusListBean) getItem(position);
        ViewHolder viewHolder;
        // A recycled row already carries its holder in its tag; only a new row pays for inflation
        // and view lookup.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_plus_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        // An empty avatar clears the image, so a recycled row does not keep the previous row's picture.
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            // The suffix is added at most once. Avatar "a.png" loads "a.png@!article-header",
            // while an avatar that already contains the suffix loads unchanged.
            if (bean.getAvatar().contains("@!article-header")) {
                viewHolder.iv_avatar.setImageURI(Uri.parse(bean.getAvatar()));
            } else {
                viewHolder.iv_avatar.setImageURI(Uri.parse(bean.getAvatar() + "@!article-header"));
            }
        } else {
            viewHolder.iv_avatar.setImageURI((Uri) null);
        }

        viewHolder.tv_name.setText(bean.getName());
        viewHolder.tv_content.setText(bean.getUser_remark());
        viewHolder.tv_time.setText(bean.getRecord_date());
        // State 0 shows pending in green, 1 accepted in amber, and 2 rejected in the theme's
        // lighter gray.
        switch (bean.getState()) {
            case 0:
                viewHolder.tv_type.setText("待处理");
                viewHolder.tv_type.setTextColor(Color.parseColor("#3fb34f"));
                break;
            case 1:
                viewHolder.tv_type.setText("已接受");
                viewHolder.tv_type.setTextColor(Color.parseColor("#fac478"));
                break;
            case 2:
                viewHolder.tv_type.setText("已拒绝");
                viewHolder.tv_type.setTextColor(mContext.getResources().getColor(R.color.font_lighter_gray));
                break;
        }
        
        return convertView;
    }

    class ViewHolder {

        @Bind(R.id.iv_avatar)
        SimpleDraweeView iv_avatar;
        @Bind(R.id.tv_name)
        TextView tv_name;
        @Bind(R.id.tv_content)
        TextView tv_content;
        @Bind(R.id.tv_time)
        TextView tv_time;
        @Bind(R.id.tv_type)
        TextView tv_type;

        /**
         * Filling the annotated fields happens in the generated ViewBinder, so the fields are
         * usable as soon as the constructor returns.
         */
        ViewHolder(View item) {
            ButterKnife.bind(this, item);
        }

    }
}
