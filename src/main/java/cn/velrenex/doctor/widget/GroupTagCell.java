/*
 * Builds a clickable tag cell that shows a group's avatar image and name from a GroupTypeBean. The
 * constructor stores the context and bean and then calls init(), which configures image options,
 * inflates the tag layout, fills it from the bean and adds it as this layout's only child. The
 * click listener receives this cell.
 */
package cn.velrenex.doctor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.GroupTypeBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class GroupTagCell extends LinearLayout{
    Context context;
    GroupTypeBean groupTypeBean;//标签数据

    private DisplayImageOptions mAvatarOpts;

    public GroupTagCell(Context context, GroupTypeBean groupTypeBean) {
        super(context);
        this.context = context;
        this.groupTypeBean = groupTypeBean;

        init();
    }

    private void init(){

        // Both the loading and the failure placeholder use the same default drawable. Results are
        // cached in memory and on disk, corners are rounded with a radius of 75, and RGB_565 is
        // used to save memory.
        mAvatarOpts = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_200)
                .showImageOnFail(R.drawable.default_200)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(75))//圆形图片
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // The layout is inflated with no parent, so its root layout params are not applied here;
        // the params built below decide how it is sized.
        View layout = LayoutInflater.from(context).inflate(R.layout.group_tag_layout, null, false);

        ImageView tagImage = (ImageView)layout.findViewById(R.id.tag_image);
        TextView tagText = (TextView)layout.findViewById(R.id.tag_text);

        // With a null bean, or an empty avatar or name, the inflated layout keeps whatever its XML
        // defines for the image and text.
        if (groupTypeBean != null) {
            if (!TextUtils.isEmpty(groupTypeBean.getAvatar())) {
                ImageLoader.getInstance().displayImage(groupTypeBean.getAvatar(), tagImage, mAvatarOpts);
            }
            if (!TextUtils.isEmpty(groupTypeBean.getName())) {
                tagText.setText(groupTypeBean.getName());
            }
        }

        setOnClickListener(new GroupTagClickListener(this));

        // The child fills the cell's width, wraps its content height and is centred.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        this.addView(layout, params);
    }

}
