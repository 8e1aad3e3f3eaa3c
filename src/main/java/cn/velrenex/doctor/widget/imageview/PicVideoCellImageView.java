/*
 * Grid cell for a follow-up upload: it shows a picture from a URL or a bitmap, and its delete
 * button reports a SuifangFileBean instead of a plain path string. The bean is stored through
 * setPath, and taps are passed to the listener set with setPicVidDeleteListener. Loading options
 * and the button handler are set once in init, which both constructors call.
 */
package cn.velrenex.doctor.widget.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.SuifangFileBean;
import cn.velrenex.doctor.util.BaseUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 文件描述：随访时传文件
 */
public class PicVideoCellImageView extends RelativeLayout {

    /**
     * Found by id in the pic_cell_image_view layout, which is the same layout PicCellImageView
     * inflates.
     */
    private ImageView mCellImage, cell_btn_delete;
    private Context context;

    private DisplayImageOptions mAvatarOpts;//图片网络加载器

    /**
     * 添加图片删除实体
     */
    private SuifangFileBean path;

    public void setBingLiFile(SuifangFileBean bingLiFile) {
    }

    private Bitmap mBitmap;
    /**
     * Gets the whole stored bean on delete; may stay null, and then taps do nothing.
     */
    private PicVidDeleteListener picDeleteListener;//删除时候
    public interface PicVidDeleteListener {
        void deletePath(SuifangFileBean path);
    }

    public PicVideoCellImageView(Context context) {
        this(context, null);
    }

    public PicVideoCellImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * 初始化网络图片加载器
     */
    private void init() {
        // Shows default_200 while loading, for an empty URI and after a failure, and caches
        // results in memory and on disk.
        mAvatarOpts = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_200)
                .showImageForEmptyUri(R.drawable.default_200)
                .showImageOnFail(R.drawable.default_200)
                .build();

        // Passing this as the root attaches the inflated views to the cell, so root is the cell
        // itself.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.pic_cell_image_view, this);

        mCellImage = (ImageView) root.findViewById(R.id.cell_image);
        cell_btn_delete = (ImageView) root.findViewById(R.id.cell_btn_delete);
        cell_btn_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three checks must pass: a listener, a bean from setPath, and a non-empty URL
                // inside that bean; otherwise the tap is ignored.
                if (picDeleteListener != null && path != null && !TextUtils.isEmpty(path.getUrl())) {
                    picDeleteListener.deletePath(path);
                }
            }
        });
    }

    /**
     * 根据链接设置图片
     * @param url
     */
    public void setImagePath(String url) {
        // A null or empty URL leaves the current image in place; FIT_XY stretches the result to
        // the view.
        if(!TextUtils.isEmpty(url)){
            mCellImage.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().displayImage(url, mCellImage, mAvatarOpts);
        }
    }

    /**
     * 根据图片设置图片
     * @param bitmap
     */
    public void setImage(Bitmap bitmap) {
        // Keeps the BaseUtil result, not the argument, and that result is what getBitmap returns.
        mBitmap = BaseUtil.getCroppedRoundBitmap(bitmap);
        mCellImage.setImageBitmap(mBitmap);
    }

    /**
     * 设置图片宽度
     * @param width
     */
    public void setImageWidth(int width){
        // Only the picture view is resized, to a width-by-width square.
        mCellImage.setLayoutParams(new FrameLayout.LayoutParams(width,width));
    }

    public void setPath(SuifangFileBean path) {
        this.path = path;
    }

    public SuifangFileBean getPath() {
        return path;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * 设置删除接口回调
     * @param picDeleteListener
     */
    public void setPicVidDeleteListener(PicVidDeleteListener picDeleteListener) {
        this.picDeleteListener = picDeleteListener;
    }



}
