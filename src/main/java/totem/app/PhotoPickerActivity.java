/*
 * Lets an activity offer a camera-or-gallery choice and turn the returned image into a Bitmap.
 * showPhotoPicker launches the chosen intent and, for the camera, keeps the output file in
 * cameraOutput. The subclass's onActivityResult then calls getResultBitmap, which reads either the
 * gallery URI or that file. It clears cameraOutput so each capture is used once.
 */
package totem.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

import totem.util.ImagePicker;
import totem.util.ImageUtils;

/**
 * Activity that lets the user take a photo or pick one from the gallery and decodes the result.
 * A subclass may start the camera itself, as long as it stores the output file in cameraOutput.
 */
public class PhotoPickerActivity extends BaseActivity {

    /**
     * Request codes passed to the picker intents; they must differ from each other and from any
     * other request code the subclass uses.
     */
    protected static final int REQUEST_CAMERA = 0x7101;
    protected static final int REQUEST_GALLERY = 0x7102;

    /** File the camera writes to; the camera's result Intent carries no data. */
    protected File cameraOutput;

    /** Offers camera or gallery; viewId is the view that asked for it (unused for the choice). */
    public void showPhotoPicker(int viewId) {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // The first item opens the camera, any other the gallery.
                            cameraOutput = ImagePicker.openCamera(PhotoPickerActivity.this, REQUEST_CAMERA);
                        } else {
                            ImagePicker.openPhotoAlbums(PhotoPickerActivity.this, REQUEST_GALLERY);
                        }
                    }
                }).show();
    }

    /**
     * The picked image scaled to at most size pixels wide and turned upright: from the result's
     * data URI (gallery) or else from cameraOutput (camera). null when cancelled or unreadable.
     */
    public Bitmap getResultBitmap(int requestCode, int resultCode, Intent data, int size) {
        if (resultCode != Activity.RESULT_OK) {
            // Cleared on cancel so a later result cannot pick up this stale file.
            cameraOutput = null;
            return null;
        }
        Uri uri = data == null ? null : data.getData();
        if (uri != null) {
            return ImageUtils.resizeWithRotate(this, uri, size);
        }
        if (cameraOutput != null && cameraOutput.exists()) {
            File file = cameraOutput;
            // Cleared before decoding so a second call for the same result returns null.
            cameraOutput = null;
            return ImageUtils.resizeWithRotate(file.getAbsolutePath(), size);
        }
        return null;
    }

    public void dismissLoading() {
        hiddenLoadingView();
    }
}
