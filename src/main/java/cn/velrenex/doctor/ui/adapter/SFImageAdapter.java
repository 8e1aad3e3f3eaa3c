/*
 * Fills each cell of a record's file grid with a thumbnail loaded by the shared Universal Image
 * Loader instance, and overlays a video marker on entries whose type is "video". Rows are recycled
 * through a Holder tag, and each bind cancels the cell's pending load before starting a new one.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.SuifangFileBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import totem.widget.HaoBaseAdapter;

public class SFImageAdapter extends HaoBaseAdapter {
    private Context context;
    private ArrayList<SuifangFileBean> data;

    public SFImageAdapter(Context context,ArrayList<SuifangFileBean> data){
        this.context=context;
        this.data=data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class Holder{
        ImageView bingcheng_item_iamge;
        ImageView video_image;
    }

    /**
     * ImageLoader.getInstance returns one shared loader, which must already be initialised when
     * displayImage is called.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    private final DisplayImageOptions mAvatarOpts;

    {
        // Built once per adapter in an instance initialiser. The default_200 drawable shows while
        // loading and on failure, results are cached in memory and on disk, and RGB_565 decoding
        // uses two bytes per pixel, half of ARGB_8888.
        mAvatarOpts = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_200)
                .showImageOnFail(R.drawable.default_200).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bingcheng_image, null);
            holder.bingcheng_item_iamge = (ImageView)convertView.findViewById(R.id.bingcheng_item_iamge);
            holder.video_image = (ImageView)convertView.findViewById(R.id.video_image);

            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }

        // equals is called on the type directly, so every file entry must carry a non-null type.
        if (data.get(position).getType().equals("video")){
            holder.video_image.setVisibility(View.VISIBLE);
        }else {
            holder.video_image.setVisibility(View.GONE);
        }

        // Cancelling first stops a load started for the cell's previous entry from landing here
        // after the view is reused; clearing the drawable removes the old picture.
        imageLoader.cancelDisplayTask(holder.bingcheng_item_iamge);
        holder.bingcheng_item_iamge.setImageDrawable(null);
        // An empty or null value skips loading, so a recycled view is left without an image.
        if (data.get(position).getValue()!=null&&!data.get(position).getValue().equals("")) {
            // Videos load the image at getUrl, while other files load getValue with the
            // "@!article-header" suffix appended; the value check above gates both.
            if ("video".equals(data.get(position).getType())){
                imageLoader.displayImage(data.get(position).getUrl(),holder.bingcheng_item_iamge,mAvatarOpts);
            }else {
                imageLoader.displayImage(data.get(position).getValue()+"@!article-header",holder.bingcheng_item_iamge,mAvatarOpts);
            }
        }

        return convertView;
    }
}
