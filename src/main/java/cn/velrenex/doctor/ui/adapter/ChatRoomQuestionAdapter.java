/*
 * Shows chat-room questions as list rows inflated from week_docqa_item and recycled through a
 * tagged ViewHolder. Each row gets the sender's name, the question text, a fixed date label and an
 * avatar loaded from the sender image URL. mContext must be an Activity, because getView casts it.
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
import cn.velrenex.doctor.model.ChatRoomQuestionBean;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 聊天室问答问题adapter
 *
 */
public class ChatRoomQuestionAdapter extends BaseAdapter {
    private List<ChatRoomQuestionBean> list;
    private Context mContext;

    public ChatRoomQuestionAdapter(Context mContext, List<ChatRoomQuestionBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each time a row is bound, the view that has focus in the host Activity loses it; the
        // cast throws if the context is not an Activity.
        View v = ((Activity) mContext).getCurrentFocus();
        if (v != null) {
            v.clearFocus();
        }

        final ChatRoomQuestionBean bean = list.get(position);
        ViewHolder holder = null;

        // A recycled view already carries its holder as its tag; a new view is inflated and tagged
        // once.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.week_docqa_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }


        // Empty or null fields are written as empty text, so a recycled row never keeps the
        // previous item's name or content.
        if (!TextUtils.isEmpty(bean.getSender_name())) {
            holder.username.setText(bean.getSender_name());
        } else {
            holder.username.setText("");
        }

        if (!TextUtils.isEmpty(bean.getContent())) {
            holder.content.setText(bean.getContent());
        } else {
            holder.content.setText("");
        }

        // The time field gets the same fixed string on every row, and consult_time is never set
        // here.
        holder.time.setText("日期");

        // A missing image URL is parsed from an empty string, so the avatar is reset instead of
        // keeping the recycled row's picture.
        if (!TextUtils.isEmpty(bean.getSender_img())) {
            holder.avatar.setImageURI(Uri.parse(bean.getSender_img()));
        } else {
            holder.avatar.setImageURI(Uri.parse(""));
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.consult_time)
        TextView consult_time;
        //        用户名
        @Bind(R.id.username)
        TextView username;
        //        日期
        @Bind(R.id.time)
        TextView time;
        //        问题内容
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.avatar)
        SimpleDraweeView avatar;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
