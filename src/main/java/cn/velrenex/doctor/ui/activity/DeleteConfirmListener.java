/*
 * Removes the entry at the current position from a copy of activity.urls, stores the shortened
 * array back, then leaves through the activity's back-key handling.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Arrays;

/** 确认删除当前这张：从地址中去掉，剩下的交回调用方并关闭 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

    private final ShowPicVideoActivity activity;

    DeleteConfirmListener(ShowPicVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ArrayList<String> rest = new ArrayList<>(Arrays.asList(activity.urls));
        // An out-of-range office leaves the list unchanged, but the back path still runs with the
        // same urls.
        if (activity.office >= 0 && activity.office < rest.size()) {
            rest.remove(activity.office);
        }
        activity.urls = rest.toArray(new String[rest.size()]);
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
    }
}
