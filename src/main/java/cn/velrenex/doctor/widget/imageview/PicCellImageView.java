/*
 * Grid cell that shows one picture with a delete button over it. The picture comes either from a
 * URL through Universal Image Loader or from a bitmap. The path that identifies the cell is stored
 * separately through setPath, and a tap on the delete button hands that stored path to the
 * listener set with setPicDeleteListener.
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
import cn.velrenex.doctor.util.BaseUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 文件描述：九宫格组件
 */
public class PicCellImageView extends RelativeLayout {

    /**
     * Found by id in the inflated pic_cell_image_view layout; this class only resizes video_image
     * and never gives it content.
     */
    private ImageView mCellImage, cell_btn_delete,video_image;
    private Context context;

    private DisplayImageOptions mAvatarOpts;//图片网络加载器
    private String path;//图片路径

    private Bitmap mBitmap;
    /**
     * May stay null, in which case delete taps do nothing.
     */
    private PicDeleteListener picDeleteListener;//删除时候
    public interface PicDeleteListener {
        void deletePath(String path);
    }

    public PicCellImageView(Context context) {
        this(context, null);
    }

    public PicCellImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * 初始化网络图片加载器
     */
    private void init() {
        // The same default_200 drawable appears while loading, for an empty URI and after a failed
        // load, and loaded images are cached both in memory and on disk.
        mAvatarOpts = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_200)
                .showImageForEmptyUri(R.drawable.default_200)
                .showImageOnFail(R.drawable.default_200)
                .build();

        // Inflating with this as the root attaches the layout to the cell itself, so the lookups
        // below search the cell's own children.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.pic_cell_image_view, this);

        mCellImage = (ImageView) root.findViewById(R.id.cell_image);
        video_image = (ImageView) root.findViewById(R.id.video_image);
        cell_btn_delete = (ImageView) root.findViewById(R.id.cell_btn_delete);
        cell_btn_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until both a listener and a non-empty path from setPath are
                // present.
                if (picDeleteListener != null && !TextUtils.isEmpty(path)) {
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
        // A null or empty URL is skipped, so the cell keeps its current image; FIT_XY stretches
        // the loaded image to the view's bounds.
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
        // Stores the bitmap returned by BaseUtil rather than the argument, so getBitmap returns
        // that processed result.
        mBitmap = BaseUtil.getCroppedRoundBitmap(bitmap);
        mCellImage.setImageBitmap(mBitmap);
    }

    /**
     * 设置图片宽度
     * @param width
     */
    public void setImageWidth(int width){
        // Both views become squares of width by width pixels.
        if(mCellImage != null){
            mCellImage.setLayoutParams(new FrameLayout.LayoutParams(width,width));
        }
        if(video_image != null){
            video_image.setLayoutParams(new FrameLayout.LayoutParams(width,width));
        }
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * 设置删除接口回调
     * @param picDeleteListener
     */
    public void setPicDeleteListener(PicDeleteListener picDeleteListener) {
        this.picDeleteListener = picDeleteListener;
    }



}
