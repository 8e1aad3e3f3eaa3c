/*
 * Builds a picture of a fixed size that loads its URL through Universal Image Loader, with a
 * placeholder drawable for loading, empty and failed loads. onMeasure turns the size set by
 * setImageWH into the measured size, and a height of 0 is derived from the drawable. A tap starts
 * ShowWebImageActivity with every URL joined by commas and the position of this picture.
 */
package cn.velrenex.doctor.widget.imageview;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.other.ShowWebImageActivity;
import cn.velrenex.doctor.widget.layout.ArticleImageLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

/**
 * One picture of an article. setImageWH fixes its size; a height of 0 makes the height follow the
 * picture's proportions at the given width. A tap opens the picture viewer on all the article's
 * pictures at this one. The article link, file id and password are part of the callers' call but
 * are not used by the picture.
 */
public class ArticleImageView extends ImageView implements View.OnClickListener {

    /**
     * Position of this picture within pics. onClick clamps it to the list.
     */
    private final int index;
    /**
     * URLs passed to the viewer. When it comes from a String[], it is an Arrays.asList view that
     * reads through to the array.
     */
    private final List<String> pics;
    /**
     * Size set by setImageWH. A width of 0 or less uses the measured width, and a height of 0 or
     * less is computed from the drawable.
     */
    private int imageWidth, imageHeight;

    public ArticleImageView(Context context, ArticleImageLayout layout, int index, String[] picList, String url, String fileID, String password) {
        this(context, index, picList, url, fileID, password);
    }

    public ArticleImageView(Context context, int index, String[] picList, String url, String fileID, String password) {
        // An index past the end of the array gives a null URL, so the placeholder is shown.
        this(context, index, Arrays.asList(picList), index < picList.length ? picList[index] : null);
    }

    protected ArticleImageView(Context context, int index, List<String> pics, String picUrl) {
        super(context);
        this.index = index;
        this.pics = pics;
        // The picture fills the view's box and is cropped rather than letterboxed.
        setScaleType(ScaleType.CENTER_CROP);
        setOnClickListener(this);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_200)
                .showImageForEmptyUri(R.drawable.default_200)
                .showImageOnFail(R.drawable.default_200)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The placeholder stays when there is no URL or the loader has not been initialised.
        if (!TextUtils.isEmpty(picUrl) && ImageLoader.getInstance().isInited()) {
            // Surrounding spaces are trimmed from the URL before loading.
            ImageLoader.getInstance().displayImage(picUrl.trim(), this, options);
        } else {
            setImageResource(R.drawable.default_200);
        }
    }

    public void setImageWH(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A fixed width wins over whatever the parent offers.
        int width = imageWidth > 0 ? imageWidth : MeasureSpec.getSize(widthMeasureSpec);
        int height = imageHeight;
        if (height <= 0) {
            Drawable d = getDrawable();
            // Example: width 600 and an 800x400 drawable give height 600*400/800 = 300. Without a
            // usable drawable the view is square.
            height = d != null && d.getIntrinsicWidth() > 0 ? width * d.getIntrinsicHeight() / d.getIntrinsicWidth() : width;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onClick(View v) {
        if (pics == null || pics.isEmpty()) {
            return;
        }
        Intent intent = new Intent(getContext(), ShowWebImageActivity.class);
        intent.putExtra("image_urls", TextUtils.join(",", pics));
        // The position is clamped to the last URL, so an index past the end opens at the final
        // picture.
        intent.putExtra("position", Math.min(index, pics.size() - 1));
        getContext().startActivity(intent);
    }
}
