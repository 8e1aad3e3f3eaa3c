/*
 * Lists users who can be picked for a group message. Each row shows the user's name and an avatar
 * loaded through Universal Image Loader with rounded corners and a placeholder. setSelect copies
 * the chosen users into an internal list, and getView marks a row as chosen when its user id
 * matches one of them.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.QunFaUserBean;
import cn.velrenex.doctor.util.AnimUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import totem.widget.HaoBaseAdapter;

/**
 * 群发用户adapter
 */
public class QunFaUserAdapter extends HaoBaseAdapter {

    ImageLoader imageLoader = ImageLoader.getInstance();
    private ArrayList<QunFaUserBean> data;
    private Context context;
    /**
     * Holds this adapter's own copy of the chosen users; it is filled only by setSelect.
     */
    private ArrayList<QunFaUserBean> arrayList = new ArrayList<>();
    private final DisplayImageOptions mAvatarOpts;
    private ImageLoader imageLoade;

    public QunFaUserAdapter( Context context,  List<QunFaUserBean> data) {
        this.context = context;
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        this.data = (ArrayList<QunFaUserBean>) data;
        imageLoader = ImageLoader.getInstance();

        // The placeholder shows while loading and on failure. Images are cached in memory and on
        // disk, RGB_565 uses two bytes per pixel instead of four, and corners are rounded with
        // radius 50.
        mAvatarOpts = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar)
                .showImageOnFail(R.drawable.avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(50))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public QunFaUserBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Replaces the previous selection by clearing and then adding all items, so the caller's list
     * itself is not kept. It does not redraw the list.
     */
    public void  setSelect( ArrayList<QunFaUserBean> data){

        if(arrayList != null && arrayList.size()>0){
            arrayList.clear();
        }
        arrayList.addAll(data);

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        Holder holder = null;
        // A new row stores its views in a Holder tag, so recycled rows skip the findViewById
        // calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.qunfa_user_layout, null);
            holder = new Holder();
            holder.quanfa_heard_img = (ImageView) convertView.findViewById(R.id.quanfa_heard_img);
            holder.qunfa_chose_btn = (ImageView) convertView.findViewById(R.id.qunfa_chose_btn);
            holder.qunfa_username = (TextView) convertView.findViewById(R.id.qunfa_username);
            holder.qunfa_user_detail = (TextView) convertView.findViewById(R.id.qunfa_user_detail);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }


        QunFaUserBean qunFaUserBean = data.get(position);

        // The icon is reset to unselected before matching, because a recycled row may still show a
        // chosen icon.
        holder.qunfa_chose_btn.setBackgroundResource(R.drawable.ico_chose_one);

        if (null != qunFaUserBean) {
            holder.qunfa_username.setText(qunFaUserBean.getUser_name());
            ImageLoader.getInstance().displayImage(qunFaUserBean.getUser_img(), holder.quanfa_heard_img, mAvatarOpts);
        }


        // Linear scan over the chosen users; the first match marks the row and returns at once.
        // Example: a row with user id 37 matches a chosen user whose id string is "37".
        if (arrayList != null && arrayList.size() > 0) {

            for (int i = 0; i < arrayList.size(); i++) {

                QunFaUserBean bean = arrayList.get(i);

                if (bean.getUser_id().equals(qunFaUserBean.getUser_id() + "")) {

                    holder.qunfa_chose_btn.setBackgroundResource(R.drawable.ico_chose_two);
                    AnimUtil.scaleAnim(holder.qunfa_chose_btn);
                    return convertView;
                }

            }

        }

        return convertView;
    }

    private class Holder {
        ImageView qunfa_chose_btn;
        TextView qunfa_username;
        TextView qunfa_user_detail;
        ImageView quanfa_heard_img;

    }

}
