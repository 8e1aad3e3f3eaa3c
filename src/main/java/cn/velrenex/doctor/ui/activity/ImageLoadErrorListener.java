/*
 * Progress callback: once the reported bytes reach the total, the target view is asked to redraw
 * through postInvalidate, which may be called from any thread.
 */
package cn.velrenex.doctor.ui.activity;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/** 大图下载进度（失败由 ImageLoadListener 处理）：下载完成后让手势图重绘 */
class ImageLoadErrorListener implements ImageLoadingProgressListener {

    private final ShowPicVideoActivity activity;

    ImageLoadErrorListener(ShowPicVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        // Null views are skipped, and earlier progress updates do nothing.
        if (current >= total && view != null) {
            view.postInvalidate();
        }
    }
}
