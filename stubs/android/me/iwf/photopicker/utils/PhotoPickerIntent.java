// Stand-in for the PhotoPicker library (not served here): opens the stand-in picker screen,
// which returns the chosen files' paths as the "SELECTED_PHOTOS" string-list extra.
package me.iwf.photopicker.utils;

import android.content.Context;
import android.content.Intent;

import me.iwf.photopicker.PhotoPickerActivity;

public class PhotoPickerIntent extends Intent {
    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    public void setPhotoCount(int count) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, count);
    }

    /**
     * The flag is stored but this stub's picker never reads it, so no camera tile appears.
     */
    public void setShowCamera(boolean show) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, show);
    }
}
