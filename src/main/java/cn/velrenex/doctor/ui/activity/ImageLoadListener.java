/*
 * Ties a ProgressBar to one image load. The bar is shown when loading starts and hidden on
 * completion or failure, and a failure also shows a toast through the activity. Cancellation is
 * not handled here.
 */
package cn.velrenex.doctor.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** 大图加载中显示进度圈，加载完或失败时收起（失败时提示） */
class ImageLoadListener extends SimpleImageLoadingListener {

    private final ShowPicVideoActivity activity;
    private final ProgressBar loading;

    ImageLoadListener(ShowPicVideoActivity activity, ProgressBar loading) {
        this.activity = activity;
        this.loading = loading;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        loading.setVisibility(View.GONE);
        activity.showToast("图片加载失败");
    }
}
