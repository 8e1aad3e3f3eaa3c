/*
 * Lists DownLoadBean entries by attachment name, each row with an image that reports its row
 * position to a SendEmailCallBack when tapped. Rows are recycled through a Holder stored in the
 * view tag. The callback is read when the click happens, so it can be set with
 * setSendEmailCallBack before or after rows are shown. art_id keeps the attach id of the first row
 * bound while it was empty.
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
import cn.velrenex.doctor.model.DownLoadBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import totem.widget.HaoBaseAdapter;

public class DownLoadAdapter extends HaoBaseAdapter {

    private Activity activity;
    private ArrayList<DownLoadBean> arrayList;
    private LayoutInflater inflater;
    private String art_id;
    /**
     * May stay null; clicks then do nothing.
     */
    private SendEmailCallBack sendEmailCallBack;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built once per adapter in the constructor and then kept unchanged.
     */
    private final DisplayImageOptions mAvatarOpts;

    public DownLoadAdapter(Activity activity, ArrayList<DownLoadBean> arrayList) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        // Holds the caller's list, so getCount and getItem see its current contents; a null list
        // makes getCount throw.
        this.arrayList = arrayList;
        this.mAvatarOpts = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_200) // 设置图片下载期间显示的图片
                .showImageOnFail(R.drawable.default_200) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(70)) // 是否设置为圆角，弧度为多少
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }
    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.at_item, null);
            holder = new Holder();
            holder.at_name = (TextView) convertView.findViewById(R.id.at_name);
            holder.regigt_img = (ImageView) convertView.findViewById(R.id.regigt_img);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Filled only while still empty, so it takes the attach id of whichever row is bound first
        // and later rows never change it.
        if (TextUtils.isEmpty(art_id)) {
            art_id = arrayList.get(position).getAttach_id();
        }
        // An empty name leaves the text untouched, so a recycled row can still show the previous
        // row's name.
        if (!TextUtils.isEmpty(arrayList.get(position).getAttach_name())) {
            holder.at_name.setText(arrayList.get(position).getAttach_name());
        }
        // A new listener is attached on every bind so the captured position matches the row's
        // current item after recycling.
        holder.regigt_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendEmailCallBack != null) {
                    sendEmailCallBack.sendEmail(position);
                }
            }
        });
        return convertView;
    }

    private class Holder {
        ImageView regigt_img;
        TextView at_name;
    }

    public SendEmailCallBack getSendEmailCallBack() {
        return sendEmailCallBack;
    }

    public void setSendEmailCallBack(SendEmailCallBack sendEmailCallBack) {
        this.sendEmailCallBack = sendEmailCallBack;
    }

    /**
     * Implemented by the screen that owns the adapter; receives the tapped row's index into the
     * list.
     */
    public interface SendEmailCallBack {
        public void sendEmail(int position);
    }

}
