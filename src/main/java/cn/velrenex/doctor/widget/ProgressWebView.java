/*
 * Adds a horizontal ProgressBar as a child view of the WebView and installs its own
 * WebChromeClient, which moves the bar with page progress and forwards titles. The file chooser
 * hooks store the WebView's callback in a public field and start an image chooser from the hosting
 * Activity. The activity must answer that callback once and then clear the field. Setting another
 * WebChromeClient replaces all of this.
 */
package cn.velrenex.doctor.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.io.File;

/**
 * WebView with a thin loading bar along its top edge. It reports each page title to the Callback
 * and runs the page's file inputs: the chooser is started from the hosting Activity with request
 * code 1231 (mFilePathCallback; a camera shot lands at mCameraPhotoPath) or, on old WebViews, 1232
 * (mUploadMessage). The activity's onActivityResult answers and clears those fields.
 */
public class ProgressWebView extends WebView {

    public static final int REQUEST_FILE_CHOOSER = 1231;
    public static final int REQUEST_FILE_CHOOSER_LEGACY = 1232;

    public interface Callback {
        void onTitle(String title);
    }

    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mFilePathCallback;
    public String mCameraPhotoPath;

    private final ProgressBar progressBar;
    private Callback callback;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // WebView's LayoutParams place a child at absolute x and y; here the bar starts at the top
        // left corner and is 3dp high.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        setWebChromeClient(new ProgressChromeClient());
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Keeps the bar pinned to the visible top while the page scrolls.
        LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            // The bar hides at 100 and shows again as soon as a new load reports less.
            progressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (callback != null) {
                callback.onTitle(title);
            }
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
            if (!(getContext() instanceof Activity)) {
                // Returning false tells the WebView that no chooser is shown, so the page's input
                // gets no file.
                return false;
            }
            if (mFilePathCallback != null) {
                // A callback still waiting from an earlier chooser is answered with null before it
                // is replaced, as the WebView expects every callback to be answered.
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File photo = new File(Environment.getExternalStorageDirectory(), "IMG_" + System.currentTimeMillis() + ".jpg");
            // The path is stored with a file: prefix so that the activity can turn it into a Uri
            // when the camera was chosen; each chooser gets a new name from the current time.
            mCameraPhotoPath = "file:" + photo.getAbsolutePath();
            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.setType("image/*");
            Intent chooser = Intent.createChooser(pick, "选择图片");
            // The camera is offered next to the image pickers in the same chooser, and the page's
            // accept types in params are not read.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            ((Activity) getContext()).startActivityForResult(chooser, REQUEST_FILE_CHOOSER);
            return true;
        }

        /**
         * Called by WebViews before Android 5 (not part of the public API, so no @Override).
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (!(getContext() instanceof Activity)) {
                // Answered at once so that the page input is not left waiting.
                uploadMsg.onReceiveValue(null);
                return;
            }
            mUploadMessage = uploadMsg;
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.setType("image/*");
            ((Activity) getContext()).startActivityForResult(Intent.createChooser(pick, "选择图片"), REQUEST_FILE_CHOOSER_LEGACY);
        }
    }
}
