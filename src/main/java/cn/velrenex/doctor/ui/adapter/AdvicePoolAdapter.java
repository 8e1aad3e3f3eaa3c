/*
 * Binds a list of Session objects to rows showing the user's avatar, nickname, question content
 * and remaining time. The constructor keeps the caller's list itself, so getCount and getView read
 * whatever that list holds at the moment. Avatars load through the shared universal image loader
 * with round display options built once. Every text field is set on each bind, with an empty
 * string when missing, so a recycled row never keeps another session's text.
 */
package cn.velrenex.doctor.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.Session;
import cn.velrenex.doctor.util.BaseUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import totem.widget.HaoBaseAdapter;

public class AdvicePoolAdapter extends HaoBaseAdapter {
    private ArrayList<Session> advicePoolBeans = new ArrayList<Session>();
    /**
     * Built once for all rows: default avatar while loading and on failure, memory and disk
     * caching, corners rounded with radius 360, and RGB_565 bitmaps using 2 bytes per pixel
     * instead of 4 for ARGB_8888.
     */
    private DisplayImageOptions mAvatarOpts;
    private Activity context;

    public AdvicePoolAdapter(Activity context, ArrayList<Session> advicePoolBeans){
        this.context = context;
        this.advicePoolBeans = advicePoolBeans;
        mAvatarOpts = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar)
                .showImageOnFail(R.drawable.avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(360))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        return advicePoolBeans.size();
    }
    @Override
    public Object getItem(int position) {
        return advicePoolBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.advice_poolitem_layout, null);
            holder = new ViewHolder();
            holder.user_image = (ImageView) convertView.findViewById(R.id.user_image);//用户头像
            holder.user_name = (TextView) convertView.findViewById(R.id.user_name);//用户昵称
            holder.endtime_text = (TextView) convertView.findViewById(R.id.endtime_text);//剩余时间
            holder.content_text = (TextView) convertView.findViewById(R.id.content_text);//用户问题内容
            holder.qiangda_text = (TextView) convertView.findViewById(R.id.qiangda_text);//抢答中
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With an empty list or an out-of-range position, the inflated row is returned without
        // binding any data.
        if (BaseUtil.isEmpty(advicePoolBeans))return convertView;
        if (advicePoolBeans.size() > position) {
            Session session = advicePoolBeans.get(position);
            if (session==null)return convertView;
            //用户头像
            if (!TextUtils.isEmpty(session.getUser_img())) {
                ImageLoader.getInstance().displayImage(session.getUser_img(),holder.user_image,mAvatarOpts);
            } else {
                // Cancelling the pending load stops an earlier request for this recycled ImageView
                // from replacing the default avatar when it finishes.
                ImageLoader.getInstance().cancelDisplayTask(holder.user_image);
                holder.user_image.setImageResource(R.drawable.avatar);
            }
            //用户昵称
            if (!TextUtils.isEmpty(session.getUser_name())) {
                holder.user_name.setText(session.getUser_name());
            } else {
                // Cleared rather than skipped, because the view may be recycled from another
                // session.
                holder.user_name.setText("");
            }
            //用户内容
            if (!TextUtils.isEmpty(session.getContent())) {
                holder.content_text.setText(session.getContent());
            } else {
                holder.content_text.setText("");
            }
            //剩余时间
            if (!TextUtils.isEmpty(session.getLost_time())) {
                holder.endtime_text.setText(session.getLost_time() + "");
            } else {
                holder.endtime_text.setText("");
            }
        }
        return convertView;
    }

    /**
     * Stored in the row's tag so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder{
        ImageView user_image;//用户头像
        TextView user_name;//用户昵称
        TextView endtime_text;//剩余时间
        TextView content_text;//内容
        TextView qiangda_text;//已抢答个数
    }
}
