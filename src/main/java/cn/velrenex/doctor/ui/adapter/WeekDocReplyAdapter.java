/*
 * Shows a list of replies as rows from week_docqa_item, each with a user name, content, a friendly
 * date and an avatar. Rows are inflated only when no recycled view is given. Otherwise the holder
 * stored in the view's tag is reused. The context passed in must be an Activity, since getView
 * casts it to one.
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
import cn.velrenex.doctor.model.WeekDocReplyBean;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class WeekDocReplyAdapter extends BaseAdapter {


    private Context mContext;
    private List<WeekDocReplyBean> list;

    public WeekDocReplyAdapter(Context mContext, List<WeekDocReplyBean> list) {
        this.mContext = mContext;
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
        // The cast requires an Activity context. Any other Context throws here.
        View currentFocus = ((Activity) mContext).getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }

        WeekDocReplyBean mBean = list.get(position);
        ViewHolder holder = null;

        // A recycled view always carries a ViewHolder in its tag, because every inflated row gets
        // one set below.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext,
                    R.layout.week_docqa_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Each field is set on both branches. An empty value writes "", so a recycled row never
        // shows text left over from an earlier reply.
        if (!TextUtils.isEmpty(mBean.getUser_name())) {
            holder.username.setText(mBean.getUser_name());
        } else {
            holder.username.setText("");
        }

        if (!TextUtils.isEmpty(mBean.getContent())) {
            holder.content.setText(mBean.getContent());
        } else {
            holder.content.setText("");
        }

        if (!TextUtils.isEmpty(mBean.getFriendly_date())) {
            holder.time.setText(mBean.getFriendly_date());
        } else {
            holder.time.setText("");
        }

        if (!TextUtils.isEmpty(mBean.getUser_img())) {
            holder.avatar.setImageURI(Uri.parse(mBean.getUser_img()));
        } else {
            // An empty URI is still passed when there is no image, so the previous avatar is
            // replaced.
            holder.avatar.setImageURI(Uri.parse(""));
        }

        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.consult_time)
        TextView consult_time;

        @Bind(R.id.username)
        TextView username;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.avatar)
        SimpleDraweeView avatar;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }


}
